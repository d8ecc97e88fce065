/*
 * Restores a backup from the Drive app data folder into local storage. call downloads the file
 * named note_db to a temporary path, opens it as a SQLite database and merges its notes, then its
 * labels, then its attachments into NoteDatabase. A record is inserted when no local record has
 * the same id, copied over the local one when equals reports a difference, and left alone
 * otherwise. After that merge, every other Drive file not already in the external files directory
 * is downloaded there. The result is null, and failures surface as exceptions.
 */
package app.setting.listener;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Attachment;
import app.note.model.LabelParcel;
import app.note.model.Note;
import app.note.model.base.LabelBase;

import common.util.AppUtils;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class DriveNoteMergeTask implements Callable {
    public final DriveBackupHelper manager;

    public DriveNoteMergeTask(DriveBackupHelper manager) {
        this.manager = manager;
    }

    public final Object call() throws IOException {
        DriveBackupHelper helper = this.manager;
        // The appDataFolder space holds only this app's hidden Drive files, and ordering by
        // createdTime lists them oldest first, which decides which note_db is picked below.
        FileList fileList = helper.drive.files().list().setSpaces("appDataFolder").setOrderBy("createdTime").execute();
        ArrayList driveFiles = new ArrayList();

        // A null response or a null file collection counts as an empty backup.
        if (!(fileList == null || fileList.getFiles() == null)) {
            driveFiles.addAll(fileList.getFiles());
        }
        // With nothing on Drive, the method returns before touching the temp file or the local
        // database.
        if (driveFiles.isEmpty()) {
            return null;
        }

        String noteDbId = "";

        // Takes the first file named note_db, so with several copies the oldest one wins.
        Iterator fileIterator = driveFiles.iterator();
        while (true) {
            if (!fileIterator.hasNext()) {
                break;
            }

            File driveFile = (File) fileIterator.next();

            if (driveFile.getName().equals("note_db")) {
                noteDbId = driveFile.getId();
                break;
            }
        }

        String tempDbPath = DriveBackupHelper.tempNoteDbPath;

        // The temporary copy is overwritten on every run and deleted after the merge. The stream
        // is closed even when the download fails.
        try (FileOutputStream fileOutputStream = new FileOutputStream(tempDbPath)) {
            helper.drive.files().get(noteDbId).executeMediaAndDownloadTo(fileOutputStream);
        }

        java.io.File tempDbFile = new java.io.File(tempDbPath);

        boolean notesMerged;

        // A missing temp file sets notesMerged to false, which ends in the RuntimeException below
        // instead of a merge.
        if (!tempDbFile.exists()) {
            notesMerged = false;
        } else {
            SQLiteDatabase backupDatabase = SQLiteDatabase.openOrCreateDatabase(tempDbFile, null);
            // getVersion reads the backup's SQLite user_version, and that value picks the optional
            // column pairs below.
            int versionOfDb = backupDatabase.getVersion();
            ArrayList backupNotes = new ArrayList();

            boolean hasTrashColumns;
            String trashColumns;
            String pinColumns;

            boolean hasPinColumns;

            // Older backups lack the trash (version 3) and pin (version 4) columns
            if (versionOfDb < 3) {
                trashColumns = "";
                hasTrashColumns = false;
            } else {
                hasTrashColumns = true;
                trashColumns = "trashed,trashed_time,";
            }

            if (versionOfDb < 4) {
                hasPinColumns = false;
                pinColumns = "";
            } else {
                hasPinColumns = true;
                pinColumns = "is_top,is_top_time,";
            }

            // Each optional fragment carries its own trailing comma, so an empty one still leaves
            // valid SQL. The SELECT has 12 columns below version 3, 14 at version 3 and 16 from
            // version 4. The LEFT JOIN keeps notes without a category row, and for those notes the
            // category columns come back NULL.
            StringBuilder builder = new StringBuilder("SELECT ");

            builder.append("note_id");
            builder.append(",");
            builder.append("note_title");
            builder.append(",");
            builder.append("note_content");
            builder.append(",");
            builder.append("note_alarm");
            builder.append(",");
            builder.append("last_modification");
            builder.append(",");
            builder.append("archived");
            builder.append(",");
            builder.append(trashColumns);
            builder.append(pinColumns);
            builder.append("reminder_fired");
            builder.append(",");
            builder.append("checklist");
            builder.append(",");
            builder.append("category_id");
            builder.append(",");
            builder.append("category_name");
            builder.append(",");
            builder.append("description");
            builder.append(",");
            builder.append("category_color");
            builder.append(" FROM ");
            builder.append("table_notes");
            builder.append(" LEFT JOIN ");
            builder.append("table_categories");
            builder.append(" USING( ");
            builder.append("category_id");
            builder.append(") ");

            String noteQuery = builder.toString();

            Cursor noteCursor = null;
            try {
                noteCursor = backupDatabase.rawQuery(noteQuery, null);
                if (noteCursor.moveToFirst()) {
                    do {
                        // Column 0 becomes the Note id, which is the key used later to find the
                        // local copy.
                        Note note = new Note();
                        note.id = noteCursor.getLong(0);
                        note.setTitle(noteCursor.getString(1));
                        note.setContent(noteCursor.getString(2));
                        note.color = noteCursor.getString(3);
                        note.labelId = noteCursor.getLong(4);
                        // "1".equals counts a NULL or any other text as false rather than
                        // throwing.
                        note.pinned = "1".equals(noteCursor.getString(5));
                        // column is where the next optional or trailing column starts: 6 with
                        // neither pair, 8 with trash only, 10 with both. At version 4, for example,
                        // the label columns are 12 to 15.
                        int column;
                        if (hasTrashColumns) {
                            note.archived = "1".equals(noteCursor.getString(6));
                            note.setDate(noteCursor.getLong(7));
                            column = 8;
                        } else {
                            note.archived = Boolean.FALSE;
                            note.setDate(0);
                            column = 6;
                        }

                        // pinTime stays 0 for backups without the pin pair, so setTrashTime then
                        // receives 0.
                        long pinTime = 0;

                        if (hasPinColumns) {
                            // hasPinColumns means version 4 or more, which also means the trash
                            // pair was read, so this branch always starts at column 8.
                            int pinTimeColumn = column + 1;
                            note.setChecked("1".equals(noteCursor.getString(column)));
                            column = pinTimeColumn + 1;
                            pinTime = noteCursor.getLong(pinTimeColumn);
                        } else {
                            note.setChecked(false);
                        }

                        note.setTrashTime(pinTime);
                        note.setDeleted(noteCursor.getInt(column));
                        note.locked = "1".equals(noteCursor.getString(column + 1));

                        // A NULL category_id from the LEFT JOIN reads as 0 through Android's
                        // SQLite cursor, so such notes get no label.
                        long labelId = noteCursor.getLong(column + 2);

                        if (labelId != 0) {
                            // The label takes the id and then the next three columns at column+3
                            // to column+5. At version 4 these are columns 13 to 15.
                            LabelParcel labelParcel = new LabelParcel(Long.valueOf(labelId),
                                    noteCursor.getString(column + 3),
                                    noteCursor.getString(column + 4), noteCursor.getString(column + 5));
                            note.setLabel(labelParcel);
                        }
                        backupNotes.add(note);
                    } while (noteCursor.moveToNext());
                }
            } catch (SQLiteException e) {
                e.printStackTrace();

                AppUtils.logEvent("DataManagerGetAllNoteException");
            } finally {
                if (noteCursor != null) {
                    noteCursor.close();
                }
            }

            // Notes are merged before labels and attachments are read, and each backup note is
            // looked up by its id in the local database.
            Iterator noteIterator = backupNotes.iterator();
            while (noteIterator.hasNext()) {
                Note backupNote = (Note) noteIterator.next();
                Note note = NoteDatabase.Holder.database.getNote(backupNote.id);
                if (note == null) {
                    helper.saveNote(backupNote);
                } else if (!backupNote.equals(note)) {
                    note.setTitle(backupNote.getTitle());
                    note.setContent(backupNote.getContent());
                    note.labelId = backupNote.labelId;
                    note.pinned = backupNote.isPinned();
                    note.archived = backupNote.archived;
                    note.setDate(backupNote.getDate());
                    note.setChecked(backupNote.isChecked());
                    note.setTrashTime(backupNote.trashTime);
                    note.color = backupNote.color;
                    note.deleted = backupNote.isDeleted();
                    note.setLabel(backupNote.getLabel());
                    note.locked = backupNote.isLocked();
                    helper.saveNote(note);
                }
            }

            // Labels come from the backup's own table_categories, so categories that no note uses
            // are merged too.
            ArrayList backupLabels = new ArrayList();

            Cursor categoryCursor = null;
            try {
                categoryCursor = backupDatabase.rawQuery("SELECT category_id,category_color,category_name,description FROM table_categories", null);

                if (categoryCursor.moveToFirst()) {
                    do {
                        LabelBase label = new LabelParcel();
                        label.id = categoryCursor.getLong(0);
                        label.color = categoryCursor.getString(1);
                        label.title = categoryCursor.getString(2);
                        label.description = categoryCursor.getString(3);
                        backupLabels.add(label);
                    } while (categoryCursor.moveToNext());
                }
            } catch (SQLiteException e) {
                e.printStackTrace();

                AppUtils.logEvent("DataManagerGetCategoryException");
            } finally {
                if (categoryCursor != null) {
                    categoryCursor.close();
                }
            }

            Iterator labelIterator = backupLabels.iterator();
            while (labelIterator.hasNext()) {
                LabelParcel backupLabel = (LabelParcel) labelIterator.next();
                LabelParcel localLabel = NoteDatabase.Holder.database.getCategory(backupLabel.id);
                // insertCategory serves both the new and the changed case. In the changed case it
                // receives the local object after id, colour, title and description are copied
                // from the backup.
                if (localLabel == null) {
                    NoteDatabase.Holder.database.insertCategory(backupLabel);
                } else if (!backupLabel.equals(localLabel)) {
                    localLabel.id = backupLabel.id;
                    localLabel.color = backupLabel.getColorOrPrimary();
                    localLabel.title = backupLabel.getTitle();
                    localLabel.description = backupLabel.getDescription();
                    NoteDatabase.Holder.database.insertCategory(localLabel);
                }
            }

            ArrayList backupAttachments = new ArrayList();

            Cursor attachmentCursor = null;
            try {
                attachmentCursor = backupDatabase.rawQuery("SELECT attachment_id,uri,attachment_name,length,attachment_mime_type,note_id FROM table_attachments", null);

                if (attachmentCursor.moveToFirst()) {
                    do {
                        Attachment restoredAttachment = new Attachment(attachmentCursor.getLong(0),
                                Uri.parse(attachmentCursor.getString(1)), attachmentCursor.getString(2), attachmentCursor.getLong(3), attachmentCursor.getString(4), attachmentCursor.getLong(5));
                        backupAttachments.add(restoredAttachment);
                    } while (attachmentCursor.moveToNext());
                }

            } catch (SQLiteException e) {
                e.printStackTrace();

                AppUtils.logEvent("DataManagerGetCategoryException");
            } finally {
                if (attachmentCursor != null) {
                    attachmentCursor.close();
                }
            }

            Iterator attachmentIterator = backupAttachments.iterator();
            while (attachmentIterator.hasNext()) {
                Attachment backupAttachment = (Attachment) attachmentIterator.next();

                NoteDatabase database = NoteDatabase.Holder.database;
                long attachmentId = backupAttachment.id;

                // Builds a clause such as " WHERE attachment_id = 42" for queryAttachments. The id
                // is a long, so only its digits are appended.
                StringBuilder sb = new StringBuilder();
                sb.append(" WHERE ");
                sb.append("attachment_id");

                sb.append(" = ");
                sb.append(attachmentId);
                ArrayList<Attachment> matches = database.queryAttachments(sb.toString());

                // Only the first match is compared, and an empty result means the attachment is
                // new.
                Attachment attachment = matches.isEmpty() ? null : matches.get(0);

                if (attachment == null) {
                    helper.saveAttachment(backupAttachment);
                } else if (!backupAttachment.equals(attachment)) {
                    attachment.id = backupAttachment.id;
                    attachment.setUri(backupAttachment.parsedUri);
                    attachment.date = backupAttachment.date;
                    attachment.mimeType = backupAttachment.mimeType;
                    attachment.size = backupAttachment.size;
                    attachment.name = backupAttachment.name;
                    helper.saveAttachment(attachment);
                }
            }

            // The backup database is closed before its file is deleted. A failed delete is only
            // printed, and the merge still counts as done.
            backupDatabase.close();

            try {
                tempDbFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            notesMerged = true;
        }

        if (!notesMerged) {
            throw new RuntimeException("Merge Note Failed");
        } else {
            // getExternalFilesDir returns null when shared storage is unavailable. In that case
            // the file downloads are skipped, but the call still returns normally.
            java.io.File externalFilesDir = helper.context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdirs();
                }

                // If the path is not a directory, localFiles stays null and every Drive file other
                // than note_db counts as missing.
                java.io.File[] localFiles = null;
                if (externalFilesDir.isDirectory()) {
                    localFiles = externalFilesDir.listFiles();
                }
                Iterator otherFileIterator = driveFiles.iterator();
                while (otherFileIterator.hasNext()) {
                    File otherFile = (File) otherFileIterator.next();

                    // note_db is skipped here because its contents were already merged through the
                    // temp file.
                    if (!otherFile.getName().equals("note_db")) {
                        boolean exists = false;
                        if (localFiles != null) {
                            int length = localFiles.length;
                            // Files match by name only, so a local file with the same name is
                            // never replaced, whatever its contents.
                            for (int i = 0; i < length; i++) {
                                if (otherFile.getName().equals(localFiles[i].getName())) {
                                    exists = true;
                                }
                            }
                        }

                        // The target path comes from the Drive file name, and isInsideDirectory
                        // rejects names such as "../x" that resolve outside externalFilesDir.
                        java.io.File target = new java.io.File(externalFilesDir.getPath() + "/" + otherFile.getName());
                        // The download runs only for missing files that pass the containment
                        // check. The stream is closed even if the download throws, and an
                        // IOException then stops the loop and fails the whole call.
                        if (!exists && isInsideDirectory(externalFilesDir, target)) {
                            try (FileOutputStream fileOutputStream = new FileOutputStream(target)) {
                                helper.drive.files().get(otherFile.getId()).executeMediaAndDownloadTo(fileOutputStream);
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. Appending the separator
     * stops a sibling from matching: with base /data/files, a target /data/files2/a fails because
     * it does not start with /data/files/, while /data/files/a passes.
     */
    private static boolean isInsideDirectory(java.io.File directory, java.io.File target) throws IOException {
        String base = directory.getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.startsWith(base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator);
    }
}
