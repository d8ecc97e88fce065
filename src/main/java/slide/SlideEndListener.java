/*
 * When the slide animation ends, switches the layout to FULL_MODE and clears its isAnimating flag,
 * so the layout no longer counts the animation as running.
 */
package slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galbelia.smarttaker.home.view.SlideContentLayout;

public class SlideEndListener extends AnimatorListenerAdapter {

    public final SlideContentLayout layout;

    public SlideEndListener(SlideContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        layout.mode = SlideContentLayout.Mode.FULL_MODE;
        layout.isAnimating = false;
    }
}
