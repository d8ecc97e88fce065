/*
 * Checks whether the billing client supports subscriptions and records the answer under
 * "iab_info". If they are supported, it refreshes purchases and asynchronously queries details for
 * two subscription SKUs, storing each detail's JSON. Both branches finish by posting a
 * DisconnectNotifier to the manager's handler, which clears isQuerying and calls onSuccess on
 * every listener.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import common.util.AppUtils;

public class SkuDetailsQuery implements Runnable {
	public final BillingManager manager;

	public SkuDetailsQuery(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// subscriptions are supported only when connected and the client reports the feature
		int responseCode = manager.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
		// Any non-zero code counts as unsupported, so the VIP flag is also forced off and no SKU
		// query is made.
		if (responseCode != 0) {
			AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", false);
			BillingManager.setVip(false);
			manager.handler.post(new DisconnectNotifier(manager));
		} else {
			AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", true);
			// Purchases are refreshed before the details query starts, so both requests can be in
			// flight at once.
			BillingManager.refreshPurchases(manager);
			List<String> skuList = new ArrayList<>();
			skuList.add("com.galbelia.smarttaker.month.subs.1");
			skuList.add("com.galbelia.smarttaker.year.subs.1");
			ArrayList<String> skus = new ArrayList<>(skuList);
			// On a zero code each detail's JSON is stored under its SKU id; listeners are
			// notified whatever the code.
			SkuDetailsResponseListener listener = (billingResult, skuDetails) -> {
				if (billingResult.getResponseCode() == 0) {
					if (!skuDetails.isEmpty()) {
						AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_HAVE_SKU_SUBS", true);
					}
					for (SkuDetails skuDetail : skuDetails) {
						AppUtils.putString("iab_info", skuDetail.getSku(), skuDetail.getOriginalJson());
					}
				}
				manager.handler.post(new DisconnectNotifier(manager));
			};
			// The query returns at once, and the listener above runs later; because the notifier
			// goes through the handler, listeners run on the handler's thread whichever thread
			// delivers the result.
			manager.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus)
					.setType(BillingClient.SkuType.SUBS).build(), listener);
		}
	}
}
