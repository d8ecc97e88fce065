package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ClearNoteClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;

    public ClearNoteClickListener(NoteDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog must be non-null, because there is no null check here.
        dialog.dismiss();
        // Null clears the category colour. The view gets the same null so the note and the screen
        // agree.
        activity.note.setCategoryColor((String) null);
        activity.applyCategoryColor((String) null);
    }
}
