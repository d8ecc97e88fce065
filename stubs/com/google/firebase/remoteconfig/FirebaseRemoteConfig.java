// Stand-in for com.google.firebase:firebase-config (not served): FirebaseRemoteConfig with the members the
// app calls. There is no config server, so a fetch activates nothing new and every value comes from the
// defaults the app sets (an XML resource of <entry><key/><value/></entry> elements, as the library reads it).
// Like the library, the defaults are kept on disk, so a new process has them before it sets them again.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern BOOLEAN_TRUE_PATTERN =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private volatile Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : storedDefaults().getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        defaults = values;
    }

    private SharedPreferences storedDefaults() {
        return context.getSharedPreferences("frc_defaults", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * Stored but never read here, so fetch settings change nothing; the returned Task is already
     * complete.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Parses and stores on the calling thread and returns a completed Task, where the library
     * finishes the work in the background.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                XmlResourceParser parser = resources.getXml(resourceId);
                String tag = null;
                String key = null;
                String value = null;
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
                        eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            if (key != null && value != null) {
                                values.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        if (tag.equals("key")) {
                            key = parser.getText();
                        } else if (tag.equals("value")) {
                            value = parser.getText();
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // entries read before the error are still used, as in the library
        }
        defaults = values;
        SharedPreferences.Editor editor = storedDefaults().edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
        return Tasks.forResult(null);
    }

    /** The library's other defaults setter (the app uses the XML one): the given values replace the defaults. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        Map<String, String> values = new HashMap<>();
        SharedPreferences.Editor editor = storedDefaults().edit().clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        defaults = values;
        editor.apply();
        return Tasks.forResult(null);
    }

    /** No server: nothing newer than the defaults is fetched, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /**
     * Reads only the defaults; the library checks activated fetched values first, and none exist
     * here.
     */
    public long getLong(String key) {
        String value = defaults.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                // not a long: the static default below, as in the library
            }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        if (value != null) {
            return BOOLEAN_TRUE_PATTERN.matcher(value).matches();
        }
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }
}
