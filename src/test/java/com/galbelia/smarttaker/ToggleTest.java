/*
 * Drives the app's persistent toggle notification. A process start creates ToggleProvider, and the
 * ToggleService it asks for is built and started by hand. The tests then inflate the posted
 * notification's RemoteViews and click its targets. The PendingIntents those clicks send land in
 * the shadow application's started-activity queue, and homeStarts builds HomeActivity from such an
 * intent to see where Home forwards. Service starts and stops are read from the shadow queues and
 * replayed on one ServiceController, so runStartedToggleService must run before
 * runStoppedToggleService can destroy anything.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.galbelia.smarttaker.toggle.ToggleCloseConfirmActivity;
import com.galbelia.smarttaker.toggle.ToggleProvider;
import com.galbelia.smarttaker.toggle.ToggleService;

import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ToggleTest {

    private Application app;
    private NotificationManager notifications;
    /**
     * Controller of the ToggleService last built by runStartedToggleService; a later run that
     * finds no start keeps the old controller.
     */
    private ServiceController<ToggleService> service;

    @Before
    public void setUp() {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Process start: the system creates the manifest's provider; the service it asks for is run. */
    private void startProcess() {
        Robolectric.setupContentProvider(ToggleProvider.class, ToggleProvider.AUTHORITY);
        runStartedToggleService();

    }

    private void runStartedToggleService() {
        // Idling runs the main-looper work queued so far, so a startService posted by the provider
        // or by a click is recorded before the queue is read.
        ShadowLooper.idleMainLooper();
        // Robolectric lists a bind among the started services; the start is the last one.
        List<Intent> all = shadowOf(app).getAllStartedServices();
        Intent started = all.isEmpty() ? null : all.get(all.size() - 1);
        // Clearing means the next call sees only starts made after this one.
        shadowOf(app).clearStartedServices();
        if (started != null) {
            assertEquals(ToggleService.class.getName(), started.getComponent().getClassName());
            // startCommand(0, 1) passes no flags and start id 1, after create() has run onCreate.
            service = Robolectric.buildService(ToggleService.class, started).create().startCommand(0, 1);
        }
    }

    /** The system destroys the service the app stopped. */
    private void runStoppedToggleService() throws InterruptedException {
        Intent stopped = shadowOf(app).getNextStoppedService();
        // Waits up to 100 rounds of 20 ms, about two seconds, idling the looper each round so a
        // posted or delayed stop can arrive.
        for (int i = 0; i < 100 && stopped == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertEquals(ToggleService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
    }

    private Notification bar() {
        // Null when the toggle notification was never posted or has been cancelled, which is how
        // the tests tell that the bar is gone.
        return shadowOf(notifications).getNotification(101010);
    }

    private Intent tap(View bar, int id) {
        // The click sends the view's PendingIntent; the activity start it records is taken off the
        // queue, or null comes back if none was started.
        bar.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent homeStarts(Intent toHome) {
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // setup() runs create, start and resume with the tapped intent, and idling lets Home act
        // on it; null comes back when Home forwards nowhere.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void barShownAtStartOpensWhatEachTargetSays() {
        startProcess();
        Notification posted = bar();
        assertNotNull("toggle notification posted", posted);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Applying the RemoteViews gives real views whose clicks fire the notification's own
        // PendingIntents.
        View bar = posted.contentView.apply(app, new FrameLayout(app));

        // Home's own target stops at Home; the other targets pass through Home, which forwards to
        // the screen or action named.
        assertNull(homeStarts(tap(bar, R.id.home_layout)));
        Intent add = homeStarts(tap(bar, R.id.add_layout));
        assertEquals(NoteDetailActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("ACTION_ADD_A_PHOTO", homeStarts(tap(bar, R.id.camera_layout)).getAction());
        assertEquals("ACTION_ADD_A_VOICE", homeStarts(tap(bar, R.id.voice_layout)).getAction());
        assertEquals(SettingActivity.class.getName(),
                homeStarts(tap(bar, R.id.setting_layout)).getComponent().getClassName());
        // Close opens the confirmation screen directly, without going through Home.
        assertEquals(ToggleCloseConfirmActivity.class.getName(),
                tap(bar, R.id.close_layout).getComponent().getClassName());
    }

    @Test
    public void notNowKeepsTheBarAndTurnOffRemovesItForGood() throws Exception {
        startProcess();
        Intent close = tap(bar().contentView.apply(app, new FrameLayout(app)), R.id.close_layout);

        // Each answer needs a fresh confirm screen, because the first one finishes; both are built
        // from the same close intent.
        ToggleCloseConfirmActivity confirm = Robolectric.buildActivity(ToggleCloseConfirmActivity.class, close).setup().get();
        confirm.findViewById(R.id.toggle_close_not_now).performClick();
        assertTrue(confirm.isFinishing());
        assertNotNull(bar());

        confirm = Robolectric.buildActivity(ToggleCloseConfirmActivity.class, close).setup().get();
        confirm.findViewById(R.id.toggle_close_turn_off).performClick();
        assertTrue(confirm.isFinishing());
        runStoppedToggleService();
        assertNull(bar());
        // With the default of true, a missing key would fail this check, so the off state must
        // have been written.
        assertFalse(AppUtils.getBoolean("ToggleFile", "KEY_TOGGLE_OPENED", true));

        // The next process start keeps it off.
        Robolectric.setupContentProvider(ToggleProvider.class, ToggleProvider.AUTHORITY);
        ShadowLooper.idleMainLooper();
        // No service start is queued, so the stored off state held across the restart.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settingsSwitchTurnsTheBarOffAndOn() throws Exception {
        startProcess();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.toggleSwitch.isChecked());

        // Each click on the row flips the switch; this first click stops the service, so its stop
        // is replayed and the notification must be gone.
        settings.findViewById(R.id.toggle_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(settings.toggleSwitch.isChecked());
        runStoppedToggleService();
        assertNull(bar());

        settings.findViewById(R.id.toggle_layout).performClick();
        assertTrue(settings.toggleSwitch.isChecked());
        // The second click asks for a fresh start, which is built on a new controller before the
        // bar is checked.
        runStartedToggleService();
        assertNotNull(bar());
    }
}
