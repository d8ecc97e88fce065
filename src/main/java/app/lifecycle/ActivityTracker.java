/*
 * Turns per-activity start and stop callbacks into app-level open and close events by counting
 * started activities in the shared observer registry. Only the start and stop callbacks do any
 * work. Ad activities and ExcludedActivity instances are skipped on both sides, so the count stays
 * balanced. When the count goes from zero to one, every listener's onAppOpened runs and AppOpened
 * is logged. When it goes from one to zero, onAppClosed runs and AppClosed is logged.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galbelia.smarttaker.NoteApplication;

import common.util.AppUtils;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityTracker(NoteApplication application) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityObservers observers = ActivityObservers.Holder.INSTANCE;
        // Ad activities and excluded activities are not counted
        if (!(activity instanceof ActivityObservers.ExcludedActivity)
                && !activity.getClass().getName().equals("com.google.android.gms.ads.AdActivity")
                && !activity.getClass().getName().equals("com.facebook.ads.AudienceNetworkActivity")
                && ++observers.activityCount == 1) {
            // The count changes before the lock is taken, so the lock does not guard it; it only
            // keeps listener notification apart from addListener calls.
            synchronized (observers) {
                for (ActivityObservers.ActivityListener listener : observers.listeners) {
                    listener.onAppOpened(activity);
                }
                AppUtils.logEvent("AppOpened");
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityObservers observers = ActivityObservers.Holder.INSTANCE;
        // The filters match onActivityStarted. When activity A opens B, B's start raises the count
        // to 2 before A's stop drops it to 1, so moving between screens fires neither event.
        if (!(activity instanceof ActivityObservers.ExcludedActivity)
                && !activity.getClass().getName().equals("com.google.android.gms.ads.AdActivity")
                && !activity.getClass().getName().equals("com.facebook.ads.AudienceNetworkActivity")
                && --observers.activityCount == 0) {
            synchronized (observers) {
                for (ActivityObservers.ActivityListener listener : observers.listeners) {
                    listener.onAppClosed(activity);
                }
                AppUtils.logEvent("AppClosed");
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
