package app.note.task;

import android.os.Handler;
import android.os.Looper;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;

import java.util.List;

/**
 * Sets starred on every note and saves each one.
 */
public final class StarNotesTask extends BaseNoteTask {
    public static final int FLAG_NONE = 0;
    public boolean starred;

    public StarNotesTask(List<? extends Note> list, boolean z) {
        super(list);
        this.starred = z;
    }

    @Override // app.note.task.BaseNoteTask
    public void processNote(Note note) {
        NoteDatabase.Holder holder = NoteDatabase.Holder.none;
        NoteDatabase database = NoteDatabase.Holder.database;
        boolean starred = this.starred;
        note.starred = starred;
        database.saveNote(note, false);
        // Only starring posts the runnable, once per note. Unstarring posts nothing.
        if (this.starred) {
            new Handler(Looper.getMainLooper()).post(PostNotesLoadedRunnable.INSTANCE);
        }
    }

    public StarNotesTask(List<? extends Note> list, boolean z, boolean z2) {
        super(list, z2);
        this.starred = z;
    }
}
