/*
 * Runs when the remote config fetch succeeds and sets the ad gate from the current VIP state; the
 * fetched data itself is ignored.
 */
package app.lifecycle;

import app.billing.BillingManager;

import com.google.android.gms.tasks.OnSuccessListener;

import com.galbelia.smarttaker.NoteApplication;

public final class RemoteConfigFetchListener implements OnSuccessListener<Object> {

    public final NoteApplication application;

    public RemoteConfigFetchListener(NoteApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(Object data) {

        // Ads are turned on for non-VIP users and off for VIP users each time this fires.
        boolean isVip = BillingManager.isVip();

        boolean enableGoogleAds = !isVip;

        if (enableGoogleAds) {
            // AdConsentManager.Holder.INSTANCE is one shared manager, so this switches ads for the
            // whole app; isVip is read at the moment of success, so the gate reflects the VIP
            // state then.
            AdConsentManager.Holder.INSTANCE.setAdsEnabled(true);
        } else {
            AdConsentManager.Holder.INSTANCE.setAdsEnabled(false);
        }
    }
}
