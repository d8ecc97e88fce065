/*
 * Moves every falling piece for each animator frame and redraws the view.
 */
package app.cyrevik.view;

import android.animation.ValueAnimator;

public class FallingIconUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FallingIconView view;

    public FallingIconUpdater(FallingIconView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an animator that produces Float values.
        float timeOffset = (Float) valueAnimator.getAnimatedValue();
        for (FallingPiece piece : view.pieces) {
            // Vertical position grows linearly and wraps once. For example, with a height of 1000,
            // originY of -100, fallSpeed of 1500 and t of 0.8, y is 1100, which becomes 100.
            piece.y = piece.originY + (int) (piece.fallSpeed * timeOffset);
            // Pieces that fall below the view wrap around to the top.
            if (piece.y > view.getHeight()) {
                piece.y -= view.getHeight();
            }
            piece.x = piece.originX + (int) (Math.sin(Math.PI / 2) * piece.sway * timeOffset);
            piece.rotation = (piece.startAngle + piece.spinSpeed * timeOffset) % 360;
        }
        view.invalidate();
    }
}
