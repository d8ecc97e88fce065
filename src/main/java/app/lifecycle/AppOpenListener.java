package app.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.Log;

import com.galbelia.smarttaker.NoteApplication;
import com.galbelia.smarttaker.R;

import java.io.IOException;
import java.util.HashMap;

import app.thread.ThreadPoolManager;
import app.billing.BillingManager;
import app.billing.SkuDetailsQuery;
import core.common.util.AppUtils;
import support.context.AppContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Listener run each time the app comes to the foreground; it refreshes defaults, billing state and
 * pending work, then schedules ads.
 */
public class AppOpenListener implements ActivityObservers.ActivityListener {

    public final NoteApplication application;

    public AppOpenListener(NoteApplication application) {
        this.application = application;
    }

    @Override
    public void onAppOpened(Activity activity) {
        NoteApplication app = application;

        // Remote config: one-hour minimum fetch interval, defaults from R.xml.remote_config_defaults
        c.j.e.z.j_2 remoteConfig = c.j.e.z.j_2.c();
        c.j.e.z.o.b_2 settingsBuilder = new c.j.e.z.o.b_2();
        settingsBuilder.a(3600L);
        c.j.e.z.o settings = new c.j.e.z.o(settingsBuilder, null);
        c.j.b.b.d.o.w.c_2.d(remoteConfig.c_4, new c.j.e.z.a_2(remoteConfig, settings));
        Context context = remoteConfig.a;
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            // With no resources the defaults map stays empty and is still passed on below.
            if (resources != null) {
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                int eventType = parser.getEventType();
                String tag = null;
                String key = null;
                String value = null;
                // Gathers the text of each key and value inside an entry. Clearing tag on every
                // end tag keeps whitespace between elements from overwriting a key or value.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            // An entry lacking either a key or a value is dropped, and a repeated
                            // key keeps the later value.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        switch (tag) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                value = parser.getText();
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // entries read before the error are still used
        }
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            JSONObject defaultsJson = new JSONObject(defaults);
            c.j.e.z.r.k_2 defaultsContainer = new c.j.e.z.r.k_2(defaultsJson, c.j.e.z.r.k_2.a, array, object);
            remoteConfig.f.c(defaultsContainer).n(c.j.e.z.c_2.a);
        } catch (JSONException e) {
            c.j.b.b.d.o.w.c_2.k(null);
        }
        remoteConfig.a().c(new AutoBackupSuccessChecker(app));

        // Re-check billing support at most once an hour, or when it was never stored
        BillingManager billingManager = BillingManager.InstanceHolder.INSTANCE;
        boolean initialized;
        // Without an app context the billing check is skipped, unless requireInit is set, in which
        // case this throws.
        if (BillingManager.appContext == null) {
            if (billingManager.requireInit) {
                throw new RuntimeException("must init");
            }
            initialized = false;
        } else {
            initialized = true;
        }
        // Queries when an hour (3600000 ms) has passed or the support flag was never stored. A
        // missing time reads as 0, so the first check always passes. isQuerying stops overlapping
        // requests.
        if (initialized && !billingManager.isQuerying
                && (System.currentTimeMillis() - AppUtils.getLong("iab_info", "PREF_KEY_LAST_QUERY_TIME", 0L) >= 3600000L
                || !BillingManager.appContext.getSharedPreferences("iab_info", Context.MODE_PRIVATE)
                        .contains("PREF_KEY_BILLING_FEATURE_SUPPORT"))) {
            // The time is stored before the request, so a failed request still waits a full hour
            // before retrying.
            AppUtils.putLong("iab_info", "PREF_KEY_LAST_QUERY_TIME", System.currentTimeMillis());
            billingManager.isQuerying = true;
            billingManager.executeServiceRequest(new SkuDetailsQuery(billingManager));
        }

        // Clear the launcher badge
        try {
            Context appContext = AppContext.context;
            try {
                j.a.a.c_2.a(appContext, 0);
            } catch (j.a.a.b_2 badgeException) {
                Log.isLoggable("ShortcutBadger", Log.DEBUG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null token removes every pending callback and message on mainHandler, not only ones
        // posted here.
        application.mainHandler.removeCallbacksAndMessages(null);

        // Subscribers never get the ad loader. It runs only once the main queue goes idle, after
        // launch work.
        if (!BillingManager.isVip()) {
            Looper.myQueue().addIdleHandler(new IdleAdLoader(activity));
        }
    }

    @Override
    public void onAppClosed(Activity activity) {
        // Cleanup runs on the pool's executor rather than the thread that delivered the close.
        ThreadPoolManager.getInstance().executor.execute(AutoCleanTrashTask.INSTANCE);
    }
}
