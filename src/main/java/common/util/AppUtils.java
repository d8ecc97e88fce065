/*
 * Static helpers that read the application context from AppContext.context, so that must be set
 * before any call. Preferences live in private files addressed by (file, key, default), and the
 * navigation, theme, password and widget helpers are built on those reads. Analytics calls only
 * post tasks to HandlerThreadManager. Many public methods are aliases that forward unchanged, so a
 * change in behaviour belongs in the target method. The shared static state is consentCallback,
 * pendingAction and the single Settings instance.
 */
package common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;

import androidx.core.content.pm.PackageInfoCompat;

import app.analytics.CollectionToggleTask;
import app.analytics.EventLogTask;
import app.analytics.ScreenEventTask;
import app.analytics.UserPropertyTask;
import app.consent.ConsentCallback;
import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import app.thread.HandlerThreadManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.framework.base.AppContext;
import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.password.PasswordActivity;
import com.galbelia.smarttaker.toggle.ToggleProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The app's shared helpers: preferences by (file, key, default), analytics, navigation state,
 * theme colour, password lock and small UI conversions.
 */
public final class AppUtils {

    /**
     * The app-wide consent callback, set by registerListener.
     */
    public static ConsentCallback consentCallback;

    /**
     * An action queued to run at the next suitable moment; nothing is queued until it is set.
     */
    public static Runnable pendingAction;

    /**
     * Editing settings; mode 0 lets checklist items move across groups.
     */
    public static final Settings settings = new Settings();

    /**
     * Holds one mutable field. getSettings hands out the same static instance, so a change by one
     * caller is seen by all, and mode stays 0 until something assigns it.
     */
    public static final class Settings {
        public int mode;
    }

    // ---- Shared preferences: (file, key, default) ----

    public static SharedPreferences getPreferences(String file) {
        return AppContext.context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean defaultValue) {
        return getPreferences(file).getBoolean(key, defaultValue);
    }

    public static boolean getPrefBoolean(String file, String key, boolean defaultValue) {
        return getBoolean(file, key, defaultValue);
    }

    public static boolean getBooleanPreference(String file, String key, boolean defaultValue) {
        return getBoolean(file, key, defaultValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply updates the in-memory values at once, so an immediate getBoolean sees the new
        // value; the file is written in the background and a write failure is not reported.
        getPreferences(file).edit().putBoolean(key, value).apply();
    }

    public static void putBooleanPref(String file, String key, boolean value) {
        putBoolean(file, key, value);
    }

    public static void putPrefBoolean(String file, String key, boolean value) {
        putBoolean(file, key, value);
    }

    public static void saveBoolean(String file, String key, boolean value) {
        putBoolean(file, key, value);
    }

    public static int getInt(String file, String key, int defaultValue) {
        // If the key already holds another type, such as a String, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return getPreferences(file).getInt(key, defaultValue);
    }

    public static void putInt(String file, String key, int value) {
        getPreferences(file).edit().putInt(key, value).apply();
    }

    public static long getLong(String file, String key, long defaultValue) {
        return getPreferences(file).getLong(key, defaultValue);
    }

    public static void putLong(String file, String key, long value) {
        getPreferences(file).edit().putLong(key, value).apply();
    }

    public static String getString(String file, String key, String defaultValue) {
        return getPreferences(file).getString(key, defaultValue);
    }

    public static String getPrefString(String file, String key, String defaultValue) {
        return getString(file, key, defaultValue);
    }

    public static String getPreferenceString(String file, String key, String defaultValue) {
        return getString(file, key, defaultValue);
    }

    public static String getStringPref(String file, String key, String defaultValue) {
        return getString(file, key, defaultValue);
    }

    public static void putString(String file, String key, String value) {
        getPreferences(file).edit().putString(key, value).apply();
    }

    public static void putPrefString(String file, String key, String value) {
        putString(file, key, value);
    }

    // ---- Analytics: queued on the background looper after the analytics init task ----

    public static void logEvent(String event) {
        // Only posts the task, so it returns at once on any thread; the event is logged later,
        // when the handler thread runs ScreenEventTask.
        HandlerThreadManager.post(new ScreenEventTask(event));
    }

    public static void trackAction(String event) {
        logEvent(event);
    }

    /**
     * This three-argument overload posts a UserPropertyTask instead; trackEvent, logDetailedEvent
     * and logEventWithParam forward here.
     */
    public static void logEvent(String event, String key, String value) {
        HandlerThreadManager.post(new UserPropertyTask(event, key, value));
    }

    public static void trackEvent(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void logDetailedEvent(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void logEventWithParam(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        HandlerThreadManager.post(new EventLogTask(params, event));
    }

    public static void setAnalyticsEnabled(boolean enabled) {
        // Posted as a CollectionToggleTask, so the switch takes effect when the handler thread
        // runs it, not when this method returns.
        HandlerThreadManager.post(new CollectionToggleTask(enabled));
    }

    // ---- Consent ----

    public static void registerListener(Context context, ConsentCallback callback) {
        // The callback is stored in consentCallback whatever the consent state. If true is stored,
        // accept runs synchronously before this method returns; if false is stored, nothing is
        // called. The true default in the later getBoolean is never reached, because contains has
        // already confirmed the key.
        consentCallback = callback;
        // First run, no choice stored: it is stored as not given, so the splash asks for it. A
        // choice given before is applied again at each start, since analytics starts switched off.
        if (!getPreferences("note_GDPR").contains("data_protection_consent")) {
            putBoolean("note_GDPR", "data_protection_consent", false);
        } else if (getBoolean("note_GDPR", "data_protection_consent", true)) {
            callback.accept();
        }
    }

    public static void setConsentGranted(boolean granted) {
        // Only writes the flag and never calls consentCallback, so newly granted consent reaches
        // the callback through registerListener on a later start.
        putBoolean("note_GDPR", "data_protection_consent", granted);
    }

    public static void setConsentGiven(boolean granted) {
        setConsentGranted(granted);
    }

    /**
     * Every user is asked for consent (registerListener stores "not given" on the first start), so
     * the settings screen always offers the consent row.
     */
    public static boolean isConsentRequired(Context context) {
        return true;
    }

    // ---- App version, store, rating ----

    public static long getVersionCode(String packageName) {
        try {
            // Works for any installed package name and returns the full long version code; a
            // package that is not installed yields 0.
            return PackageInfoCompat.getLongVersionCode(
                    AppContext.context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    public static void openGooglePlay() {
        Context context = AppContext.context;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback start has no catch, so if nothing handles the R.string.google_play_uri
            // address either, ActivityNotFoundException reaches the caller.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.google_play_uri)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void updateApp() {
        openGooglePlay();
    }

    public static boolean hasPendingAction() {
        return pendingAction != null;
    }

    public static void runPendingAction() {
        // The field is cleared before the run, so an action that queues a new pendingAction keeps
        // it, and an action that throws is not run again. With nothing queued, run throws
        // NullPointerException; check hasPendingAction first.
        Runnable action = pendingAction;
        pendingAction = null;
        action.run();
    }

    public static boolean isRatePromptDue() {
        // The rate prompt uses the same pendingAction slot: "due" means an action is queued, and
        // showing the prompt means running and clearing it.
        return hasPendingAction();
    }

    public static void showRatePrompt() {
        runPendingAction();
    }

    // ---- Times: the first-open time, and the last user tip time ----

    public static long getInstallTime(Context context) {
        // Returns 0 when the first-open time was never stored; getLastShownTime and getLastAdTime
        // return this same value.
        return getLong("app_version", "PREF_KEY_FIRST_OPEN_TIME", 0L);
    }

    public static long getLastShownTime(Context context) {
        return getInstallTime(context);
    }

    public static long getLastAdTime(Context context) {
        return getInstallTime(context);
    }

    /**
     * When the user tip was last posted (UserTipNotifier stores it); the install time before the first.
     */
    public static long getLastNotifyTime(Context context) {
        return getLong("PREF_FILE_USER_TIP", "PREF_KEY_LAST_NOTIFY_TIME", getInstallTime(context));
    }

    // ---- UI ----

    /**
     * The theme colour is stored as the decimal string of its ARGB int; colorPrimary by default.
     */
    public static int getThemeColor(Context context) {
        String color = getString("note_settings_preferences", "settings_theme_color", null);
        // Example: a stored "-16777216" parses to 0xFF000000, which is opaque black; a stored
        // value that is not a decimal int throws NumberFormatException.
        return color == null ? context.getResources().getColor(R.color.colorPrimary) : Integer.parseInt(color);
    }

    public static int getBackgroundColor(Context context) {
        return getThemeColor(context);
    }

    /**
     * Nothing in the app locks the theme.
     */
    public static boolean isThemeLocked(Context context) {
        return false;
    }

    public static float dpToPx(float dp, Context context) {
        // The result is an unrounded float: 16 dp at density 2.75 gives 44.0 px, and 10 dp at 1.5
        // gives 15.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap object, not a copy, so recycling or editing the
        // result also changes the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colour fills, report -1. The clamp to
        // 1 makes a 1x1 bitmap instead of letting createBitmap fail on a non-positive size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void showKeyboard(View view) {
        // The view takes focus first, since the input method serves the focused view;
        // SHOW_IMPLICIT is a request the system may decline, so the keyboard may not appear.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftKeyboard(View view) {
        showKeyboard(view);
    }

    public static Settings getSettings() {
        return settings;
    }

    // ---- Note list navigation ----

    /**
     * The stored navigation code: one of smart_note_navigation_list_codes, or a category id.
     */
    public static String getNoteListNavigation() {
        String[] codes = AppContext.context.getResources().getStringArray(R.array.smart_note_navigation_list_codes);
        // With nothing stored, the first code in the array is the default, so getNoteFilter starts
        // at 0.
        return getString("note_list_preferences", "note_list_navigation", codes[0]);
    }

    /**
     * 0 notes, 1 archive, 2 trash, 3 reminders (the index of the stored code), 4 a category id.
     */
    public static int getNoteFilter() {
        String[] codes = AppContext.context.getResources().getStringArray(R.array.smart_note_navigation_list_codes);
        // Example: a stored value equal to codes[2] gives 2, while a stored category id such as
        // "15" matches no code, so indexOf gives -1 and the result is 4.
        int index = Arrays.asList(codes).indexOf(getNoteListNavigation());
        return index >= 0 ? index : 4;
    }

    public static int getCurrentListType() {
        return getNoteFilter();
    }

    public static int getDisplayMode() {
        return getNoteFilter();
    }

    public static String getCurrentCategoryId() {
        return getNoteListNavigation();
    }

    public static Long getSelectedCategoryId() {
        // Call this only when getNoteFilter() is 4; a stored value that is not a decimal number
        // makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(getCurrentCategoryId());
    }

    // ---- Notes ----

    /**
     * {title, content} of a note.
     */
    public static Spanned[] getSpannedTexts(Note note) {
        // Both texts are plain SpannedString copies with no styling spans; toDisplaySpans,
        // getTitleAndContent and getNoteSpans forward here.
        return new Spanned[]{new SpannedString(note.getTitle()), new SpannedString(note.getContent())};
    }

    public static Spanned[] toDisplaySpans(Note note) {
        return getSpannedTexts(note);
    }

    public static Spanned[] getTitleAndContent(Note note) {
        return getSpannedTexts(note);
    }

    public static Spanned[] getNoteSpans(Note note) {
        return getSpannedTexts(note);
    }

    public static String formatAlarmTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public static String formatDateTime(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }

    /**
     * Whether an alarm time (epoch ms) is still ahead.
     */
    public static boolean isAlarmAhead(long alarm) {
        return alarm > System.currentTimeMillis();
    }

    /**
     * Schedules the note's reminder job (tag "NoteReminder", extra "NoteId") at its alarm time,
     * replacing an earlier one, and stores the job id with the note.
     */
    public static void scheduleReminder(Context context, Note note) {
        // sortOrder holds the id of the scheduled job, with 0 meaning none, so a rescheduled note
        // cancels its old job before the new one is made.
        if (note.sortOrder != 0) {
            JobManager.instance().cancel(note.sortOrder);
        }
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putLong("NoteId", note.id);
        // note.color holds the alarm time in epoch ms as a decimal string, while setExact takes a
        // delay from now; an alarm ten minutes ahead gives 600000 ms.
        note.sortOrder = new JobRequest.Builder("NoteReminder")
                .setExact(Long.parseLong(note.color) - System.currentTimeMillis())
                .setExtras(extras)
                .build()
                .schedule();
        // Saving keeps the new job id with the note, so the next call can cancel that job.
        NoteDatabase.Holder.database.saveNote(note, false);
    }

    /**
     * Notes for the list widgets: the categories chosen in settings ("-1" all, "" none, "3&7" ids);
     * archived and trashed notes are left out.
     */
    public static List<Note> loadWidgetNotes() {
        String categories = getString("note_settings_preferences", "settings_widget_category", "-1");
        // The SQL test IS NOT 1 also keeps rows where the flag is NULL, which a plain != 1 would
        // drop.
        List<Note> notes = NoteDatabase.Holder.database.queryNotes(" WHERE archived IS NOT 1 AND trashed IS NOT 1", true);
        if ("-1".equals(categories)) {
            return notes;
        }
        // Example: "3&7" gives ids ["3","7"], so only notes whose label id is 3 or 7 stay. ""
        // splits to [""], which matches no id and yields an empty list, and notes without a label
        // never match.
        List<String> ids = Arrays.asList(categories.split("&"));
        List<Note> selected = new ArrayList<>();
        for (Note note : notes) {
            if (note.getLabel() != null && ids.contains(String.valueOf(note.getLabel().id))) {
                selected.add(note);
            }
        }
        return selected;
    }

    /**
     * Draws a sticker widget: the note kept for this widget id in note_widget_stickers (none until
     * a note is saved from the widget); a tap opens it, or a new note, for this widget.
     */
    public static void updateStickerWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int layoutRes) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutRes);
        // The widget id, as a string key, maps to the kept note id, with 0 when none has been
        // stored.
        Note note = NoteDatabase.Holder.database.getNote(getLong("note_widget_stickers", String.valueOf(appWidgetId), 0L));
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed to start from the widget host; SINGLE_TOP with CLEAR_TOP brings back
        // an existing HomeActivity and clears the activities above it instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_2x2_CLICK");
        intent.putExtra("appWidgetId", appWidgetId);
        if (note != null) {
            Spanned[] texts = getSpannedTexts(note);
            views.setTextViewText(R.id.sticker_title, texts[0]);
            views.setTextViewText(R.id.sticker_content, texts[1]);
            intent.putExtra("note", (Parcelable) note);
        } else {
            views.setTextViewText(R.id.sticker_title, "");
            views.setTextViewText(R.id.sticker_content, "");
            intent.putExtra("note", (Parcelable) new Note());
        }
        // Intent equality ignores extras, so setting the intent's own URI as its data makes each
        // widget's intent distinct and keeps PendingIntent from matching them to one another.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // The widget id is also the request code, and FLAG_CANCEL_CURRENT drops the previous
        // PendingIntent, so new extras such as a changed note take effect.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.sticker_root, pendingIntent);
        // updateAppWidget replaces the widget's whole view with these RemoteViews, which is why
        // the branch without a note still sets both texts.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * There is no per-note sync account in the app: whole backups go through the Drive backup.
     */
    public static boolean isSyncEnabled(long syncId) {
        return false;
    }

    public static void syncNote(Context context, Note note) {
    }

    // ---- Password lock ----

    /**
     * The stored (encoded) password, or null when none is set.
     */
    public static String getPassword() {
        return getString("password_preferences", "encode_password", null);
    }

    public static String getEncodedPassword() {
        return getPassword();
    }

    public static String getAppLock() {
        return getPassword();
    }

    public static String encodePassword(String password) {
        // Hashes the bytes, in the platform default charset, with SHA-256 and writes each of the
        // 32 digest bytes as two lowercase hex digits, so the result is always 64 characters; a
        // byte of -1 formats as "ff".
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isPasswordEnabled() {
        return getBoolean("password_preferences", "password_enabled", false);
    }

    public static boolean isLockEnabled() {
        return isPasswordEnabled();
    }

    public static boolean isPasswordAccessEnabled() {
        return isPasswordEnabled();
    }

    public static void setPasswordEnabled(boolean enabled) {
        putBoolean("password_preferences", "password_enabled", enabled);
    }

    /**
     * Shows the unlock screen (PasswordActivity in mode 1) when a password is set and enabled.
     */
    public static void lockScreen(Activity activity) {
        // Both conditions must hold: a password that is stored but disabled, or enabled with none
        // stored, returns without starting anything.
        if (getPassword() == null || !isPasswordEnabled()) {
            return;
        }
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra("INTENT_EXTRA_STATE", 1);
        activity.startActivity(intent);
    }

    // ---- Notification toggle (through ToggleProvider) ----

    public static void saveToggleState(Context context, boolean opened) {
        Uri uri = Uri.parse("content://" + ToggleProvider.AUTHORITY);
        Bundle extras = new Bundle();
        extras.putBoolean("KEY_TOGGLE_OPENED", opened);
        // ContentResolver.call is synchronous, so METHOD_UPDATE_TOGGLE is sent only after
        // METHOD_SET_TOGGLE_SWITCH has returned.
        context.getContentResolver().call(uri, "METHOD_SET_TOGGLE_SWITCH", null, extras);
        context.getContentResolver().call(uri, "METHOD_UPDATE_TOGGLE", null, null);
    }

    public static void setToggleEnabled(Context context, boolean opened) {
        saveToggleState(context, opened);
    }
}
