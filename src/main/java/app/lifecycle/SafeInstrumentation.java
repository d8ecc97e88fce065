/*
 * Treats a RuntimeException caused by DeadSystemException (Android N and later) as handled. Every
 * other exception goes to the default Instrumentation handling.
 */
package app.lifecycle;

import android.app.Instrumentation;
import android.os.Build;
import android.os.DeadSystemException;

public class SafeInstrumentation extends Instrumentation {

    @Override
    public boolean onException(Object obj, Throwable e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && e instanceof RuntimeException
                && e.getCause() != null
                && e.getCause() instanceof DeadSystemException) {
            return true;
        }
        return super.onException(obj, e);
    }
}
