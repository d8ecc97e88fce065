/*
 * Hosts the sync adapter that the system binds to. One SyncAdapter per process lives in a static
 * field, and onBind returns its binder. Each onPerformSync runs on the framework's sync thread and
 * calls onSync on a snapshot of SyncManager's listeners.
 */
package active.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import app.sync.SyncManager;

/**
 * The sync adapter's service, run in the ":active" process. Each sync calls every listener
 * registered in SyncManager there.
 */
public class SyncService extends Service {

    public static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The class lock keeps the adapter single per process.
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    public static class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context) {
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            SyncManager manager = SyncManager.Holder.INSTANCE;
            List<SyncManager.SyncListener> listeners;
            synchronized (manager) {
                // The list is copied under the manager's monitor and the listeners are called
                // after the lock is released, so a listener may register or unregister from onSync
                // without disturbing this loop.
                listeners = new ArrayList<>(manager.listeners);
            }
            for (SyncManager.SyncListener listener : listeners) {
                // Listeners are called in list order; an exception from one skips the rest.
                listener.onSync();
            }
        }
    }
}
