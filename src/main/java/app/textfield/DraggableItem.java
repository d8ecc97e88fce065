/*
 * Checklist row view that wires its check box, editor and drag handle once its layout is inflated,
 * then reacts to two editor events. A delete in an empty row takes the row out of its parent list
 * and offers undo through a snackbar. The editor action asks the owning EditorHolder, kept in
 * selectable, to insert an empty row right after this one. Both handlers work from this row's
 * position among its parent's children, where the last child is the entry row.
 */
package app.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notedetail.ui.NoDragListener;
import app.ui.constants.Selectable;
import app.ui.constants.Stateful;
import app.ui.drag.TouchToDragListener;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.views.checkview.view.MultiLine;
import com.google.android.material.snackbar.Snackbar;

/**
 * One checklist row (layout note_detail_checklist_item, tagged "item"): a drag handle, a check
 * box and its text. Deleting in an empty row removes the row, with an undo snackbar; the editor
 * action adds a new row below.
 */
public class DraggableItem extends LinearLayout implements Stateful, TextView.OnEditorActionListener {
    /**
     * Cleared each time the row is removed, before the undo listener and snackbar callback are
     * handed this row.
     */
    public boolean undone;
    /**
     * Set by EditorHolder.addItem; onEditorAction casts it to EditorHolder.
     */
    public Selectable selectable;
    public CheckBox checkBox;
    public MultiLine editText;

    public DraggableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These fields stay null until inflation completes; EditorHolder.addItem reads them right
        // after inflating.
        checkBox = (CheckBox) findViewById(R.id.checklist_check);
        editText = (MultiLine) findViewById(R.id.checklist_text);
        // One line of input per item, still wrapped on screen.
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(Integer.MAX_VALUE);
        editText.setEditTextEventListener(this);
        editText.setOnEditorActionListener(this);
        // A dragged row carries no text to drop into an editor.
        editText.setOnDragListener(NoDragListener.INSTANCE);
        findViewById(R.id.checklist_drag).setOnTouchListener(new TouchToDragListener());
    }

    /**
     * Checked and unchecked items form two groups.
     */
    public int getGroupId() {
        return checkBox.isChecked() ? 1 : 0;
    }

    /**
     * Called before each delete in the editor: a delete in an already empty item removes it,
     * except the trailing item that new entries are typed into.
     */
    public void onDeleteText() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || editText.getText().length() > 0) {
            return;
        }
        // Example: with rows a, empty, b and the entry row, a delete in the empty row at index 1
        // removes it, while the same delete in the entry row at index 3 is ignored.
        int index = parent.indexOfChild(this);
        if (index == parent.getChildCount() - 1) {
            return;
        }
        parent.removeView(this);
        // Focus moves to the row above; removing the first row moves focus nowhere.
        if (index > 0) {
            ((DraggableItem) parent.getChildAt(index - 1)).editText.requestFocus();
        }
        undone = false;
        // The snackbar is anchored on the list, and the undo listener receives the list and the
        // row's old index.
        Snackbar.make(parent, R.string.checklist_item_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.checklist_undo, new UndoClickListener(this, parent, this, index))
                .addCallback(new SnackbarUndoCallback(this, this))
                .show();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        ViewGroup parent = (ViewGroup) getParent();
        // The new row goes right after this one: an action in the row at index 2 inserts at index
        // 3 and focuses it.
        DraggableItem next = ((EditorHolder) selectable).addItem("", false, parent.indexOfChild(this) + 1);
        next.editText.requestFocus();
        // Returning true consumes the action, so the editor does not handle it as well.
        return true;
    }
}
