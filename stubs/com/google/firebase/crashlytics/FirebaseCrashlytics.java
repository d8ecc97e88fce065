// Stand-in for com.google.firebase:firebase-crashlytics (not served): only the members the app calls.
// It keeps the collection switch; there is no crash report server to send to.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Starts false here, so nothing is logged until it is enabled; the library's default is on.
     */
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * A non-fatal report: with collection on it goes to the log, as there is no server here.
     */
    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            android.util.Log.w("FirebaseCrashlytics", "non-fatal exception", throwable);
        }
    }
}
