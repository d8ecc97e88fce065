/*
 * Dismiss listener of the soup dialog that finishes the activity however the dialog closes,
 * including through the close view.
 */
package app.cyrevik;

import android.content.DialogInterface;

import com.galbelia.smarttaker.luckpromote.CyreVikActivity;

public final class FinishOnDismissSoupListener implements DialogInterface.OnDismissListener {
    public final CyreVikActivity activity;

    public FinishOnDismissSoupListener(CyreVikActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
