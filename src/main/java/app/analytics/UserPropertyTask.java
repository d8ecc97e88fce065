/*
 * Runnable that logs the given event with a single string parameter, after the init check and only
 * while collection is enabled.
 */
package app.analytics;

import android.os.Bundle;

public final class UserPropertyTask implements Runnable {
    public final String propertyName;
    public final String propertyValue;
    public final String eventName;

    /**
     * The argument order is event, then key, then value, which differs from the field order, so
     * callers must pass the event name first.
     */
    public UserPropertyTask(String eventName, String propertyName, String propertyValue) {
        this.eventName = eventName;
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
    }

    @Override
    public void run() {
        final String name = this.eventName;
        final String key = this.propertyName;
        final String value = this.propertyValue;
        Analytics.checkInitialized();
        if (Analytics.enabled) {
            Bundle params = new Bundle();
            // Only one key/value pair is sent, under the event name.
            params.putString(key, value);
            Analytics.firebaseAnalytics.logEvent(name, params);
        }
    }
}
