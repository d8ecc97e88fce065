/*
 * Shows the upgrade alert for versionCode. It first stores that code as LastVersionTip, then shows
 * a non-cancelable dialog from the upgrade_alert layout and logs "AppUpgradeShow". Its two text
 * views get UpgradeClickListener and ReminderLaterClickListener, and its window gets a transparent
 * background.
 */
package app.home;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

public final class UpgradeAlertRunnable implements Runnable {
    public final HomeActivity activity;
    public final long versionCode;

    @Override
    public final void run() {
        AppCompatActivity thisActivity = activity;
        long versionCode = this.versionCode;
        Objects.requireNonNull(thisActivity);
        // Stored before showing, so UpgradeCheckIdleHandler skips this version on later launches
        // unless the remote minimum forces the alert.
        AppUtils.putLong("note_home", "LastVersionTip", versionCode);
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        View view = inflater.inflate(R.layout.upgrade_alert, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(thisActivity);
        AlertDialog dialog = dialogBuilder.setView(view)
                .setCancelable(false)
                .create();
        dialog.show();
        AppUtils.logEvent(
                "AppUpgradeShow");
        View upgrade = view.findViewById(R.id.upgrade_text);
        upgrade.setOnClickListener(new UpgradeClickListener(dialog));
        View reminder = view.findViewById(R.id.reminder_later_text);
        reminder.setOnClickListener(new ReminderLaterClickListener(dialog));
        Window window = dialog.getWindow();
        // getWindow can return null, so the background is changed only when a window exists.
        if (window != null) {
            window.setBackgroundDrawable(thisActivity.getResources().getDrawable(R.drawable.transparent));
        }
    }

    public UpgradeAlertRunnable(HomeActivity activity, long versionCode) {
        this.activity = activity;
        this.versionCode = versionCode;
    }
}
