/*
 * Opens AboutActivity when the bound view is clicked, using the settings activity both as the
 * Intent's context and to start it.
 */
package app.setting.listener;

import android.content.Intent;
import android.view.View;

import com.galbelia.smarttaker.about.AboutActivity;
import com.galbelia.smarttaker.setting.SettingActivity;

public final class OpenAboutClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenAboutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
    }
}
