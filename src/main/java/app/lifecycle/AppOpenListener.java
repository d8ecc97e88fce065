/*
 * Runs the app-wide work tied to entering and leaving the foreground. On open it configures and
 * fetches remote config, may start a billing query, clears the launcher badge, drops pending
 * main-handler messages and, for non-VIP users, queues an ad load for when the main looper goes
 * idle. On close it hands the trash auto-clean task to the IO executor.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Looper;

import com.galbelia.smarttaker.NoteApplication;
import com.galbelia.smarttaker.R;

import java.io.IOException;
import java.util.HashMap;

import app.thread.ThreadPoolManager;
import app.billing.BillingManager;
import app.billing.SkuDetailsQuery;
import common.util.AppUtils;
import com.framework.base.AppContext;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import me.leolin.shortcutbadger.ShortcutBadger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppOpenListener implements ActivityObservers.ActivityListener {

    public final NoteApplication application;

    public AppOpenListener(NoteApplication application) {
        this.application = application;
    }

    @Override
    public void onAppOpened(Activity activity) {
        NoteApplication app = application;

        // Remote config: one-hour minimum fetch interval, defaults from R.xml.remote_config_defaults
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // With a 3600-second minimum interval, opens less than an hour apart reuse the cached
        // config instead of fetching again.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnSuccessListener(new RemoteConfigFetchListener(app));

        // Re-check billing support at most once an hour, or when it was never stored
        BillingManager billingManager = BillingManager.Holder.INSTANCE;
        boolean initialized;
        // With no app context, a manager marked requireInit throws; otherwise the billing check is
        // skipped.
        if (AppContext.context == null) {
            if (billingManager.requireInit) {
                throw new RuntimeException("must init");
            }
            initialized = false;
        } else {
            initialized = true;
        }
        // A query stored 3,600,000 ms or more ago, or a missing support flag, triggers a new
        // query. isQuerying prevents a second query while one is still running.
        if (initialized && !billingManager.isQuerying
                && (System.currentTimeMillis() - AppUtils.getLong("iab_info", "PREF_KEY_LAST_QUERY_TIME", 0L) >= 3600000L
                || !AppContext.context.getSharedPreferences("iab_info", Context.MODE_PRIVATE)
                        .contains("PREF_KEY_BILLING_FEATURE_SUPPORT"))) {
            // The timestamp and flag are set before the request goes out, so a quick second open
            // does not query again.
            AppUtils.putLong("iab_info", "PREF_KEY_LAST_QUERY_TIME", System.currentTimeMillis());
            billingManager.isQuerying = true;
            billingManager.executeServiceRequest(new SkuDetailsQuery(billingManager));
        }

        // Clear the launcher badge
        try {
            Context appContext = AppContext.context;
            ShortcutBadger.removeCount(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null token removes every pending callback and message on the main handler.
        application.mainHandler.removeCallbacksAndMessages(null);

        if (!BillingManager.isVip()) {
            // The loader runs only when the main message queue goes idle.
            Looper.myQueue().addIdleHandler(new IdleAdLoader(activity));
        }
    }

    @Override
    public void onAppClosed(Activity activity) {
        // Trash clean-up runs off the main thread each time the last counted activity stops.
        ThreadPoolManager.getInstance().ioExecutor.execute(AutoCleanTrashTask.INSTANCE);
    }
}
