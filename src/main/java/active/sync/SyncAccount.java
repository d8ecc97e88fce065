/*
 * Creates the app's sync account on the first call. Only on that call does it mark the account
 * syncable, turn on automatic sync and schedule the hourly periodic sync for AUTHORITY; later
 * calls change nothing.
 */
package active.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.galbelia.smarttaker.R;

/**
 * The app's own sync account. The system runs its sync adapter (SyncService, in the ":active"
 * process) periodically, and each run tells the SyncManager listeners to sync.
 */
public final class SyncAccount {

    public static final String ACCOUNT_TYPE = "com.galbelia.smarttaker.sync";
    public static final String AUTHORITY = "com.galbelia.smarttaker.sync";
    /**
     * 60 * 60 = 3600 seconds, and addPeriodicSync takes seconds, so this gives one periodic sync
     * an hour.
     */
    public static final long SYNC_PERIOD_SECONDS = 60L * 60L;

    public static void register(Context context) {
        // Named after the app_name string and typed with ACCOUNT_TYPE; no password or user data is
        // stored with it.
        Account account = new Account(context.getString(R.string.app_name), ACCOUNT_TYPE);
        // Returns false when the account exists already, so the sync is set up once.
        if (AccountManager.get(context).addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
            ContentResolver.addPeriodicSync(account, AUTHORITY, Bundle.EMPTY, SYNC_PERIOD_SECONDS);
        }
    }
}
