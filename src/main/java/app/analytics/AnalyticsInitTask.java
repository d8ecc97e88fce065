/*
 * Runnable that sets up the shared FirebaseAnalytics instance with the given collection setting,
 * then marks Analytics as initialized.
 */
package app.analytics;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsInitTask implements Runnable {
    public final Application application;
    public final boolean collectionEnabled;

    public AnalyticsInitTask(Application application, boolean collectionEnabled) {
        this.application = application;
        this.collectionEnabled = collectionEnabled;
    }

    @Override
    public void run() {
        Analytics.firebaseAnalytics = FirebaseAnalytics.getInstance(this.application);
        Analytics.firebaseAnalytics.setAnalyticsCollectionEnabled(this.collectionEnabled);
        // Set last, so checkInitialized passes only once the instance exists and its collection
        // setting is applied.
        Analytics.initialized = true;
    }
}
