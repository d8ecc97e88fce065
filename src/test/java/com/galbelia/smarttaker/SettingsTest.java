/*
 * Drives the settings screen under Robolectric: each test opens SettingActivity, taps a row by
 * view id, then checks three things: the value written to the preferences, its effect on another
 * screen, service or notification, and that a freshly opened settings screen shows the stored
 * state. The helpers open, click and latestAlert flush the main looper after each step, so
 * listeners and posted work have run before the asserts. waitFor polls for work that finishes off
 * the main thread. save and remind write notes and post reminders directly through the note task
 * and the notifier, so all tests share the app's database and notification manager.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import app.note.task.SaveNoteTask;
import app.reminder.notification.ReminderJob;
import app.reminder.notification.ReminderNotifier;
import app.setting.listener.CategoryListAdapter;
import com.common.base.dialog.ColorPickerDialog;
import com.galbelia.smarttaker.about.AboutActivity;
import com.galbelia.smarttaker.about.PrivacyActivity;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.home.view.ActionButton;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.galbelia.smarttaker.toggle.ToggleService;
import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Name of the preferences file the settings rows write; every AppUtils read here uses it
     * except the toggle and consent checks, which use their own files.
     */
    private static final String PREFS = "note_settings_preferences";
    private Application app;

    /**
     * Harness.start runs first in every test; app is then taken from Robolectric's runtime and
     * used for system services, resources and the shadows that record started and stopped
     * services.
     */
    @Before
    public void setUp() {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds SettingActivity through create, start, resume and visible, then idles the main looper
     * so work the screen posted while starting has run; tests call it again after a change to
     * prove a new screen reads the stored value.
     */
    private static SettingActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * Clicks the view with the given id and flushes the main looper, so handlers that post their
     * work finish before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls the condition up to 200 times, 25 ms apart (about 5 s), idling the main looper each
     * round so results a background thread posts back get delivered; the final assert fails the
     * test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the dialog Robolectric last saw shown, cast to the AndroidX AlertDialog; a
     * ClassCastException results if the latest dialog is of another type.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search of the view tree, the root included, for the first view of the given
     * type; returns null when no view matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the colour of a plain colour background; throws ClassCastException if the view's
     * background is not a ColorDrawable.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Saves a new note synchronously by calling the task's doInBackground on this thread and
     * returns the saved note; a categoryId of 0 or less leaves the note without a category.
     */
    private static Note save(String title, long categoryId) throws InterruptedException {
        Thread.sleep(2); // a note's id is the millisecond it was first saved
        Note note = new Note();
        note.title = title;
        note.content = title + " text";
        if (categoryId > 0) {
            note.setLabel(NoteDatabase.Holder.database.getCategory(categoryId));
        }
        return new SaveNoteTask(true).doInBackground(new Note[]{note});
    }

    /**
     * Titles of all notes whose trashed column is 1, read fresh from the database on each call so
     * waitFor sees the latest state.
     */
    private static List<String> trashedTitles() {
        List<String> titles = new ArrayList<>();
        for (Note note : NoteDatabase.Holder.database.queryNotes(" WHERE trashed = 1", true)) {
            titles.add(note.title);
        }
        return titles;
    }

    /** The channel of the reminder notification the notifier posts for a note (from 8.0 it carries sound and vibration). */
    private NotificationChannel remind(Note note) throws InterruptedException {
        // Runs the notifier on this thread for the note's id; the notification is then looked up
        // by the same id as an int, and waitFor covers posting that completes later.
        new ReminderNotifier(new ReminderJob(), note.id).run();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(note.id.intValue()) != null);
        Notification posted = shadowOf(manager).getNotification(note.id.intValue());
        // Cancelling clears this notification, so a later remind call for the same note waits for
        // a fresh post instead of finding this one.
        manager.cancelAll();
        // The channel is looked up by the posted notification's channel id; its sound and
        // vibration are what the reminder tests assert.
        return manager.getNotificationChannel(posted.getChannelId());
    }

    /**
     * Taps the theme row, picks the first entry of the picker's colour grid and confirms; the
     * colour is stored as a decimal string and taken both by the settings toolbar and by a newly
     * built home screen.
     */
    @Test
    public void themeColourIsStoredAndTakenByHome() {
        SettingActivity settings = open();
        click(settings, R.id.theme_layout);
        // The picker is a DialogFragment found by its tag; its dialog holds the GridView of
        // colours.
        ColorPickerDialog picker = (ColorPickerDialog) settings.getSupportFragmentManager().findFragmentByTag("[COLOR_PICKER]");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // Position 0 is the first palette entry, and the expected value red below is that entry.
        find(dialog.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Flushing lets the positive button's handler write the preference and recolour the
        // toolbar before the asserts.
        ShadowLooper.idleMainLooper();

        int red = 0xFFF44336;
        assertEquals(String.valueOf(red), AppUtils.getString(PREFS, "settings_theme_color", null));
        assertEquals(red, color(settings.toolbar));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(red, color(home.toolbar));
    }

    /**
     * Home is built before the switch changes, so the check at the end proves the running home
     * screen's add button is repainted, from the accent colour to the theme colour, and not only
     * screens built later.
     */
    @Test
    public void homeButtonColourFollowsTheThemeWhenOn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int accent = app.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((ActionButton) home.homeFragment.addNoteLayout).paint.getColor());

        SettingActivity settings = open();
        click(settings, R.id.button_color);

        assertTrue(AppUtils.getBoolean(PREFS, "settings_home_button_color", false));
        assertEquals(AppUtils.getThemeColor(app), ((ActionButton) home.homeFragment.addNoteLayout).paint.getColor());
        assertTrue(open().buttonColorSwitch.isChecked());
    }

    /**
     * Home is already open when only-title is turned on; its spread button goes from visible to
     * gone without rebuilding home.
     */
    @Test
    public void onlyTitleReachesTheList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.homeFragment.spreadButton.getVisibility());

        click(open(), R.id.only_title);

        assertTrue(AppUtils.getBoolean(PREFS, "settings_only_show_title", false));
        assertEquals(View.GONE, home.homeFragment.spreadButton.getVisibility());
        assertTrue(open().onlyTitleSwitch.isChecked());
    }

    /**
     * Saves two trashed notes dated 31 days and 1 day ago, turns auto-clean on, then sends the
     * settings screen to the background; only the 31-day-old note is removed.
     */
    @Test
    public void autoCleanRemovesOldTrashWhenTheAppGoesToTheBackground() throws Exception {
        long day = 24L * 60 * 60 * 1000;
        // age / day gives the titles "trashed 31" and "trashed 1"; each note is saved once to get
        // its id, then marked archived, back-dated and saved again, and the final assert on
        // "trashed 1" shows the archived flag lands in the trashed column.
        for (long age : new long[]{31 * day, day}) {
            Note note = save("trashed " + age / day, 0);
            note.archived = true;
            note.setDate(System.currentTimeMillis() - age);
            new SaveNoteTask(true).doInBackground(new Note[]{note});
        }
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        click(controller.get(), R.id.auto_clean_trash);
        assertTrue(AppUtils.getBoolean(PREFS, "settings_auto_clean_trash", false));

        // Pausing and stopping the only activity puts the app in the background; the clean then
        // runs off the main thread, hence waitFor.
        controller.pause().stop();
        waitFor(() -> !trashedTitles().contains("trashed 31"));
        assertTrue(trashedTitles().contains("trashed 1"));
        assertTrue(open().autoCleanTrashSwitch.isChecked());
    }

    /**
     * Turning grid view on makes the already running home screen switch its list to a staggered
     * grid and hide the spread button.
     */
    @Test
    public void gridViewRecreatesHomeWithAGrid() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SettingActivity settings = open();
        click(settings, R.id.grid_view_switch_layout);
        assertTrue(AppUtils.getBoolean(PREFS, "settings_notification_grid_view", false));

        // Idling 400 ms of simulated time lets the delayed work that rebuilds home run before the
        // layout manager is checked.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(home.get().homeFragment.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(View.GONE, home.get().homeFragment.spreadButton.getVisibility());
        assertTrue(open().gridViewSwitch.isChecked());
    }

    /**
     * A reminder posted before the change vibrates; after the vibrate row turns the setting off, a
     * new reminder for the same note gets a channel without vibration.
     */
    @Test
    public void vibrationOffTakesTheVibrationOffReminders() throws Exception {
        Note note = save("Call", 0);
        assertTrue(remind(note).shouldVibrate());

        click(open(), R.id.vibrate_layout);

        // The default of true makes this assert fail if nothing was written.
        assertFalse(AppUtils.getBoolean(PREFS, "settings_notification_vibration", true));
        assertFalse(remind(note).shouldVibrate());
        assertFalse(open().vibrateSwitch.isChecked());
    }

    /**
     * Tapping the ring row starts the system ringtone picker for a result; the test feeds a picked
     * URI back through receiveResult as the picker would, then checks it is stored as a string and
     * used as the sound of a new reminder's channel.
     */
    @Test
    public void chosenRingtoneIsStoredAndPlayedByReminders() throws Exception {
        SettingActivity settings = open();
        click(settings, R.id.ring_layout);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));

        assertEquals(tone.toString(), AppUtils.getString(PREFS, "settings_ringtone", null));
        assertEquals(tone, remind(save("Meeting", 0)).getSound());
    }

    /**
     * Types 50 into the dialog's field and confirms; the limit is stored as the text entered, and
     * the row's summary is the summary string, a colon, a space and the value, on this screen and
     * on a newly opened one.
     */
    @Test
    public void videoSizeLimitIsStoredAndShown() {
        SettingActivity settings = open();
        click(settings, R.id.video_size_layout);
        AlertDialog dialog = latestAlert();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("50");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("50", AppUtils.getPreferenceString(PREFS, "settings_video_limit_size", ""));
        String shown = settings.getString(R.string.smart_note_settings_max_video_size_summary) + ": 50";
        assertEquals(shown, settings.videoLimitText.getText().toString());
        assertEquals(shown, open().videoLimitText.getText().toString());
    }

    /**
     * Saves one note without a category and one in category 2, clicks row 0's check box and then
     * the check box of category 2 before OK; only "2" is stored and only the note in that category
     * is loaded for the widget.
     */
    @Test
    public void widgetCategoryLimitsTheWidgetNotes() throws Exception {
        save("plain", 0);
        save("work", 2);
        SettingActivity settings = open();
        click(settings, R.id.widget_show);
        AlertDialog dialog = latestAlert();
        ListView list = dialog.findViewById(R.id.category_list);
        CategoryListAdapter adapter = (CategoryListAdapter) list.getAdapter();
        ((CheckBox) adapter.getView(0, null, list).findViewById(R.id.check)).performClick();
        // Rows from 1 on hold CategoryItem entries; the loop finds category 2 by its id rather
        // than by position.
        for (int i = 1; i < adapter.getCount(); i++) {
            if (((CategoryListAdapter.CategoryItem) adapter.getItem(i)).category.id == 2L) {
                ((CheckBox) adapter.getView(i, null, list).findViewById(R.id.check)).performClick();
            }
        }
        dialog.findViewById(R.id.ok).performClick();

        assertEquals("2", AppUtils.getString(PREFS, "settings_widget_category", "-1"));
        List<String> titles = new ArrayList<>();
        for (Note note : AppUtils.loadWidgetNotes()) {
            titles.add(note.title);
        }
        assertEquals(List.of("work"), titles);
        String name = NoteDatabase.Holder.database.getCategory(2L).title;
        // The row's label is polled with waitFor, so the test passes even if the category title is
        // set by later work.
        waitFor(() -> settings.widgetCategoryText.getText().toString().equals(name));
    }

    /**
     * The toggle row flips KEY_TOGGLE_OPENED in the ToggleFile preferences and stops or starts
     * ToggleService; the switch starts checked, so the first tap stops the service.
     */
    @Test
    public void notificationToggleStopsAndStartsItsService() {
        SettingActivity settings = open();
        assertTrue(settings.toggleSwitch.isChecked());

        click(settings, R.id.toggle_layout);
        assertFalse(AppUtils.getBoolean("ToggleFile", "KEY_TOGGLE_OPENED", true));
        assertEquals(ToggleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(open().toggleSwitch.isChecked());

        // Clearing earlier starts means the check below only sees the start caused by the second
        // tap.
        shadowOf(app).clearStartedServices();
        click(settings, R.id.toggle_layout);
        assertTrue(AppUtils.getBoolean("ToggleFile", "KEY_TOGGLE_OPENED", false));
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(started -> started.getComponent().getClassName().equals(ToggleService.class.getName())));
    }

    /**
     * The subscription row opens a view intent for the store's subscriptions page, with this app's
     * package name appended as the package parameter.
     */
    @Test
    public void manageSubscriptionOpensTheStorePage() {
        SettingActivity settings = open();
        click(settings, R.id.manager_subscription_layout);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?package=" + app.getPackageName(),
                store.getDataString());
    }

    /** The row shows the stored consent; its dialog's yes stores it and turns the switch on, no stores the refusal. */
    @Test
    public void dataCollectionRowAsksConsentAndStoresTheAnswer() {
        // The first start stored "not given".
        SettingActivity settings = open();
        // The switch is taken from this screen, so the assert after yes proves the open screen
        // updates, not only a newly opened one.
        androidx.appcompat.widget.SwitchCompat gdpr = settings.findViewById(R.id.data_collection_switch);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.data_collection_layout).getVisibility());
        assertFalse(gdpr.isChecked());
        click(settings, R.id.data_collection_layout);
        app.consent.PrivacyConsentDialog dialog = (app.consent.PrivacyConsentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(gdpr.isChecked());
        assertTrue(AppUtils.getBoolean("note_GDPR", "data_protection_consent", false));
        assertTrue(((androidx.appcompat.widget.SwitchCompat) open().findViewById(R.id.data_collection_switch)).isChecked());

        // The row's own decline ends the process (exitApp, System.exit(0)): record it instead, as AppStartTest does.
        click(settings, R.id.data_collection_layout);
        dialog = (app.consent.PrivacyConsentDialog) ShadowDialog.getLatestDialog();
        boolean[] declined = {false};
        // declined is a one-element array so the anonymous callback can set it; the dialog still
        // writes the refusal itself, which the last assert checks.
        dialog.consentListener = new app.consent.ConsentListenerImpl(new app.consent.ConsentCallback() {
            public void accept() {
            }

            public void decline() {
                declined[0] = true;
            }
        }, settings);
        dialog.findViewById(R.id.no_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(declined[0]);
        assertFalse(dialog.isShowing());
        // The default of true makes this assert fail unless false was actually stored.
        assertFalse(AppUtils.getBoolean("note_GDPR", "data_protection_consent", true));
    }

    /**
     * The about row starts AboutActivity; that screen is built from the same intent, and its terms
     * link starts PrivacyActivity.
     */
    @Test
    public void aboutOpensAndLinksToThePrivacyScreen() {
        SettingActivity settings = open();
        click(settings, R.id.about_layout);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        click(screen, R.id.about_terms);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
