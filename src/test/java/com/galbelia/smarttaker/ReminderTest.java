/*
 * Checks the reminder path from saving a note with a reminder time to the posted notification and
 * on to the note that notification opens, through android-job's exact alarm service. Each test
 * builds a fresh JobManager with ReminderJobCreator. Saving schedules an alarm, fireReminderAlarm
 * fires it and runs the started service, and the note's reminder_fired column is read straight
 * from the database.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import app.reminder.ReminderJobCreator;
import app.note.task.DeleteNotesTask;
import app.note.task.SaveNoteTask;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each test is a fresh process on a device, but android-job's singleton outlives the
        // application an earlier test made: create it again for this one as NoteApplication does.
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        // Cached proxies are dropped as well so none built for an earlier application is reused.
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        // Registering ReminderJobCreator lets the job the save schedules be created when its alarm
        // fires.
        JobManager.create(app).addJobCreator(new ReminderJobCreator());
    }

    /** Saves a note whose reminder is a minute ahead; SaveNoteTask schedules its job. */
    private static Note saveWithReminder(String title) {
        Note note = new Note();
        note.title = title;
        note.content = title + " text";
        // The reminder time, now plus 60 000 ms, is written as a decimal string into color.
        note.color = String.valueOf(System.currentTimeMillis() + 60_000L);
        return new SaveNoteTask(true).doInBackground(new Note[]{note});
    }

    /** What the device does at the alarm time: the alarm starts android-job's exact service. */
    private void fireReminderAlarm() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only the next scheduled alarm is fired, so each test relies on its one saved reminder
        // coming first.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("reminder alarm scheduled", alarm);
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlatformAlarmServiceExact.class.getName(), started.getComponent().getClassName());
        // Starts the service with no flags and start id 1; the polling below waits for the work
        // this starts.
        Robolectric.buildService(PlatformAlarmServiceExact.class, started).create().startCommand(0, 1);
        // Polls up to 100 times at 50 ms, about 5 s, until any notification appears; when none is
        // posted, as for a deleted note, the full wait runs.
        for (int i = 0; i < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A further 200 ms and an idle let the remaining work finish before the caller asserts.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }

    private static int reminderFired(long noteId) {
        try (Cursor c = NoteDatabase.Holder.database.openDatabase(false).rawQuery(
                "SELECT reminder_fired FROM table_notes WHERE note_id = ?", new String[]{String.valueOf(noteId)})) {
            // Assumes the note's row exists; try-with-resources closes the cursor.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void reminderFiresNotificationThatOpensTheNote() throws Exception {
        Note note = saveWithReminder("Dentist");
        assertEquals(0, reminderFired(note.id));

        fireReminderAlarm();

        // The notification is looked up under the note id, and its custom view is inflated to read
        // the title.
        Notification posted = shadowOf(notifications).getNotification(note.id.intValue());
        assertNotNull("reminder notification posted", posted);
        assertEquals("NoteReminderJob", posted.getChannelId());
        FrameLayout parent = new FrameLayout(app);
        TextView title = posted.contentView.apply(app, parent).findViewById(R.id.title);
        assertEquals("Dentist", title.getText().toString());
        // reminder_fired goes from 0 to 1 once the reminder has fired.
        assertEquals(1, reminderFired(note.id));

        // Tapping it opens Home, which opens that note.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // Home is started with the intent saved behind contentIntent, and it then starts
        // NoteDetailActivity with the note as a parcelable extra.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(note.id, ((Note) detail.getParcelableExtra("note")).id);
    }

    @Test
    public void reminderOfDeletedNotePostsNothing() throws Exception {
        Note note = saveWithReminder("Gone");
        // The note is deleted directly through processNote before its alarm fires.
        new DeleteNotesTask(Collections.singletonList(note), false).processNote(note);

        fireReminderAlarm();

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
