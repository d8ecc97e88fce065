/*
 * Dismisses the given dialog on click. The settings activity passed to the constructor is not
 * kept.
 */
package app.setting.listener;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

public class CancelDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelDialogListener(SettingActivity settingActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
