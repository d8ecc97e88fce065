package com.galbelia.smarttaker;

import android.app.ActivityThread;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.util.ReflectionHelpers;

/** NoteApplication swaps its own Instrumentation into the ActivityThread; tests hand Robolectric's back. */
final class Harness {

    static void restoreInstrumentation() {
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
    }
}
