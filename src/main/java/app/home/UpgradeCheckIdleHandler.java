package app.home;

import android.os.MessageQueue;

import c.a.a.k.a_2;
import c.j.e.z.j_2;

import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

public final class UpgradeCheckIdleHandler implements MessageQueue.IdleHandler {
    public final HomeActivity activity;

    @Override
    public final boolean queueIdle() {

        HomeActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);
        long currentVersionCode =
                j_2.c().d("VersionCode");
        long minVersionCode =
                j_2.c().d("MinVersionRequestCode");

        // Nothing is shown when the current code is below the minimum. A minimum above w(package)
        // shows the alert even if this version was already shown.
        if (currentVersionCode >= minVersionCode) {
            long lastShowVersionCode;
            lastShowVersionCode = a_2.G("note_home", "LastVersionTip", 0L);
            if (((currentVersionCode > a_2.w(thisActivity.getPackageName())) && (currentVersionCode > lastShowVersionCode))
                    || (minVersionCode > a_2.w(thisActivity.getPackageName()))) {
                thisActivity.exitHandler.post(new UpgradeAlertRunnable(thisActivity, currentVersionCode));
            }
        }
        // Returning false removes this idle handler after one run.
        return false;
    }

    public UpgradeCheckIdleHandler(HomeActivity activity) {
        this.activity = activity;
    }
}
