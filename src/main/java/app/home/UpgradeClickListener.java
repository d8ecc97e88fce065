/*
 * Click handler for the upgrade alert's upgrade button, holding the dialog it must close.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

import common.util.AppUtils;

public final class UpgradeClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // Dismisses first, then opens the store (AppUtils.updateApp) and records "UpgradeClicked".
        dialog.dismiss();
        AppUtils.updateApp();
        AppUtils.logEvent(
                "UpgradeClicked");
    }

    public UpgradeClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
