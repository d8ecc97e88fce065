/*
 * Handles the clear button of the category dialog. It closes the dialog, removes the note's
 * category, and then resets the category colour shown on screen through applyCategoryColor rather
 * than applyCategory.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import app.note.model.LabelParcel;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ClearCategoryClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;

    public ClearCategoryClickListener(NoteDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog must be non-null, because there is no null check here.
        dialog.dismiss();
        // Null clears the category. The view gets null as the category colour so the note and
        // the screen agree.
        activity.note.setCategory((LabelParcel) null);
        activity.applyCategoryColor((String) null);
    }
}
