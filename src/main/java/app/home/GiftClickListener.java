/*
 * Tap handler on the gift banner that opens CyreVikActivity with no transition. It also starts a
 * 375 ms animation that moves the banner right while fading it out, and hides the banner when that
 * animation ends.
 */
package app.home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.luckpromote.CyreVikActivity;

import java.util.Objects;

public final class GiftClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {

        HomeActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new GiftSlideInListener(thisActivity));
        animator.setDuration(500 * 3 / 4);
        animator.addListener(new HideGiftAnimatorListener(thisActivity));
        // new Handler() binds to the clicking thread's looper, here the main thread. The 375 ms
        // delay equals the animation's duration.
        new Handler().postDelayed(() -> animator.start(), 500 * 3 / 4);

        Intent intent = new Intent(thisActivity, CyreVikActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        thisActivity.startActivity(intent);

    }

    public GiftClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
