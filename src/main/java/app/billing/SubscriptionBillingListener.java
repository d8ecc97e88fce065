package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Listener for purchase updates; refreshes the stored purchases when the update succeeded.
 */
public class SubscriptionBillingListener implements c.c.a.a.i_2 {
    public final BillingManager manager;

    public SubscriptionBillingListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.c.a.a.g_2 result, List<Purchase> purchases) {
        int responseCode = result.a;
        // Refresh purchases and notify on response OK.
        if(result.a == 0) {
            BillingManager.refreshPurchases(manager);
            manager.handler.post(new ConnectNotifier(manager));
        }
    }
}
