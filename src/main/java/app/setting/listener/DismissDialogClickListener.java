package app.setting.listener;

import android.view.View;

import c.j.b.c.g.d_2;

/**
 * Click handler that only dismisses the dialog it was built with.
 */
public final class DismissDialogClickListener implements View.OnClickListener {

    public final d_2 dialog;

    public DismissDialogClickListener(d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
