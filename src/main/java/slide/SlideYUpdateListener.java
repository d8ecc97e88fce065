/*
 * Sets the layout's y to the animator's current Float value shifted by offset on each frame, then
 * asks for layout. For example, value 50 with offset 10 gives y 60.
 */
package slide;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.home.view.SlideContentLayout;

public final class SlideYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideContentLayout layout;
    public final float offset;

    public SlideYUpdateListener(SlideContentLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        layout.setY((Float) animation.getAnimatedValue() + offset);
        layout.requestLayout();
    }
}
