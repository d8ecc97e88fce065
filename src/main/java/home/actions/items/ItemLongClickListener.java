package home.actions.items;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final NoteItem item;
    public final int position;

    public ItemLongClickListener(NoteItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        NoteItem.NoteItemListener listener = item.listener;
        if (listener != null) {
            // Passes the note filter captured when the item was built, not a fresh one.
            listener.onLongClick(item.note, position, item.noteFilter);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
