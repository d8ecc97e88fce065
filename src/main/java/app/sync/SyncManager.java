/*
 * Single app-wide registry of sync listeners, created when Holder is first accessed. The plain
 * ArrayList is not thread-safe on its own, which is why callers lock the manager.
 */
package app.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners that run each time the account sync runs. Callers add to listeners while holding the
 * manager's monitor.
 */
public class SyncManager {

    public interface SyncListener {
        void onSync();
    }

    public static final class Holder {
        public static final SyncManager INSTANCE = new SyncManager();
    }

    public final List<SyncListener> listeners = new ArrayList<>();
}
