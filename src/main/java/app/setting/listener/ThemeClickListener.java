package app.setting.listener;

import android.view.View;

import c.a.a.j.b_2.g_2;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

public final class ThemeClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ThemeClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * Opens the theme dialog on the activity's fragment manager. The current themeColor and the
     * shared themeColors list are passed in, with the platform's cancel and OK labels.
     */
    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;

        g_2 builder = new g_2(settingActivity, R.string.setting_theme);

        builder.k = false;
        builder.m = false;
        builder.l = false;
        builder.d = settingActivity.themeColor;
        builder.n = true;
        builder.g = android.R.string.cancel;
        builder.e = android.R.string.ok;
        builder.h = SettingActivity.themeColors;
        builder.i = null;
        builder.a(settingActivity.getSupportFragmentManager());
    }
}
