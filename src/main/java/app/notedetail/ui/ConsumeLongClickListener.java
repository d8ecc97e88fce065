/*
 * Long-click listener that consumes every long press so the list runs no further long-click
 * handling.
 */
package app.notedetail.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ConsumeLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * The listener keeps no state, so one shared instance serves every list.
     */
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return true;
    }
}
