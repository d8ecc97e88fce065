package app.billing;

/**
 * Clears isQuerying, then calls onSuccess on every registered listener.
 */
public class DisconnectNotifier implements Runnable {
	public final BillingManager manager;

	public DisconnectNotifier(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.isQuerying = false;
		for (BillingManager.BillingManagerCallback listener : manager.listeners) {
			listener.onSuccess();
		}
	}
}
