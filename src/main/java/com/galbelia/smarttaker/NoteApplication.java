/*
 * Sets the app up once per process at startup and branches on the process name. Every process
 * records the first-open time, starts Firebase and a background analytics initialization guarded
 * to run once, and writes a SafeInstrumentation into the current ActivityThread. Only the main
 * process creates the reminder job manager, queues ad SDK initialization on the shared handler
 * thread, fills the native, interstitial and app-open registries with placements, and hooks
 * consent, billing, activity-tracking and idle listeners. The ':active' process only wires its
 * consent listener and an auto-backup listener onto the sync manager. onLowMemory empties the
 * caches those registries and the app-open preloader hold.
 */
package com.galbelia.smarttaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.evernote.android.job.JobManager;
import com.framework.base.AppContext;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.FirebasePerformance;
import app.ad.api.appopen.AppOpenAdInfo;
import app.ad.api.interstitial.InterstitialAdInfo;
import app.ad.api.nativead.NativeAdInfo;
import com.suite.ads.init.AdInitializer;
import app.ad.manager.AdManager;
import app.ad.manager.preload.AppOpenAdConfig;
import app.ad.manager.preload.AppOpenAdPreloader;
import app.cache.base.CacheRegistry;
import app.cache.prefetch.PlacementInfo;
import app.cache.prefetch.PrefetchRegistry;
import app.cache.prefetch.PrefetchSession;
import app.cache.nativeads.NativeAdRegistry;
import app.cache.nativeads.NativeAdLoader;
import app.cache.nativeads.NativePlacementInfo;
import app.analytics.Analytics;
import app.analytics.AnalyticsInitTask;
import app.util.ProcessNameUtil;
import app.thread.HandlerThreadManager;
import app.lifecycle.ActivityObservers;
import app.lifecycle.ActivityTracker;
import app.lifecycle.AdConsentListener;
import app.lifecycle.AdConsentManager;
import app.lifecycle.MainProcessConsentListener;
import app.lifecycle.AppOpenListener;
import app.lifecycle.AutoBackupTask;
import app.lifecycle.BillingEventListener;
import app.lifecycle.IdleUserTipScheduler;
import app.lifecycle.SafeInstrumentation;
import app.billing.BillingManager;
import app.lifecycle.sort.NoteDatabase;
import app.password.listener.ScreenLockManager;
import app.reminder.ReminderJobCreator;
import com.suite.notes.stats.session.SessionCounter;
import active.sync.DebugConfig;
import active.sync.SyncAccount;
import app.sync.SyncManager;
import common.util.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteApplication extends AppContext {

    public static final int FLAG_NONE = 0;

    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread whichever thread
     * posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Install multidex
        MultiDex.install(this);
        // Runs before onCreate. The contains() check makes the timestamp a one-time write: the
        // first launch after install or a data clear stores it, and later launches keep that
        // value; apply() writes it asynchronously.
        SharedPreferences pref = base.getSharedPreferences("app_version", MODE_PRIVATE);
        if (!pref.contains("PREF_KEY_FIRST_OPEN_TIME")) {
            pref.edit().putLong("PREF_KEY_FIRST_OPEN_TIME", System.currentTimeMillis()).apply();
        }
        // Set before onCreate, so startup code reading this flag sees it off.
        DebugConfig.debugEnabled = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Done on the main thread before the analytics task is queued, so FirebaseApp is already
        // initialized when that background task runs.
        FirebaseApp.initializeApp(this);
        // Start analytics initialization on the background thread only once
        if (!Analytics.initStarted && !Analytics.initialized) {
            // initStarted is set here, before posting, rather than inside the task, so the check
            // cannot pass again while the task is queued but not yet running; statics are per
            // process, so each process posts its own task.
            Analytics.initStarted = true;
            Analytics.debugLogging = false;
            HandlerThreadManager.post(new AnalyticsInitTask(this, false));
        }
        // Static state is separate per process, so this comparison decides which singletons get
        // wired: the bare package name is the main process, the ':active' suffix is the other one,
        // and any other process gets only the shared setup above and the Instrumentation swap
        // below.
        if (ProcessNameUtil.getProcessName(this).equals(getPackageName())) {
            // JobManager.create must run before addJobCreator; the creator turns scheduled
            // reminder job tags into jobs.
            JobManager jobManager = JobManager.create(this);
            jobManager.addJobCreator(new ReminderJobCreator());
            ScreenLockManager manager = ScreenLockManager.Holder.INSTANCE;
            NoteDatabase.Holder databaseHolder = NoteDatabase.Holder.INSTANCE;
            NoteDatabase db = NoteDatabase.Holder.database;
            List tasks = new ArrayList<>();
            tasks.add(new AdInitializer());
            // Same start-once guard as analytics; postAtFrontOfQueue puts ad initialization ahead
            // of messages already waiting on that handler, and the lambda carries the task list
            // built above.
            if (!AdManager.initializing && !AdManager.initialized) {
                AdManager.initializing = true;
                Runnable runnable = () -> AdManager.initialize(this, tasks, true);
                HandlerThreadManager.getInstance().handler.postAtFrontOfQueue(runnable);
            }

            // NativeAd
            Map<String, NativePlacementInfo> factories = new HashMap<>();
            NativePlacementInfo noteListInfo = new NativePlacementInfo();
            // Both lagging names match placement keys registered below, so renaming a key means
            // renaming it here too.
            noteListInfo.laggingPlacements.add("NativeSplashAd");
            noteListInfo.laggingPlacements.add("NativeBackupAd");
            noteListInfo.enabled = true;
            List<NativeAdInfo> adInfos = new ArrayList<>();
            // The two units are stored in adInfos in the order they are added.
            adInfos.add(new NativeAdInfo(getString(R.string.note_list_native_mediation_1),
                    1));
            adInfos.add(new NativeAdInfo(getString(R.string.note_list_native_mediation_middle),
                    1));
            // clear() before addAll leaves adInfos holding exactly this list even if a new
            // NativePlacementInfo starts with entries.
            noteListInfo.adInfos.clear();
            noteListInfo.adInfos.addAll(adInfos);
            factories.put("NativeNoteListAd", noteListInfo);

            NativePlacementInfo nativeSplashInfo = new NativePlacementInfo();
            // Registered but disabled; SplashActivity.showFallbackAd still requests ads under this
            // key.
            nativeSplashInfo.enabled = false;
            List<NativeAdInfo> nativeSplashAdInfos = new ArrayList<>();
            nativeSplashAdInfos.add(new NativeAdInfo(
                    getString(R.string.splash_mediation_ad_id), 1));
            nativeSplashInfo.adInfos.clear();
            nativeSplashInfo.adInfos.addAll(nativeSplashAdInfos);
            factories.put("NativeSplashAd", nativeSplashInfo);

            NativePlacementInfo nativeBackupInfo = new NativePlacementInfo();
            nativeBackupInfo.enabled = true;
            List<NativeAdInfo> nativeBackupAdInfos = new ArrayList<>();
            nativeBackupAdInfos.add(new NativeAdInfo(
                    getString(R.string.backup_mediation_ad_id), 1));
            nativeBackupInfo.adInfos.clear();
            nativeBackupInfo.adInfos.addAll(nativeBackupAdInfos);
            factories.put("NativeBackupAd", nativeBackupInfo);

            NativeAdRegistry nativeAdRegistry = NativeAdRegistry.Holder.INSTANCE;
            // One NativeAdLoader per placement key. put replaces any loader already stored
            // under the same name.
            for (String placement : factories.keySet()) {
                nativeAdRegistry.loaders.put(placement,
                        new NativeAdLoader(placement, factories.get(placement)));
            }

            // Interstitial
            Map<String, PlacementInfo> prefetchFactories = new HashMap<>();
            // Interstitials follow the native pattern with a single 'AppScreen' placement backed
            // by three ad units, each placement wrapped in a PrefetchSession.
            PlacementInfo appScreen = new PlacementInfo();
            List<InterstitialAdInfo> interstitialAdInfos = new ArrayList<>();
            interstitialAdInfos.add(new InterstitialAdInfo(
                    getString(R.string.interstitial_mediation_ad_id_1),
                    1));
            interstitialAdInfos.add(new InterstitialAdInfo(
                    getString(R.string.interstitial_mediation_ad_id_middle),
                    1));
            interstitialAdInfos.add(new InterstitialAdInfo(
                    getString(R.string.interstitial_mediation_ad_id_2),
                    1));
            appScreen.adInfos.clear();
            appScreen.adInfos.addAll(interstitialAdInfos);
            prefetchFactories.put("AppScreen", appScreen);
            PrefetchRegistry prefetchRegistry = PrefetchRegistry.Holder.INSTANCE;
            // One session per key; HashMap iteration order is unspecified, so registration order
            // between placements is not fixed.
            for (String placement : prefetchFactories.keySet()) {
                prefetchRegistry.loaders.put(placement,
                        new PrefetchSession(placement, prefetchFactories.get(placement)));
            }

            SessionCounter counter = SessionCounter.getCounter(this);
            // App-open ads have no placement key: the preloader singleton holds one config with
            // two units, replacing whatever config it had.
            AppOpenAdConfig appOpenAdInfo = new AppOpenAdConfig();
            List<AppOpenAdInfo> adOpenAdInfos = new ArrayList<>();
            adOpenAdInfos.add(new AppOpenAdInfo(
                    getString(R.string.app_open_ads_id), 1));
            adOpenAdInfos.add(new AppOpenAdInfo(
                    getString(R.string.app_open_ads_id_2), 1));
            appOpenAdInfo.adInfos.clear();
            appOpenAdInfo.adInfos.addAll(adOpenAdInfos);
            AppOpenAdPreloader.getInstance().adConfig = appOpenAdInfo;
            // Main-process consent listener; the ':active' branch registers AdConsentListener
            // instead, so each process reacts to consent with its own listener.
            AppUtils.registerListener(this, new MainProcessConsentListener(this));
            AppContext.context = this;
            BillingManager billingManager = BillingManager.Holder.INSTANCE;
            billingManager.testMode = false;
            // Reports lifecycle events from here on; activities already created in this process
            // are not replayed to it.
            registerActivityLifecycleCallbacks(new ActivityTracker(this));
            ActivityObservers.Holder.INSTANCE.addListener(new AppOpenListener(this));
            billingManager.listeners.add(new BillingEventListener(this));
            // Looper.myQueue() here is the main thread's queue, so the tip scheduler runs when the
            // UI thread next has nothing to do; whether it stays registered depends on what its
            // queueIdle returns.
            Looper.myQueue().addIdleHandler(new IdleUserTipScheduler(this));
            // The sync account lets the system start the ":active" process's sync (branch below).
            SyncAccount.register(this);
        } else if (ProcessNameUtil.getProcessName(this).equals(getPackageName() + ":active")) {
            AppUtils.registerListener(this, new AdConsentListener(this));
            SyncManager syncManager = SyncManager.Holder.INSTANCE;
            AutoBackupTask backupTask = new AutoBackupTask(this);
            // The listeners list is changed under the manager's monitor, so code that iterates it
            // while holding the same lock sees a consistent list.
            synchronized (syncManager) {
                syncManager.listeners.add(backupTask);
            }
        }
        // Replace the Instrumentation of the current ActivityThread via reflection
        try {
            // Runs in every process, outside both branches: currentActivityThread is found by
            // reflection and the new SafeInstrumentation is written into its private
            // mInstrumentation field, so the activity thread uses it for later activity calls in
            // this process.
            SafeInstrumentation instrumentation = new SafeInstrumentation();
            Method declaredMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentActivityThread");
            Object activityThread = declaredMethod.invoke(null);
            // currentActivityThread may return null, and then nothing is replaced.
            if (activityThread != null) {
                Field declaredField = activityThread.getClass().getDeclaredField("mInstrumentation");
                declaredField.setAccessible(true);
                declaredField.set(activityThread, instrumentation);
            }
        } catch (Exception e) {
            // Any reflective failure (class, method or field not found, access refused) is only
            // printed; startup goes on with the existing Instrumentation.
            e.printStackTrace();
        }
    }

    public static void enableFirebaseServices(NoteApplication application) {
        // Analytics, messaging auto-init, performance monitoring and crash collection are switched
        // on together.
        AppUtils.setAnalyticsEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public static void updateTrackingState(NoteApplication application) {
        boolean enable = false;
        // Ads are enabled exactly when the user is not VIP: a VIP gets setAdsEnabled(false),
        // anyone else true.
        if (!BillingManager.isVip()) {
            enable = true;
        }
        AdConsentManager.Holder.INSTANCE.setAdsEnabled(enable);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops cached ads from every registry filled in onCreate and from the app-open preloader.
        CacheRegistry.Holder.INSTANCE.clearAll();
        NativeAdRegistry.Holder.INSTANCE.clearAll();
        PrefetchRegistry.Holder.INSTANCE.clearAll();
        AppOpenAdPreloader preloader = AppOpenAdPreloader.getInstance();
        preloader.cachedAds.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

}
