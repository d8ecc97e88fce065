/*
 * Converts dp to whole pixels using the context's display density.
 */
package app.feedback;

import android.content.Context;

/**
 * Pixel helpers. screenWidth and screenHeight cache the display size; a negative value means not
 * read yet (NoteSavedTipView fills them on first use).
 */
public class DimenUtils {
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
