/*
 * Runnable that shows a short toast saying storage is not available, using the context given at
 * construction. run() has to execute on a thread with a Looper, for example by posting it to a
 * main-thread Handler.
 */
package app.files;

import android.content.Context;
import android.widget.Toast;

import com.galbelia.smarttaker.R;

public final class StorageUnavailableToastB implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        Toast.makeText(
                context,
                context.getString(R.string.smart_note_storage_not_available),
                Toast.LENGTH_SHORT)
                .show();
    }

    public StorageUnavailableToastB(Context context) {
        this.context = context;
    }
}
