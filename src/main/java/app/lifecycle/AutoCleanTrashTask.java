/*
 * Runnable that, when the auto-clean setting is on, loads all trashed notes and deletes those
 * whose date is more than 30 days before now.
 */
package app.lifecycle;

import common.util.AppUtils;
import app.note.model.Note;
import app.note.task.DeleteNotesTask;
import app.lifecycle.sort.NoteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AutoCleanTrashTask implements Runnable {

    public static final AutoCleanTrashTask INSTANCE = new AutoCleanTrashTask();

    @Override
    public void run() {

        if (AppUtils.getBoolean("note_settings_preferences", "settings_auto_clean_trash", false)) {
            List<Note> trashedNotes = NoteDatabase.Holder.database.queryNotes(" WHERE trashed = 1", true);

            List<Note> notes = new ArrayList<>();

            for (Note note : trashedNotes) {
                // Notes dated 0 are skipped and never deleted here; for example, a note dated 31
                // days ago is deleted, while one dated exactly 30 days ago is kept, because the
                // test is strictly greater.
                if (note.getDate() != 0) {
                    // 超出 30天，自动清理
                    if (System.currentTimeMillis() - note.getDate() > 30L * 24L * 60L * 60L * 1000L)
                        notes.add(note);
                }
            }

            new DeleteNotesTask(notes, false).start();
        }
    }
}
