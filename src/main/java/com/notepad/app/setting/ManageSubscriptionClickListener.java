/*
 * Click handler built with the settings activity. A tap starts an ACTION_VIEW intent from that
 * activity, and the intent's URI carries this app's package name as a query parameter.
 */
package com.notepad.app.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

/**
 * "Manage subscription" row: opens the store's subscription management page for this app.
 */
public final class ManageSubscriptionClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ManageSubscriptionClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?package=" + this.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URI, the failure is only printed, so the tap does
            // nothing visible.
            e.printStackTrace();
        }
    }
}
