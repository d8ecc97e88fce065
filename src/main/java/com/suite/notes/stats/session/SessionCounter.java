/*
 * A lazily created, process-wide instance. getCounter is synchronized, so concurrent first calls
 * still yield one object, and count starts at 0.
 */
package com.suite.notes.stats.session;

import android.content.Context;

/**
 * One counter per process, reset by the splash screen at each launch.
 */
public class SessionCounter {

    public static SessionCounter instance;

    public int count;

    public static synchronized SessionCounter getCounter(Context context) {
        if (instance == null) {
            instance = new SessionCounter();
        }
        return instance;
    }
}
