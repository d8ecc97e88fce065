/*
 * Per-note step of a BaseNoteTask. It writes the archive flag into each note's pinned field and
 * saves the note through the shared NoteDatabase. When archiving, it queues one NotesArchivedEvent
 * on the main thread for every note, so archiving three notes posts three events.
 */
package app.note.task;

import android.os.Handler;
import android.os.Looper;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;

import java.util.List;

/**
 * Sets pinned (the archived column) on every note and saves each one.
 */
public final class ArchiveNotesTask extends BaseNoteTask {
    public static final int FLAG_NONE = 0;
    public boolean archive;

    public ArchiveNotesTask(List<? extends Note> list, boolean archive) {
        super(list);
        this.archive = archive;
    }

    @Override // app.note.task.BaseNoteTask
    public void processNote(Note note) {
        NoteDatabase database = NoteDatabase.Holder.database;
        boolean archive = this.archive;
        note.pinned = archive;
        database.saveNote(note, false);
        // Only archiving posts the runnable (archive toast), once per note. Unarchiving posts nothing.
        if (this.archive) {
            // The Handler targets the main looper, so the EventBus post runs on the UI thread even
            // when processNote runs elsewhere.
            new Handler(Looper.getMainLooper()).post(PostNotesArchivedRunnable.INSTANCE);
        }
    }

    /**
     * Same as the two-argument constructor, but forwards notifyWhenDone to BaseNoteTask.
     */
    public ArchiveNotesTask(List<? extends Note> list, boolean archive, boolean notifyWhenDone) {
        super(list, notifyWhenDone);
        this.archive = archive;
    }
}
