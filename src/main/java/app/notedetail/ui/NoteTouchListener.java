/*
 * Turns a short tap on empty space around the note content into opening the keyboard. The down
 * position is stored in fields and compared with the up position; a tap inside the first child of
 * the content wrapper is left alone. For checklists the keyboard goes to the hint item's editor,
 * and for plain notes to the body with the cursor at the end.
 */
package app.notedetail.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.textfield.EditorHolder;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

import java.util.Objects;

public class NoteTouchListener implements View.OnTouchListener {
    /**
     * Position of the last ACTION_DOWN, read when the matching ACTION_UP arrives.
     */
    public int downX;
    public int downY;

    public final NoteDetailActivity activity;

    public NoteTouchListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                boolean insideContent = false;
                ViewGroup content = activity.contentWrapper;
                int x = (int) event.getX();
                int y = (int) event.getY();
                Objects.requireNonNull(activity);
                if (content.getChildCount() > 0) {
                    int scrollY = content.getScrollY();
                    View view = content.getChildAt(0);
                    // The child's bounds are shifted by the scroll offset. With top 0, bottom 500
                    // and scrollY 100, y counts as inside for -100 ≤ y < 400.
                    if (y >= view.getTop() - scrollY && y < view.getBottom() - scrollY && x >= view.getLeft()) {
                        if (x < view.getRight()) {
                            insideContent = true;
                        }
                    }
                }
                // a tap outside the content that barely moved brings up the keyboard
                if (!insideContent
                        && Math.abs(event.getX() - downX) <= 10F
                        && Math.abs(event.getY() - downY) <= 10F) {
                    // A null holder or null hint editor falls back to the body editor.
                    if (activity.note.isChecklist()) {
                        EditorHolder holder = activity.editorHolder;
                        EditText firstEditText;
                        if (holder == null) {
                            firstEditText = null;
                        } else {
                            firstEditText = holder.getHintItemEditText();
                        }
                        AppUtils.showKeyboard(firstEditText == null ? activity.contentEdit : firstEditText);
                    } else {
                        AppUtils.showKeyboard(activity.contentEdit);
                        // Any exception from moving the cursor is printed and ignored; the
                        // keyboard is already shown.
                        try {
                            if (!TextUtils.isEmpty(activity.note.getContent())) {
                                activity.contentEdit.setSelection(activity.note.getContent().length());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Every branch returns false, so the touch always reaches the view's other
                // handlers as well.
                return false;
            default:
                return false;
        }
    }
}
