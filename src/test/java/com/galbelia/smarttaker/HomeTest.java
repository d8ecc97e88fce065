/*
 * Builds real HomeActivity instances over the shared note database and checks what a user would
 * see. Rows are read by measuring and laying out the RecyclerView, the category panel is searched
 * by row title, and started activities come from Robolectric's record. Notes are saved
 * synchronously through SaveNoteTask.doInBackground with a 2 ms pause so each gets a distinct id.
 * Archiving and trashing go through their tasks' processNote. idle alternates short sleeps with
 * looper time, so background counts and posted UI updates settle before each assertion.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.LabelParcel;
import app.note.model.Note;
import app.note.task.TrashNotesTask;
import app.note.task.SaveNoteTask;
import app.note.task.ArchiveNotesTask;
import c.e.c.ratealert.RateUsDialog;
import common.util.AppUtils;
import de.greenrobot.event.EventBus;

/** The home screen as a user runs it: the list, the category panel, the menu, search and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Harness.start();
        // With this executor, AsyncTask.execute runs its work on the calling thread. The save in
        // the list test depends on that.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A user who has rated: actions answer with their toast, not the rate dialog.
        AppUtils.putBoolean("note_home", "note_home_have_rate", true);
        // These deletes go through getDatabase and repeat Harness's clean-up of notes and of
        // categories above id 2.
        NoteDatabase.Holder.database.getDatabase().delete("table_notes", null, null);
        NoteDatabase.Holder.database.getDatabase().delete("table_categories", "category_id > 2", null);
        // Clearing the static makes EventBus.getDefault create a new bus. Subscribers left by
        // earlier tests' activities then miss this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Main looper and the app's background threads (category counts) until both are quiet. */
    static void idle() {
        // Six rounds of a 20 ms sleep and 500 ms of looper time: 120 ms real and 3 s simulated.
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    static HomeActivity home() {
        return home(new Intent());
    }

    static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    static Note note(String title, LabelParcel category) {
        Note note = new Note();
        note.title = title;
        note.content = title + " text";
        note.setLabel(category);
        // The returned note carries the id assigned when it was saved.
        note = new SaveNoteTask(true).doInBackground(new Note[]{note});
        try {
            Thread.sleep(2); // ids are creation times in ms
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return note;
    }

    static Note archived(String title) {
        Note note = note(title, null);
        new ArchiveNotesTask(Collections.singletonList(note), true).processNote(note);
        return note;
    }

    static Note trashed(String title) {
        Note note = note(title, null);
        new TrashNotesTask(Collections.singletonList(note), true).processNote(note);
        return note;
    }

    static LabelParcel work() {
        // Category id 2 is a default that Harness keeps; the panel lists it as "Work".
        return NoteDatabase.Holder.database.getCategory(2L);
    }

    /** Titles of the rows the list shows, top to bottom. */
    static List<String> rows(HomeActivity home) {
        RecyclerView list = home.homeFragment.recyclerView;
        List<String> titles = new ArrayList<>();
        // A hidden list counts as no rows, so an empty screen yields an empty list.
        if (list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        // The width is an exact 1080; the height spec 0 means unspecified. Laying out 1080 by 1920
        // creates views only for rows that fit, so rows below 1920 px are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.note_title)).getText().toString());
        }
        return titles;
    }

    static View row(HomeActivity home, String title) {
        int index = rows(home).indexOf(title);
        assertTrue(title + " listed", index >= 0);
        // The child index matches the position in rows, because both come from the same layout.
        return home.homeFragment.recyclerView.getChildAt(index);
    }

    /** Drags the row to the left as a finger would, which opens its menu. */
    static View swipe(View row) {
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and an x position at y 40: down at 1000, moves to 900 and 400, up
        // at 400. That is a 600 px drag to the left.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 40, 0));
        }
        idle();
        return row;
    }

    /** Opens the category panel and finds its row with this title. */
    static View panelRow(HomeActivity home, String title) {
        home.homeFragment.categoryButton.performClick();
        idle();
        ViewGroup scroll = home.homeFragment.categoryScrollView;
        // The fixed rows in general_list are searched first, then the category rows. A title found
        // in neither fails the test.
        for (ViewGroup list : new ViewGroup[]{scroll.findViewById(R.id.general_list), home.homeFragment.categoryList}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (((TextView) item.findViewById(R.id.title)).getText().toString().equals(title)) {
                    return item;
                }
            }
        }
        throw new AssertionError("no panel row " + title);
    }

    static void navigate(HomeActivity home, String title) {
        panelRow(home, title).performClick();
        idle();
    }

    static String title(HomeActivity home) {
        return home.toolbar.getTitle().toString();
    }

    static Note started(HomeActivity home) {
        // Reading the started intent consumes it. The note rides in the "note" extra.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("note");
    }

    static void frames(HomeActivity home) {
        // Twenty frames of 50 ms give one simulated second. Each frame draws the decor view, so
        // the drawer animation advances.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void listShowsSavedNotesTopFirstElseItsEmptyView() throws InterruptedException {
        HomeActivity home = home();
        assertEquals(View.VISIBLE, home.homeFragment.emptyListView.getVisibility());
        assertEquals(View.GONE, home.homeFragment.recyclerView.getVisibility());

        note("first", null);
        Note top = new Note();
        top.title = "top";
        top.setChecked(true);
        // This note is saved second but is checked, and the assertions below expect it as the
        // first row.
        new SaveNoteTask(true).execute(top);
        Thread.sleep(2); // ids are creation times in ms
        note("last", work());
        idle();
        List<String> rows = rows(home);
        assertEquals(3, rows.size());
        assertEquals("top", rows.get(0));
        assertTrue(rows.containsAll(List.of("first", "last")));
        assertEquals(View.GONE, home.homeFragment.emptyListView.getVisibility());

        // The spread button shows whole contents; "only title" hides them.
        assertEquals(View.VISIBLE, row(home, "first").findViewById(R.id.note_content).getVisibility());
        // The spread button switches rows to full content and back. The "only title" setting is
        // read only by a newly built home, so a fresh one is opened.
        home.homeFragment.spreadButton.performClick();
        idle();
        assertEquals(View.VISIBLE, row(home, "first").findViewById(R.id.note_content_full).getVisibility());
        assertEquals(View.GONE, row(home, "first").findViewById(R.id.note_content).getVisibility());
        home.homeFragment.spreadButton.performClick();
        idle();
        assertEquals(View.VISIBLE, row(home, "first").findViewById(R.id.note_content).getVisibility());
        AppUtils.putBoolean("note_settings_preferences", "settings_only_show_title", true);
        assertEquals(View.GONE, row(home(), "first").findViewById(R.id.note_content).getVisibility());
    }

    @Test
    public void panelRowsSwitchListTitleAndAddButton() {
        note("plain", null);
        note("work note", work());
        archived("old");
        trashed("gone");
        HomeActivity home = home();
        // Archived and trashed notes stay out of the main list; the later-saved "work note" comes
        // first.
        assertEquals(List.of("work note", "plain"), rows(home));

        navigate(home, "Archive");
        assertEquals("Archive", title(home));
        assertEquals(List.of("old"), rows(home));
        assertEquals(View.INVISIBLE, home.homeFragment.addNoteLayout.getVisibility());

        navigate(home, "Trash");
        assertEquals("Trash", title(home));
        assertEquals(List.of("gone"), rows(home));

        View workRow = panelRow(home, "Work");
        // Work's count is 1, because only "work note" carries that category.
        assertEquals("1", ((TextView) workRow.findViewById(R.id.count)).getText().toString());
        workRow.performClick();
        idle();
        assertEquals("Work", title(home));
        assertEquals(List.of("work note"), rows(home));
        // The add button is invisible in Archive and visible again in a category.
        assertEquals(View.VISIBLE, home.homeFragment.addNoteLayout.getVisibility());

        navigate(home, "Notes");
        assertEquals("Notes", title(home));
        assertEquals(2, rows(home).size());
    }

    @Test
    public void sortMenuOrdersByTheChosenColumnAndKeepsIt() {
        note("b", null);
        note("c", null);
        note("a", null);
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_sort);
        SubMenu sort = home.homeFragment.optionsMenu.findItem(R.id.menu_sort).getSubMenu();
        assertEquals("Title", sort.getItem(0).getTitle().toString());
        assertTrue(sort.getItem(2).isChecked());
        // performIdentifierAction is given item ids 0 and 1. Id 1 yields a, c, b, the reverse of
        // the saving order b, c, a.
        sort.performIdentifierAction(0, 0);
        idle();
        assertEquals(List.of("a", "b", "c"), rows(home));

        sort.performIdentifierAction(1, 0);
        idle();
        assertEquals(List.of("a", "c", "b"), rows(home));
        // A fresh home keeps that order and checks item 1, so the choice was stored.
        HomeActivity again = home();
        assertEquals(List.of("a", "c", "b"), rows(again));
        shadowOf(again).clickMenuItem(R.id.menu_sort);
        assertTrue(again.homeFragment.optionsMenu.findItem(R.id.menu_sort).getSubMenu().getItem(1).isChecked());
    }

    @Test
    public void categoryMenuHidesAndShowsItsArchivedNotes() {
        note("kept", work());
        Note old = note("old", work());
        new ArchiveNotesTask(Collections.singletonList(old), true).processNote(old);
        HomeActivity home = home();
        // The filter item appears only inside a category. While archived notes are hidden, it is
        // replaced by the remove item.
        assertFalse(home.homeFragment.optionsMenu.findItem(R.id.menu_filter_category).isVisible());
        navigate(home, "Work");
        assertEquals(List.of("old", "kept"), rows(home));
        assertTrue(home.homeFragment.optionsMenu.findItem(R.id.menu_filter_category).isVisible());

        shadowOf(home).clickMenuItem(R.id.menu_filter_category);
        idle();
        assertEquals(List.of("kept"), rows(home));
        assertTrue(home.homeFragment.optionsMenu.findItem(R.id.menu_filter_category_remove).isVisible());
        assertFalse(home.homeFragment.optionsMenu.findItem(R.id.menu_filter_category).isVisible());

        shadowOf(home).clickMenuItem(R.id.menu_filter_category_remove);
        idle();
        assertEquals(List.of("old", "kept"), rows(home));
    }

    @Test
    public void searchListsMatchesOpensOneAndBackClosesIt() {
        note("Shopping list", null);
        Note call = note("Call Ann", null);
        trashed("Ann's old number");
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_search);
        assertEquals(View.VISIBLE, home.searchPanel.getVisibility());
        assertEquals(View.INVISIBLE, home.homeFragment.actionLayout.getVisibility());

        ((EditText) home.findViewById(R.id.edit_search)).setText("ann");
        // "ann" finds "Call Ann" but not the trashed "Ann's old number", and it ignores case.
        idle();
        RecyclerView results = home.recyclerView;
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        results.layout(0, 0, 1080, 1920);
        assertEquals(1, results.getChildCount());
        assertEquals("Call Ann", ((TextView) results.getChildAt(0).findViewById(R.id.note_title)).getText().toString());
        results.getChildAt(0).findViewById(R.id.root).performClick();
        assertEquals(call.id, started(home).id);

        // The keyboard's search action searches again.
        note("Ann again", null);
        ((EditText) home.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The note saved after typing appears only once the keyboard's search action runs the
        // query again, giving two results.
        idle();
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        results.layout(0, 0, 1080, 1920);
        assertEquals(2, results.getChildCount());

        ((EditText) home.findViewById(R.id.edit_search)).setText("nothing like it");
        idle();
        // With no match, the empty view shows. Back then closes the panel and restores the action
        // layout.
        assertEquals(View.VISIBLE, home.emptyView.getVisibility());
        home.onBackPressed();
        assertEquals(View.GONE, home.searchPanel.getVisibility());
        assertEquals(View.VISIBLE, home.homeFragment.actionLayout.getVisibility());
    }

    @Test
    public void addButtonOpensANewNoteInTheCurrentCategory() {
        HomeActivity home = home();
        home.homeFragment.addNoteLayout.performClick();
        Note fresh = started(home);
        // A new note from the main list has no id and no label; from Work it carries category id
        // 2.
        assertNull(fresh.id);
        assertNull(fresh.getLabel());

        navigate(home, "Work");
        home.homeFragment.addNoteLayout.performClick();
        assertEquals(Long.valueOf(2), started(home).getLabel().id);
    }

    @Test
    public void rowTapOpensAndSwipeButtonsArchiveAndTrash() {
        Note open = note("open me", null);
        note("archive me", null);
        note("trash me", null);
        HomeActivity home = home();
        row(home, "open me").findViewById(R.id.root).performClick();
        assertEquals(open.id, started(home).id);
        assertEquals(3, rows(home).size());

        View row = row(home, "archive me");
        View menu = row.findViewById(R.id.archive_button);
        assertEquals(0, row.getScrollX());
        swipe(row);
        // A full swipe scrolls the row by the width of the buttons' container, and the library
        // caches it as the open row. Tapping a button scrolls it back to 0.
        assertEquals(((View) menu.getParent()).getWidth(), row.getScrollX());
        assertTrue(row == SwipeMenuLayout.getViewCache());
        menu.performClick();
        assertEquals(0, row.getScrollX());
        idle();
        assertEquals(home.getString(R.string.note_archive_succeed), ShadowToast.getTextOfLatestToast());
        swipe(row(home, "trash me")).findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals(home.getString(R.string.note_trash_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("open me"), rows(home));
        navigate(home, "Archive");
        assertEquals(List.of("archive me"), rows(home));
        navigate(home, "Trash");
        assertEquals(List.of("trash me"), rows(home));
    }

    @Test
    public void trashedNoteIsDeletedForeverOnlyAfterConfirm() {
        Note gone = trashed("gone");
        HomeActivity home = home();
        navigate(home, "Trash");
        swipe(row(home, "gone")).findViewById(R.id.delete_button).performClick();
        // In Trash, delete asks first. Cancel keeps the note, while long-press and confirm remove
        // it from the database.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.delete_note_forever),
                ((TextView) dialog.findViewById(R.id.delete_title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("gone"), rows(home));

        row(home, "gone").findViewById(R.id.root).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(home.getString(R.string.note_delete_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(home).size());
        assertNull(NoteDatabase.Holder.database.getNote(gone.id));
    }

    @Test
    public void longPressOffersArchiveAndDelete() {
        note("one", null);
        note("two", null);
        Note w = note("w", work());
        HomeActivity home = home();
        row(home, "one").findViewById(R.id.root).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Archive and delete from the long-press dialog both take their note off the main list;
        // the toast comes from the later action.
        dialog.findViewById(R.id.archive).performClick();
        idle();
        assertFalse(dialog.isShowing());
        row(home, "two").findViewById(R.id.root).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("w"), rows(home));
        assertEquals(home.getString(R.string.note_trash_succeed), ShadowToast.getTextOfLatestToast());

        // A category showing its archived notes keeps the archived note, marked; it then offers only delete.
        navigate(home, "Work");
        row(home, "w").findViewById(R.id.root).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.archive).performClick();
        idle();
        // The archived note stays listed with its icon visible, and its next long-press dialog
        // hides archive.
        assertEquals(View.VISIBLE, row(home, "w").findViewById(R.id.archivedIcon).getVisibility());
        assertTrue(NoteDatabase.Holder.database.getNote(w.id).isPinned());
        row(home, "w").findViewById(R.id.root).performLongClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.archive).getVisibility());
    }

    @Test
    public void firstActionAsksForARatingLaterOnesToast() {
        // Without a stored rating, the first action opens RateUsDialog instead of a toast.
        AppUtils.putBoolean("note_home", "note_home_have_rate", false);
        note("a", null);
        note("b", null);
        HomeActivity home = home();
        swipe(row(home, "a")).findViewById(R.id.archive_button).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // Within 24 h of the last alert the toast answers.
        swipe(row(home, "b")).findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals(home.getString(R.string.note_trash_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesSearchDrawerAndPanelThenExitsOnASecondPress() {
        note("a", null);
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_search);
        // Back closes, in order, the search panel, the drawer and the category panel, without
        // finishing home.
        home.onBackPressed();
        assertEquals(View.GONE, home.searchPanel.getVisibility());

        home.drawerLayout.openDrawer(Gravity.START);
        frames(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        frames(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));

        home.homeFragment.categoryButton.performClick();
        idle();
        home.onBackPressed();
        idle();
        assertEquals(View.INVISIBLE, home.homeFragment.slideLayout.getVisibility());
        assertFalse(home.isFinishing());

        // A plain back first toasts. After 3100 ms that press has lapsed, so the next one only
        // toasts again; a press right after it finishes the activity.
        home.onBackPressed();
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertFalse(home.isFinishing());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The launcher's shortcuts, each opening its screen once; the widget, toggle and notification extras are run in their own tests. */
    @Test
    public void shortcutActionsOpenTheirScreens() {
        // The manifest resolves the AddNote action to HomeActivity.
        assertEquals(HomeActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent("android.intent.action.AddNote"), 0).activityInfo.name);
        ActivityController<HomeActivity> add = Robolectric.buildActivity(HomeActivity.class,
                new Intent("android.intent.action.AddNote")).setup();
        idle();
        // The shortcut opens a new note once. After recreate, nothing more is started.
        assertNull(started(add.get()).id);
        add.recreate();
        idle();
        assertNull(shadowOf(add.get()).getNextStartedActivity());
        // The camera shortcut starts an activity with action ACTION_ADD_A_PHOTO. The list shortcut
        // starts nothing.
        assertEquals("ACTION_ADD_A_PHOTO",
                shadowOf(home(new Intent("android.intent.action.NoteCamera"))).getNextStartedActivity().getAction());
        assertNull(shadowOf(home(new Intent("android.intent.action.NoteList"))).getNextStartedActivity());
    }

    @Test
    public void gridSettingRecreatesHomeAsAGrid() {
        note("a", null);
        note("b", null);
        // The controller is kept so that get() returns the activity as recreated after the setting
        // changes.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertFalse(controller.get().homeFragment.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The grid switch in settings recreates home with a staggered grid and hides the spread
        // button; both notes are still listed.
        settings.findViewById(R.id.grid_view_switch_layout).performClick();
        idle();
        HomeActivity home = controller.get();
        assertTrue(home.homeFragment.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(View.GONE, home.homeFragment.spreadButton.getVisibility());
        assertEquals(2, rows(home).size());
    }
}
