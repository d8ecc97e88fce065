// Stand-in for com.google.firebase:firebase-perf (not served): only the members the app calls.
// It keeps the collection switch; there is no performance server to send to.
package com.google.firebase.perf;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    /**
     * Starts false and is never read here; the library collects by default.
     */
    private boolean performanceCollectionEnabled;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        performanceCollectionEnabled = enabled;
    }
}
