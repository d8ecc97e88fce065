/*
 * Robolectric tests of how the app's ads follow VIP status, and of what the home screen does with
 * ads, notes and saves. Each test starts from Harness.start() with a cleared log. Which ad units
 * were asked for is read from log lines under the "Ads" tag, so no network is needed. One test
 * flips VIP on and off through DisconnectNotifier and checks that the ad registries follow. The
 * other seeds notes, opens Home and walks the save flow from rate alert to toast to interstitial.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.api.interstitial.InterstitialAd;
import app.ad.manager.preload.AppOpenAdPreloader;
import app.billing.BillingManager;
import app.billing.DisconnectNotifier;
import app.cache.base.CacheRegistry;
import app.cache.nativeads.NativeAdRegistry;
import app.cache.prefetch.PrefetchRegistry;
import app.model.DetailClosedAfterSaveEvent;
import app.note.model.Note;
import app.note.task.SaveNoteTask;
import c.e.c.ratealert.RateUsDialog;
import com.galbelia.smarttaker.home.HomeActivity;
import common.util.AppUtils;
import de.greenrobot.event.EventBus;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import home.actions.items.NativeAdItem;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        Harness.start();
        // Clearing the log matters because adRequests reads every "Ads" entry, and requests left
        // over from an earlier test would be counted as this test's.
        ShadowLog.clear();
    }

    /** The ad units the never-filling ad network stand-in was asked for, in order. */
    private static List<String> adRequests() {
        List<String> units = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // A message such as "No fill for ad unit X" becomes "X"; a message without that prefix
            // is kept whole.
            units.add(item.msg.replace("No fill for ad unit ", ""));
        }
        return units;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void vipTurnsEveryAdOffAndBackOn() {
        BillingManager manager = BillingManager.Holder.INSTANCE;
        // An entry is planted first, so the emptiness check below shows that the VIP update
        // cleared the cache rather than finding it already empty.
        CacheRegistry.Holder.INSTANCE.entries.put("cached", new Object());
        // The test's own call stands for a purchase Play reported; the notifier is what the query posts.
        BillingManager.setVip(true);
        new DisconnectNotifier(manager).run();
        assertTrue(CacheRegistry.Holder.INSTANCE.entries.isEmpty());
        AppUtils.putBoolean("note_GDPR", "data_protection_consent", true);
        // 13 × 3,600,000 ms puts the first open time 13 hours back, the same setting that makes
        // the splash try ads in AppStartTest, so here only VIP keeps the ads off.
        AppUtils.putLong("app_version", "PREF_KEY_FIRST_OPEN_TIME", System.currentTimeMillis() - 13 * 3_600_000L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first adRequests() call only builds the failure message, which lists any unit that
        // was asked for.
        assertTrue(adRequests().toString(), adRequests().isEmpty());
        assertFalse(NativeAdRegistry.Holder.INSTANCE.enabled || PrefetchRegistry.Holder.INSTANCE.enabled
                || AppOpenAdPreloader.getInstance().enabled);

        BillingManager.setVip(false);
        new DisconnectNotifier(manager).run();
        assertTrue(NativeAdRegistry.Holder.INSTANCE.enabled && PrefetchRegistry.Holder.INSTANCE.enabled
                && AppOpenAdPreloader.getInstance().enabled);
        // Home is taken through pause, stop and destroy so its activity does not outlive the test.
        home.pause().stop().destroy();
    }

    @Test
    public void homePreloadsUnfilledAdsListsNotesOnlyAndSaveShowsRateAlertThenToast() throws Exception {
        for (String title : new String[]{"one", "two", "three"}) {
            // A new note's id is the millisecond it is saved in.
            Thread.sleep(2);
            Note note = new Note();
            note.title = title;
            // doInBackground is called directly on the test thread, so each note is saved before
            // the loop goes on, with no executor involved.
            new SaveNoteTask(true).doInBackground(new Note[]{note});
        }
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ShadowLooper.idleMainLooper();
        // The first idle runs what is already queued; advancing one second then lets tasks posted
        // with a delay fire, such as the preloads checked below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<String> requests = adRequests();
        // Unit ids are read from string resources, so the check follows whatever ids the build
        // defines.
        assertTrue(requests.toString(), requests.contains(string(R.string.note_list_native_mediation_1)));
        assertTrue(requests.contains(string(R.string.interstitial_mediation_ad_id_1)));
        assertTrue(requests.contains(string(R.string.app_open_ads_id)));

        FlexibleAdapter<?> adapter = home.homeFragment.adapter;
        // The notes load on a background thread: give it time (the main clock stands still).
        for (int i = 0; i < 100 && adapter.getItemCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // If the notes take longer than the roughly 2 s the loop allows (100 rounds × 20 ms), this
        // count fails.
        assertEquals(3, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // No native ad filled, so no ad row may sit among the three notes.
            assertFalse(adapter.getItem(i) instanceof NativeAdItem);
        }

        // No interstitial is ready: the first save brings the rate alert, the next one the toast.
        EventBus.getDefault().post(new DetailClosedAfterSaveEvent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateUsDialog && rate.isShowing());
        rate.dismiss();
        EventBus.getDefault().post(new DetailClosedAfterSaveEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.note_saved_succeed), ShadowToast.getTextOfLatestToast());

        // A ready interstitial is what the next save shows.
        boolean[] shown = {false};
        // The fake goes straight into the "AppScreen" loader's cache, and isExpired returning
        // false lets it count as ready.
        PrefetchRegistry.Holder.INSTANCE.loaders.get("AppScreen").cachedAds.add(new InterstitialAd() {
            public boolean isExpired() {
                return false;
            }

            public void destroy() {
            }

            public void show(Activity activity) {
                shown[0] = true;
            }
        });
        EventBus.getDefault().post(new DetailClosedAfterSaveEvent());
        // No looper idle comes between the post and this check, so the ad must be shown on the
        // posting thread, within post itself.
        assertTrue(shown[0]);
        controller.pause().stop().destroy();
    }
}
