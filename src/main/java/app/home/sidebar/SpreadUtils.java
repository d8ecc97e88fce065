/*
 * Keeps the spread flag, read once from preferences when the class initializes. Spread mode is on
 * if that flag is set, the grid-view setting is on, or the screen is in landscape.
 */
package app.home.sidebar;

import android.content.Context;
import android.content.res.Configuration;

public class SpreadUtils {
    public static boolean isSpread = common.util.AppUtils.getBoolean("Content_Utils", "KEY_IS_SPREAD", false);

    public static boolean isSpreadMode(Context context) {
        return isSpread || common.util.AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false) ||  context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
