package home.actions.items;

import android.view.View;

public final class ItemContentClickListener implements View.OnClickListener {
    public final NoteItem item;
    public final int position;

    public ItemContentClickListener(NoteItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the row root reports onContentClick, which the listeners use to open the note;
        // with no listener nothing happens.
        NoteItem.NoteItemListener listener = item.listener;
        if (listener != null) {
            listener.onContentClick(item.note, position);
        }
    }
}
