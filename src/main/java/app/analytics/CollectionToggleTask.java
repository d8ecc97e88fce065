/*
 * Runnable that updates the shared enabled flag and passes the same value to FirebaseAnalytics.
 */
package app.analytics;

public final class CollectionToggleTask implements Runnable {
    public final boolean enabled;

    public CollectionToggleTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        Analytics.enabled = this.enabled;
        // There is no init check here, so firebaseAnalytics must already have been set by the init
        // task.
        Analytics.firebaseAnalytics.setAnalyticsCollectionEnabled(Analytics.enabled);
    }
}
