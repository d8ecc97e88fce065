/*
 * Runnable that logs an event named by the given string with no parameters, after the init check
 * and only while collection is on.
 */
package app.analytics;

public final class ScreenEventTask implements Runnable {
    public final String screenName;

    public ScreenEventTask(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void run() {
        final String name = this.screenName;
        Analytics.checkInitialized();
        if (Analytics.enabled) {
            Analytics.firebaseAnalytics.logEvent(name, null);
        }
    }
}
