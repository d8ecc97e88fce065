/*
 * Converts between a note's checklist text and DraggableItem rows inside listView. setText parses
 * each line into a row through addItem and always ends with an empty entry row. getText walks the
 * rows in view order and writes them back, skipping empty ones, so the entry row never reaches the
 * text. addItem is also how DraggableItem inserts rows, and it gives every row this holder as
 * selectable and the one shared drag listener.
 */
package app.textfield;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.constants.Selectable;
import app.ui.constants.Tagged;
import app.ui.drag.ReboundDragListener;

import com.galbelia.smarttaker.R;

/**
 * Holds the checklist of a note: one DraggableItem per line in listView, plus a trailing empty
 * item that new entries are typed into. The note's content stores the checklist as lines of
 * "[x] text" (checked) and "[ ] text" (not checked).
 */
public class EditorHolder implements Selectable {
    /**
     * Both markers are four characters including the space, so substring(length()) strips the
     * marker and the space together.
     */
    public static final String CHECKED = "[x] ";
    public static final String UNCHECKED = "[ ] ";

    public Tagged listener;
    public final LinearLayout listView;
    /**
     * The list and every row share this one instance, so drag events over a row and over the list
     * reach the same listener.
     */
    public final ReboundDragListener dragListener = new ReboundDragListener();

    public EditorHolder(LinearLayout listView, Tagged listener) {
        this.listView = listView;
        this.listener = listener;
        // The list itself drives the auto-scroll while an item is dragged.
        listView.setOnDragListener(dragListener);
    }

    /**
     * Rebuilds the items from text. Lines without a marker become unchecked items.
     */
    public void setText(String text) {
        // Old rows are cleared first, so calling setText twice does not duplicate them.
        listView.removeAllViews();
        // Example: "[x] milk\n[ ] eggs\nbread" gives checked milk, unchecked eggs and unchecked
        // bread; "[x]" without the space stays as unchecked text "[x]", and empty lines are
        // skipped.
        for (String line : text.split("\n")) {
            if (line.startsWith(CHECKED)) {
                addItem(line.substring(CHECKED.length()), true, -1);
            } else if (line.startsWith(UNCHECKED)) {
                addItem(line.substring(UNCHECKED.length()), false, -1);
            } else if (line.length() > 0) {
                addItem(line, false, -1);
            }
        }
        // The entry row is added even for empty text, so a new note shows exactly one row.
        addItem("", false, -1);
    }

    /**
     * The checklist as text; empty items are left out.
     */
    public String getText() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listView.getChildCount(); i++) {
            DraggableItem item = (DraggableItem) listView.getChildAt(i);
            String text = item.editText.getText().toString();
            if (text.length() > 0) {
                // The newline goes only between entries: checked milk, an empty row and unchecked
                // eggs give "[x] milk\n[ ] eggs" with no trailing newline.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(item.checkBox.isChecked() ? CHECKED : UNCHECKED).append(text);
            }
        }
        return builder.toString();
    }

    /**
     * Adds an item at index, or at the end for -1.
     */
    public DraggableItem addItem(String text, boolean checked, int index) {
        // Inflated unattached so addView can place the row; the cast needs the layout's root to be
        // a DraggableItem.
        DraggableItem item = (DraggableItem) LayoutInflater.from(listView.getContext())
                .inflate(R.layout.note_detail_checklist_item, listView, false);
        item.selectable = this;
        item.checkBox.setChecked(checked);
        item.editText.setText(text);
        item.setOnDragListener(dragListener);
        // An index of -1 appends at the end of the list.
        listView.addView(item, index);
        return item;
    }

    /**
     * The editor of the trailing item, where a new entry is typed; null without items.
     */
    public EditText getHintItemEditText() {
        int count = listView.getChildCount();
        if (count == 0) {
            return null;
        }
        // After setText the last child is the entry row.
        return ((DraggableItem) listView.getChildAt(count - 1)).editText;
    }
}
