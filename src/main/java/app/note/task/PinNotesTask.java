package app.note.task;

import android.os.Handler;
import android.os.Looper;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;

import java.util.List;

public final class PinNotesTask extends BaseNoteTask {
    public static final int FLAG_NONE = 0;
    public boolean pinned;

    public PinNotesTask(List<? extends Note> list, boolean z) {
        super(list);
        this.pinned = z;
    }

    @Override // app.note.task.BaseNoteTask
    public void processNote(Note note) {
        NoteDatabase.Holder obj = NoteDatabase.Holder.none;
        NoteDatabase database = NoteDatabase.Holder.database;
        boolean pinned = this.pinned;
        note.pinned = pinned;
        // Pinning stamps the current time, and unpinning resets it to 0.
        note.setPinnedTime(pinned ? System.currentTimeMillis() : 0L);
        database.saveNote(note, false);
        // Only pinning posts the sync runnable, once per note.
        if (this.pinned) {
            new Handler(Looper.getMainLooper()).post(PostNotesSyncRunnable.INSTANCE);
        }
    }
}
