/*
 * Shared static analytics state: init flags, a collection switch that starts on, and the
 * FirebaseAnalytics instance that the task classes fill and use.
 */
package app.analytics;

import android.util.AndroidRuntimeException;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    public static volatile boolean initStarted;
    public static volatile boolean initialized;
    public static volatile boolean debugLogging;
    public static volatile boolean enabled = true;

    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Throws until the init task has set initialized.
     */
    public static void checkInitialized() {
        if (!initialized) {
            throw new AndroidRuntimeException("Must init() be invoked");
        }
    }
}
