/*
 * Opens a colour picker for the app theme when clicked. The picker is limited to the preset
 * SettingActivity.themeColors, with no custom colours, no alpha and no sub-colour row, and the
 * activity's current themeColor is preselected.
 */
package app.setting.listener;

import android.view.View;

import com.common.base.dialog.ColorPickerDialog;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

public final class ThemeClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ThemeClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;

        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(settingActivity, R.string.setting_theme);

        builder.dynamicButtonColor = false;
        builder.allowUserCustomAlpha = false;
        builder.allowUserCustom = false;
        builder.preselect = settingActivity.themeColor;
        builder.setPreselectionColor = true;
        builder.cancelBtn = android.R.string.cancel;
        builder.doneBtn = android.R.string.ok;
        builder.colorsTop = SettingActivity.themeColors;
        builder.colorsSub = null;
        // Only the dialog is shown here, and this listener neither reads nor stores the chosen
        // colour.
        builder.show(settingActivity.getSupportFragmentManager());
    }
}
