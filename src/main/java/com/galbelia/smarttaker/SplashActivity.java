/*
 * Shows the launch screen, holding everything back until the user answers the data-protection
 * dialog when consent is stored as refused. Each resume either, when more than 12 hours have
 * passed since the last shown time, registers SplashIdleAdHandler for the next idle moment, or
 * posts navigation one second later. showNativeAd inflates the native-ad layout lazily and starts
 * a one-second countdown on the skip view, while showFallbackAd drops any pending app-open request
 * and asks the splash placement for a native ad, navigating on if none comes back. All pending
 * work sits on one Handler plus the idle handler; onPause drops both along with the ad listeners,
 * so onResume has to schedule again.
 */
package com.galbelia.smarttaker;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.e9foreverfs.ad.api.nativead.view.NativeAdContainerLayout;
import com.framework.base.BaseActivity;
import app.ad.api.AdEventListener;
import app.ad.api.nativead.NativeAd;
import app.ad.manager.preload.AppOpenAdPreloader;
import app.cache.nativeads.NativeAdRegistry;
import app.lifecycle.ActivityObservers;
import app.lifecycle.SplashCountdownTask;
import app.lifecycle.SplashFinishTask;
import app.lifecycle.SplashIdleAdHandler;
import app.lifecycle.SplashNavigateTask;
import app.lifecycle.SplashSkipClickListener;
import app.consent.ConsentCallback;
import app.consent.ConsentListenerImpl;
import app.consent.PrivacyConsentDialog;
import app.password.listener.ScreenLockManager;
import com.suite.notes.stats.session.SessionCounter;
import common.util.AppUtils;

import java.util.List;

public class SplashActivity extends BaseActivity implements ActivityObservers.ExcludedActivity {

    public static final int DEFAULT_ACTIVITY_ID = 0;

    /**
     * Created on the main thread during field init, so it uses the main looper; every delayed
     * splash step goes through it, which lets onPause cancel them all in one call.
     */
    public final Handler handler = new Handler();
    public ViewGroup bigPictureContainer;
    public ViewGroup iconContainer;
    public TextView titleView;
    public TextView contentView;
    public Button actionButton;
    public NativeAdContainerLayout nativeAdContainer;
    public ViewStub nativeAdStub;
    public TextView skipView;
    public NativeAd nativeAd;
    /**
     * Set when the ad is clicked; the next onResume navigates on and clears it.
     */
    public boolean adClicked;
    /**
     * Seconds shown on the skip view; showNativeAd resets it to 5 before each countdown.
     */
    public int countDown = 5;
    public ViewGroup adChoiceContainer;
    /**
     * Native-ad slot whose listener is unregistered and the reference dropped in onPause, and
     * unregistered again by finishRunnable.
     */
    public NativeAdRegistry.NativeAdSlot pendingCallback;
    /**
     * Gates scheduling in onResume; false only while the consent dialog waits for an answer.
     */
    public boolean shouldShowAd = true;
    /**
     * Pending app-open request; onPause and showFallbackAd remove its listener and drop the
     * reference.
     */
    public AppOpenAdPreloader.PendingRequest cachedAd;
    public boolean nativeAdShown;

    /**
     * showFallbackAd cancels any pending run of this task on the handler.
     */
    public final Runnable loadRunnable = new SplashFinishTask(this);
    public final MessageQueue.IdleHandler idleHandler = new SplashIdleAdHandler(this);

    public final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // The slot listener is detached before navigating so no ad is delivered to a splash
            // that is leaving; showNativeAd removes this runnable from the handler once an ad is
            // displayed.
            if (pendingCallback != null) {
                pendingCallback.unregisterListener();
            }
            finishSplash();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values go back to zero on every splash launch.
        ScreenLockManager.Holder.INSTANCE.lastPauseTime = 0L;
        SessionCounter counter = SessionCounter.getCounter(getApplication());
        counter.count = 0;

        setContentView(R.layout.activity_splash);
        Window window = getWindow();
        // Clear translucent status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Make sure the window draws the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Status immersive
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Only the stub is looked up here; the ad views exist after showNativeAd inflates it.
        nativeAdStub = findViewById(R.id.native_ad_layout);
        // A missing preference counts as true, so only an explicit false shows the dialog.
        // shouldShowAd = false stops onResume from scheduling anything until the user accepts,
        // which sets it back so a later resume schedules again. Declining ends the process.
        boolean dataProtection = AppUtils.getBoolean("note_GDPR", "data_protection_consent",
                true);
        if (dataProtection == false) {
            shouldShowAd = false;
            AppUtils.logEvent("SplashDataProtectionAlertShowed");
            PrivacyConsentDialog dialog = new PrivacyConsentDialog(this);
            dialog.consentListener = new ConsentListenerImpl(new ConsentCallback() {
                @Override
                public void accept() {
                    AppUtils.logEvent("SplashDataProtectionConsent");
                    shouldShowAd = true;
                    // Scheduling is called directly because onResume already passed while
                    // shouldShowAd was false.
                    scheduleSplash();
                }

                @Override
                public void decline() {
                    System.exit(0);
                }
            }, this);
            dialog.show();
        }
    }

    public final void scheduleSplash() {
        long timeInMillis = System.currentTimeMillis();
        long lastPrefetchTime = AppUtils.getLastShownTime(this);
        long intervalTimeInHours = 12;
        // 12 hours is 43,200,000 ms. With the last shown time 13 hours back the difference is
        // 46,800,000, above the limit, so the idle handler is added; at 2 hours it is 7,200,000
        // and navigation is posted one second later instead.
        if (timeInMillis - lastPrefetchTime > intervalTimeInHours * 3_600_000) {
            Looper.myQueue().addIdleHandler(idleHandler);
        } else if (!isFinishing()) {
            handler.postDelayed(new SplashNavigateTask(this), 1000);
        }
    }


    public final void finishSplash() {
        // Posted with zero delay rather than run inline, so navigation happens after the current
        // callback returns and can still be cancelled by onPause clearing the handler.
        if (!isFinishing()) {
            handler.postDelayed(new SplashNavigateTask(this), 0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            // Only the ad held now is destroyed; earlier ones were destroyed in showNativeAd when
            // replaced.
            nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeAdContainer != null) {
            // Hidden on every resume; showNativeAd makes it visible again.
            nativeAdContainer.setVisibility(View.GONE);
        }
        if (adClicked) {
            // Coming back from an ad click navigates on instead of scheduling again, and the flag
            // is cleared so the next resume behaves normally.
            finishSplash();
            adClicked = false;
        } else if (shouldShowAd) {
            scheduleSplash();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Looper.myQueue().removeIdleHandler(idleHandler);
        // The null token removes every runnable on this handler, countdown and navigation
        // included; with the idle handler and ad listeners also dropped, nothing from the splash
        // fires while paused.
        handler.removeCallbacksAndMessages(null);
        if (cachedAd != null) {
            cachedAd.removeListener();
            cachedAd = null;
        }
        if (pendingCallback != null) {
            pendingCallback.unregisterListener();
            pendingCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back navigates on like the other exits instead of running the
        // default finish.
        finishSplash();
    }

    public final void showNativeAd(NativeAd nativeAd) {
        AppUtils.logEvent("SplashAdShowed");
        // Once an ad is on screen, a pending finishRunnable must not cut it short.
        handler.removeCallbacks(finishRunnable);
        // A ViewStub can be inflated only once, so the views are found and wired on the first call
        // and reused afterwards.
        if (nativeAdContainer == null) {
            nativeAdStub.inflate();
            nativeAdContainer = findViewById(R.id.root);
            skipView = findViewById(R.id.skip);
            // Top padding equals the status bar height because onCreate lets the layout draw under
            // the status bar.
            nativeAdContainer.setPadding(0, getStatusBarHeight(), 0, 0);
            adChoiceContainer = findViewById(R.id.ad_choice);
            bigPictureContainer = findViewById(R.id.big_picture);
            iconContainer = findViewById(R.id.icon);
            titleView = findViewById(R.id.title);
            contentView = findViewById(R.id.content);
            actionButton = findViewById(R.id.ad_action);
            skipView.setOnClickListener(new SplashSkipClickListener(this));
        }
        nativeAdContainer.setVisibility(View.VISIBLE);
        // The previous ad is destroyed before the field is overwritten, so only one ad is held at
        // a time.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        // The view slots are filled before setNativeAd so they are in place when the ad is bound.
        nativeAdContainer.adChoicesView = adChoiceContainer;
        nativeAdContainer.iconView = iconContainer;
        nativeAdContainer.titleView = titleView;
        nativeAdContainer.bodyView = contentView;
        nativeAdContainer.callToActionView = actionButton;
        nativeAdContainer.mediaView = bigPictureContainer;
        nativeAdContainer.setNativeAd(nativeAd);
        this.nativeAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClicked() {
                adClicked = true;
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShown() {
                finishSplash();
            }
        });
        // Each new ad restarts the countdown from 5.
        countDown = 5;
        startCountDown();
    }

    public final void startCountDown() {
        // The current value shows at once, and SplashCountdownTask runs one second later.
        skipView.setText(getString(R.string.skip_count_down, countDown));
        handler.postDelayed(new SplashCountdownTask(this), 1000);
    }

    public final void showFallbackAd() {
        if (cachedAd != null) {
            cachedAd.removeListener();
            cachedAd = null;
        }
        handler.removeCallbacks(loadRunnable);
        NativeAdRegistry registry = NativeAdRegistry.Holder.INSTANCE;
        // Requests ads under the key the application registers with enabled false; only the first
        // entry is shown, and an empty list sends the splash straight to navigation.
        List<NativeAd> adList = registry.getNativeAds(this,
                "NativeSplashAd", 1);
        AppUtils.logEvent("AOFailedCheckNative");
        if (!adList.isEmpty()) {
            AppUtils.logEvent("AOFailedNativeShowed");
            showNativeAd(adList.get(0));
        } else {
            finishSplash();
        }
    }
}
