package app.billing;

import android.text.TextUtils;

import c.c.a.a.o;
import c.c.a.a.u;
import c.c.a.a.v;
import c.c.a.a.z;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.List;

import lib.common.app.util.AppUtils;

/**
 * Checks subscription support, stores the result in "iab_info", then queries the two subscription
 * SKUs and caches what comes back.
 */
public class SkuDetailsQuery implements Runnable {
	public final BillingManager manager;

	public SkuDetailsQuery(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		c.c.a.a.d_2 client = (c.c.a.a.d_2) manager.billingClient;
		// subscriptions are supported only when connected and the client reports the feature
		int responseCode = (!client.a() ? u.m : client.i ? u.l : u.i).a;
		// Any nonzero code counts as no subscription support: the flag is stored false, VIP is
		// cleared and listeners are still notified.
		if (responseCode != 0) {
			AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", false);
			BillingManager.setVip(false);
			manager.handler.post(new DisconnectNotifier(manager));
		} else {
			AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", true);
			BillingManager.refreshPurchases(manager);
			List<String> skuList = new ArrayList<>();
			skuList.add("com.galbelia.smarttaker.month.subs.1");
			skuList.add("com.galbelia.smarttaker.year.subs.1");
			ArrayList<String> skus = new ArrayList<>(skuList);
			// On a zero code each detail's JSON is stored under the key from a(); listeners are
			// notified whatever the code.
			c.c.a.a.j_2 listener = (billingResult, skuDetails) -> {
				if (billingResult.a == 0) {
					if (!skuDetails.isEmpty()) {
						AppUtils.putBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_HAVE_SKU_SUBS", true);
					}
					for (SkuDetails skuDetail : skuDetails) {
						AppUtils.putString("iab_info", skuDetail.a(), skuDetail.a);
					}
				}
				manager.handler.post(new DisconnectNotifier(manager));
			};
			c.c.a.a.d_2 queryClient = (c.c.a.a.d_2) manager.billingClient;
			c.c.a.a.g_2 result;
			if (!queryClient.a()) {
				result = u.m;
			} else if (TextUtils.isEmpty("subs")) {
				zza.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
				result = u.g;
			} else {
				ArrayList<v> skuParams = new ArrayList<>();
				for (String sku : skus) {
					// An empty SKU throws here instead of reaching the listener.
					if (TextUtils.isEmpty(sku)) {
						throw new IllegalArgumentException("SKU must be set.");
					}
					skuParams.add(new v(sku, null));
				}
				// A non-null return ends run here without calling the listener; a null one falls
				// through to report the result of e().
				if (queryClient.c(new o(queryClient, "subs", skuParams, null, listener), 30000L, new z(listener)) != null) {
					return;
				}
				result = queryClient.e();
			}
			// Reached only on failure paths, always with a null list.
			listener.a(result, null);
		}
	}
}
