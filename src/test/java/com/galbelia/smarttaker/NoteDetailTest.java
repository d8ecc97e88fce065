/*
 * Robolectric tests of the note detail screen as a user reaches it: from Home's add button, from a
 * widget intent, or by tapping a list row. Each test then edits, leaves by back or the toolbar
 * check mark, and reads the database afterwards. The helpers chain together: home() builds Home
 * from an intent and idles, detail() builds the detail screen from the intent Home started,
 * openFromList() lays out the list and taps the row with the note's title, and check() saves and
 * idles. setUp() empties both tables, makes AsyncTasks run inline and gives each test a fresh
 * default EventBus, which tearDown() swaps back. The reminder time is read from note.color and its
 * job id from note.sortOrder, as the assertions use them.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.*;
import android.view.inputmethod.EditorInfo;

import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.google.android.material.R.id;
import com.evernote.android.job.JobRequest;
import com.galbelia.smarttaker.gallery.GalleryActivity;
import com.galbelia.smarttaker.home.CategoryActivity;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.galbelia.smarttaker.views.ReboundRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Attachment;
import app.note.model.Note;
import app.note.task.SaveNoteTask;
import app.textfield.DraggableItem;
import common.util.AppUtils;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {
    /**
     * The default bus found before the test, put back in tearDown so that later test classes get
     * it again.
     */
    private EventBus bus;

    @Before
    public void setUp() {
        Harness.start();
        // AsyncTasks run their background part at once; results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A user who has rated: Home answers a save or delete with its toast, not the rate dialog.
        AppUtils.putBoolean("note_home", "note_home_have_rate", true);
        // As in a fresh process: no notes, no receivers left on the bus by earlier tests (a bus of
        // its own until tearDown), storage mounted.
        db().getDatabase().delete("table_notes", null, null);
        // The tests assert exact counts, such as one note, so rows left by earlier tests would
        // break them.
        db().getDatabase().delete("table_attachments", null, null);
        bus = EventBus.getDefault();
        // With the static field null, the next getDefault() builds a new bus, so no earlier test's
        // subscribers receive this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Mounted storage gives the captured files a place in the external files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears FileProvider's cached path mapping per authority, so uris map to this test's
        // directories rather than an earlier test's.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", bus);
    }

    static void idle() {
        // Two seconds of simulated time run fades, posted saves and other delayed work started by
        // the last action.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /** The detail screen the app started from home. */
    static NoteDetailActivity detail(Activity from) {
        // Takes the next activity started by the given screen and fails unless it is the detail
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), intent.getComponent().getClassName());
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /** Home's list, then a tap on the row of the note. */
    static NoteDetailActivity openFromList(HomeActivity home, long id) {
        RecyclerView list = ((ReboundRecyclerView) home.findViewById(R.id.recycler_view)).getRecyclerView();
        // Without a measure and layout the RecyclerView has no child rows; 1080 by 1920 gives room
        // for the few rows these tests create.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the stored title, so if two notes share a title the first
            // laid-out row wins.
            if (((TextView) row.findViewById(R.id.note_title)).getText().toString()
                    .equals(db().getNote(id).getTitle())) {
                row.findViewById(R.id.root).performClick();
                return detail(home);
            }
        }
        // Reached only when no laid-out row carries the title.
        throw new AssertionError("no row for note " + id);
    }

    static Note saved(String title, String content) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent(content);
        // Saved inline, returning the note with its new id.
        return new SaveNoteTask(true).doInBackground(new Note[]{note});
    }

    static NoteDatabase db() {
        return NoteDatabase.Holder.database;
    }

    static List<Note> notes() {
        return db().queryNotes("", false);
    }

    static Dialog dialog() {
        // Idles first so that a dialog shown by a posted step is already the latest one.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static Intent home(String from) {
        // The extra tells Home which entry point launched it; the tests pass the widget values to
        // reach each entry path.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("EXTRA_KEY_JUMP_FROM_WHERE", from);
    }

    /** The camera (or any app taking a result) answers with a picture written to the uri. */
    static Intent camera(NoteDetailActivity detail, int id) throws Exception {
        // The click must start a capture intent whose output uri comes from the app's file
        // provider authority.
        detail.findViewById(id).performClick();
        Intent capture = shadowOf(detail).getNextStartedActivity();
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galbelia.smarttaker.file_provider", uri.getAuthority());
        // Writes three bytes where the uri points, as a camera would, so the attachment has a real
        // file.
        java.nio.file.Files.write(file(detail, uri).toPath(), new byte[]{1, 2, 3});
        // RESULT_OK with null data, as a camera answers when it was given an output uri; the only
        // link between request and file is the uri the screen sent out.
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);
        // Returned so that callers can read the output uri and any extras the screen put on the
        // intent.
        return capture;
    }

    /** The check mark in the toolbar: save and close. */
    static void check(NoteDetailActivity detail) {
        detail.findViewById(R.id.detail_save).performClick();
        idle();
    }

    static File file(Activity activity, Uri uri) {
        // Maps a uri to the external files dir by its last path segment only, so it finds only
        // files kept at the top of that dir.
        return new File(activity.getExternalFilesDir(null), uri.getLastPathSegment());
    }

    @Test
    public void newNoteFromAddButtonIsSavedOnBack() {
        HomeActivity home = home(new Intent());
        home.findViewById(R.id.add_note_layout).performClick();
        NoteDetailActivity detail = detail(home);
        // A new note opens with the content field focused.
        assertTrue(detail.contentEdit.hasFocus());
        detail.titleEdit.setText("Shopping");
        detail.contentEdit.setText("milk");
        // Back saves a changed note and closes the screen.
        detail.onBackPressed();
        idle();

        assertTrue(detail.isFinishing());
        assertEquals(1, notes().size());
        assertEquals("Shopping", notes().get(0).getTitle());
        assertEquals("milk", notes().get(0).getContent());
        // The toast text is Home's saved message.
        assertEquals(home.getString(R.string.note_saved_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedNoteShowsStoredNoteAndSavesEdits() {
        Note note = saved("Trip", "passport");
        note.setLabel(db().getCategory(2L));
        // The reminder time goes in color as a millisecond string, here one hour ahead; the screen
        // shows it formatted.
        note.color = String.valueOf(System.currentTimeMillis() + 3600_000L);
        // An attachment with no file behind it still shows as one grid item.
        note.getAttachments().add(new Attachment(Uri.parse("content://x/photo.jpg"), "image/jpeg"));
        new SaveNoteTask(true).doInBackground(new Note[]{note});

        NoteDetailActivity detail = openFromList(home(new Intent()), note.id);
        assertEquals("Trip", detail.titleEdit.getText().toString());
        assertEquals("passport", detail.contentEdit.getText().toString());
        assertEquals(db().getCategory(2L).getName(), detail.categoryView.getText().toString());
        assertEquals(AppUtils.formatDateTime(Long.parseLong(note.color)), detail.reminderDateTime.getText().toString());
        assertEquals(1, detail.attachmentGrid.getAdapter().getCount());

        // A cleared title is saved cleared; the check mark saves and closes.
        detail.titleEdit.setText("");
        detail.contentEdit.setText("passport, tickets");
        check(detail);
        assertTrue(detail.isFinishing());
        Note stored = db().getNote(note.id);
        assertEquals("", stored.getTitle());
        assertEquals("passport, tickets", stored.getContent());
        // The attachment survives the save of the edited text.
        assertEquals(1, stored.getAttachments().size());
    }

    @Test
    public void leavingUnchangedSavesNothing() {
        Note note = saved("Same", "text");
        // labelId is read now and compared after leaving; together with the missing toast, this
        // shows the screen wrote nothing.
        long modified = note.labelId;
        NoteDetailActivity detail = openFromList(home(new Intent()), note.id);
        detail.onBackPressed();
        idle();
        assertTrue(detail.isFinishing());
        assertEquals(modified, (long) db().getNote(note.id).labelId);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checklistIsEditedReorderedAndShownAgain() {
        // The checklist widget extra opens a new note in checklist mode, so the plain content
        // field is gone.
        HomeActivity home = home(home("INTENT_EXTRA_WIDGET_CHECKLIST_CLICK"));
        NoteDetailActivity detail = detail(home);
        assertEquals(View.GONE, detail.contentEdit.getVisibility());
        // The hint item is the trailing empty entry; after text and IME Next it becomes an item
        // and a new hint item follows, first "second" and then the row filled with "jam".
        EditText first = detail.editorHolder.getHintItemEditText();
        first.setText("eggs");
        first.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        EditText second = detail.editorHolder.getHintItemEditText();
        second.setText("bread");
        second.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        detail.editorHolder.getHintItemEditText().setText("jam");
        ((DraggableItem) detail.editorHolder.listView.getChildAt(0)).checkBox.performClick();
        // "bread" emptied and deleted once more: the row goes, Undo on the snackbar brings it back.
        second.setText("");
        // Deleting before the cursor in an empty row acts as the backspace that removes the row.
        second.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        idle();
        // Two rows are left: "eggs" and "jam".
        assertEquals(2, detail.editorHolder.listView.getChildCount());
        detail.findViewById(id.snackbar_action).performClick();
        // Undo restores the row in place, giving three rows again.
        assertEquals(3, detail.editorHolder.listView.getChildCount());
        // The row that came back is the emptied one, so its text is typed again.
        second.setText("bread");
        // "bread" is dragged by its handle onto "jam".
        View handle = ((View) second.getParent()).findViewById(R.id.checklist_drag);
        // A touch down on the handle starts the drag, and the idle below lets it begin.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ViewGroup list = detail.editorHolder.listView;
        idle();
        // The middle of the third row, "jam"; dropping there places "bread" after it.
        float y = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP}) {
            // The local state is the dragged row, the handle's parent, matching what the drag
            // itself sets.
            list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(10).setY(y)
                    .setLocalState(handle.getParent()).build());
        }
        // The dragged row is shown again after the drop.
        assertEquals(View.VISIBLE, ((View) second.getParent()).getVisibility());
        check(detail);

        Note stored = notes().get(0);
        // One line per item in list order, with "[x]" for checked and "[ ]" for unchecked: eggs,
        // jam, bread.
        assertEquals("[x] eggs\n[ ] jam\n[ ] bread", stored.getContent());
        NoteDetailActivity again = openFromList(home, stored.id);
        // Three items plus one more row, as a reopened checklist lays them out.
        assertEquals(4, again.editorHolder.listView.getChildCount());
        assertTrue(((DraggableItem) again.editorHolder.listView.getChildAt(0)).checkBox.isChecked());
        assertEquals("bread", ((DraggableItem) again.editorHolder.listView.getChildAt(2)).editText.getText().toString());
    }

    @Test
    public void notesPutOnTopComeFirstNewestFirst() throws Exception {
        // Sorting by title, so notes that are not on top list as a, b, c.
        AppUtils.putString("note_list_preferences", "note_list_sorting_column", "note_title");
        saved("a", "");
        Thread.sleep(2);
        Note b = saved("b", "");
        Thread.sleep(2);
        Note c = saved("c", "");
        // Put on top in turn, b then c, each after a pause so that c's change is the newer one.
        for (Note note : new Note[]{b, c}) {
            Thread.sleep(2);
            NoteDetailActivity detail = openFromList(home(new Intent()), note.id);
            detail.topCheck.performClick();
            check(detail);
        }
        HomeActivity home = home(new Intent());
        // Notes on top come first, newest first, followed by a.
        assertEquals(List.of("c", "b", "a"), HomeTest.rows(home));
        assertEquals(View.VISIBLE, HomeTest.row(home, "b").findViewById(R.id.is_top).getVisibility());

        NoteDetailActivity detail = openFromList(home, c.id);
        assertTrue(detail.topCheck.isChecked());
        detail.topCheck.performClick();
        check(detail);
        home = home(new Intent());
        // With c taken off top, b stays first and the rest follow by title: a, then c.
        assertEquals(List.of("b", "a", "c"), HomeTest.rows(home));
        // The top mark stays in the layout but is invisible.
        assertEquals(View.INVISIBLE, HomeTest.row(home, "c").findViewById(R.id.is_top).getVisibility());
    }

    @Test
    public void categoryPickedCreatedOrCleared() {
        Note note = saved("Work", "");
        NoteDetailActivity detail = openFromList(home(new Intent()), note.id);
        detail.categoryView.performClick();
        ListView list = dialog().findViewById(R.id.category_list);
        // Clicks list position 1; the expected name is read from the same adapter item.
        list.performItemClick(null, 1, 0);
        String picked = ((app.note.model.LabelParcel) list.getAdapter().getItem(1)).getName();
        assertEquals(picked, detail.categoryView.getText().toString());

        // A new category from CategoryActivity (request 4) becomes the note's.
        detail.categoryView.performClick();
        dialog().findViewById(R.id.new_category).performClick();
        Intent create = shadowOf(detail).getNextStartedActivity();
        // CategoryActivity is built from the intent the detail screen started.
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, create).setup().get();
        ((EditText) category.findViewById(R.id.category_title)).setText("Garden");
        category.findViewById(R.id.save).performClick();
        // The category screen's result code and data are passed to the detail screen by hand.
        shadowOf(detail).receiveResult(create, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        assertEquals("Garden", detail.categoryView.getText().toString());
        check(detail);
        assertEquals("Garden", db().getNote(note.id).getLabel().getName());

        NoteDetailActivity again = openFromList(home(new Intent()), note.id);
        again.categoryView.performClick();
        dialog().findViewById(R.id.no_category).performClick();
        assertEquals(again.getString(R.string.no_category), again.categoryView.getText().toString());
        check(again);
        // After clearing, the note is stored without a label.
        assertNull(db().getNote(note.id).getLabel());
    }

    /** Confirms the date picker, then sets the time picker to hour:minute in its keyboard mode. */
    static void pickReminder(NoteDetailActivity detail, View bar, String hour, String minute) {
        bar.performClick();
        idle();
        // The date picker is found by its fragment tag.
        Dialog date = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        date.findViewById(id.confirm_button).performClick();
        idle();
        // The time picker is the dialog held by the detail screen's dialogFragment.
        Dialog time = detail.dialogFragment.getDialog();
        // With a null hour, the time picker keeps the time it opened on.
        if (hour != null) {
            // Switches to keyboard mode, where the hour and minute fields accept typed text.
            time.findViewById(id.material_timepicker_mode_button).performClick();
            idle();
            ((EditText) time.findViewById(id.material_hour_text_input)
                    .findViewById(id.material_timepicker_edit_text)).setText(hour);
            ((EditText) time.findViewById(id.material_minute_text_input)
                    .findViewById(id.material_timepicker_edit_text)).setText(minute);
        }
        time.findViewById(id.material_timepicker_ok_button).performClick();
        idle();
    }

    @Test
    public void reminderIsPickedScheduledAndRemoved() {
        // The pickers open on the note's reminder day (tomorrow); 11:30 is picked.
        Calendar day = Calendar.getInstance();
        // Tomorrow at 10, the reminder the note is saved with.
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        Note note = saved("Call", "mum");
        note.color = String.valueOf(day.getTimeInMillis());
        new SaveNoteTask(true).doInBackground(new Note[]{note});
        NoteDetailActivity detail = openFromList(home(new Intent()), note.id);
        pickReminder(detail, detail.reminderLayout, "11", "30");
        // The expected reminder is the same day at 11:30:00.000; seconds and milliseconds are
        // zeroed to match the picker's whole minutes.
        day.set(Calendar.HOUR_OF_DAY, 11);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Shown on the screen before the save.
        assertEquals(AppUtils.formatDateTime(day.getTimeInMillis()), detail.reminderDateTime2.getText().toString());
        check(detail);

        Note stored = db().getNote(note.id);
        assertEquals(String.valueOf(day.getTimeInMillis()), stored.color);
        // The job id is kept in the note's sortOrder.
        JobRequest job = JobManager.instance().getJobRequest(stored.sortOrder);
        assertEquals("NoteReminder", job.getTag());
        assertEquals((long) note.id, job.getExtras().getLong("NoteId", 0));
        // The job's start offset is the time left until the reminder, within one minute. For
        // example, with the clock at 15:00 today, tomorrow at 11:30 is 20.5 hours away, or
        // 73,800,000 ms.
        assertEquals(day.getTimeInMillis() - System.currentTimeMillis(), job.getStartMs(), 60_000);

        // Long press removes it; the save cancels the job.
        NoteDetailActivity again = openFromList(home(new Intent()), note.id);
        // A long press asks whether to remove the reminder; confirming clears the shown time.
        again.reminderLayout.performLongClick();
        dialog().findViewById(R.id.confirm).performClick();
        assertEquals("", again.reminderDateTime.getText().toString());
        check(again);
        // The save clears the stored time and cancels the job.
        assertNull(db().getNote(note.id).color);
        assertNull(JobManager.instance().getJobRequest(stored.sortOrder));
    }

    @Test
    public void pastReminderIsRefused() {
        // A new note: the pickers open on today and now, which has passed by the time it is set.
        NoteDetailActivity detail = detail(home(home("INTENT_EXTRA_WIDGET_ADD_CLICK")));
        assertEquals(1.0F, detail.contentWrapper.getAlpha(), 0.0F); // the enter fade has run
        // No hour is typed, so both pickers keep the current day and time, which has already
        // passed once they are confirmed.
        pickReminder(detail, detail.reminderLayout2, null, null);
        assertEquals(detail.getString(R.string.failed_to_set_reminder), ShadowToast.getTextOfLatestToast());
        // No reminder is stored on the note and none is shown.
        assertNull(detail.note.color);
        assertEquals("", detail.reminderDateTime.getText().toString());
    }

    @Test
    public void attachmentsAreTakenOpenedSharedAndDeleted() throws Exception {
        // The video size limit, in megabytes, as a string.
        AppUtils.putString("note_settings_preferences", "settings_video_limit_size", "3000");
        NoteDetailActivity detail = detail(home(home("INTENT_EXTRA_WIDGET_ADD_CLICK")));
        Uri photo = camera(detail, R.id.take_picture).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent video = camera(detail, R.id.take_video);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        // 3000 MB in bytes is 3000 × 1024 × 1024 = 3,145,728,000, which is past the int range, so
        // the expected value is a long.
        assertEquals(3000L * 1024 * 1024, video.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0));
        // A picked file is copied into the app's files.
        File picked = new File(detail.getCacheDir(), "doc.pdf");
        java.nio.file.Files.write(picked.toPath(), new byte[]{4, 5});
        detail.findViewById(R.id.take_file).performClick();
        // The picker's result carries the file uri as its data.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The third attachment, after the photo and the video.
        Attachment file = detail.note.getAttachments().get(2);
        assertEquals("file/*", file.mimeType);
        // The copy in the files dir holds the same two bytes.
        assertEquals(2, file(detail, file.parsedUri).length());

        GridView grid = detail.attachmentGrid;
        // Tapping the photo opens the gallery with the image uris only, so the list holds just the
        // photo.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(List.of(photo), gallery.getParcelableArrayListExtra("gallery_images"));
        // The long-press listener is called directly with the photo's view.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        dialog().findViewById(R.id.share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share grants read access to the uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The video is deleted from the long-press menu; its file goes on save.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(1, null, grid), 1, 1);
        dialog().findViewById(R.id.delete).performClick();
        File videoFile = file(detail, video.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The file stays in place until the save.
        assertTrue(videoFile.exists());
        check(detail);
        assertFalse(videoFile.exists());
        List<Attachment> stored = notes().get(0).getAttachments();
        // The photo and the picked file remain.
        assertEquals(2, stored.size());
        assertEquals("image/jpeg", stored.get(0).mimeType);
    }

    @Test
    public void noteIsDeletedFromDetail() {
        Note note = saved("Old", "stuff");
        // A job is scheduled an hour ahead and its id kept in sortOrder, so deleting the note has
        // to cancel it.
        note.sortOrder = new JobRequest.Builder("NoteReminder").setExact(3600_000L).build().schedule();
        new SaveNoteTask(true).doInBackground(new Note[]{note});
        HomeActivity home = home(new Intent());
        NoteDetailActivity detail = openFromList(home, note.id);
        detail.findViewById(R.id.detail_delete).performClick();
        dialog().findViewById(R.id.confirm).performClick();
        idle();
        assertTrue(detail.isFinishing());
        assertNull(db().getNote(note.id));
        assertNull(JobManager.instance().getJobRequest(note.sortOrder));
        // The toast text is Home's deleted message.
        assertEquals(home.getString(R.string.note_delete_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetNoteOpensAndBecomesTheWidgetsNote() {
        Note note = saved("Sticker", "on the desk");
        // The widget id 7 and the note itself go in as extras.
        Intent widget = home("INTENT_EXTRA_WIDGET_2x2_CLICK").putExtra("appWidgetId", 7).putExtra("note", (Parcelable) note);
        NoteDetailActivity detail = detail(home(widget));
        // The detail screen's intent is marked as coming from the widget.
        assertTrue(detail.getIntent().getBooleanExtra("FromDesktopWidget", false));
        assertEquals("on the desk", detail.contentEdit.getText().toString());
        detail.contentEdit.setText("on the wall");
        detail.onBackPressed();
        idle();
        assertEquals("on the wall", db().getNote(note.id).getContent());
        // The note id is stored under the widget id as the key.
        assertEquals((long) note.id, AppUtils.getLong("note_widget_stickers", "7", 0L));
    }

    @Test
    public void photoAndVoiceActionsStartCaptureOnANewNote() {
        HomeActivity home = home(home("INTENT_EXTRA_WIDGET_CAMERA_CLICK"));
        NoteDetailActivity photo = detail(home);
        // The camera entry starts an image capture at once on the new note.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(photo).getNextStartedActivity().getAction());

        // The permission is granted first so that recording can start.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        NoteDetailActivity voice = detail(home(home("INTENT_EXTRA_WIDGET_VOICE_CLICK")));
        assertEquals(View.VISIBLE, voice.recordButton.getVisibility());
        voice.recordButton.performClick();
        // Starting a recording hides the record button; the recording becomes the first
        // attachment.
        assertEquals(View.GONE, voice.recordButton.getVisibility());
        Attachment recording = voice.note.getAttachments().get(0);
        assertEquals("audio/amr", recording.mimeType);
        // A tap plays it back in the grid, a second tap stops it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice, recording.parsedUri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View item = voice.attachmentGrid.getAdapter().getView(0, null, voice.attachmentGrid);
        voice.attachmentGrid.performItemClick(item, 0, 0);
        assertTrue(voice.mediaPlayer.isPlaying());
        voice.attachmentGrid.performItemClick(item, 0, 0);
        // Stopping drops the player and leaves the field null.
        assertNull(voice.mediaPlayer);
        voice.attachmentGrid.getOnItemLongClickListener().onItemLongClick(voice.attachmentGrid, item, 0, 0);
        dialog().findViewById(R.id.delete_all).performClick();
        // Delete all asks once more, and confirming empties the grid.
        dialog().findViewById(R.id.confirm).performClick();
        assertEquals(0, voice.attachmentGrid.getAdapter().getCount());
    }
}
