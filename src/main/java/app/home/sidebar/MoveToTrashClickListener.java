package app.home.sidebar;

import android.app.Dialog;
import android.view.View;

import java.util.Collections;

import app.note.model.Note;
import app.note.task.TrashNotesTask;

public final class MoveToTrashClickListener implements View.OnClickListener{
    public final NoteListFragment host;
    public final Note note;
    public final Dialog dialog;

    public MoveToTrashClickListener(NoteListFragment host, Note note, Dialog dialog) {
        this.host = host;
        this.note = note;
        this.dialog = dialog;
    }

    /**
     * Runs TrashNotesTask with true, the same call onDeleteClick makes for unarchived notes, then
     * closes the dialog.
     */
    @Override public final void onClick(View v) {
        new TrashNotesTask(Collections.singletonList(note), true).start();
        dialog.dismiss();
    }
}
