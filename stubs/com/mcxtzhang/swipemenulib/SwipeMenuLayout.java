// Stand-in for com.mcxtzhang:SwipeMenuLayout (swipe-to-reveal row menu, not served). Only the members the app
// calls. No swipe: it is a FrameLayout, so the row's menu children (layout_gravity="end") stay shown over the
// end of the content while swiping is enabled, and are hidden when it is disabled (the real view could then never
// reveal them). No row is ever left open (getViewCache() stays null).
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {
    /** The row whose menu is open; the library keeps it so that only one row is open at a time. */
    public static SwipeMenuLayout mViewCache;
    public boolean isSwipeEnable = true;
    public boolean isIos = true;

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        isSwipeEnable = swipeEnable;
        // child 0 is the content, the others are the menu
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(swipeEnable ? VISIBLE : GONE);
        }
    }

    public void setIos(boolean ios) {
        isIos = ios;
    }

    public void smoothClose() {
        quickClose();
    }

    public void quickClose() {
        if (this == mViewCache) {
            scrollTo(0, 0);
            mViewCache = null;
        }
    }
}
