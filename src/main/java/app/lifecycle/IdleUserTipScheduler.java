/*
 * Idle handler that, for non-VIP users, registers a periodic tip worker with WorkManager once the
 * queue is idle, then removes itself by returning false.
 */
package app.lifecycle;

import android.os.MessageQueue;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.billing.BillingManager;

import com.galbelia.smarttaker.NoteApplication;
import com.galbelia.smarttaker.job.usertip.UserTipWorker;

import java.util.concurrent.TimeUnit;

/** 低优先级 UserTip Worker 延迟调度器 */
public final class IdleUserTipScheduler implements MessageQueue.IdleHandler {

    public final NoteApplication application;

    public IdleUserTipScheduler(NoteApplication application) {
        this.application = application;
    }

    @Override
    public boolean queueIdle() {

        if (!BillingManager.isVip()) {

            final String TAG = "UserTip";
            TimeUnit unit = TimeUnit.HOURS;

            // The worker repeats every 7 hours and first runs after a 1 hour delay.
            final PeriodicWorkRequest request =
                    new PeriodicWorkRequest.Builder(UserTipWorker.class, 7L, unit)
                            .setInitialDelay(1L, unit)
                            .build();

            // Any exception from getting WorkManager or enqueueing is printed and swallowed, so a
            // scheduling failure does not crash the idle callback.
            try {
                WorkManager workManager = WorkManager.getInstance(application);
                // The unique name with KEEP leaves an already queued request in place, so repeated
                // calls neither reset its schedule nor add duplicates.
                workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, request);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }
}
