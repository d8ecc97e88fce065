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
public final class ItemPickDialogListener implements AdapterView.OnItemClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;
    public final ArrayList items;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        dialog.dismiss();
        // The position indexes items directly, so items must follow the list's order and hold only
        // LabelParcel objects.
        activity.note.setCategory((LabelParcel) items.get(i));
        activity.applyCategory((LabelParcel) items.get(i));
    }

    public ItemPickDialogListener(NoteDetailActivity activity, Dialog dialog, ArrayList items) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
    }
}
