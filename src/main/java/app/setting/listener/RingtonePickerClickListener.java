/*
 * Opens the system ringtone picker with the saved ringtone preselected, the default entry shown
 * and only ringtones listed. The pick comes back to the activity's onActivityResult under request
 * code 10086.
 */
package app.setting.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

import common.util.AppUtils;

public final class RingtonePickerClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public RingtonePickerClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;
        try {
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
            String savedRingtone = AppUtils.getPrefString("note_settings_preferences", "settings_ringtone", null);
            // With no saved ringtone, the existing-URI extra is null, so no entry is preselected.
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", savedRingtone != null ? Uri.parse(savedRingtone) : null);
            intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
            intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_RINGTONE);
            settingActivity.startActivityForResult(intent, 10086);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
