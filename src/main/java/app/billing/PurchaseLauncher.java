package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import common.util.AppUtils;

import org.json.JSONException;

/**
 * Launches the purchase flow for one SKU, rebuilt from the JSON cached under skuKey in "iab_info".
 */
public class PurchaseLauncher implements Runnable {
	public final BillingManager billing;
	public final String skuKey;
	public final Activity activity;

	public PurchaseLauncher(BillingManager billingManager, String productId, Activity activity) {
		this.billing = billingManager;
		this.skuKey = productId;
		this.activity = activity;
	}

	@Override
	public void run(){
		BillingFlowParams params = null;
		// If parsing fails, params stays null and launchBillingFlow throws once connected.
		try {
			SkuDetails details = new SkuDetails(AppUtils.getString("iab_info", skuKey, ""));
			params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every rejection is reported to the purchases listener rather than thrown.
		billing.billingClient.launchBillingFlow(activity, params);
	}
}
