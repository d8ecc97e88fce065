package app.billing;

/**
 * Calls onFailure on every listener and leaves isQuerying unchanged.
 */
public class ConnectNotifier implements Runnable {
	public final BillingManager manager;

	public ConnectNotifier(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		for (BillingManager.BillingManagerCallback listener : manager.listeners) {
			listener.onFailure();
		}
	}
}
