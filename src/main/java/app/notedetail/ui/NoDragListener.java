/*
 * Shared drag listener that accepts every drag event and acts on none of them. Returning true
 * keeps the view receiving the drag.
 */
package app.notedetail.ui;

import android.view.DragEvent;
import android.view.View;

public final class NoDragListener implements View.OnDragListener {
    public static final NoDragListener INSTANCE = new NoDragListener();

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        return true;
    }
}
