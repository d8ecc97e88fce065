/*
 * Deletes notes as the processNote step of BaseNoteTask. For each note it removes the note row and
 * its attachment rows, and only when that counts as a full deletion does it delete each
 * attachment's file from the app's external files directory. When notifyDeleted is set,
 * PostNotesDeletedRunnable is posted to the main thread after every note.
 */
package app.note.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.framework.base.AppContext;
import app.files.FileUtils;
import app.files.StorageUnavailableToast;
import app.lifecycle.sort.NoteDatabase;
import app.note.model.Attachment;
import app.note.model.Note;

import java.io.File;
import java.util.List;

public final class DeleteNotesTask extends BaseNoteTask {
    public static final int FLAG_NONE = 0;
    public boolean notifyDeleted;

    @Override // app.note.task.BaseNoteTask
    public void processNote(Note note) {
        NoteDatabase database = NoteDatabase.Holder.database;
        boolean deleted = true;
        // When openDatabase returns null, deleted stays false and no files are touched.
        SQLiteDatabase sqLiteDatabase = database.openDatabase(true);
        if (sqLiteDatabase != null) {
            int deletedNotes = sqLiteDatabase.delete("table_notes", "note_id = ?",
                    new String[]{String.valueOf(note.id)});
            // The note counts as deleted only if its row and all of its attachment rows are gone.
            if (sqLiteDatabase.delete("table_attachments", "note_id = ?",
                    new String[]{String.valueOf(note.id)}) != note.attachments.size() || deletedNotes != 1) {
                deleted = false;
            }
        } else {
            deleted = false;
        }
        if (deleted) {
            for (Attachment attachment : (List<Attachment>) (List) note.attachments) {
                Uri uri = attachment.parsedUri;
                if (uri != null) {
                    Context context = AppContext.context;
                    // Only the last path segment is used, so the file is looked up by that name
                    // directly under the external files directory.
                    String lastPathSegment = uri.getLastPathSegment();
                    if (!FileUtils.isExternalStorageAvailable()) {
                        // When external storage is unavailable, a toast is posted to the main
                        // thread and this file is skipped, but the loop still tries the remaining
                        // attachments.
                        new Handler(Looper.getMainLooper()).post(new StorageUnavailableToast(context));
                        continue;
                    }
                    new File(context.getExternalFilesDir(null), lastPathSegment).delete();
                }
            }
        }
        if (this.notifyDeleted) {
            // This is posted once per processed note, whether or not its deletion succeeded.
            new Handler(Looper.getMainLooper()).post(PostNotesDeletedRunnable.INSTANCE);
        }
    }

    public DeleteNotesTask(List<? extends Note> list) {
        super(list);
        this.notifyDeleted = true;
    }

    public DeleteNotesTask(List<? extends Note> list, boolean notifyDeleted) {
        super(list);
        this.notifyDeleted = true;
        this.notifyDeleted = notifyDeleted;
    }
}
