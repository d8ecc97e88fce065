/*
 * Handles the archive button in a note row's swipe menu: it reports onArchiveClick with the item's
 * note and bound position, then closes the row's menu.
 */
package home.actions.items;

import android.view.View;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class ItemMenuClickListener implements View.OnClickListener {
    public final NoteItem item;
    public final int position;
    public final NoteItem.NoteViewHolder holder;

    public ItemMenuClickListener(NoteItem item, int position, NoteItem.NoteViewHolder holder) {
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NoteItem.NoteItemListener listener = item.listener;
        if (listener != null) {
            listener.onArchiveClick(item.note, position);
        }
        SwipeMenuLayout layout = holder.swipeLayout;
        // close this row's open swipe menu without animation
        if (layout != null && layout == SwipeMenuLayout.getViewCache()) {
            layout.quickClose();
        }
    }
}
