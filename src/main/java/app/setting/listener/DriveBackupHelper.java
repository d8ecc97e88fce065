package app.setting.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Attachment;
import app.note.model.Note;
import c.j.c.a.d.DateTime;
import common.util.AppUtils;
import core.app.AppContext;

/**
 * Drive helper: uploads files into the app data folder and writes notes and attachments into the
 * local database.
 */
public class DriveBackupHelper {

    public final Context context;
    public final Drive drive;
    /**
     * Cached pool: threads are created on demand and reused, and idle ones expire.
     */
    public final Executor executor = Executors.newCachedThreadPool();

    public interface BackupCallback {
        void onExit();
        void onRevert();
    }

    /**
     * Built once at class load from the package name, so AppContext.context must already be set.
     */
    public static final String noteDbPath = "data/" + Environment.getDataDirectory().getAbsolutePath() + "/" + AppContext.context.getPackageName() + "/databases/" + "note_db";
    public static final String tempNoteDbPath = "data/" + Environment.getDataDirectory().getAbsolutePath() + "/" + AppContext.context.getPackageName() + "/databases/temp_note_db";

    public DriveBackupHelper(Context context, Drive drive) {
        this.context = context;
        this.drive = drive;
    }

    /**
     * Returns the new Drive file id, or null when the local file does not exist.
     */
    public final String uploadFile(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        List<String> parents = new ArrayList<>();
        // "appDataFolder" is Drive's per-app space, hidden from the user's normal file list.
        parents.add("appDataFolder");
        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File().setParents(parents).setCreatedTime(new DateTime(false, System.currentTimeMillis(), null)).setName(file.getName());
        FileContent fileContent = new FileContent(null, file);
        com.google.api.services.drive.model.File result = this.drive.files().create(fileMetadata, fileContent).execute();
        if (result == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        return result.getId();
    }

    /**
     * The flag lives in the "file_backup_data" preferences and defaults to off.
     */
    public static boolean isAutoBackupEnabled(Context context) {
        return context.getSharedPreferences("file_backup_data", 0).getBoolean("PREF_KEY_AUTO_BACKUP_FLAG", false);
    }

    public static void setAutoBackupEnabled(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("file_backup_data", 0).edit();
        edit.putBoolean("PREF_KEY_AUTO_BACKUP_FLAG", z);
        // commit() writes synchronously, so a read right after sees the new value.
        edit.commit();
    }

    public final void saveAttachment(Attachment attachment) {
        NoteDatabase noteDatabase = NoteDatabase.Holder.instance;
        long noteId = attachment.noteId;
        // If no database is returned, the attachment is not written and no error is raised.
        SQLiteDatabase database = noteDatabase.getDatabase(true);
        if (database != null) {
            noteDatabase.writeAttachment(noteId, attachment, database);
        }
    }

    /**
     * Synced notes are marked unsynced before the save and pushed by AppUtils.syncNote after it.
     */
    public final void saveNote(Note note) {
        boolean syncEnabled;
        // A null syncId means a local-only save. Any other syncId must be numeric, or parseLong
        // throws NumberFormatException.
        if (note.syncId == null) {
            syncEnabled = false;
        } else {
            syncEnabled = AppUtils.isSyncEnabled(Long.parseLong(note.syncId));
        }
        if (syncEnabled) {
            note.synced = Boolean.FALSE;
        }
        NoteDatabase.Holder.instance.saveNote(note, false);
        if (syncEnabled) {
            AppUtils.syncNote(this.context, note);
        }
    }
}
