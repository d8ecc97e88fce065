/*
 * Robolectric tests of app start and the screens around it: what NoteApplication sets up in each
 * process, the splash's consent dialog, the splash's wait and ad paths before Home, trash clean-up
 * when Home goes to the background, the privacy screen and the side bar's rate dialog. Tests reset
 * through Harness.start() and reach the app through its singletons, stored preferences and
 * Robolectric shadows. Background work is driven by hand. ShadowLooper advances the main looper,
 * idleBackground runs the HandlerThreadManager looper, and real threads are waited for in short
 * sleep-and-idle loops with a bounded count.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.api.AdEventListener;
import app.ad.api.appopen.AppOpenAd;
import app.ad.manager.preload.AppOpenAdPreloader;
import app.billing.BillingManager;
import app.cache.nativeads.NativeAdRegistry;
import app.cache.prefetch.PrefetchRegistry;
import app.consent.ConsentCallback;
import app.consent.ConsentListenerImpl;
import app.consent.PrivacyConsentDialog;
import app.lifecycle.AdConsentListener;
import app.lifecycle.AutoBackupTask;
import app.lifecycle.MainProcessConsentListener;
import app.lifecycle.BillingEventListener;
import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import app.note.task.DeleteNotesTask;
import app.note.task.TrashNotesTask;
import app.note.task.SaveNoteTask;
import app.sync.SyncManager;
import app.thread.HandlerThreadManager;
import app.util.ProcessNameUtil;
import c.e.c.ratealert.RateUsDialog;
import com.galbelia.smarttaker.about.PrivacyActivity;
import com.galbelia.smarttaker.home.HomeActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row see different
     * starts; null means nothing was started since the last call.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Clicks the first ClickableSpan in the view's text; the text must be a Spanned holding at
     * least one span, or the cast or the [0] throws.
     */
    private static void tapLink(Dialog dialog, int textId) {
        TextView text = dialog.findViewById(textId);
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    /**
     * Runs the tasks queued on the HandlerThreadManager looper, which the main-looper idles in
     * these tests do not reach.
     */
    private static void idleBackground() {
        shadowOf(HandlerThreadManager.getInstance().handler.getLooper()).idle();
    }

    @Test
    public void applicationStartSetsUpTheMainProcess() throws Exception {
        assertTrue(AppUtils.getInstallTime(app) > 0);
        assertNotNull(NoteDatabase.Holder.database);
        assertTrue(NativeAdRegistry.Holder.INSTANCE.loaders.keySet().containsAll(
                List.of("NativeNoteListAd", "NativeSplashAd", "NativeBackupAd")));
        assertNotNull(PrefetchRegistry.Holder.INSTANCE.loaders.get("AppScreen"));
        assertEquals(2, AppOpenAdPreloader.getInstance().adConfig.adInfos.size());
        assertTrue(AppUtils.consentCallback instanceof MainProcessConsentListener);
        assertTrue(BillingManager.Holder.INSTANCE.listeners.stream().anyMatch(l -> l instanceof BillingEventListener));
        // The user-tip work is scheduled once the main queue goes idle (not VIP).
        ShadowLooper.idleMainLooper();
        List<WorkInfo> tips = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UserTip").get();
        // A count of exactly 1 also shows the unique work was not enqueued more than once.
        assertEquals(1, tips.size());

        // The sync service's ":active" process runs the same onCreate under its own name.
        ProcessNameUtil.cachedProcessName = app.getPackageName() + ":active";
        // The finally restores the empty cached name and re-runs Harness.start() even when
        // onCreate throws, so no later test runs under the :active name.
        try {
            ((NoteApplication) app).onCreate();
        } finally {
            ProcessNameUtil.cachedProcessName = "";
            Harness.start();
        }
        // These checks run after that reset and read what the :active onCreate installed: its
        // consent callback and the AutoBackupTask sync listener.
        assertTrue(AppUtils.consentCallback instanceof AdConsentListener);
        assertTrue(SyncManager.Holder.INSTANCE.listeners.stream().anyMatch(l -> l instanceof AutoBackupTask));
    }

    /** First start: no choice stored, so the splash asks; yes stores it, turns analytics on and goes on to Home, also when the splash pauses first. */
    @Test
    public void firstStartAsksConsentAndYesGoesHome() {
        // As a new process: AnalyticsInitTask turned collection off.
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyConsentDialog && dialog.isShowing());
        // Back must not close the dialog: two seconds later it is still showing and nothing has
        // been started.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertNull(started(splash.get()));

        dialog.findViewById(R.id.yes_button).performClick();
        // Pausing and resuming right after Yes checks that the move to Home survives the splash
        // being paused in between.
        splash.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(AppUtils.getBoolean("note_GDPR", "data_protection_consent", false));
        assertEquals(HomeActivity.class.getName(), started(splash.get()));
        assertTrue(splash.get().isFinishing());
        // idleBackground runs first because the check expects the consent event to be logged from
        // that queue.
        idleBackground();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("SplashDataProtectionConsent")));
    }

    /** "No" stores the refusal and calls the app-wide decline; the splash stays without going on. */
    @Test
    public void consentNoStoresRefusal() {
        // A stored false still brings up the dialog, just as no stored value does.
        AppUtils.putBoolean("note_GDPR", "data_protection_consent", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        PrivacyConsentDialog dialog = (PrivacyConsentDialog) ShadowDialog.getLatestDialog();
        // The splash's own decline is System.exit(0), which would end the test JVM: record it instead.
        boolean[] declined = {false};
        // Swapping the listener before the click means only the recording callback runs on No.
        dialog.consentListener = new ConsentListenerImpl(new ConsentCallback() {
            public void accept() {
            }

            public void decline() {
                declined[0] = true;
            }
        }, splash.get());
        // Setting true just before the click makes the final false check prove that No wrote the
        // refusal, rather than reading the value stored above.
        AppUtils.putBoolean("note_GDPR", "data_protection_consent", true);
        dialog.findViewById(R.id.no_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(declined[0]);
        assertFalse(dialog.isShowing());
        assertFalse(AppUtils.getBoolean("note_GDPR", "data_protection_consent", true));
        assertNull(started(splash.get()));
    }

    /** The details link toggles the summary; the privacy link opens PrivacyActivity. */
    @Test
    public void consentDialogLinks() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each check pairs a view that must appear with one that must hide, so a half-done toggle
        // fails.
        tapLink(dialog, R.id.dialog_content_1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.detail_content_1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.button).getVisibility());
        dialog.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.detail_content_1).getVisibility());

        tapLink(dialog, R.id.click_tip);
        // The privacy intent is read from the application's shadow, not the splash's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Second start: consent given before, so no dialog and Home after 1 s; Back also goes Home. */
    @Test
    public void secondStartGoesStraightHome() {
        AppUtils.putBoolean("note_GDPR", "data_protection_consent", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // 900 ms and then 200 ms bracket the one-second wait: nothing has started at 900 ms, and
        // Home has started by 1,100 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(started(splash.get()));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), started(splash.get()));
        assertTrue(splash.get().isFinishing());

        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back on a fresh splash skips the wait, so a plain idle without advancing time is enough
        // to reach Home.
        again.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), started(again.get()));
    }

    /** Over 12 h since the last shown time the splash tries an ad; none fills here and it goes on to Home. */
    @Test
    public void splashAdPathsEndInNoFillAndGoHome() throws Exception {
        AppUtils.putBoolean("note_GDPR", "data_protection_consent", true);
        // 13 × 3,600,000 ms puts the first open time 13 hours back, past the 12-hour mark that
        // lets the splash try an ad.
        AppUtils.putLong("app_version", "PREF_KEY_FIRST_OPEN_TIME", System.currentTimeMillis() - 13 * 3_600_000L);
        // Portrait: app-open ad, then a cached native one; the clock stays still, so only the no-fill ends it.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), waitForStart(splash.get(), 0));
        // nativeAdContainer stays null because no native ad reached the screen.
        assertNull(splash.get().nativeAdContainer);
        // Landscape: a native splash ad, within the remote SplashAdLoadLimitTime.
        RuntimeEnvironment.setQualifiers("+land");
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Steps of 100 ms let the main clock move, up to 200 × 100 ms = 20 s, so delayed splash
        // tasks can fire as well as the no-fill.
        assertEquals(HomeActivity.class.getName(), waitForStart(splash.get(), 100));
        assertNull(splash.get().nativeAdContainer);
    }

    /** A ready app-open ad is shown over the splash, which goes on to Home only when the ad is closed. */
    @Test
    public void splashShowsAReadyAppOpenAdUntilItCloses() {
        AppUtils.putBoolean("note_GDPR", "data_protection_consent", true);
        AppUtils.putLong("app_version", "PREF_KEY_FIRST_OPEN_TIME", System.currentTimeMillis() - 13 * 3_600_000L);
        AdEventListener[] shown = {null};
        // The fake keeps the listener the splash gives it and reports "shown" through it, so
        // setAdListener has to come before show, or show throws a NullPointerException.
        AppOpenAdPreloader.getInstance().cachedAds.add(new AppOpenAd() {
            public boolean isExpired() {
                return false;
            }

            public void setAdListener(AdEventListener listener) {
                shown[0] = listener;
            }

            public void show(Activity activity) {
                shown[0].onAdShown();
            }
        });
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second the ad is up and the splash holds, with no start until the close below.
        assertNotNull(shown[0]);
        assertNull(started(splash.get()));
        shown[0].onAdClosed();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), started(splash.get()));
    }

    /**
     * Each round sleeps 30 ms so work on other threads can finish, then advances the main clock by
     * stepMillis and reads the next start; after 200 rounds, about 6 s, it returns null.
     */
    private static String waitForStart(Activity activity, long stepMillis) throws InterruptedException {
        String next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            next = started(activity);
        }
        return next;
    }

    /** Home in front runs the app-open work; leaving it cleans notes trashed over 30 days ago. */
    @Test
    public void foregroundChecksBillingAndBackgroundCleansOldTrash() throws Exception {
        // Auto clean is turned on first so that leaving Home has clean-up to do.
        AppUtils.putBoolean("note_settings_preferences", "settings_auto_clean_trash", true);
        Note old = trash("old", 31);
        Note recent = trash("recent", 1);
        // The splash is not counted as the app coming to the front.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A zero query time after the splash and a positive one after Home show that only Home ran
        // the foreground billing query.
        assertEquals(0L, AppUtils.getLong("iab_info", "PREF_KEY_LAST_QUERY_TIME", 0L));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(AppUtils.getLong("iab_info", "PREF_KEY_LAST_QUERY_TIME", 0L) > 0);
        // Pause and stop put the app in the background; the loop then waits up to 200 × 30 ms for
        // the old note to be removed.
        home.pause().stop();
        for (int i = 0; i < 200 && exists(old); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(exists(old));
        // 31 days is past the 30-day limit and 1 day is within it, so exactly one of the pair is
        // removed.
        assertTrue(exists(recent));
        // NoteDatabase.Holder keeps one database for the whole JVM: leave no note to other tests.
        new DeleteNotesTask(Collections.singletonList(recent), false).processNote(recent);
    }

    private static Note trash(String title, int daysAgo) throws InterruptedException {
        Thread.sleep(2); // a new note's id is the millisecond it is saved in
        Note note = new Note();
        note.title = title;
        // The returned note is used from here on, since it carries the id the save gave it.
        note = new SaveNoteTask(true).doInBackground(new Note[]{note});
        new TrashNotesTask(Collections.singletonList(note), true).processNote(note);
        // The 24L keeps the product a long: 31 × 24 × 3,600,000 = 2,678,400,000 ms, which is
        // beyond the int maximum of 2,147,483,647.
        note.setDate(System.currentTimeMillis() - daysAgo * 24L * 3_600_000L);
        // Saving again writes the back-dated trash date, and the note saveNote returns is the one
        // the test tracks.
        return NoteDatabase.Holder.database.saveNote(note, false);
    }

    private static boolean exists(Note note) {
        // A note counts as present when the id query finds exactly one row.
        return NoteDatabase.Holder.database.queryNotes(" WHERE note_id = " + note.id, true).size() == 1;
    }

    @Test
    public void privacyScreen() {
        // The title, toolbar color, loaded page and up button are each checked against resources
        // or the fixed policy page.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(app.getString(R.string.terms_and_privacy), activity.getSupportActionBar().getTitle());
        assertEquals(app.getColor(R.color.colorPrimary),
                ((ColorDrawable) activity.findViewById(R.id.tool_bar).getBackground()).getColor());
        assertEquals("https://notes-app.example/smartnote/policy/terms-and-privacy.html",
                shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** Runs the drawer's slide as the screen's frames would (Robolectric draws no frames itself). */
    private static void frames(Activity activity) {
        // An 8 × 8 bitmap is enough, since only the draw calls matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            // 20 rounds of 50 ms advance the clock by one second in all, drawing after each step.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static RateUsDialog rateFromSideBar(HomeActivity home) {
        // Frames run after opening so the drawer has slid in before the row is tapped, and again
        // after the tap so the dialog is up before it is read.
        home.drawerLayout.openDrawer(Gravity.START);
        frames(home);
        home.findViewById(R.id.rate_us_view).performClick();
        frames(home);
        return (RateUsDialog) ShadowDialog.getLatestDialog();
    }

    /** Side bar "rate us": no star bounces, 1-4 stars then go store the rating, 5 stars open the store. */
    @Test
    public void rateDialogStoresEachChoice() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RateUsDialog dialog = rateFromSideBar(home);
        assertTrue(dialog.isShowing());
        // Go with no star chosen and Back both leave the dialog up.
        dialog.findViewById(R.id.go).performClick();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.three).performClick();
        // Three stars then Go closes the dialog, marks the app rated and thanks the user without
        // sending them to the store.
        dialog.findViewById(R.id.go).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppUtils.getBoolean("note_home", "note_home_have_rate", false));
        assertEquals(app.getString(R.string.rate_us_thank_for_your_rate), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.getBoolean("note_home", "note_home_have_jump_to_google_play", false));

        dialog = rateFromSideBar(home);
        dialog.findViewById(R.id.five).performClick();
        // Five stars need no Go: 400 ms later the dialog is closed and a market details URI for
        // this package has been started.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(AppUtils.getBoolean("note_home", "note_home_have_jump_to_google_play", false));
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
