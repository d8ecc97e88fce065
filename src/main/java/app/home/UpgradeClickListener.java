package app.home;

import android.app.Dialog;
import android.view.View;

import c.a.a.k.a_2;

public final class UpgradeClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // Dismisses first, then calls a_2.f0 and records "UpgradeClicked".
        dialog.dismiss();
        a_2.f0();
        a_2.h0(
                "UpgradeClicked");
    }

    public UpgradeClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
