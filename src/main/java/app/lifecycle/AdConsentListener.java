/*
 * Routes the answer from a consent prompt: acceptance turns on the owning application's Firebase
 * services, and refusal records that consent was not given.
 */
package app.lifecycle;

import com.galbelia.smarttaker.NoteApplication;

import app.consent.ConsentCallback;
import common.util.AppUtils;

public class AdConsentListener implements ConsentCallback {

    public final NoteApplication application;

    public AdConsentListener(NoteApplication application) {
        this.application = application;
    }

    @Override
    public void accept() {
        NoteApplication.enableFirebaseServices(application);
    }

    @Override
    public void decline() {
        AppUtils.setConsentGiven(false);
    }
}
