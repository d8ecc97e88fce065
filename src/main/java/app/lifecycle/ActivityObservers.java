/*
 * Holds the process-wide registry of foreground listeners and the count of started activities. The
 * lifecycle tracker changes activityCount and, while holding this object's lock, notifies the
 * listeners on the first start and the last stop.
 */
package app.lifecycle;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityObservers {

    public interface ActivityListener {
        void onAppOpened(Activity activity);

        void onAppClosed(Activity activity);
    }

    /**
     * Marker for activities that are not counted as the app coming to or leaving the foreground.
     */
    public interface ExcludedActivity {
    }

    public static final class Holder {
        public static final ActivityObservers INSTANCE = new ActivityObservers();
    }

    public int activityCount;
    public List<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    private ActivityObservers() {
    }

    /**
     * A listener already in the list is not added again and the call returns false, so each
     * listener is notified once per event.
     */
    public synchronized boolean addListener(ActivityListener listener) {
        if (!listeners.contains(listener)) {
            return listeners.add(listener);
        }
        return false;
    }
}
