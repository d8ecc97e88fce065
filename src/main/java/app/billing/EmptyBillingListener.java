package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Ignores the acknowledge result, and the manager argument is ignored.
 */
public class EmptyBillingListener implements AcknowledgePurchaseResponseListener {
	public EmptyBillingListener(BillingManager manager) {}

	@Override
	public void onAcknowledgePurchaseResponse(BillingResult result) {}
}
