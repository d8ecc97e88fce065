/*
 * On each animation frame, moves the layout vertically to the animated float plus a fixed offset,
 * then requests a new layout pass. For example, value 120 with offset -40 sets y to 80.
 */
package slide;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.home.view.SlideContentLayout;

public class SlideOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final SlideContentLayout layout;
    public final float offset;

    public SlideOffsetListener(SlideContentLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        layout.setY(value + offset);
        layout.requestLayout();
    }
}
