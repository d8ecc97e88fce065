/*
 * When run, shows a short toast with the storage-not-available text, resolved from the stored
 * context.
 */
package app.files;

import android.content.Context;
import android.widget.Toast;

import com.galbelia.smarttaker.R;

/**
 * Runnable that shows the storage-unavailable toast; it is posted to the main looper so the toast
 * runs on the UI thread.
 */
public final class StorageUnavailableToast implements Runnable {
    /**
     * Kept until run; it resolves the message and builds the toast.
     */
    public final Context context;

    @Override
    public final void run() {
        Toast.makeText(
                context,
                context.getString(R.string.smart_note_storage_not_available),
                Toast.LENGTH_SHORT)
                .show();
    }

    public StorageUnavailableToast(Context context) {
        this.context = context;
    }
}
