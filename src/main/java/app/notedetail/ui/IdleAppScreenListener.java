/*
 * Runs when the main thread's message queue goes idle and starts preloading the interstitial ad
 * for the "AppScreen" placement.
 */
package app.notedetail.ui;

import android.os.MessageQueue;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import app.ad.manager.AdManager;

public final class IdleAppScreenListener implements MessageQueue.IdleHandler {
    public final NoteDetailActivity activity;

    public IdleAppScreenListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        AdManager.preloadInterstitialAd(activity.getApplication(), "AppScreen");
        // Returning false removes this handler from the queue after this one call.
        return false;
    }
}
