/*
 * Dismiss listener of the widget tip dialog that finishes the activity however the dialog closes,
 * whether through a button or a cancel.
 */
package app.cyrevik;

import android.content.DialogInterface;

import com.galbelia.smarttaker.luckpromote.CyreVikActivity;

public final class FinishOnDismissWidgetListener implements DialogInterface.OnDismissListener {
    public final CyreVikActivity activity;

    public FinishOnDismissWidgetListener(CyreVikActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
