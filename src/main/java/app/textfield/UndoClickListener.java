/*
 * The undo action puts a removed child back into its parent at its remembered index. It also sets
 * the owner's undone flag, which SnackbarUndoCallback reads on dismissal.
 */
package app.textfield;

import android.view.View;
import android.view.ViewGroup;

public class UndoClickListener implements View.OnClickListener {

    public final DraggableItem owner;
    public final ViewGroup parent;
    public final View child;
    public final int index;

    public UndoClickListener(DraggableItem owner, ViewGroup parent, View child, int index) {
        this.owner = owner;
        this.parent = parent;
        this.child = child;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The original order is restored only if the parent's other children are unchanged since
        // the removal.
        parent.addView(child, index);
        owner.undone = true;
    }
}
