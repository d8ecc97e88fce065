package app.ui.drag;

import android.animation.LayoutTransition;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import app.textfield.DraggableItem;

import common.util.AppUtils;

import com.galbelia.smarttaker.views.ReboundScrollView;

/**
 * Reorders views tagged "item" during a drag, and auto-scrolls the enclosing ReboundScrollView
 * when the drag nears the top or bottom edge of a view tagged "list". State is kept in fields
 * across events.
 */
public class ReboundDragListener implements View.OnDragListener {
    public static final String TAG = ReboundDragListener.class.getSimpleName();
    // Written on the UI thread and read by the scroll thread.
    public volatile boolean scrolling = false;
    /**
     * 0 scrolls up and any other value scrolls down. AutoScrollTask reads it only once, when its
     * thread starts.
     */
    public int scrollDirection;
    public float dragStartY;
    public ReboundScrollView scrollView;
    public Thread scrollThread;
    /**
     * Holds the drop view's parent's transition from drag start until the drop.
     */
    public LayoutTransition savedTransition;

    @Override
    public boolean onDrag(View dragView, DragEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        if (!(event.getLocalState() instanceof View)) {
            // Local state is not a view, not recognized. Return, but don't consume the event.
            return false;
        }
        View view = (View) event.getLocalState();
        View dropView = (View) view.getParent();
        // Events are left unconsumed unless a ReboundScrollView is found above the local-state
        // view's parent.
        if (!(findReboundScrollView(dropView) instanceof ReboundScrollView)) {
            return false;
        }
        scrollView = (ReboundScrollView) findReboundScrollView(dropView);
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Store the layoutTransition and remove it while dragging.
                // It is re-applied on ACTION_DROP.
                ViewGroup grandParent = (ViewGroup) dropView.getParent();
                // When the parent has no transition, savedTransition keeps whatever an earlier
                // drag stored.
                if (grandParent.getLayoutTransition() != null) {
                    savedTransition = grandParent.getLayoutTransition();
                    grandParent.setLayoutTransition(null);
                }
                // Returning true keeps this view receiving the rest of this drag's events.
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                // Only the "list" view drives auto-scroll. Any other view returns false for
                // location events.
                if (hasTag(dragView, "list")) {
                    dragStartY = event.getY();
                    int scrollY = scrollView.getScrollY();
                    int precedingHeight = 0;
                    View currentView = dragView;
                    // Walks up to scrollView, adding the heights of all earlier siblings at each
                    // level. When children stack vertically, this gives dragView's top within the
                    // scroll content. dragView must lie inside scrollView for the loop to end.
                    while (true) {
                        ViewGroup parent = (ViewGroup) currentView.getParent();
                        int childPosition = parent.indexOfChild(currentView);

                        // Used for determining top, bottom touch distance
                        for (int i = 0; i < childPosition; i++) {
                            precedingHeight += parent.getChildAt(i).getHeight();
                        }

                        // If its parent is the ReboundScrollView, we are done
                        if (parent.equals(scrollView)) {
                            // dragStartY - yTranslation is the touch's distance from the visible
                            // top. For example, scrollY 300, precedingHeight 200 and touch y 150
                            // give 150 - 100 = 50, which is under 100, so it scrolls up.
                            float yTranslation = scrollY - precedingHeight;
                            // Scroll up near the top edge (direction 0), down near the bottom edge (direction 1)
                            if (dragStartY - yTranslation < 100) {
                                scrollDirection = 0;
                                startAutoScroll(dragView);
                            } else if (scrollView.getHeight() - (dragStartY - yTranslation) < 100) {
                                // A thread already running keeps its first direction, because
                                // startAutoScroll ignores calls while scrolling.
                                scrollDirection = 1;
                                startAutoScroll(dragView);
                            } else {
                                stopAutoScroll();
                            }
                            return true;
                        }
                        currentView = parent;
                    }
                }
                return false;
            case DragEvent.ACTION_DRAG_EXITED:
                // Check if view exiting is the list
                if (hasTag(dragView, "list")) {
                    // The view being left is the list, stop scrollThread
                    stopAutoScroll();
                }
                // The dragged item is shown again only when the exited view is dropView's parent.
                if(dragView.equals(dropView.getParent())){
                    dropView.setVisibility(View.VISIBLE);
                }
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DROP:
                // Restore the stored layout transition and show the dragged view again, also when
                // the drag ends where no drop reaches this listener.
                ViewGroup dropViewGroup = (ViewGroup) dropView.getParent();
                // Runs even when savedTransition is null, which then leaves the parent without a
                // transition.
                dropViewGroup.setLayoutTransition(savedTransition);
                stopAutoScroll();
                dropView.setVisibility(View.VISIBLE);
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                /*
                    When the dragged item enters another item, move it to that item's position.
                */
                boolean isDraggable = false;
                // Views tagged "item" must be DraggableItem instances, or the casts below throw.
                if (hasTag(dragView, "item") && hasTag(dropView, "item")){
                    DraggableItem draggedItem = (DraggableItem) dropView;
                    DraggableItem targetItem = (DraggableItem) dragView;
                    // Moving across groups is only allowed when the mode is 0
                    if (AppUtils.getSettings().mode == 0
                            || draggedItem.getGroupId() == targetItem.getGroupId()) {
                        isDraggable = true;
                    }
                }
                if (isDraggable) {
                    stopAutoScroll();
                    // dropView stays hidden until an exit or the drop makes it visible again.
                    dropView.setVisibility(View.INVISIBLE);
                    int index;
                    ViewGroup group = (ViewGroup) dropView.getParent();
                    // The index is read before removal, so moving down puts dropView just after
                    // dragView and moving up puts it just before. If dragView is not in this
                    // group, the index is -1 and dropView is appended.
                    index = group.indexOfChild(dragView);
                    group.removeView(dropView);
                    group.addView(dropView, index);
                }
                return true;
            default:
                // Other actions are consumed without any work.
                return true;
        }
    }

    /**
     * Compares the tag with equals, so String tags match by content. A null tag never matches.
     */
    public final boolean hasTag(View dragView, Object itemTag) {
        return dragView.getTag() != null && dragView.getTag().equals(itemTag);
    }

    /**
     * Starts at v's parent, never v itself. Stops at the first ancestor that is a
     * ReboundScrollView, passing other layouts on the way.
     */
    public final View findReboundScrollView(View v) {
        View ancestor = v;
        do {
            ancestor = (View) ancestor.getParent();
        } while (ancestor != null && !(ancestor instanceof ReboundScrollView));
        return ancestor;
    }

    /**
     * At most one scroll thread runs; calls made while scrolling is set do nothing.
     */
    public final void startAutoScroll(View dragView) {
        if (!scrolling) {
            scrollThread = new Thread(new AutoScrollTask(dragView));
            scrolling = true;
            scrollThread.start();
        }
    }

    /**
     * Clearing the flag ends the loop; the interrupt only cuts the current 10 ms sleep short.
     */
    public final void stopAutoScroll() {
        if (scrolling) {
            scrolling = false;
            if (scrollThread != null) {
                if(scrollThread.isAlive()){
                    scrollThread.interrupt();
                }
            }
        }
    }

    /**
     * Runs on its own thread, posting a 5 dp scroll to the UI thread roughly every 10 ms until
     * scrolling is cleared.
     */
    public class AutoScrollTask implements Runnable {
        public View dragView;

        public AutoScrollTask(View view) {
            this.dragView = view;
        }

        @Override
        public void run() {
            // Fixed for the life of this thread: direction 0 gives -5 (up), and anything else
            // gives +5 (down).
            int yDelta = scrollDirection == 0 ? -5 : 5;
            final ReboundScrollView view = scrollView;
            final int dy = (int) AppUtils.dpToPx(yDelta, view.getContext());
            while (scrolling) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.smoothScrollBy(0, dy);
                    }
                });
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Interrupted when auto-scrolling stops; the loop checks the flag again.
                }
            }
        }
    }

}
