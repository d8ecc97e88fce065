/*
 * Prepares the Robolectric process for app code that expects a device's startup. It binds real
 * services, initialises WorkManager once, puts the test's Instrumentation back, and clears statics
 * and tables that outlive a single test. Test classes call start from their @Before before
 * building any activity.
 */
package com.galbelia.smarttaker;

import android.app.ActivityThread;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.util.ReflectionHelpers;

import app.lifecycle.ActivityObservers;
import app.lifecycle.sort.NoteDatabase;

/**
 * What a device does around the app that Robolectric does not: androidx.startup's provider
 * initialises WorkManager, and the test keeps its own Instrumentation where NoteApplication swaps
 * in SafeInstrumentation.
 */
final class Harness {

    static void start() {
        // A device binds the app's own services (ToggleService, bound by ToggleProvider) by creating
        // them and handing back their binder; Robolectric hands back null unless told to bind real ones.
        System.setProperty("robolectric.bindRealServices", "true");
        // WorkManager.initialize throws if called twice, so it only runs while no instance exists
        // in this process.
        if (WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        // The activity thread's mInstrumentation field is overwritten by reflection, replacing
        // whatever the app installed.
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
        // A new process starts with no counted activity; the app's statics outlive a test here.
        ActivityObservers.Holder.INSTANCE.activityCount = 0;
        // The app keeps one database for the process, which outlives a test here: each test starts
        // from a fresh install's notes (none) and categories (the two defaults).
        SQLiteDatabase db = NoteDatabase.Holder.database.getWritableDatabase();
        db.delete("table_notes", null, null);
        db.delete("table_attachments", null, null);
        // Category ids 1 and 2 are kept; every later category is removed.
        db.delete("table_categories", "category_id > 2", null);
    }
}
