/*
 * Exercises the subscription flow through real activities under Robolectric. storeSupportAndPrices
 * writes into the "iab_info" preferences what the billing query would store, and HomeActivity and
 * SubscriptionActivity are then built on top of that. Assertions read back BillingManager's static
 * VIP flag and its singleton's connection and query state. Every test first calls Harness.start,
 * so the shared database and WorkManager are ready before any activity is created. With no billing
 * service in the test process, a purchase never completes. VIP changes are therefore driven by
 * setting the flag and posting a DisconnectNotifier on the manager's handler.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.billing.BillingManager;
import app.billing.DisconnectNotifier;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.iab.SubscriptionActivity;
import com.galbelia.smarttaker.iab.view.VipIconView;
import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Product ids serve twice: as preference keys and as the productId inside the stored JSON.
     * This is how each price ends up on its own row.
     */
    private static final String MONTH = "com.galbelia.smarttaker.month.subs.1";
    private static final String YEAR = "com.galbelia.smarttaker.year.subs.1";

    @Before
    public void setUp() {
        Harness.start();
    }

    /** What the hourly query stores when Play reports subscriptions and their SKU details. */
    private static void storeSupportAndPrices() {
        // With both flags stored, the subscription screen shows the prices below. The hourly-query
        // test stores nothing and so sees isSubscriptionSupported return false.
        AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", true);
        AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_HAVE_SKU_SUBS", true);
        AppUtils.putString("iab_info", MONTH, "{\"productId\":\"" + MONTH + "\",\"type\":\"subs\",\"price\":\"$1.99\"}");
        AppUtils.putString("iab_info", YEAR, "{\"productId\":\"" + YEAR + "\",\"type\":\"subs\",\"price\":\"$9.99\"}");
    }

    @Test
    public void premiumEntryOpensSubscriptionAndBuyingWithoutPlayLeavesUserUnpaid() {
        storeSupportAndPrices();
        // setup() runs create, start and resume. Idling the main looper afterwards lets work
        // posted during launch run before any view is touched.
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        ShadowLooper.idleMainLooper();
        // Opening without animation makes the premium entry clickable at once.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.get_premium_view).performClick();
        // The drawer slides shut as frames are drawn; Robolectric draws none itself.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Forty frames of 16 ms advance about 640 ms of looper time. SubscriptionActivity's start
        // is only recorded once the drawer has shut, so the intent is read after this loop.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());

        // Building the screen from the captured intent keeps whatever extras home attached.
        ActivityController<SubscriptionActivity> screenController =
                Robolectric.buildActivity(SubscriptionActivity.class, intent).setup();
        SubscriptionActivity screen = screenController.get();
        // Two seconds of looper time let posted and delayed work on the screen run before the
        // price labels are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Each expected label is the stored price, a slash, then the localized unit, for example
        // "$1.99/" followed by the month string.
        assertEquals("$1.99/" + screen.getString(R.string.month),
                ((TextView) screen.findViewById(R.id.month_price_1)).getText().toString());
        assertEquals("$9.99/" + screen.getString(R.string.year),
                ((TextView) screen.findViewById(R.id.month_price_2)).getText().toString());

        // Neither purchase button starts an activity or finishes the screen. The manager also
        // never connects, so VIP stays false.
        screen.findViewById(R.id.month_price).performClick();
        screen.findViewById(R.id.year_price).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertFalse(BillingManager.isVip());
        assertFalse(BillingManager.Holder.INSTANCE.connected);
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
        // Tearing down both controllers keeps these activities from receiving callbacks in later
        // tests.
        screenController.pause().stop().destroy();
        homeController.pause().stop().destroy();
    }

    @Test
    public void appOpenQueriesBillingOnceAnHourAndFindsItUnavailable() {
        // The time is taken before launch, so a stored last-query time at or after it proves this
        // launch ran the query.
        long before = System.currentTimeMillis();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(AppUtils.getLong("iab_info", "PREF_KEY_LAST_QUERY_TIME", 0L) >= before);
        // The query has finished and, with nothing stored beforehand, reports neither VIP nor
        // subscription support.
        assertFalse(BillingManager.Holder.INSTANCE.isQuerying);
        assertFalse(BillingManager.isVip());
        assertFalse(BillingManager.isSubscriptionSupported());
        controller.pause().stop().destroy();
    }

    @Test
    public void vipStateDrivesSideBarSubscriptionScreenAndAds() {
        storeSupportAndPrices();
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        ShadowLooper.idleMainLooper();
        VipIconView vipIcon = home.findViewById(R.id.vip_view_top);
        View premium = home.findViewById(R.id.get_premium_view);
        assertEquals(View.VISIBLE, premium.getVisibility());
        assertFalse(vipIcon.vipEnabled);

        ActivityController<SubscriptionActivity> screenController =
                Robolectric.buildActivity(SubscriptionActivity.class).setup();
        SubscriptionActivity screen = screenController.get();
        // Posting on the singleton's own handler delivers the notifier on the main looper, the
        // same way the query would.
        BillingManager manager = BillingManager.Holder.INSTANCE;
        // The test's own call stands for a purchase Play reported; the notifier is what the query posts.
        BillingManager.setVip(true);
        manager.handler.post(new DisconnectNotifier(manager));
        ShadowLooper.idleMainLooper();
        // Turning VIP on finishes the open subscription screen, hides the premium entry and
        // enables the icon. Turning it off restores the entry and disables the icon.
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, premium.getVisibility());
        assertTrue(vipIcon.vipEnabled);

        BillingManager.setVip(false);
        manager.handler.post(new DisconnectNotifier(manager));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, premium.getVisibility());
        assertFalse(vipIcon.vipEnabled);
        screenController.pause().stop().destroy();
        homeController.pause().stop().destroy();
    }
}
