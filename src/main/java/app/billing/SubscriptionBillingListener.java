/*
 * Receives purchase updates from the billing client. On an OK result it first rebuilds the stored
 * subscription state through BillingManager.refreshPurchases, then posts a ConnectNotifier to the
 * manager's main-thread handler, so the notification follows the refresh.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Listener for purchase updates; refreshes the stored purchases when the update succeeded.
 */
public class SubscriptionBillingListener implements PurchasesUpdatedListener {
    public final BillingManager manager;

    public SubscriptionBillingListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        // Refresh purchases and notify on response OK.
        if(result.getResponseCode() == 0) {
            BillingManager.refreshPurchases(manager);
            manager.handler.post(new ConnectNotifier(manager));
        }
    }
}
