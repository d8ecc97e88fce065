/*
 * A FrameLayout panel that records whether it is in NORMAL_MODE or FULL_MODE and can animate
 * itself away. collapse, and exitFullMode which only forwards to it, runs a ValueAnimator from 0
 * to slideHeight and feeds its values to a SlideYOffsetUpdateListener. When the run ends, the
 * panel becomes INVISIBLE and its flags return to the collapsed, normal state; the caller's
 * runnable runs last, after that state is set.
 */
package com.galbelia.smarttaker.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import slide.SlideListener;
import slide.SlideYOffsetUpdateListener;

/**
 * Category panel of the note list. SlideOpenClickListener slides it up by slideHeight into full
 * mode; collapse and exitFullMode slide it back down, hide it and then run the given runnable.
 */
public class SlideContentLayout extends FrameLayout {

    public enum Mode {
        NORMAL_MODE, FULL_MODE
    }

    public boolean expanded;
    public Mode mode = Mode.NORMAL_MODE;
    public float slideHeight;
    /**
     * True from the start of collapse until its animation ends; the end listener is the only place
     * shown that clears it.
     */
    public boolean isAnimating;
    public SlideListener interceptChecker;

    public SlideContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used until the first layout gives the real height.
        slideHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tracks the laid-out height, so the collapse distance equals the panel's own height
        // rather than the screen height.
        slideHeight = h;
    }

    public Mode getCurrentMode() {
        return mode;
    }

    public void setInterceptChecker(SlideListener checker) {
        interceptChecker = checker;
    }

    public void exitFullMode(Runnable endAction) {
        collapse(endAction);
    }

    public void collapse(final Runnable endAction) {
        isAnimating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, slideHeight);
        // getY() is read once, when collapse is called, so the listener works from where the panel
        // stood at the start of the run.
        animator.addUpdateListener(new SlideYOffsetUpdateListener(this, getY()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                expanded = false;
                mode = Mode.NORMAL_MODE;
                isAnimating = false;
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(375L);
        animator.start();
    }
}
