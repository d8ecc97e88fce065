/*
 * Click handler for the close view of the soup dialog: it dismisses the activity's current dialog,
 * and that dialog's dismiss listener then finishes the screen.
 */
package app.cyrevik;

import android.view.View;

import com.galbelia.smarttaker.luckpromote.CyreVikActivity;

public final class CloseSoupListener implements View.OnClickListener {
    public final CyreVikActivity activity;

    public CloseSoupListener(CyreVikActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
