/*
 * When an undo snackbar goes away, this tells the note detail screen that the undo window has
 * closed, unless UndoClickListener has already marked the owner as undone.
 */
package app.textfield;

import android.view.View;

import app.ui.constants.Selectable;
import app.ui.constants.Tagged;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUndoCallback extends Snackbar.Callback {
    public final DraggableItem owner;
    public final View view;

    public SnackbarUndoCallback(DraggableItem owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        // Runs for every dismissal cause, so the undone flag alone decides whether to notify.
        if (!owner.undone) {
            // Not undone before the snackbar went away: notify the listener
            Selectable selectable = owner.selectable;
            DraggableItem item = (DraggableItem) view;
            // Assumes the owner's selectable is an EditorHolder whose listener is a
            // NoteDetailActivity; any other type throws ClassCastException.
            Tagged listener = ((EditorHolder) selectable).listener;
            if (listener != null) {
                ((NoteDetailActivity) listener).onUndoExpired();
            }
        }
    }
}
