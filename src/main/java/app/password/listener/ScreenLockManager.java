package app.password.listener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import common.util.AppUtils;
import app.lifecycle.ActivityObservers;
import app.model.OutsideAppLaunchEvent;
import com.framework.base.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Locks the screen when the app returns to the foreground.
 */
public class ScreenLockManager {

    /**
     * The holder class is initialised on first access, so the single instance is built lazily and
     * only once.
     */
    public static final class Holder {
        public static final ScreenLockManager INSTANCE = new ScreenLockManager();
    }

    /**
     * Lock screen triggers listener.
     */
    public interface LockListener {
        void onUnlock();
    }

    /**
     * The maximum amount of millis while app is in background where screen won't be locked upon
     * the return to application.
     */
    private static final int MAX_APP_BACKGROUND_TIME = 15000;

    /**
     * Millis after a resume from an event within which the screen isn't locked.
     */
    private static final long MAX_SILENT_OFF_TIME = 300000;

    /**
     * Last time when app was paused in millis.
     */
    public long lastPauseTime = 0;

    /**
     * List of listeners.
     */
    public final List<LockListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Whether the app was resumed after an event.
     */
    public boolean resumedFromEvent;

    /**
     * Whether the app is unlocked.
     */
    public boolean unlocked = !isLockEnabled();
    public boolean screenOff;
    /**
     * Guards registerReceivers so the receivers and activity listener are added only once.
     */
    public boolean registered;

    /**
     * Create the lock manager.
     */
    public ScreenLockManager() {
        // With locking off at construction, nothing is registered until registerReceivers is
        // called later.
        if (isLockEnabled()) {
            registerReceivers();
        }
    }

    public void registerReceivers() {
        if (registered) {
            return;
        }

        registered = true;
        de.greenrobot.event.EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        AppContext.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screenOff = true;
            }
        }, filter);

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        AppContext.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    String reason = intent.getStringExtra("reason");
                    // The "homekey" reason marks a Home press, which is treated like screen off
                    // and forces a lock on the next open.
                    if ("homekey".equals(reason)) {
                        screenOff = true;
                    }
                }
            }
        }, filter);

        ActivityObservers.Holder.INSTANCE.addListener(new ActivityObservers.ActivityListener() {
            @Override
            public void onAppOpened(Activity activity) {

                // Order matters: screen off locks regardless of elapsed time, then the event
                // window is checked, then the short-background window.
                long now = System.currentTimeMillis();
                // Check receiver registered to handle screen off.
                if (screenOff) {
                    screenOff = false;
                    AppUtils.lockScreen(activity);
                    return;
                }

                // After a resume from an event, do not lock within the silent period.
                if (resumedFromEvent) {
                    resumedFromEvent = false;
                    // MAX_SILENT_OFF_TIME is 300000 ms, or 5 minutes. Reopened 4 minutes after
                    // pausing following an event, there is no lock. After 6 minutes it falls
                    // through to the 15 s check and locks.
                    if (now - lastPauseTime < MAX_SILENT_OFF_TIME) {
                        return;
                    }
                }

                // Do not lock when the app was in background only shortly.
                if ((now - lastPauseTime) < MAX_APP_BACKGROUND_TIME) {
                    // MAX_APP_BACKGROUND_TIME is 15000 ms. Back after 10 s, there is no lock.
                    // After 20 s, it locks.
                    return;
                }

                // lastPauseTime starts at 0, so an open before any close always reaches this lock.
                AppUtils.lockScreen(activity);
            }

            @Override
            public void onAppClosed(Activity activity) {
                // Recomputed on every close, so a change to the password settings takes effect
                // here.
                unlocked = !isLockEnabled();
                lastPauseTime = System.currentTimeMillis();
            }
        });
    }


    /**
     * @return Whether locking is enabled.
     */
    public final boolean isLockEnabled() {
        // Locking needs both a stored password and the enabled setting.
        return AppUtils.getPassword() != null && AppUtils.isPasswordEnabled();
    }

    /**
     * Unlocks the app.
     */
    public synchronized void unlock() {
        unlocked = true;
        // The list is copy-on-write, so listeners may be added or removed during this loop without
        // ConcurrentModificationException.
        for (LockListener listener : listeners) {
            listener.onUnlock();
        }
    }

    public void onEvent(OutsideAppLaunchEvent event) {
        // Cleared by the next open that is not preceded by screen off or a Home press.
        resumedFromEvent = true;
    }
}
