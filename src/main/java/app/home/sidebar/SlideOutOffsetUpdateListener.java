/*
 * Moves the note list's add-note layout vertically while a ValueAnimator runs. Each animated value
 * becomes a downward offset in pixels, measured from 90dp.
 */
package app.home.sidebar;

import android.animation.ValueAnimator;

import common.util.AppUtils;

public final class SlideOutOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NoteListFragment host;

    public SlideOutOffsetUpdateListener(NoteListFragment host) {
        this.host = host;
    }

    /**
     * Same mapping as SlideOffsetUpdateListener, offset = (1 − value) × 90dp, e.g. 0.25 gives
     * 67.5dp.
     */
    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // dpToPx runs on every frame with homeActivity as the context; value 1 gives offset 0 and
        // value 0 gives the full 90dp.
        host.addNoteLayout.setTranslationY((1.0f - value) * AppUtils.dpToPx(90.0f, host.homeActivity));
    }
}
