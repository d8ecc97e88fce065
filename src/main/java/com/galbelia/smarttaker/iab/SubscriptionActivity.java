/*
 * Shows a full-screen subscription offer with monthly and yearly prices taken from
 * BillingManager's price cache, and closes itself once the user is VIP. onCreate builds the
 * screen, adds billingListener to the BillingManager holder's listener list, and gives the close,
 * month and year click listeners this activity; onDestroy removes the billing listener again. The
 * first onResume schedules three pulse runnables on the shared handler, and onPause removes every
 * callback still pending on it.
 */
package com.galbelia.smarttaker.iab;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.billing.BillingManager;
import app.billing.SubscriptionCloseClickListener;
import app.billing.SubscriptionInsetsRunnable;
import app.billing.SubscriptionMonthClickListener;
import app.billing.SubscriptionPulse90Runnable;
import app.billing.SubscriptionPulseFullRunnable;
import app.billing.SubscriptionPulseHighRunnable;
import app.billing.SubscriptionYearClickListener;
import com.framework.base.BaseActivity;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;

public class SubscriptionActivity extends BaseActivity {

  public View rootView;
  /**
   * Handler() binds to the looper of the thread that builds the activity, here the UI thread, so
   * the pulse runnables run there and onPause can clear them all at once.
   */
  public Handler handler = new Handler();
  /**
   * Set on the first onResume so the pulse sequence is scheduled at most once per activity
   * instance; nothing resets it.
   */
  public boolean started;
  /**
   * Success and failure are handled the same way: in either case the page closes only if
   * BillingManager.isVip() is true at that moment.
   */
  public BillingManager.BillingManagerCallback billingListener
      = new BillingManager.BillingManagerCallback() {
        @Override
        public void onSuccess() {
          if (BillingManager.isVip()) {
            finish();
          }
        }

        @Override
        public void onFailure() {
          if (BillingManager.isVip()) {
            finish();
          }
        }
      };
  /**
   * Kept as fields so the classes that receive this activity can reach the star views.
   */
  public View firstStar;
  public View secondStar;
  public View thirdStar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.subscription_layout);
    rootView = findViewById(R.id.root);
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    // From Android P the layout may extend into a short-edge display cutout;
    // SubscriptionInsetsRunnable is posted to rootView so it runs on the UI thread after onCreate
    // returns.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams attr = getWindow().getAttributes();
      attr.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(attr);
      rootView.post(new SubscriptionInsetsRunnable(this));
    }
    firstStar = findViewById(R.id.first_star);
    secondStar = findViewById(R.id.second_star);
    thirdStar = findViewById(R.id.third_star);
    // Added straight to the singleton's list and removed in onDestroy; without that removal the
    // singleton would keep this finished activity reachable.
    BillingManager.Holder.INSTANCE.listeners.add(billingListener);
    findViewById(R.id.close).setOnClickListener(new SubscriptionCloseClickListener(this));
    TextView month1 = (TextView) findViewById(R.id.month_price_1);
    // The price is concatenated exactly as the cache returns it, so a null would show as the text
    // null followed by the unit.
    String month1String = BillingManager.getCachedPrice("com.galbelia.smarttaker.month.subs.1");
    month1.setText(month1String + "/" + getString(R.string.month));
    findViewById(R.id.month_price).setOnClickListener(new SubscriptionMonthClickListener(this));
    // The yearly price goes into the view with id month_price_2, while the tappable row for it is
    // year_price.
    TextView year1 = (TextView) findViewById(R.id.month_price_2);
    String year1String = BillingManager.getCachedPrice("com.galbelia.smarttaker.year.subs.1");
    year1.setText(year1String + "/" + getString(R.string.year));
    findViewById(R.id.year_price).setOnClickListener(new SubscriptionYearClickListener(this));
    AppUtils.logEvent("Subscription_Page_Viewed");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    BillingManager.Holder.INSTANCE.removeListener(billingListener);
  }

  @Override public void onResume() {
    super.onResume();
    if (!started) {
      started = true;
      // The three pulses fire 135 ms, 500 ms and 1000 ms after the first resume.
      handler.postDelayed(new SubscriptionPulseFullRunnable(this), 135);
      handler.postDelayed(new SubscriptionPulse90Runnable(this), 500);
      handler.postDelayed(new SubscriptionPulseHighRunnable(this), 1000);
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Drops every pending runnable on this handler, including pulses that have not run yet; a
    // later onResume does not post them again because started stays true.
    handler.removeCallbacksAndMessages(null);
  }
}
