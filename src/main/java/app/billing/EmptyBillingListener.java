package app.billing;

/**
 * Overrides no methods, and the manager argument is ignored.
 */
public class EmptyBillingListener implements c.c.a.a.b_2 {
	public EmptyBillingListener(BillingManager manager) {}
}
