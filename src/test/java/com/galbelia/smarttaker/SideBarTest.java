/*
 * Tests the home screen's navigation drawer and the category editor, reusing HomeTest's static
 * helpers to build home, run frames, idle and find panel rows. tap opens the drawer, clicks an
 * entry and checks that the drawer closed, and the tests then read the intent the entry started.
 * edit drives a CategoryActivity started from the panel, saves it and hands its result back to
 * home through receiveResult, as the framework would on return.
 */
package com.galbelia.smarttaker;

import static com.galbelia.smarttaker.HomeTest.frames;
import static com.galbelia.smarttaker.HomeTest.home;
import static com.galbelia.smarttaker.HomeTest.idle;
import static com.galbelia.smarttaker.HomeTest.note;
import static com.galbelia.smarttaker.HomeTest.panelRow;
import static com.galbelia.smarttaker.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.common.base.dialog.ColorPickerDialog;
import com.galbelia.smarttaker.home.CategoryActivity;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.iab.SubscriptionActivity;
import com.galbelia.smarttaker.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import c.e.c.ratealert.RateUsDialog;
import common.util.AppUtils;

/** The navigation drawer's entries and the category editor reached from the list's panel. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    /**
     * The feedback entry starts its intent through the application, so that intent and
     * checkActivities are read on this object's shadow rather than home's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Harness.start();
        new HomeTest().setUp(); // no notes, a fresh bus, tasks run at once: as in the home tests
    }

    /** Opens the drawer, taps the entry and lets the drawer close as its frames would. */
    private static void tap(HomeActivity home, int id) {
        home.drawerLayout.openDrawer(Gravity.START);
        frames(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        home.findViewById(id).performClick();
        frames(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
    }

    /**
     * Class name of the next intent the activity started; throws NullPointerException if it
     * started none.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerIsLockedUntilTheListLoadsThenTheToolbarButtonOpensIt() {
        // Billing reported subscriptions on offer; the user has not paid.
        AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", true);
        AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_HAVE_SKU_SUBS", true);
        // The first list load is still on its background thread.
        List<Runnable> loading = new ArrayList<>();
        // Background tasks are queued into loading instead of run, so the first list load stays
        // pending while the drawer is checked as locked.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageButton menuButton = null;
        // The toolbar's navigation button is its ImageButton child; the loop keeps the last one it
        // finds.
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            if (home.toolbar.getChildAt(i) instanceof ImageButton) {
                menuButton = (ImageButton) home.toolbar.getChildAt(i);
            }
        }
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, home.drawerLayout.getDrawerLockMode(Gravity.START));
        // While the lock mode is locked closed, the button leaves the drawer shut.
        menuButton.performClick();
        frames(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));

        // Running the queued tasks and then idling completes the load, which the next assert shows
        // unlocks the drawer.
        loading.forEach(Runnable::run);
        idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, home.drawerLayout.getDrawerLockMode(Gravity.START));
        menuButton.performClick();
        frames(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        // The header date is year-month-day, two spaces and the full weekday name, formatted in
        // the default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd  EEEE").format(new Date()),
                ((TextView) home.findViewById(R.id.date)).getText().toString());
        assertEquals(AppUtils.getThemeColor(home),
                ((ColorDrawable) home.findViewById(R.id.navdrawer_image).getBackground()).getColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.get_premium_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.new_version_dot).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ads_view).getVisibility());

        home.findViewById(R.id.get_premium_view).performClick();
        frames(home);
        assertEquals(SubscriptionActivity.class.getName(), next(home));
    }

    /**
     * Each entry's action runs only after the drawer has closed, so every tap is followed by a
     * check of what it started or showed.
     */
    @Test
    public void eachDrawerEntryRunsItsActionOnceTheDrawerHasClosed() {
        HomeActivity home = home();
        tap(home, R.id.settings_view);
        assertEquals(SettingActivity.class.getName(), next(home));

        tap(home, R.id.helper_view);
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), help.getComponent().getClassName());
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, help).setup().get();
        helper.findViewById(R.id.helper_root).performClick();
        assertTrue(helper.isFinishing());

        tap(home, R.id.share_app);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT; its text is the description string
        // followed directly by the store link string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.share_description) + home.getString(R.string.google_play_uri),
                share.getStringExtra(Intent.EXTRA_TEXT));

        tap(home, R.id.rate_us_view);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tap(home, R.id.new_version);
        assertEquals(home.getString(R.string.is_last_version), ShadowToast.getTextOfLatestToast());

        tap(home, R.id.feedback_view);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // No mail app on the device: the error toast.
        shadowOf(app).checkActivities(true);
        tap(home, R.id.feedback_view);
        assertEquals(home.getString(R.string.smart_note_error), ShadowToast.getTextOfLatestToast());

        // A tap that only closes the drawer runs nothing.
        home.drawerLayout.openDrawer(Gravity.START);
        frames(home);
        home.drawerLayout.closeDrawer(Gravity.START);
        frames(home);
        // Opening and closing the drawer without tapping an entry must leave no started activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first GridView in the tree; the loop condition ends at once for
     * views that are not groups.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** The editor the panel started, filled in and saved; returns its result to home. */
    private static CategoryActivity edit(HomeActivity home, String was, String name, int colorIndex) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        CategoryActivity editor = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        EditText title = editor.findViewById(R.id.category_title);
        assertEquals(was, title.getText().toString());
        title.setText(name);
        // A negative colorIndex keeps the editor's colour; otherwise grid position colorIndex is
        // picked and confirmed.
        if (colorIndex >= 0) {
            editor.findViewById(R.id.color_chooser).performClick();
            ShadowLooper.idleMainLooper();
            AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
            GridView grid = grid(chooser.getWindow().getDecorView());
            grid.performItemClick(null, colorIndex, colorIndex);
            chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        editor.findViewById(R.id.save).performClick();
        // Passes the editor's result code and data back to home as if it had finished, then idles
        // so home reloads its panel.
        shadowOf(home).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        return editor;
    }

    @Test
    public void categoriesAreCreatedWithColoursCountedRenamedAndDeleted() {
        HomeActivity home = home();
        panelRow(home, "Notes");
        home.findViewById(R.id.add_category).performClick();
        // peek leaves the intent queued; this editor is never saved, so the next edit call takes
        // the same intent with getNextStartedActivity.
        CategoryActivity empty = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(home).peekNextStartedActivity()).setup().get();
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.delete).getVisibility());
        empty.findViewById(R.id.save).performClick();
        // Saving with no title shows a custom toast, read from its view's text, and keeps the
        // editor open.
        assertEquals(empty.getString(R.string.smart_note_category_missing_title),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertFalse(empty.isFinishing());

        // Garden gets palette entry 0 and Travel entry 5.
        assertTrue(edit(home, "", "Garden", 0).isFinishing());
        home.findViewById(R.id.add_category).performClick();
        edit(home, "", "Travel", 5);
        // The colours asserted below show that Garden is at index 0 and Travel at index 2 of this
        // list.
        List<app.note.model.LabelParcel> saved = NoteDatabase.Holder.database.queryCategoriesWithCount();
        assertEquals(String.valueOf(ColorPickerDialog.DEFAULT_COLORS[0]), saved.get(0).getColor());
        assertEquals(String.valueOf(ColorPickerDialog.DEFAULT_COLORS[5]), saved.get(2).getColor());
        Note trip = note("trip", saved.get(2));
        note("seeds", saved.get(0));
        // The third note goes through execute and is run by idle; Travel then counts 2 notes and
        // Garden 1.
        new app.note.task.SaveNoteTask(true).execute(note("tickets", saved.get(2)));
        idle();
        assertEquals("2", ((TextView) panelRow(home, "Travel").findViewById(R.id.count)).getText().toString());
        assertEquals("1", ((TextView) panelRow(home, "Garden").findViewById(R.id.count)).getText().toString());

        // Long press: the editor opens on the category; the new name is shown and toasted.
        panelRow(home, "Garden").performLongClick();
        edit(home, "Garden", "Yard", -1);
        assertEquals(home.getString(R.string.smart_note_category_saved), ShadowToast.getTextOfLatestToast());
        panelRow(home, "Yard");

        // Deleting the category in view: its notes stay without it, the list falls back to all notes.
        panelRow(home, "Travel").performClick();
        idle();
        // Selecting Travel narrows the list to its two notes and puts its name in the toolbar.
        assertEquals(List.of("tickets", "trip"), rows(home));
        assertEquals("Travel", home.toolbar.getTitle().toString());
        panelRow(home, "Travel").performLongClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CategoryActivity editor = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        editor.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        assertFalse(confirm.isShowing());
        // Deleting returns no data, so null is passed as the result intent.
        shadowOf(home).receiveResult(intent, shadowOf(editor).getResultCode(), null);
        idle();
        assertEquals(home.getString(R.string.smart_note_category_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(NoteDatabase.Holder.database.getNote(trip.id).getLabel());
        // All three notes, trip, seeds and tickets, show again once the list falls back.
        assertEquals(3, rows(home).size());
        assertEquals(home.getResources().getStringArray(R.array.smart_note_navigation_list)[0], home.toolbar.getTitle().toString());
        assertEquals(3, ((ViewGroup) home.homeFragment.categoryList).getChildCount());
    }
}
