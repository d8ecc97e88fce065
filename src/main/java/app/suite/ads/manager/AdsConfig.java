/*
 * Static-only gate for note list ads; callers query it through isEnabled.
 */
package app.suite.ads.manager;

import app.ad.manager.AdManager;

/**
 * The ad gate of the note list, the same as AdManager's: enabled is set together with
 * AdManager.initialized, and isEnabled reads that flag.
 */
public class AdsConfig {
    /**
     * Volatile, so a write on one thread is seen by readers on other threads.
     */
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return AdManager.initialized;
    }
}
