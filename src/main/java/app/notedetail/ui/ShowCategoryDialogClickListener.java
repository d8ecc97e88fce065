/*
 * Click handler that forwards any click to the detail activity's showCategoryDialog. It keeps no
 * state beyond the activity reference.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ShowCategoryDialogClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public ShowCategoryDialogClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens the category choice for the note.
        activity.showCategoryDialog();
    }
}
