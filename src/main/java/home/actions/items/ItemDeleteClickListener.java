/*
 * Handles a tap on a note row's delete button by passing the bound note and its adapter position
 * to the item's listener, then animating the row's swipe menu shut.
 */
package home.actions.items;

import android.view.View;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class ItemDeleteClickListener implements View.OnClickListener {
    public final NoteItem item;
    public final int position;
    public final NoteItem.NoteViewHolder holder;

    public ItemDeleteClickListener(NoteItem item, int position, NoteItem.NoteViewHolder holder) {
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The delete button reports onDeleteClick, which the listeners use to trash or delete,
        // with the position captured at bind time.
        NoteItem.NoteItemListener listener = item.listener;
        // The listener may be null; the swipe layout below is handled either way.
        if (listener != null) {
            listener.onDeleteClick(item.note, position);
        }
        // Closing runs whether or not a listener exists, so a tap with no listener still shuts an
        // open menu.
        SwipeMenuLayout layout = holder.swipeLayout;
        if (layout != null) {
            layout.smoothClose();
        }
    }
}
