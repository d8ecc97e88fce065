/*
 * Click listener that closes the given helper activity when its view is tapped.
 */
package app.lifecycle;

import android.view.View;

import com.galbelia.smarttaker.HelperActivity;

public final class HelperActivityFinishListener
        implements View.OnClickListener {

    public final HelperActivity activity;

    public HelperActivityFinishListener(HelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
