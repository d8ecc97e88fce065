package app.home.sidebar;

import android.app.Dialog;
import android.view.View;

import java.util.Arrays;

import common.util.AppUtils;
import app.note.model.Note;

public final class ArchiveClickListener implements View.OnClickListener {
    public final NoteListFragment host;
    public final Note note;
    public final Dialog dialog;

    public ArchiveClickListener(NoteListFragment host, Note note, Dialog dialog) {
        this.host = host;
        this.note = note;
        this.dialog = dialog;
    }

    /**
     * In list type 4, unless the archived filter for the current category is set, the note is
     * marked pinned locally and the list redrawn. Otherwise archiveNotes gets true as its last flag.
     * The dialog closes either way.
     */
    @Override public final void onClick(View v) {
        if (AppUtils.getCurrentListType() == 4 && !AppUtils.getBoolean("note_list_preferences", "note_list_filter_archived_in_categories" + AppUtils.getCurrentCategoryId(), false)) {
            host.archiveNotes(Arrays.asList(note), true, false);
            note.pinned = Boolean.TRUE;
            host.adapter.notifyDataSetChanged();
        } else {
            host.archiveNotes(Arrays.asList(note), true, true);
        }
        dialog.dismiss();
    }
}
