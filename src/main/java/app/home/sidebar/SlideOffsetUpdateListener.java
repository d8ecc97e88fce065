/*
 * Moves the add-note layout in step with a slide animation: value 1 leaves it in place, 0 shifts
 * it 90 dp down, and 0.5 gives 45 dp.
 */
package app.home.sidebar;

import android.animation.ValueAnimator;

import common.util.AppUtils;

public final class SlideOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NoteListFragment host;

    public SlideOffsetUpdateListener(NoteListFragment host) {
        this.host = host;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as ValueAnimator.ofFloat.
        float value = (Float) animation.getAnimatedValue();
        host.addNoteLayout.setTranslationY((1.0f - value) * AppUtils.dpToPx(90.0f, host.homeActivity));
    }
}
