/*
 * One-shot idle handler that reveals the gift banner on HomeActivity once the main queue is idle.
 * It inflates the banner stub on first use and records the time it was shown. After 1000 ms the
 * banner slides in over 375 ms, and after 2000 ms a repeating Lottie playback loop starts.
 */
package app.home;

import android.animation.ValueAnimator;
import android.os.MessageQueue;
import android.view.View;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;

import common.util.AppUtils;

public final class CyreVikIdleHandler implements MessageQueue.IdleHandler {
    public final HomeActivity activity;

    private void startGiftAnimation() {

        HomeActivity thisActivity = activity;
        // A null bannerView means the stub has not been inflated yet. A ViewStub can inflate only
        // once, so later calls reuse the views found here.
        if (thisActivity.bannerView == null) {
            thisActivity.lottieStub.inflate();
            thisActivity.lottieView = thisActivity.findViewById(R.id.gift_lottie_view);
            thisActivity.bannerView = thisActivity.findViewById(R.id.lottie_view_container);
            thisActivity.bannerView.setOnClickListener(new GiftClickListener(thisActivity));
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new GiftSlideOutListener(thisActivity));
        // 500 * 3 / 4 = 375 ms, the same duration GiftClickListener uses for hiding.
        animator.setDuration(500 * 3 / 4);
        thisActivity.exitHandler.postDelayed(() -> animator.start(), 1000);
        AppUtils.putLong(
                "PREF_FILE_HOME",
                "PREF_KEY_HOME_LUCK_DROP_LAST_VIEWED_TIME",
                System.currentTimeMillis());
        thisActivity.bannerView.setVisibility(View.VISIBLE);
        // Alpha starts at 0 so the banner, although VISIBLE, stays unseen until the animator
        // starts after 1000 ms.
        thisActivity.bannerView.setAlpha(0);
        thisActivity.delayHandler.postDelayed(new GiftAnimationLoopRunnable(thisActivity), 2000);

    }

    @Override
    public final boolean queueIdle() {
        startGiftAnimation();
        // Returning false removes this handler after its first run.
        return false;
    }

    public CyreVikIdleHandler(HomeActivity activity) {
        this.activity = activity;
    }
}
