package app.setting.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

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
import com.google.api.client.util.DateTime;
import com.framework.base.AppContext;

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
     * Built once at class load: the file of the note database the app has open, and a scratch file
     * beside it for the restore.
     */
    public static final String noteDbPath = NoteDatabase.Holder.database.getReadableDatabase().getPath();
    public static final String tempNoteDbPath = new File(new File(noteDbPath).getParentFile(), "temp_note_db").getPath();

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
        return context.getSharedPreferences("file_backup_data", Context.MODE_PRIVATE).getBoolean("PREF_KEY_AUTO_BACKUP_FLAG", false);
    }

    public static void setAutoBackupEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("file_backup_data", Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREF_KEY_AUTO_BACKUP_FLAG", enabled);
        // commit() writes synchronously, so a read right after sees the new value.
        editor.commit();
    }

    /**
     * Whether the periodic auto backup may run: the auto-backup switch is on.
     */
    public static boolean canBackup(Context context) {
        return isAutoBackupEnabled(context);
    }

    /**
     * Points a Drive client at another server than Google's, e.g. the loopback Drive stand-in in
     * stubs/: the root URL comes from the "file_backup_data" preference PREF_KEY_DRIVE_ROOT_URL,
     * else from the system property "drive.root.url". Without either, the library's default is kept.
     */
    public static Drive.Builder withRootUrl(Context context, Drive.Builder builder) {
        String rootUrl = context.getSharedPreferences("file_backup_data", Context.MODE_PRIVATE).getString("PREF_KEY_DRIVE_ROOT_URL", System.getProperty("drive.root.url"));
        if (rootUrl != null && rootUrl.length() > 0) {
            builder.setRootUrl(rootUrl.endsWith("/") ? rootUrl : rootUrl + "/");
        }
        return builder;
    }

    public final void saveAttachment(Attachment attachment) {
        NoteDatabase noteDatabase = NoteDatabase.Holder.database;
        long noteId = attachment.date;
        // If no database is returned, the attachment is not written and no error is raised.
        SQLiteDatabase database = noteDatabase.openDatabase(true);
        if (database != null) {
            noteDatabase.insertAttachment(noteId, attachment, database);
        }
    }

    public final void saveNote(Note note) {
        NoteDatabase.Holder.database.saveNote(note, false);
    }
}
