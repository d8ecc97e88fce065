/*
 * Per-note step of a BaseNoteTask. It sets the note's archived field to the trash flag, stamps or
 * clears its date, and saves the note through the shared NoteDatabase. The clock is read once per
 * note, so notes trashed in one task can get slightly different times.
 */
package app.note.task;

import android.os.Handler;
import android.os.Looper;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;

import java.util.List;

public final class TrashNotesTask extends BaseNoteTask {
    public static final int FLAG_NONE = 0;
    public boolean trash;

    public TrashNotesTask(List<? extends Note> list, boolean trash) {
        super(list);
        this.trash = trash;
    }

    @Override // app.note.task.BaseNoteTask
    public void processNote(Note note) {
        NoteDatabase database = NoteDatabase.Holder.database;
        boolean trash = this.trash;
        note.archived = trash;
        // Trashing (archived = trashed column) stamps the trash time (date), and restoring resets it to 0.
        note.setDate(trash ? System.currentTimeMillis() : 0L);
        database.saveNote(note, false);
        // Only trashing posts the trashed runnable (trash toast), once per note.
        if (this.trash) {
            // This is queued only after saveNote has returned for this note, and only in the
            // trashing direction.
            new Handler(Looper.getMainLooper()).post(PostNotesTrashedRunnable.INSTANCE);
        }
    }
}
