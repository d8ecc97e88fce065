/*
 * Holds one process-wide static flag, debugEnabled, which stays false until some code assigns it.
 */
package active.sync;

public class DebugConfig {
    public static boolean debugEnabled;
}
