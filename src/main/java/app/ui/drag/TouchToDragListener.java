/*
 * Starts a drag when a finger first goes down on a view, dragging that view's parent so a drag
 * listener can read it back as local state.
 */
package app.ui.drag;

import android.view.MotionEvent;
import android.view.View;

import common.util.AppUtils;

import java.util.Objects;

public class TouchToDragListener implements View.OnTouchListener {
    /**
     * Can construct a TouchToDragListener
     * with no parameters
     */
    public TouchToDragListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Start dragging the touched view's parent
            View itemView = (View) view.getParent();
            // The parent serves as both the shadow source and the local state, and the null clip
            // data means no payload travels with the drag.
            itemView.startDrag(null, new ItemDragShadowBuilder(itemView), itemView, 0);
            Objects.requireNonNull(AppUtils.getSettings());
            return true;
        }
        return false;
    }
}
