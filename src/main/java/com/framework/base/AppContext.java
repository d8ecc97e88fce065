/*
 * Application subclass that stores itself in a static field as soon as its base context is
 * attached.
 */
package com.framework.base;

import android.app.Application;
import android.content.Context;

/**
 * The application's context for code that has none at hand. It is set in attachBaseContext, since
 * static initialisers and content providers read it before onCreate.
 */
public class AppContext extends Application {

    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This stores the Application, not base, and the field stays null until this runs.
        context = this;
    }
}
