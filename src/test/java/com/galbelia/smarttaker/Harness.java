package com.galbelia.smarttaker;

import android.app.ActivityThread;

import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.util.ReflectionHelpers;

/**
 * What a device does around the app that Robolectric does not: androidx.startup's provider
 * initialises WorkManager, and the test keeps its own Instrumentation where NoteApplication swaps
 * in SafeInstrumentation.
 */
final class Harness {

    static void start() {
        if (WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
    }
}
