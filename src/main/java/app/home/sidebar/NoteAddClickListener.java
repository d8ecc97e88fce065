package app.home.sidebar;

import android.view.View;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Click handler for adding a note: it opens the editor with a new note, labeled when the note
 * filter matches.
 */
public final class NoteAddClickListener implements View.OnClickListener {
    public final NoteListFragment home;

    public NoteAddClickListener(NoteListFragment home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("NoteAddClicked");
        Note note = new Note();
        try {
            Integer[] modes = new Integer[1];
            Integer mode = 4;
            boolean matched = false;
            modes[0] = mode;
            // The note filter is compared against each entry of modes, which here holds only 4; any
            // other filter leaves the note unlabeled.
            int currentMode = AppUtils.getNoteFilter();
            for (Iterator<Integer> iterator = new ArrayList<>(Arrays.asList(modes)).iterator(); iterator.hasNext();) {
                Integer candidate = iterator.next();
                if (currentMode == candidate.intValue()) {
                    matched = true;
                    break;
                }
            }
            // in these modes the new note gets the label that is currently selected
            if (matched) {
                String labelId = AppUtils.getCurrentCategoryId();
                note.setLabel(NoteDatabase.Holder.database.getCategory(Long.parseLong(labelId)));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Always reached, so the editor opens whether or not a label was set.
        home.homeActivity.openNoteDetail(note, true);
    }
}
