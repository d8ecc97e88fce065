/*
 * On any touch, makes the title editor focusable in touch mode.
 */
package app.notedetail.ui;

import android.view.MotionEvent;
import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class FocusTouchListener implements View.OnTouchListener {
    public final NoteDetailActivity activity;

    public FocusTouchListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.titleEdit.setFocusableInTouchMode(true);
        // Returning false lets the touch continue to the view's own handling.
        return false;
    }
}
