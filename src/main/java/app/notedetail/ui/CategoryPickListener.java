/*
 * Closes the category dialog, then writes the picked category to the activity's note and updates
 * the screen with it. The same list element is read twice, once for the note and once for the
 * view, so both receive the same object.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.note.model.LabelParcel;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.ArrayList;

/**
 * Handles a pick in the category list: the chosen LabelParcel is stored on the note and then
 * applied to the screen.
 */
public final class CategoryPickListener implements AdapterView.OnItemClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;
    /**
     * Raw list held by reference. A position outside its size throws after the dialog has already
     * been dismissed but before the note changes.
     */
    public final ArrayList categories;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        // The position indexes categories directly, so categories must follow the list's order
        // and hold only LabelParcel objects.
        activity.note.setCategory((LabelParcel) categories.get(position));
        activity.applyCategory((LabelParcel) categories.get(position));
    }

    public CategoryPickListener(NoteDetailActivity activity, Dialog dialog, ArrayList categories) {
        this.activity = activity;
        this.dialog = dialog;
        this.categories = categories;
    }
}
