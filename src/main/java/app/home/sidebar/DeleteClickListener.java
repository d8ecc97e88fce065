/*
 * Starts DeleteNotesTask for one note from a dialog button, then dismisses the dialog.
 */
package app.home.sidebar;

import android.app.Dialog;
import android.view.View;

import java.util.Collections;

import app.note.model.Note;
import app.note.task.DeleteNotesTask;

public final class DeleteClickListener implements View.OnClickListener {
    public final NoteListFragment host;
    public final Note note;
    public final Dialog dialog;

    public DeleteClickListener(NoteListFragment host, Note note, Dialog dialog) {
        this.host = host;
        this.note = note;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        // The note goes in as an immutable one-element list, and the dialog is dismissed as soon
        // as start() returns.
        new DeleteNotesTask(Collections.singletonList(note)).start();
        dialog.dismiss();
    }
}
