package app.billing;

/**
 * Clears setupFailed, then calls onSuccess on every registered listener.
 */
public class DisconnectNotifier implements Runnable {
	public final BillingManager manager;

	public DisconnectNotifier(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.setupFailed = false;
		for (BillingManager.BillingManagerCallback listener : manager.listeners) {
			listener.onSuccess();
		}
	}
}
