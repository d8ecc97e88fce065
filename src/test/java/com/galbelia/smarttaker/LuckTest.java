/*
 * Robolectric tests that walk Home into offering its gift banner on the fourth visit, then run the
 * luck screen again and again from the same intent. Each run ends in a different step: a tip that
 * closes the screen, a tip that opens the password screen, the subscription screen, the rate
 * dialog on Home, and after that either a dialog or a plain close. A counter in preferences grows
 * by one per run. The second test sets Firebase Remote Config defaults so Home offers an upgrade
 * once per remote version, and offers it again with a store link once the minimum version reaches
 * it. Both helpers idle the main looper so delayed work has run before anything is asserted.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import c.e.c.ratealert.RateUsDialog;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.iab.SubscriptionActivity;
import com.galbelia.smarttaker.luckpromote.CyreVikActivity;
import com.galbelia.smarttaker.password.PasswordActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import common.util.AppUtils;

/**
 * The steps within each test depend on preference state written by the steps before them, so they
 * must keep their order.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckTest {

    @Before
    public void setUp() {
        Harness.start();
    }

    /** One luck screen run: 24-33 icons drop for 4 s (the frames advance the clock), then its chain step. */
    private static CyreVikActivity runLuckScreen(Intent intent) {
        // Read before the build so that the check below covers the whole drop, from creation to
        // the chain step.
        long start = SystemClock.uptimeMillis();
        CyreVikActivity luck = Robolectric.buildActivity(CyreVikActivity.class, intent).setup().get();
        // Idling runs every queued frame. Each frame moves the paused clock on, so the drop plays
        // out fully and the chain step starts before this returns.
        ShadowLooper.idleMainLooper();
        // Both bounds are inclusive, so 24 and 33 icons both pass.
        assertTrue(luck.dropView.pieces.size() >= 24 && luck.dropView.pieces.size() <= 33);
        assertEquals(View.INVISIBLE, luck.dropView.getVisibility());
        // This clock is the one the frames advanced, so the check shows that the 4000 ms drop took
        // place in simulated time, not wall time.
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        return luck;
    }

    @Test
    public void fourthHomeVisitShowsGiftWhichRunsTheLuckChainOnceEachStep() {
        // As the hourly billing query stores it where Play offers subscriptions.
        AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", true);
        // Both flags are written before Home is built, so whatever Home reads while it is created
        // already sees them.
        AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_HAVE_SKU_SUBS", true);
        // setup() takes Home through create, start and resume, which counts as visit 1; the loop
        // then makes visits 2 to 4.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        for (int visit = 2; visit <= 4; visit++) {
            // Checked before each further visit, so after visits 1 to 3 there is still no banner.
            assertNull(home.bannerView);
            // Pausing and resuming the same instance counts as a new visit without recreating
            // Home.
            controller.pause().resume();
            // Idle handlers run once the queue drains after a message (a frame on a device); send one.
            new Handler(Looper.getMainLooper()).post(() -> { });
            // Two seconds of simulated time also run any work Home posts with a delay after the
            // idle handler.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // After the fourth visit the banner exists and is shown.
        assertEquals(View.VISIBLE, home.bannerView.getVisibility());

        home.bannerView.performClick();
        // The started intent is taken off the queue once and reused for all five runs below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CyreVikActivity.class.getName(), intent.getComponent().getClassName());

        // 1st run: widget tip; "got it" closes the screen.
        CyreVikActivity luck = runLuckScreen(intent);
        // A dialog on the luck screen shows that the tip is the first run's step.
        assertTrue(luck.dialog.isShowing());
        ((AlertDialog) luck.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the finish triggered by the click go through before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(luck.isFinishing());

        // 2nd run: password tip; "set password" opens the lock screen.
        luck = runLuckScreen(intent);
        Dialog passwordTip = luck.dialog;
        assertTrue(passwordTip.isShowing());
        ((AlertDialog) passwordTip).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PasswordActivity.class.getName(),
                shadowOf(luck).getNextStartedActivity().getComponent().getClassName());

        // 3rd run: the subscription screen.
        luck = runLuckScreen(intent);
        // The third run shows no dialog: it starts the subscription screen and finishes at once.
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(luck).getNextStartedActivity().getComponent().getClassName());
        assertTrue(luck.isFinishing());

        // 4th run: the rate dialog opens on Home.
        luck = runLuckScreen(intent);
        // The rate dialog goes up on Home after the luck screen finishes, so one more idle is
        // needed before it can be seen.
        ShadowLooper.idleMainLooper();
        assertTrue(luck.isFinishing());
        // The latest dialog is the last one shown by any activity, which here is Home's.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so that it does not stay open on Home for the rest of the test.
        ShadowDialog.getLatestDialog().dismiss();

        // Later runs: a soup line or the screen just closes.
        luck = runLuckScreen(intent);
        // Either outcome is accepted, since the fifth run ends in one of two steps.
        assertTrue(luck.isFinishing() || luck.dialog.isShowing());
        // Five runs add one count each: the four named steps plus one later run.
        assertEquals(5, AppUtils.getInt("PREF_FILE_LUCK_DROP", "PREF_KEY_LUCK_DROP_SHOW_COUNT", 0));
        // Home was never finished, so it is torn down here.
        controller.pause().stop().destroy();
    }

    /**
     * Builds a new Home on each call and idles once, so any dialog it posts while starting is
     * already showing when this returns.
     */
    private static ActivityController<HomeActivity> openHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void upgradeDialogShowsForHigherRemoteVersionOnlyOnce() {
        // This Home stays open, so the later ones are no app open (which sets the XML defaults again).
        ActivityController<HomeActivity> first = openHome();
        // With the XML defaults in place, no upgrade dialog comes up.
        assertNull(ShadowDialog.getLatestDialog());

        // One map is reused: it first holds only VersionCode 2, then also MinVersionRequestCode,
        // and it is set as a whole each time.
        Map<String, Object> remote = new HashMap<>();
        remote.put("VersionCode", 2L);
        // Nothing is fetched, so the values set as defaults are the ones Remote Config returns.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        ActivityController<HomeActivity> home = openHome();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        // "Later" closes the offer, and the next Home does not offer version 2 again.
        upgrade.findViewById(R.id.reminder_later_text).performClick();
        assertFalse(upgrade.isShowing());
        home.pause().stop().destroy();

        // Already offered for version 2: not again, unless 2 becomes the minimum.
        openHome().pause().stop().destroy();
        // The same object as before means the third Home showed no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == upgrade);
        remote.put("MinVersionRequestCode", 2L);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        home = openHome();
        Dialog forced = ShadowDialog.getLatestDialog();
        // A different dialog object: the minimum rule brings back the offer that was already
        // declined.
        assertNotSame(upgrade, forced);
        forced.findViewById(R.id.upgrade_text).performClick();
        assertFalse(forced.isShowing());
        // The store page is started through the application, so the application's shadow holds the
        // intent.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store details uri for this app's own package name.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());

        // Puts the XML defaults back before the Home instances are torn down.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        home.pause().stop().destroy();
        first.pause().stop().destroy();
    }
}
