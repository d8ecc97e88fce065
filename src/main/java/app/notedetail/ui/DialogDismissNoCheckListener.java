/*
 * Closes the given dialog on click. The dialog must be non-null, because it is dismissed without a
 * check.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissNoCheckListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissNoCheckListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
