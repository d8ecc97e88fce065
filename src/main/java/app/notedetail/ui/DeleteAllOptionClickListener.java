/*
 * Click handler for one option in an attachment's long-press menu. It closes the menu dialog held
 * by the AttachmentLongClickListener, then asks the activity to run the action string at position
 * 2 for the item at index.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.List;

public final class DeleteAllOptionClickListener implements View.OnClickListener {
    public final AttachmentLongClickListener longClickListener;
    /**
     * The item position is passed straight to handleItemAction and is not checked here.
     */
    public final int index;
    public final List actions;

    public DeleteAllOptionClickListener(AttachmentLongClickListener longClickListener, int index, List actions) {
        this.longClickListener = longClickListener;
        this.index = index;
        this.actions = actions;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = longClickListener.dialog;
        // The dialog field may be null; in that case only the action runs.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Uses the third action (index 2), so the list needs at least three String entries. The
        // dialog is dismissed before the action runs.
        NoteDetailActivity.handleItemAction(longClickListener.activity, index, (String) actions.get(2));
    }
}
