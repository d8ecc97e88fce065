/*
 * Tests that call the note tasks' background methods directly on the test thread, so every save,
 * archive and trash is in the NoteDatabase holder's database before the next line runs. titles()
 * writes the list navigation preference first and then loads all notes. The same load therefore
 * returns the plain list, the archive, the trash or one category, depending on that preference.
 * The second test checks that attachment rows keep their ids across repeated saves, and that an
 * attachment can cross a Parcel with a null uri.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Attachment;
import app.note.model.Note;
import app.note.task.LoadNotesTask;
import app.note.task.TrashNotesTask;
import app.note.task.SaveNoteTask;
import app.note.task.ArchiveNotesTask;
import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NoteDataTest {

    @Before
    public void setUp() {
        Harness.start();
    }

    private static Note save(String title) throws InterruptedException {
        // A new note's id is the millisecond it is saved in.
        Thread.sleep(2);
        Note note = new Note();
        note.title = title;
        note.content = title + " text";
        // Runs the save inline and returns the stored note with its id set.
        return new SaveNoteTask(true).doInBackground(new Note[]{note});
    }

    private static List<String> titles(String navigation) {
        // Written before the load, which reads it to pick the notes; for a category the value is
        // the category id as a string.
        AppUtils.putString("note_list_preferences", "note_list_navigation", navigation);
        List<String> titles = new ArrayList<>();
        for (Note note : LoadNotesTask.getInstance().doInBackground(new Object[]{"getAll", Boolean.TRUE})) {
            titles.add(note.title);
        }
        // Sorted so that the assertions do not depend on load order.
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void savedNotesAreListedPerNavigation() throws InterruptedException {
        save("plain");
        Note archived = save("archived");
        // Archiving moves the note out of the plain list, so it appears only in the archive
        // listing.
        new ArchiveNotesTask(Collections.singletonList(archived), true).processNote(archived);
        Note trashed = save("trashed");
        new TrashNotesTask(Collections.singletonList(trashed), true).processNote(trashed);
        Note work = save("work");
        // Category 2 must already exist in the database; the same id is the navigation value "2"
        // used below.
        work.setLabel(NoteDatabase.Holder.database.getCategory(2L));
        // The note already has an id, so this save updates it rather than adding a new note.
        new SaveNoteTask(true).doInBackground(new Note[]{work});

        // The plain list holds neither archived nor trashed notes, but it does hold notes that
        // have a category.
        assertEquals(List.of("plain", "work"), titles("list"));
        assertEquals(List.of("archived"), titles("archive"));
        assertEquals(List.of("trashed"), titles("trash"));
        assertEquals(List.of("work"), titles("2"));
    }

    /** New attachments keep the rows they are given, save after save, and cross a parcel without a Uri. */
    @Test
    public void attachmentsKeepTheirRows() throws InterruptedException {
        Note note = save("photos");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            Attachment attachment = new Attachment(Uri.parse("content://photos/" + name), "image/jpeg");
            // A null id is what makes the save insert the attachment and assign it a row id.
            attachment.id = null;
            note.getAttachments().add(attachment);
        }
        new SaveNoteTask(true).doInBackground(new Note[]{note});
        // The second save must not insert the attachments again: the check below finds exactly two
        // rows.
        new SaveNoteTask(true).doInBackground(new Note[]{note});
        List<Long> rows = new ArrayList<>();
        for (Attachment row : NoteDatabase.Holder.database.queryAttachments("")) {
            rows.add(row.id);
        }
        // The row ids, in order, equal the ids the save wrote back into the note's attachments.
        assertEquals(Arrays.asList(note.getAttachments().get(0).id, note.getAttachments().get(1).id), rows);

        Parcel parcel = Parcel.obtain();
        // Written with a null Uri; reading it back must still return the mime type.
        new Attachment(null, "audio/amr").writeToParcel(parcel, 0);
        // Rewound so that reading starts at the first written value.
        parcel.setDataPosition(0);
        assertEquals("audio/amr", Attachment.CREATOR.createFromParcel(parcel).mimeType);
    }
}
