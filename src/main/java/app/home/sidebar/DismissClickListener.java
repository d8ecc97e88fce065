/*
 * Dismisses the dialog given at construction whenever the view it is bound to is clicked.
 */
package app.home.sidebar;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        dialog.dismiss();
    }
}
