/*
 * Drives the app's password flows end to end under Robolectric. It covers setting and changing the
 * code on the keypad screen opened from Settings, the lock Home starts after time in the
 * background, exiting with back presses, fingerprint unlock, and how turning the lock off changes
 * the note widget. Helpers build activities with ActivityController, tap keypad buttons by view id
 * and advance the main looper so delayed keypad work runs before each assertion. Tests both seed
 * and inspect stored state through AppUtils and ScreenLockManager.Holder.INSTANCE.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.note.model.Note;
import app.note.task.SaveNoteTask;
import app.password.listener.ScreenLockManager;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.password.PasswordActivity;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.galbelia.smarttaker.widget.ListRemoteViewService;
import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Keypad button ids indexed by digit, so KEYS[d] is the button for digit d; type relies on
     * this order.
     */
    private static final int[] KEYS = {R.id.input_0, R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_4,
            R.id.input_5, R.id.input_6, R.id.input_7, R.id.input_8, R.id.input_9};
    private Application app;

    @Before
    public void setUp() {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static SettingActivity settings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs what setup posted to the main looper so the returned screen has settled before it
        // is clicked.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Whether Settings, opened and left again, shows the lock switch on. */
    private static boolean lockSwitchShown() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        boolean on = settings.get().passwordSwitch.isChecked();
        settings.pause().stop().destroy();
        return on;
    }

    /** Opens Settings, taps the lock row and leaves the screen. */
    private static void tapLockRow() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // One click on the lock row flips the lock flag: the tests see it go from off to on and
        // from on to off.
        settings.get().findViewById(R.id.password_access_layout).performClick();
        settings.pause().stop().destroy();
    }

    /** Taps the password row and opens the screen it starts. */
    private static PasswordActivity passwordScreen(SettingActivity settings) {
        settings.findViewById(R.id.password_layout).performClick();
        // The click only records the started intent; taking it from the shadow and building
        // PasswordActivity with it lets the extras Settings set reach the screen.
        return Robolectric.buildActivity(PasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static void type(PasswordActivity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns a digit character into its index, e.g. '7' - '0' = 7 picks
            // R.id.input_7; any other character indexes outside KEYS and throws.
            screen.numberView.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private static void later() {
        // Moves the main looper clock 400 ms ahead so delayed keypad work runs, such as clearing a
        // rejected entry, which the mismatch test sees as an empty enteredNumbers afterwards.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so work the button posts, like finishing the screen, has happened before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String tip(PasswordActivity screen) {
        return screen.tipTitle.getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean redDots(PasswordActivity screen) {
        // Only the first dot is compared with the fill colour of password_dot_red; the casts
        // assume both drawables are GradientDrawable.
        return ((GradientDrawable) screen.dotViews.get(0).getDrawable()).getColor().getDefaultColor()
                == ((GradientDrawable) screen.getDrawable(R.drawable.password_dot_red)).getColor().getDefaultColor();
    }

    /** A password stored as the keypad stores it, with the lock flag as given. */
    private static void passwordSet(String digits, boolean lockOn) {
        // Written through encodePassword so getEncodedPassword and the keypad's check of the old
        // code see the same encoding.
        AppUtils.putString("password_preferences", "encode_password", AppUtils.encodePassword(digits));
        AppUtils.setPasswordEnabled(lockOn);
    }

    /**
     * Home goes to the background, time passes, Home comes back; returns the screen it started, if
     * any. The lock reads the real wall clock, so the moment the app left is moved back instead of
     * waiting.
     */
    private static Intent backgroundAndReturn(ActivityController<HomeActivity> home, long seconds) {
        // Drains any activity already started so the value returned below reflects only what
        // resuming started.
        shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        // Moving the pause time back by seconds * 1000 makes it look, for seconds = 16, 16 000 ms
        // old without sleeping.
        ScreenLockManager.Holder.INSTANCE.lastPauseTime -= seconds * 1000;
        home.restart().resume();
        ShadowLooper.idleMainLooper();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void setPasswordConfirmsMismatchThenStoresAndTurnsTheLockOn() {
        PasswordActivity screen = passwordScreen(settings());
        // With no stored password the screen opens in state 0; with one stored it opens in state
        // 2, and the lock intent carries 1.
        assertEquals(0, screen.state);
        type(screen, "1234");
        later();
        assertEquals(screen.getString(R.string.confirm_password), tip(screen));

        // A second entry that differs from the first is rejected: mismatch tip, red dots, and
        // nothing stored.
        type(screen, "1243");
        assertEquals(screen.getString(R.string.dont_match), tip(screen));
        assertTrue(redDots(screen));
        assertNull(AppUtils.getPassword());
        later();
        assertTrue(screen.numberView.enteredNumbers.isEmpty());

        // After the rejected entry clears, typing the first code once more completes setup and
        // stores its encoding.
        type(screen, "1234");
        assertEquals(AppUtils.encodePassword("1234"), AppUtils.getEncodedPassword());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.password_has_set_success_and_enable_password),
                message(offer));
        // Accepting the offer turns the lock on and closes the screen; Settings opened afterwards
        // shows the switch on.
        press(offer, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppUtils.isPasswordEnabled());
        assertTrue(screen.isFinishing());
        assertTrue(lockSwitchShown());
    }

    @Test
    public void changePasswordAsksTheOldOneFirst() {
        passwordSet("1234", true);
        PasswordActivity screen = passwordScreen(settings());
        assertEquals(2, screen.state);
        // A wrong old code is rejected with red dots before the new code is asked for.
        type(screen, "0000");
        assertTrue(redDots(screen));
        later();

        type(screen, "1234");
        later();
        assertEquals(screen.getString(R.string.set_new_password), tip(screen));
        type(screen, "5678");
        later();
        type(screen, "5678");
        assertEquals(AppUtils.encodePassword("5678"), AppUtils.getEncodedPassword());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.password_has_set_success), message(done));
        // Pressing the negative button on this confirmation is enough to finish the screen.
        press(done, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockShowsOnReturnAndOnlyTheRightPasswordUnlocks() {
        passwordSet("1234", false);
        tapLockRow();
        assertTrue(AppUtils.isPasswordEnabled());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        // Ten seconds away starts nothing but sixteen starts the lock, so the timeout lies between
        // them; the lock intent names PasswordActivity with state 1.
        assertNull(backgroundAndReturn(home, 10));
        Intent lock = backgroundAndReturn(home, 16);
        assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("INTENT_EXTRA_STATE", -1));
        assertFalse(ScreenLockManager.Holder.INSTANCE.unlocked);

        // Home holds an intent that arrives while locked until the lock opens.
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_ADD_CLICK"));
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, lock).setup().get();
        type(screen, "4321");
        assertTrue(redDots(screen));
        later();
        assertFalse(screen.isFinishing());
        type(screen, "1234");
        assertTrue(screen.isFinishing());
        assertTrue(ScreenLockManager.Holder.INSTANCE.unlocked);
        // Once the right code unlocks, Home starts the activity it held back.
        assertNotNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void lockScreenBackTwiceExitsTheApp() {
        passwordSet("1234", true);
        Intent lock = new Intent(app, PasswordActivity.class).putExtra("INTENT_EXTRA_STATE", 1);
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, lock).setup().get();
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.app_exit_tip), ShadowToast.getTextOfLatestToast());
        // Waiting 3100 ms lets the first press's exit window lapse, so the next press counts as a
        // first press again and only the third, right after it, finishes.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void enrolledFingerprintUnlocksAndAFailedOneShakes() {
        passwordSet("1234", true);
        // Permission, hardware feature, detected hardware and one enrolled print are all set so
        // the screen offers fingerprint, as its tip shows.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        Intent lock = new Intent(app, PasswordActivity.class).putExtra("INTENT_EXTRA_STATE", 1);
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, lock).setup().get();
        assertEquals(screen.getString(R.string.enter_password_or_fingerprint), tip(screen));

        fingerprints.authenticationFails();
        // Clearing the icon means the later check passes only if the screen sets a drawable again
        // after the failure.
        screen.fingerprintIcon.setImageDrawable(null);
        later();
        assertTrue(screen.fingerprintIcon.getDrawable() instanceof VectorDrawableCompat);
        assertFalse(screen.isFinishing());

        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertTrue(ScreenLockManager.Holder.INSTANCE.unlocked);
    }

    @Test
    public void lockOffInSettingsStopsLockingAndUnmasksWidgets() {
        passwordSet("1234", true);
        Note note = new Note();
        note.title = "Bank";
        note.content = "pin 9999";
        // Calling doInBackground directly saves the note synchronously on the test thread.
        new SaveNoteTask(true).doInBackground(new Note[]{note});
        // While the lock is on, the widget masks the content as five asterisks followed by the
        // has_locked label.
        assertEquals("***** (" + app.getString(R.string.has_locked) + ")", widgetContent());

        assertTrue(lockSwitchShown());
        tapLockRow();
        assertFalse(AppUtils.isPasswordEnabled());
        assertFalse(lockSwitchShown());
        assertEquals("pin 9999", widgetContent());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // With the lock off, even a minute away starts nothing.
        assertNull(backgroundAndReturn(home, 60));
    }

    private String widgetContent() {
        ListRemoteViewService.NoteListViewsFactory factory = new ListRemoteViewService.NoteListViewsFactory(app);
        // onCreate then onDataSetChanged load the notes before getViewAt(0) reads the first row;
        // apply inflates the RemoteViews into a real view so its text can be read.
        factory.onCreate();
        factory.onDataSetChanged();
        RemoteViews row = factory.getViewAt(0);
        return ((TextView) row.apply(app, new FrameLayout(app)).findViewById(R.id.note_content)).getText().toString();
    }
}
