/*
 * A FrameLayout whose only child is a RecyclerView built in code when the frame is created. The
 * list fills the frame and has over-scroll effects turned off. The public field and
 * getRecyclerView give the same instance.
 */
package com.galbelia.smarttaker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Frame that holds the list's RecyclerView; callers reach the list through getRecyclerView().
 */
public class ReboundRecyclerView extends FrameLayout {
    public RecyclerView recyclerView;

    public ReboundRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
