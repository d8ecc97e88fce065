/*
 * Click handler that only dismisses the upgrade dialog, leaving the stored LastVersionTip
 * unchanged.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

public final class ReminderLaterClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public ReminderLaterClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
