/*
 * Checks the idle-user tip: when its work is scheduled, when UserTipWorker posts a notification or
 * a launcher badge, and what a tap on the tip does. The tests write the worker's inputs straight
 * into preferences (first-open time, last Home view, last notification) and save notes through
 * SaveNoteTask. They then call doWork directly instead of waiting for WorkManager's schedule.
 * setUp gives WorkManager a fresh start, and tearDown puts back the default time zone that
 * runUserTipWork changes, so each test begins from the same work queue and zone.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import com.galbelia.smarttaker.fcm.FCMService;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.job.usertip.UserTipWorker;
import com.google.firebase.messaging.RemoteMessage;

import app.billing.BillingManager;
import app.lifecycle.IdleUserTipScheduler;
import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import app.note.task.SaveNoteTask;
import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class UserTipTest {

    /**
     * One hour in milliseconds; as a long it keeps hours * HOUR from overflowing int.
     */
    private static final long HOUR = 3_600_000L;
    private Application app;
    private NotificationManager notifications;
    private TimeZone zone;

    @Before
    public void setUp() {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A device runs each test in a fresh process: WorkManager's and the activity counter's
        // singletons from an earlier test's application are made again for this one.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        // Cancels any tip work left over from an earlier test, so counts start from none.
        WorkManager.getInstance(app).cancelUniqueWork("UserTip");
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        // The default zone is JVM-wide, so without this the next test would run in the zone
        // runUserTipWork chose.
        TimeZone.setDefault(zone);
    }

    private List<WorkInfo> userTipWork() throws Exception {
        List<WorkInfo> enqueued = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("UserTip").get()) {
            // Only ENQUEUED entries count; cancelled or finished entries stay in the unique work's
            // list and would raise the size.
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                enqueued.add(info);
            }
        }
        return enqueued;
    }

    /** Runs the tip work as WorkManager does when it is due, on the device's clock at 10:xx. */
    private void runUserTipWork() throws Exception {
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // Offsets the default zone so that local time reads 10:xx. For example, at 14:xx UTC the
        // offset is 10 - 14 = -4 h. Every result, from 10 - 23 up to 10 - 0, stays inside
        // ZoneOffset's ±18 h.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(10 - hour)));
        WorkManagerImpl wm = WorkManagerImpl.getInstance(app);
        // Mirrors a first run: a new random id, no input data, no tags, run attempt 0, and the
        // executors and worker factory of the WorkManager set up in setUp.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, wm.getConfiguration().getExecutor(), wm.getWorkTaskExecutor(),
                wm.getConfiguration().getWorkerFactory(), null, null);
        assertEquals(ListenableWorker.Result.success(), new UserTipWorker(app, params).doWork());
        // The pause and the idle let anything doWork handed to other threads or to the main looper
        // land before the test reads notifications or broadcasts.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /** The device's state: the app was first opened that long ago. */
    private static void installedHoursAgo(int hours) {
        // For example, 6 gives a first-open time 21,600,000 ms before now.
        AppUtils.putLong("app_version", "PREF_KEY_FIRST_OPEN_TIME", System.currentTimeMillis() - hours * HOUR);
    }

    /** Saves notes and answers how many the app now holds, as the tip and badge count them. */
    private static int saveNotes(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // A note's id is the millisecond it is saved in, as a user saves them one at a time.
            Thread.sleep(2);
            Note note = new Note();
            note.title = "note " + i;
            new SaveNoteTask(true).doInBackground(new Note[]{note});
        }
        // The count is read back from the database rather than taken as count, so it is the figure
        // the worker itself will see.
        return NoteDatabase.Holder.database.listNotesByFilter(false).size();
    }

    @Test
    public void tipWorkIsScheduledOnceForNonVipOnly() throws Exception {
        BillingManager.setVip(true);
        ShadowLooper.idleMainLooper();
        assertTrue(userTipWork().isEmpty());

        BillingManager.setVip(false);
        // queueIdle is called by hand, as the main looper would call this idle handler.
        new IdleUserTipScheduler((NoteApplication) app).queueIdle();
        List<WorkInfo> first = userTipWork();
        assertEquals(1, first.size());
        assertTrue(first.get(0).getTags().contains(UserTipWorker.class.getName()));
        // A later start keeps the work already enqueued.
        new IdleUserTipScheduler((NoteApplication) app).queueIdle();
        List<WorkInfo> again = userTipWork();
        assertEquals(1, again.size());
        // Both runs return the same id, so the second queueIdle did not replace the enqueued work.
        assertEquals(first.get(0).getId(), again.get(0).getId());
    }

    @Test
    public void tipIsPostedAtMostOnceInFiveHoursAndOpensHome() throws Exception {
        int notes = saveNotes(3);
        installedHoursAgo(6);
        runUserTipWork();

        Notification tip = shadowOf(notifications).getNotification(10010);
        assertNotNull("tip posted", tip);
        assertEquals("UserTipWorker", tip.getChannelId());
        TextView text = tip.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.description);
        // Either description may be shown; the second is formatted with the note count, for
        // example 3 after saveNotes(3).
        assertTrue(text.getText().toString(), List.of(app.getString(R.string.user_tip_description_1),
                app.getString(R.string.user_tip_description_2, notes)).contains(text.getText().toString()));

        // The saved intent of the PendingIntent is what a tap sends; it is opened in Home
        // directly.
        Intent tap = shadowOf(tip.contentIntent).getSavedIntent();
        assertEquals("INTENT_EXTRA_NOTIFICATION_USER_TIP_CLICK", tap.getStringExtra("EXTRA_KEY_JUMP_FROM_WHERE"));
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        assertNull(shadowOf(notifications).getNotification(10010));

        runUserTipWork();
        // A second run straight after the first posts no new tip.
        assertNull(shadowOf(notifications).getNotification(10010));
    }

    /** The launcher's badge counts, as its badge receiver gets them. */
    private List<Integer> badges() {
        // Collects the badge_count extra of each badge broadcast (-1 when it is absent), then
        // clears the list so the next call sees only new broadcasts.
        List<Integer> counts = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                counts.add(intent.getIntExtra("badge_count", -1));
            }
        }
        shadowOf(app).clearBroadcastIntents();
        return counts;
    }

    @Test
    public void badgeShowsNoteCountAfterThreeDaysAwayAndOpeningClearsIt() throws Exception {
        // The device's launcher: a home screen that takes badge broadcasts.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "fr.neamar.kiss";
        pm.installPackage(launcher);
        ComponentName home = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.MainActivity");
        pm.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, homeFilter);
        ComponentName badgeReceiver = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver");
        pm.addReceiverIfNotPresent(badgeReceiver);
        pm.addIntentFilterForReceiver(badgeReceiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        int notes = saveNotes(3);
        installedHoursAgo(100);
        // Home was last viewed 73 h ago, just past three days of 72 h.
        AppUtils.putLong("PREF_FILE_HOME", "PREF_KEY_HOME_LAST_VIEWED_TIME", System.currentTimeMillis() - 73 * HOUR);
        runUserTipWork();
        // Exactly one badge broadcast, and it carries the note count.
        assertEquals(List.of(notes), badges());

        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(badges().contains(0));

        // Home was just viewed: the next tip run, 6 h after this one, sets no badge.
        AppUtils.putLong("PREF_FILE_USER_TIP", "PREF_KEY_LAST_NOTIFY_TIME", System.currentTimeMillis() - 6 * HOUR);
        runUserTipWork();
        assertTrue(badges().isEmpty());
    }

    @Test
    public void pushMessageAndNewTokenReachTheService() {
        // No assertions: the test passes if a message and a new token are handled without
        // throwing.
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        Bundle message = new Bundle();
        message.putString("from", "sender");
        message.putString("google.message_id", "1");
        service.onMessageReceived(new RemoteMessage(message));
        service.onNewToken("token");
    }
}
