/*
 * A shared click listener whose handler does nothing; setting it still makes a view clickable, so
 * the tap is consumed.
 */
package app.notedetail.savedtip;

import android.view.View;

public final class TipClickListener implements View.OnClickListener {
    public static final TipClickListener INSTANCE = new TipClickListener();

    @Override public final void onClick(View view) {
        // Intentionally does nothing.
    }
}
