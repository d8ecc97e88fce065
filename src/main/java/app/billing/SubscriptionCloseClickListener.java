/*
 * Finishes the given activity when its view is clicked, so the screen closes through the normal
 * activity lifecycle; the listener keeps the activity for as long as the view keeps the listener.
 */
package app.billing;

import android.view.View;

import com.galbelia.smarttaker.iab.SubscriptionActivity;

/**
 * Closes the subscription screen.
 */
public final class SubscriptionCloseClickListener implements View.OnClickListener {
    public final SubscriptionActivity activity;

    public SubscriptionCloseClickListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
