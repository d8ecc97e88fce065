/*
 * Sends the yearly subscription id to a PurchaseLauncher run through the shared BillingManager,
 * after logging a Subscription_Product_Clicked event with Product set to Year; the launcher runs
 * only once the billing client has a successful connection.
 */
package app.billing;

import android.view.View;

import com.galbelia.smarttaker.iab.SubscriptionActivity;

import common.util.AppUtils;

import java.util.Objects;

/**
 * Logs the year product click and starts the purchase flow.
 */
public final class SubscriptionYearClickListener implements View.OnClickListener {
    public final SubscriptionActivity activity;

    public SubscriptionYearClickListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException before logging or billing if the listener was built without
        // an activity.
        Objects.requireNonNull(activity);
        // Logging the product click
        AppUtils.logEvent("Subscription_Product_Clicked", "Product", "Year");
        // Launching purchase flow
        BillingManager manager = BillingManager.Holder.INSTANCE;
        manager.executeServiceRequest(new PurchaseLauncher(manager, "com.galbelia.smarttaker.year.subs.1", activity));
    }
}
