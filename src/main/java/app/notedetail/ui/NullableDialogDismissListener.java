/*
 * Dismisses the held dialog when clicked. When the dialog reference is null, the click does
 * nothing.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

public final class NullableDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public NullableDialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
