/*
 * Handles a click on the monthly product: it logs a Subscription_Product_Clicked event with
 * Product set to Month, then has the shared BillingManager run a PurchaseLauncher for the monthly
 * subscription id, connecting the billing client first if needed.
 */
package app.billing;

import android.view.View;

import com.galbelia.smarttaker.iab.SubscriptionActivity;

import common.util.AppUtils;

import java.util.Objects;

public final class SubscriptionMonthClickListener implements View.OnClickListener {
    public final SubscriptionActivity activity;

    public SubscriptionMonthClickListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException before anything is logged if no activity was given.
        Objects.requireNonNull(activity);
        // Logging the product click
        AppUtils.logEvent("Subscription_Product_Clicked", "Product", "Month");
        // Launching purchase flow
        BillingManager manager = BillingManager.Holder.INSTANCE;
        manager.executeServiceRequest(new PurchaseLauncher(manager, "com.galbelia.smarttaker.month.subs.1", activity));
    }
}
