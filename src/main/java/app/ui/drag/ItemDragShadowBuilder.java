package app.ui.drag;

import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow that draws the source view at its own size, with a fixed touch point.
 */
public class ItemDragShadowBuilder extends View.DragShadowBuilder {

    /**
     * Create an Item Drag Shadow Builder
     * for draggable elements.
     *
     * @param v reference object to build a shadow from
     */
    public ItemDragShadowBuilder(View v) {
        super(v);
    }

    /**
     * Provides the shadow size from the view's bounds and a fixed touch point.
     *
     * @param shadowSize  shadow width and height
     * @param shadowTouch touch point within the shadow
     */
    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouch) {

        /* Start computing a shadow Size from the boundaries of this view. */
        int shadowWidth = getView().getWidth();
        int shadowHeight = getView().getHeight();

        /* This creates a shadow which is no narrower than 1px and no shorter than 1px. */
        if (shadowWidth <= 0) {
            // A view not yet laid out reports 0, and the platform needs a positive shadow size to
            // build the shadow image.
            shadowWidth = 1;
        }
        if (shadowHeight <= 0) {
            shadowHeight = 1;
        }

        // The touch point stays at (10, 20) whatever the size, so it can lie outside a small
        // shadow.
        shadowSize.set(shadowWidth, shadowHeight);
        /*
         * The point within the shadow that lies under the touch position.
         */
        shadowTouch.set(10, 20);
    }
}
