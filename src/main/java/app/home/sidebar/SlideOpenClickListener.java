/*
 * Prepares the host's slide content, then opens the panel with a 375 ms upward animation.
 * SlideYUpdateListener moves the panel starting from its current Y, and SlideEndListener handles
 * the end. The expanded flag is set as soon as the animation starts, so a second click during it
 * does nothing.
 */
package app.home.sidebar;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.galbelia.smarttaker.home.view.SlideContentLayout;

import slide.SlideEndListener;
import slide.SlideYUpdateListener;

public final class SlideOpenClickListener implements View.OnClickListener {
    public final NoteListFragment host;

    public SlideOpenClickListener(NoteListFragment host) {
        this.host = host;
    }

    @Override public final void onClick(View v) {
        host.setupSlideContent();
        SlideContentLayout slideLayout = host.slideLayout;
        if (!slideLayout.expanded && slideLayout.mode != SlideContentLayout.Mode.FULL_MODE) {
            // A hidden panel is first placed at slideHeight and made visible, so the animation
            // starts from a known position.
            if (slideLayout.getVisibility() != View.VISIBLE) {
                slideLayout.setY(slideLayout.slideHeight);
                slideLayout.setVisibility(View.VISIBLE);
            }
            float startY = slideLayout.getY();
            // Values run from 0 to -slideHeight, e.g. 0 to -600 for a 600 px panel, and
            // SlideYUpdateListener is given startY along with them.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -slideLayout.slideHeight);
            animator.addUpdateListener(new SlideYUpdateListener(slideLayout, startY));
            animator.addListener(new SlideEndListener(slideLayout));
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.setDuration(375L);
            animator.start();
            slideLayout.expanded = true;
        }
    }
}
