/*
 * One-shot idle handler that reads VersionCode and MinVersionRequestCode from Firebase Remote
 * Config. It compares them with the installed version code and the last version already shown, and
 * posts UpgradeAlertRunnable to exitHandler when an alert is due.
 */
package app.home;

import android.os.MessageQueue;

import common.util.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

public final class UpgradeCheckIdleHandler implements MessageQueue.IdleHandler {
    public final HomeActivity activity;

    @Override
    public final boolean queueIdle() {

        HomeActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);
        long currentVersionCode =
                FirebaseRemoteConfig.getInstance().getLong("VersionCode");
        long minVersionCode =
                FirebaseRemoteConfig.getInstance().getLong("MinVersionRequestCode");

        // Nothing is shown when the current code is below the minimum. A minimum above the installed version code
        // shows the alert even if this version was already shown.
        if (currentVersionCode >= minVersionCode) {
            long lastShowVersionCode;
            lastShowVersionCode = AppUtils.getLong("note_home", "LastVersionTip", 0L);
            // Example with installed 10, remote 12 and minimum 5: the alert shows if
            // LastVersionTip is 11 but not if it is 12. With minimum 11, the second test alone
            // shows it.
            if (((currentVersionCode > AppUtils.getVersionCode(thisActivity.getPackageName())) && (currentVersionCode > lastShowVersionCode))
                    || (minVersionCode > AppUtils.getVersionCode(thisActivity.getPackageName()))) {
                thisActivity.exitHandler.post(new UpgradeAlertRunnable(thisActivity, currentVersionCode));
            }
        }
        // Returning false removes this handler after one check.
        return false;
    }

    public UpgradeCheckIdleHandler(HomeActivity activity) {
        this.activity = activity;
    }
}
