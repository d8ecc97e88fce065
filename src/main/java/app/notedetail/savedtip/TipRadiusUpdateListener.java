/*
 * Grows the tip view's circle radius with animation progress, from tipSize up to a maximum fixed
 * at construction, and redraws on each frame.
 */
package app.notedetail.savedtip;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.home.notedetail.view.NoteSavedTipView;

public class TipRadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public double maxRadius;

    public final NoteSavedTipView tipView;

    /**
     * maxRadius is computed once here from drawWidth and 0.618 × drawHeight, e.g. 100 and 50 give
     * sqrt(10000 + 954.81) ≈ 104.7.
     */
    public TipRadiusUpdateListener(NoteSavedTipView tipView) {
        this.tipView = tipView;
        double widthSquared = Math.pow(tipView.drawWidth, 2);
        double heightSquared = Math.pow(tipView.drawHeight * 0.618f, 2);
        this.maxRadius = Math.sqrt(widthSquared + heightSquared);
    }

    /**
     * Linear in the animated fraction, truncated to int: with tipSize 20, maxRadius 104.7 and
     * fraction 0.5, the radius is 20 + 84.7 × 0.5 = 62.35, stored as 62.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

        // 根据动画进度设置圆半径，值从 tipSize 变化到 maxRadius
        tipView.radius = (int) (tipView.tipSize + (maxRadius - tipView.tipSize) * animator.getAnimatedFraction());

        // 刷新视图
        tipView.invalidate();
    }
}
