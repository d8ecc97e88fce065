/*
 * Runnable that sends one named analytics event whose parameters come from a map of string keys to
 * string values. After the init check it copies each entry into a Bundle and logs the event, or
 * drops the event when collection is switched off.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class EventLogTask implements Runnable {
    public final Map params;
    public final String eventName;

    public EventLogTask(Map params, String eventName) {
        this.params = params;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        final Map data = this.params;
        final String name = this.eventName;
        Analytics.checkInitialized();
        Set keys = data.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = (String) data.get(key);
        }
        if (Analytics.enabled) {
            Bundle params = new Bundle();
            Set paramsKeys = data.keySet();
            Iterator paramsIterator = paramsKeys.iterator();
            while (paramsIterator.hasNext()) {
                // Entries are cast to String, so a non-String key or value throws
                // ClassCastException; a null value is stored as null.
                String paramKey = (String) paramsIterator.next();
                String paramValue = (String) data.get(paramKey);
                params.putString(paramKey, paramValue);
            }
            Analytics.firebaseAnalytics.logEvent(name, params);
        }
    }
}
