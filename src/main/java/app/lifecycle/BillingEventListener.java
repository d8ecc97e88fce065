/*
 * Refreshes the application's tracking state when a billing manager request ends, and takes the
 * same step on success and on failure.
 */
package app.lifecycle;

import com.galbelia.smarttaker.NoteApplication;

import app.billing.BillingManager;

public class BillingEventListener implements BillingManager.BillingManagerCallback {

    public final NoteApplication application;

    public BillingEventListener(NoteApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess() {
        NoteApplication.updateTrackingState(application);
    }

    @Override
    public void onFailure() {
        NoteApplication.updateTrackingState(application);
    }
}
