package app.lifecycle;

import android.os.MessageQueue;

import app.billing.BillingManager;

import com.galbelia.smarttaker.NoteApplication;
import com.galbelia.smarttaker.job.usertip.UserTipWorker;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** 低优先级 UserTip Worker 延迟调度器 */
public final class IdleUserTipScheduler implements MessageQueue.IdleHandler {

    public final NoteApplication application;

    public IdleUserTipScheduler(NoteApplication application) {
        this.application = application;
    }

    @Override
    public boolean queueIdle() {

        // VIP users get no tip work scheduled.
        if (!BillingManager.isVip()) {

            final String TAG = "UserTip";
            TimeUnit unit = TimeUnit.HOURS;

            final b.d0.o build =
                    (b.d0.o) ((b.d0.o.a_2) new b.d0.o.a_2(UserTipWorker.class, 7L, unit)
                            .e(1L, unit))
                            .b();

            // Scheduling errors are printed and swallowed, so idle handling goes on.
            try {
                b.d0.w.l_2 workManager = b.d0.w.l_2.c(application);
                new b.d0.w.g_2(workManager, TAG, 2, Collections.singletonList(build), null)
                        .a();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Returning false removes this idle handler, so it runs only once.
        return false;
    }
}
