/*
 * Opens PasswordActivity from the settings screen. INTENT_EXTRA_STATE is 0 when
 * AppUtils.getPassword() returns null and 2 otherwise; PasswordActivity decides what those states
 * mean.
 */
package app.setting.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galbelia.smarttaker.password.PasswordActivity;
import com.galbelia.smarttaker.setting.SettingActivity;

import common.util.AppUtils;

import java.util.Objects;

public final class PasswordClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public PasswordClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Throws NullPointerException at click time if the listener was built with a null
        // activity.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra("INTENT_EXTRA_STATE", AppUtils.getPassword() == null ? 0 : 2);
        activity.startActivity(intent);
    }
}
