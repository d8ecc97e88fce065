/*
 * Stores notes, their categories and their attachments in a local SQLite database through
 * SQLiteOpenHelper, and turns rows into Note, LabelParcel and Attachment objects. Reads go through
 * queryNotes, which takes a caller-built WHERE fragment, joins each note to its category, loads
 * the note's attachments with queryAttachments and moves top notes to the front.
 * listNotesByFilter, searchNotes, getNote and getNotesByCategory mostly just build that fragment.
 * Writes go through saveNote, which upserts a note and syncs its attachment rows in one
 * transaction, and through insertCategory. Database handles come from openDatabase, and Holder
 * keeps one shared instance built from the application context.
 */
package app.lifecycle.sort;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.net.Uri;
import android.text.TextUtils;

import com.framework.base.AppContext;
import app.feedback.FeedbackUtils;
import app.note.model.Attachment;
import app.note.model.LabelParcel;
import app.note.model.Note;
import app.note.model.base.AttachmentBase;
import app.note.model.base.NoteBase;
import common.util.AppUtils;

import com.galbelia.smarttaker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NoteDatabase extends SQLiteOpenHelper {

    // Holds the shared instance, created on first access.
    public static final class Holder {
        public static final Holder INSTANCE = null;
        /**
         * Built when Holder is first initialized; constructing the helper does not open the
         * database file, which happens on the first getReadableDatabase call.
         */
        public static final NoteDatabase database = new NoteDatabase(AppContext.context);
    }

    public static final int initialValue = 0;

    /**
     * Version 4 selects the callbacks: a new file goes through onCreate, and an older file goes
     * through onUpgrade with its stored version.
     */
    public NoteDatabase(Context context) {
        super(context, "note_db", null, 4);
    }

    /**
     * With filtered false, every note is returned, trashed and archived ones included; otherwise
     * the stored filter chooses a WHERE fragment for queryNotes.
     */
    public final List<Note> listNotesByFilter(boolean filtered) {
        String whereCondition;
        List<Note> notes;
        if (filtered) {
            // "IS NOT 1" is used rather than "= 0" so rows whose flag is NULL still count as not
            // archived or not trashed.
            switch (AppUtils.getNoteFilter()) {
                case 0:
                    whereCondition = " WHERE archived IS NOT 1 AND trashed IS NOT 1";
                    break;
                case 1:
                    whereCondition = " WHERE archived = 1 AND trashed IS NOT 1";
                    break;
                case 2:
                    whereCondition = " WHERE trashed = 1";
                    break;
                case 3:
                    whereCondition = " WHERE note_alarm IS NOT NULL AND archived IS NOT 1 AND trashed IS NOT 1";
                    break;
                case 4:
                    // The category filter delegates fully, reading a per-category preference whose
                    // key ends in the category id (for id 7 the key ends in "categories7"); it
                    // decides whether archived notes are hidden.
                    Long categoryId = AppUtils.getSelectedCategoryId();
                    long selectedId = categoryId.longValue();
                    return getNotesByCategory(Long.valueOf(selectedId), AppUtils.getBooleanPreference("note_list_preferences", "note_list_filter_archived_in_categories" + Long.valueOf(selectedId), false));
                default:
                    whereCondition = "";
                    break;
            }
            notes = queryNotes(whereCondition, true);
        } else {
            // An empty fragment leaves queryNotes with no WHERE clause, only the ORDER BY.
            notes = queryNotes("", true);
        }
        return notes;
    }

    /**
     * Creates all three tables at the current schema, so onUpgrade's ALTER steps are not needed
     * for a new file, then seeds categories 1 and 2 with localized names.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append("table_notes").append('(');
        // note_id has no AUTOINCREMENT; saveNote supplies ids itself, using the current time in
        // milliseconds for new notes.
        stringBuilder.append("note_id").append(" INTEGER PRIMARY KEY,");
        stringBuilder.append("note_title").append(" TEXT,").append("note_content").append(" TEXT,");
        stringBuilder.append("note_alarm").append(" INTEGER DEFAULT null,").append("last_modification").append(" INTEGER,");
        stringBuilder.append("archived").append(" INTEGER,").append("trashed").append(" INTEGER,");
        stringBuilder.append("trashed_time").append(" INTEGER DEFAULT 0,").append("is_top").append(" INTEGER DEFAULT 0,");
        stringBuilder.append("is_top_time").append(" INTEGER DEFAULT 0,").append("reminder_fired").append(" INTEGER,");
        stringBuilder.append("checklist").append(" INTEGER,").append("job_id").append(" INTEGER DEFAULT 0,");
        db.execSQL(stringBuilder.append("category_id").append(" INTEGER DEFAULT null)").toString());
        stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append("table_categories").append('(');
        stringBuilder.append("category_id").append(" INTEGER PRIMARY KEY,");
        stringBuilder.append("category_name").append(" TEXT,").append("description").append(" TEXT,");
        db.execSQL(stringBuilder.append("category_color").append(" TEXT)").toString());
        stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append("table_attachments").append('(');
        // AUTOINCREMENT only applies when no id is given; insertAttachment always supplies
        // attachment_id.
        stringBuilder.append("attachment_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        stringBuilder.append("uri").append(" TEXT,").append("attachment_name").append(" TEXT,");
        stringBuilder.append("length").append(" INTEGER,").append("attachment_mime_type").append(" TEXT,");
        db.execSQL(stringBuilder.append("note_id").append(" INTEGER)").toString());
        // Category colors are stored as the text of signed integers, matching what LabelParcel
        // reads back as a String.
        ContentValues contentValues = new ContentValues();
        contentValues.put("category_id", Integer.valueOf(1));
        contentValues.put("category_name", AppContext.context.getString(R.string.category_home));
        contentValues.put("description", "");
        contentValues.put("category_color", "-16121");
        db.insert("table_categories", null, contentValues);
        contentValues = new ContentValues();
        contentValues.put("category_id", Integer.valueOf(2));
        contentValues.put("category_name", AppContext.context.getString(R.string.category_work));
        contentValues.put("description", "");
        contentValues.put("category_color", "-14575885");
        db.insert("table_categories", null, contentValues);
    }

    /**
     * Builds "SELECT ... FROM table_notes LEFT JOIN table_categories USING(category_id)" plus the
     * given fragment, which must start with a space and "WHERE" when not empty; with sorted false
     * no ORDER BY is added.
     */
    public final List<Note> queryNotes(String whereCondition, boolean sorted) {
        List noteList = new ArrayList();
        String sortColumn = FeedbackUtils.getSortingColumn();
        // Title and alarm sorts run ascending and every other column descending, so a time column
        // shows the newest first.
        String sortOrder = "note_title".equals(sortColumn) || "note_alarm".equals(sortColumn) ? " ASC " : " DESC ";
        sortOrder = sorted ? sortOrder : "";
        if ("note_title".equals(sortColumn)) {
            // In SQLite, || with a NULL operand gives NULL, so a note with a null title or content
            // sorts before all others in this ascending order.
            sortColumn = "note_title||note_content";
        }
        if ("note_alarm".equals(sortColumn)) {
            // Notes without an alarm get Long.MAX_VALUE and so sort last: alarms 500, null and 200
            // come out as 200, 500, then the note with no alarm.
            sortColumn = "IFNULL(note_alarm, 9223372036854775807)";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ").append("note_id").append(',').append("note_title").append(',').append("note_content").append(',').append("note_alarm").append(',').append("last_modification").append(',').append("archived").append(',').append("trashed").append(',').append("trashed_time").append(',').append("is_top").append(',').append("is_top_time").append(',').append("reminder_fired").append(',').append("checklist").append(',').append("job_id").append(',').append("category_id").append(',').append("category_name").append(',').append("description").append(',');
        stringBuilder.append("category_color").append(" FROM ").append("table_notes").append(" LEFT JOIN ");
        stringBuilder.append("table_categories").append(" USING( ").append("category_id").append(") ");
        String query = stringBuilder.append(whereCondition).append(sorted ? " ORDER BY " + sortColumn + sortOrder : "").toString();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getDatabase();
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Note note = new Note();
                    // Columns are read by position in the SELECT order and land in Note fields
                    // whose names differ from the columns (note_alarm into color,
                    // last_modification into labelId, archived into pinned, trashed into archived,
                    // is_top into checked); saveNote writes the same pairs back, so both lists
                    // must change together.
                    note.id = Long.valueOf(cursor.getLong(0));
                    note.setTitle(cursor.getString(1));
                    note.setContent(cursor.getString(2));
                    note.color = cursor.getString(3);
                    note.labelId = Long.valueOf(cursor.getLong(4));
                    note.pinned = "1".equals(cursor.getString(5));
                    note.archived = "1".equals(cursor.getString(6));
                    note.setDate(cursor.getLong(7));
                    note.setChecked("1".equals(cursor.getString(8)));
                    note.setTrashTime(cursor.getLong(9));
                    note.setDeleted(cursor.getInt(10));
                    note.locked = "1".equals(cursor.getString(11));
                    note.sortOrder = cursor.getInt(12);
                    long categoryId = cursor.getLong(13);
                    // The LEFT JOIN leaves category_id NULL for notes without a category, and
                    // getLong turns that into 0, so 0 means no label.
                    if (categoryId != 0L) {
                        note.setLabel(new LabelParcel(Long.valueOf(categoryId), cursor.getString(14), cursor.getString(15), cursor.getString(16)));
                    }
                    // Attachments are fetched with one extra query per note, through the same
                    // database handle.
                    note.attachments = queryAttachments(" WHERE note_id = " + note.id);
                    noteList.add(note);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Pinned notes are moved to the front of the list.
            Iterator it = noteList.iterator();
            // Notes whose is_top flag was set are taken out of the list in their SQL order and
            // collected separately.
            List topNotes = new ArrayList();
            while (it.hasNext()) {
                Object next = it.next();
                NoteBase noteBase = (Note) next;
                if (noteBase.isChecked()) {
                    it.remove();
                    topNotes.add(noteBase);
                }
            }
            TopTimeComparator topTimeComparator = TopTimeComparator.INSTANCE;
            // Only lists of two or more are sorted with TopTimeComparator; the other notes keep
            // the ORDER BY from the query.
            if (topNotes.size() > 1) {
                Collections.sort(topNotes, topTimeComparator);
            }
            // Inserting at index 0 puts every top note before every other note, whatever the
            // chosen sort column.
            noteList.addAll(0, topNotes);
            return noteList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Matches the pattern as a substring of title or content within the current filter, and the
     * result goes through queryNotes, so it keeps the same sorting and top-note ordering.
     */
    public final List<Note> searchNotes(String pattern) {
        int filter = AppUtils.getNoteFilter();
        // The pattern is placed inside a quoted SQL literal, so single quotes are doubled: "it's"
        // becomes it''s; % and _ in the pattern still act as LIKE wildcards.
        String escapedPattern = pattern.replace("'", "''");
        // Filters other than 1, 2 and 4 use this condition, which matches only untrashed rows whose
        // archived value is exactly 0.
        String condition = "archived" + " IS 0 AND trashed IS NOT 1";
        if (filter == 1) {
            condition = "archived" + " IS 1 AND trashed IS NOT 1";
        } else if (filter == 2) {
            condition = "trashed" + " IS 1";
        } else if (filter == 4) {
            // Unlike listNotesByFilter, the category case here does not read the per-category
            // archived preference, so archived notes in the category are included.
            condition = new StringBuilder().append("category_id").append(" = ").append(AppUtils.getSelectedCategoryId()).append(" AND ").append("trashed").append(" IS NOT 1").toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Produces " WHERE <condition> AND (note_title LIKE '%p%'  OR note_content LIKE '%p%' )"
        // for pattern p; SQLite's LIKE ignores ASCII case by default.
        stringBuilder.append(" WHERE ").append(condition).append(" AND (").append("note_title").append(" LIKE '%");
        stringBuilder.append(escapedPattern).append("%'  OR ").append("note_content").append(" LIKE '%");
        return queryNotes(stringBuilder.append(escapedPattern).append("%' )").toString(), true);
    }

    /**
     * Takes the database from the caller so that, inside saveNote, the row is written within that
     * method's transaction.
     */
    public final Attachment insertAttachment(long noteId, Attachment attachment, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        Long attachmentId = attachment.id;
        if (attachmentId == null) {
            // New attachments get a fresh id, as Attachment's constructor gives one, kept on the
            // attachment so a later save updates its row.
            attachmentId = Attachment.newId();
            attachment.id = attachmentId;
        }
        contentValues.put("attachment_id", attachmentId);
        contentValues.put("note_id", Long.valueOf(noteId));
        Uri uri = attachment.parsedUri;
        if (uri != null) {
            contentValues.put("uri", uri.toString());
        }
        contentValues.put("attachment_mime_type", attachment.mimeType);
        contentValues.put("attachment_name", attachment.name);
        contentValues.put("length", Long.valueOf(attachment.size));
        // CONFLICT_REPLACE turns the insert into an upsert keyed on attachment_id, so saving the
        // same attachment again rewrites its row instead of failing.
        db.insertWithOnConflict("table_attachments", "attachment_id", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return attachment;
    }

    /**
     * Inserts or replaces the category row; a missing id is replaced by the current time in
     * milliseconds.
     */
    public final LabelParcel insertCategory(LabelParcel category) {
        ContentValues contentValues = new ContentValues();
        Long categoryId = category.id;
        if (categoryId == null) {
            categoryId = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        contentValues.put("category_id", categoryId);
        contentValues.put("category_name", category.getName());
        contentValues.put("description", category.getDescription());
        contentValues.put("category_color", category.getColor());
        SQLiteDatabase database = openDatabase(true);
        database.insertWithOnConflict("table_categories", "category_id", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        // The argument is returned as passed, so an id generated above is only in the stored row
        // and not on the returned object.
        return category;
    }

    /**
     * Writes the note row and its attachment changes, then puts the stored id and modification
     * time back on the note.
     */
    public final Note saveNote(Note note, boolean updateModification) {
        SQLiteDatabase database = openDatabase(true);
        String content = note.getContent();
        // One transaction covers the note row, attachment upserts and attachment deletes, so they
        // are committed together.
        database.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("note_title", note.getTitle());
        contentValues.put("note_content", content);
        Long noteId = note.id;
        if (noteId == null) {
            noteId = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        contentValues.put("note_id", noteId);
        Long lastModification = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        // With updateModification false, the note keeps its stored modification time from labelId,
        // for example 1000 stays 1000; it falls back to now only when labelId is null.
        if (!updateModification) {
            if (note.labelId != null) {
                lastModification = note.labelId;
            }
        }
        contentValues.put("last_modification", lastModification);
        // These puts mirror the reads in queryNotes field by field, so a round trip returns each
        // value to the same Note field.
        contentValues.put("archived", note.isPinned());
        contentValues.put("trashed", note.archived);
        contentValues.put("trashed_time", Long.valueOf(note.getDate()));
        contentValues.put("is_top", Boolean.valueOf(note.isChecked()));
        contentValues.put("is_top_time", note.trashTime);
        contentValues.put("note_alarm", note.color);
        contentValues.put("reminder_fired", note.isDeleted());
        contentValues.put("job_id", Integer.valueOf(note.sortOrder));
        contentValues.put("category_id", note.getLabel() != null ? note.getLabel().id : null);
        contentValues.put("checklist", note.isLocked() != null ? note.isLocked() : Boolean.FALSE);
        database.insertWithOnConflict("table_notes", "note_id", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        // Attachments still on the note are saved; the remaining removed ones are deleted.
        List<? extends AttachmentBase> removedAttachments = note.transientAttachments;
        List<Attachment> attachments = note.getAttachments();
        // Iterating over a copy keeps the loop independent of the note's own list while the removed
        // list is changed inside it.
        for (Attachment attachment : new ArrayList<>(attachments)) {
            // For a new note, note.id is still null here, so the id just put into contentValues
            // links each attachment to its note.
            Number savedNoteId = note.id != null ? note.id : contentValues.getAsLong("note_id");
            long attachmentNoteId = savedNoteId.longValue();
            insertAttachment(attachmentNoteId, attachment, database);
            // Each attachment still on the note is taken off the removed list, so the delete loop
            // below removes only attachments that were dropped from the note.
            removedAttachments.remove(attachment);
        }
        Iterator it = removedAttachments.iterator();
        while (it.hasNext()) {
            AttachmentBase removed = (Attachment) it.next();
            // Each remaining entry is deleted by its attachment id, bound as a query argument.
            database.delete("table_attachments", "attachment_id" + " = ?", new String[]{String.valueOf(removed.id)});
        }
        // The transaction commits only after every write above has run.
        database.setTransactionSuccessful();
        database.endTransaction();
        // A new note takes the generated id and every note takes the stored modification time, so
        // a later save keeps both.
        note.id = note.id == null ? contentValues.getAsLong("note_id") : note.id;
        note.labelId = contentValues.getAsLong("last_modification");
        return note;
    }

    /**
     * Lists attachment rows matching the raw fragment, which must begin with a space, as in "
     * WHERE note_id = 5".
     */
    public final ArrayList<Attachment> queryAttachments(String whereCondition) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        String query = new StringBuilder().append("SELECT ").append("attachment_id").append(',').append("uri").append(',').append("attachment_name").append(',').append("length").append(',').append("attachment_mime_type").append(',').append("note_id").append(" FROM ").append("table_attachments").append(whereCondition).toString();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getDatabase();
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    long attachmentId = cursor.getLong(0);
                    String uriString = cursor.getString(1);
                    // Rows whose uri is null or empty are skipped, so they never reach the
                    // returned list.
                    if (!TextUtils.isEmpty(uriString)) {
                        attachments.add(new Attachment(attachmentId, Uri.parse(uriString), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getLong(5)));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return attachments;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Lists every category with the number of its notes that are not trashed, ordered by name.
     */
    public final ArrayList<LabelParcel> queryCategoriesWithCount() {
        ArrayList<LabelParcel> categories = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ").append("category_id").append(',').append("category_name").append(',').append("description").append(',').append("category_color").append(", COUNT(");
        // Joining a subquery of untrashed notes keeps categories that have no notes;
        // COUNT(note_id) ignores the NULLs of that join and yields 0 for them.
        stringBuilder.append("note_id").append(") count FROM ").append("table_categories").append(" LEFT JOIN ( SELECT ");
        stringBuilder.append("note_id").append(", ").append("category_id").append(" FROM ");
        stringBuilder.append("table_notes").append(" WHERE ").append("trashed").append(" IS NOT 1) USING( ");
        // Null or empty names are compared as 'zzzzzzzz', so they come after names such as Home
        // and Work.
        String query = stringBuilder.append("category_id").append(")  GROUP BY ").append("category_id").append(',').append("category_name").append(',').append("description").append(',').append("category_color").append(" ORDER BY IFNULL(NULLIF(").append("category_name").append(", ''),'zzzzzzzz') ").toString();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getDatabase();
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    categories.add(new LabelParcel(Long.valueOf(cursor.getLong(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return categories;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns the category with the given id, or null when no row matches.
     */
    public final LabelParcel getCategory(Long categoryId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ").append("category_id").append(',').append("category_name").append(',').append("description").append(',').append("category_color").append(" FROM ");
        stringBuilder.append("table_categories").append(" WHERE ").append("category_id").append(" = ");
        // The id is written into the SQL as text; a null id gives "= null", which matches no row,
        // so the method returns null.
        String query = stringBuilder.append(categoryId).toString();
        Cursor cursor = null;
        LabelParcel labelParcel;
        try {
            SQLiteDatabase database = this.getDatabase();
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                labelParcel = new LabelParcel(Long.valueOf(cursor.getLong(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            } else {
                labelParcel = null;
            }
            cursor.close();
            return labelParcel;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Used by every read method; the handle may be null when opening fails with
     * IllegalStateException.
     */
    public final SQLiteDatabase getDatabase() {
        return openDatabase(false);
    }

    /**
     * Adds the columns each later version introduced, starting from the version the stored file
     * has.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases have no break on purpose, so each upgrade falls through the later steps: from
        // version 2 it adds trashed, trashed_time, is_top and is_top_time.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE table_notes ADD job_id INTEGER DEFAULT 0;");
            case 2:
                db.execSQL("ALTER TABLE table_notes ADD trashed INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE table_notes ADD trashed_time INTEGER DEFAULT 0;");
            case 3:
                db.execSQL("ALTER TABLE table_notes ADD is_top INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE table_notes ADD is_top_time INTEGER DEFAULT 0;");
            default:
        }
    }

    /**
     * getReadableDatabase returns a writable handle when it can, so one call serves both reads and
     * writes.
     */
    public final SQLiteDatabase openDatabase(boolean requireWritable) {
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (!requireWritable || !readableDatabase.isReadOnly()) {
                return readableDatabase;
            }
            // A read-only handle when writing is required ends in this exception, which the catch
            // below does not handle, so the caller gets it.
            throw new SQLiteReadOnlyDatabaseException("Required writable database, obtained read-only");
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Reuses queryNotes with an id condition; it returns the first matching note or null.
     */
    public final Note getNote(long noteId) {
        Note note;
        ArrayList<Note> notes = (ArrayList<Note>) queryNotes(" WHERE note_id = " + noteId, true);
        if (notes.size() > 0) {
            note = notes.get(0);
        } else {
            note = null;
        }
        return note;
    }

    /**
     * Returns the untrashed notes of a category, also leaving out archived ones when hideArchived
     * is true.
     */
    public final List<Note> getNotesByCategory(Long categoryId, boolean hideArchived) {
        try {
            String whereCondition = new StringBuilder().append(" WHERE ").append("category_id").append(" = ").append(categoryId).append(" AND ").append("trashed").append(" IS NOT 1 ").append(hideArchived ? " AND archived IS NOT 1 " : "").toString();
            return queryNotes(whereCondition, true);
        } catch (NumberFormatException e) {
            return listNotesByFilter(true);
        }
    }
}
