/*
 * Reacts to the user's answer to the consent prompt. Accepting switches on Firebase services for
 * the application and refreshes tracking; refusing records consent as not granted.
 */
package app.lifecycle;

import common.util.AppUtils;
import app.consent.ConsentCallback;

import com.galbelia.smarttaker.NoteApplication;

public class MainProcessConsentListener implements ConsentCallback {

    /**
     * Passed to NoteApplication's static helpers on accept; decline never reads it.
     */
    public final NoteApplication application;

    public MainProcessConsentListener(NoteApplication application) {
        this.application = application;
    }

    @Override
    public void accept() {
        // Firebase services are enabled first, then the tracking state is updated.
        NoteApplication.enableFirebaseServices(application);
        NoteApplication.updateTrackingState(application);
    }

    @Override
    public void decline() {
        // Decline only stores the refusal; nothing else is changed here.
        AppUtils.setConsentGranted(false);
    }
}
