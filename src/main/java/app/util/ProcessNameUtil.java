/*
 * Finds the name of the current process, caches it in a static field, and returns the cached value
 * on later calls. On Android 9 and above it asks Application directly; on older versions it scans
 * the running processes for the entry whose pid matches this one.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ProcessNameUtil {
    public static String cachedProcessName = "";

    /**
     * 获取当前进程名
     *
     * @param context Context
     * @return 当前进程名
     */
    public static String getProcessName(Context context) {
        // 已缓存直接返回
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        final int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt >= Build.VERSION_CODES.P) {
            // Android 9.0+
            cachedProcessName = Application.getProcessName();
        } else {
            ActivityManager am =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // If the lookup cannot run, the still-empty cache is returned and nothing is stored,
            // so the next call tries again.
            if (am == null) {
                return cachedProcessName;
            }

            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null || processes.isEmpty()) {
                return cachedProcessName;
            }

            final int pid = Process.myPid();
            // The loop does not stop at the first match, and an entry with an empty name is
            // ignored.
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                    cachedProcessName = info.processName;
                }
            }
        }

        return cachedProcessName;
    }
}
