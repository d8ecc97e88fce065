/*
 * Saves the maximum video size typed into the dialog's text field and updates the summary line on
 * the settings screen.
 */
package app.setting.listener;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

import common.util.AppUtils;

public class VideoLimitDialogListener implements DialogInterface.OnClickListener {

    public final SettingActivity activity;
    public final EditText input;

    public VideoLimitDialogListener(SettingActivity settingActivity, EditText input) {
        this.activity = settingActivity;
        this.input = input;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // The text is stored as a string exactly as typed. An empty field saves an empty string,
        // and the summary then ends with the colon.
        String sizeLimit = this.input.getText().toString();
        AppUtils.putPrefString("note_settings_preferences", "settings_video_limit_size", sizeLimit);
        this.activity.videoLimitText.setText(this.activity.getString(R.string.smart_note_settings_max_video_size_summary) + ": " + sizeLimit);
    }
}
