/*
 * Click handler that forwards every click to the detail activity's showDeleteDialog; the clicked
 * view is not consulted.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ShowDeleteDialogClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public ShowDeleteDialogClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Asks before the note is deleted for good.
        activity.showDeleteDialog();
    }
}
