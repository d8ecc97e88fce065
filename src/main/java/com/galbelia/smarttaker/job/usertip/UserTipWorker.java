/*
 * Periodic background work that, for users who are not VIP, may refresh the launcher badge and
 * post a tip notification. doWork checks, in order, VIP status, the time since the last
 * notification, the time since the home screen was last viewed, and the local hour. The badge and
 * notification work is handed to a background executor, and the worker returns success on every
 * path.
 */
package com.galbelia.smarttaker.job.usertip;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.billing.BillingManager;
import app.lifecycle.AppExecutors;
import app.usertip.notify.ShortcutBadgeUpdater;
import app.usertip.notify.UserTipNotifier;

import common.util.AppUtils;
import com.framework.base.AppContext;

import java.util.Calendar;

public class UserTipWorker extends Worker {

  @NonNull @Override public ListenableWorker.Result doWork() {
    AppUtils.logEvent("UserTipDoWork");
    if (BillingManager.isVip()) {
      return Result.success();
    }
    long lastNotifyTime =
        AppUtils.getLastNotifyTime(AppContext.context);
    // At most one tip every five hours
    if (System.currentTimeMillis() - lastNotifyTime < 18000000L) {
      return Result.success();
    }
    long lastViewTime = AppUtils.getLong("PREF_FILE_HOME", "PREF_KEY_HOME_LAST_VIEWED_TIME", 0L);
    // 86400000 ms is one day, so the badge update runs after three days without a home view; an
    // unset time falls back to 0 and counts as long ago.
    if (System.currentTimeMillis() - lastViewTime >= 86400000L * 3) {
      AppExecutors.getInstance().backgroundExecutor().execute(ShortcutBadgeUpdater.INSTANCE);
    }
    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    // Only hours 7 to 21 post a tip; for example, 22:30 gives hour 22 and is skipped, and 06:59
    // gives hour 6 and is skipped too.
    if (hour < 22 && hour > 6) {
      AppExecutors.getInstance().backgroundExecutor().execute(new UserTipNotifier(this));
      return Result.success();
    }
    return Result.success();
  }

  public UserTipWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }
}
