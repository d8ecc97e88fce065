/*
 * Dialog button listener whose click does nothing. The settings activity passed to its constructor
 * is not kept.
 */
package app.setting.listener;

import android.content.DialogInterface;

import com.galbelia.smarttaker.setting.SettingActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(SettingActivity settingActivity) {}
    public void onClick(DialogInterface dialogInterface, int which) {}
}
