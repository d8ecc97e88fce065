/*
 * A four-digit passcode screen with three modes chosen by the INTENT_EXTRA_STATE extra: setting a
 * password, entering it to unlock, and confirming identity. onCreate collects the four dot views,
 * attaches the keypad listener and shows the tips for the mode. In unlock mode, onResume also
 * starts fingerprint authentication when permission, hardware and enrolled fingerprints allow it,
 * and onPause cancels that through the shared CancellationSignal. Failures shake the views for 375
 * ms, after which a runnable posted on the shared handler resets them; in unlock mode, back must
 * be pressed twice within three seconds to exit.
 */
package com.galbelia.smarttaker.password;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.framework.base.BaseActivity;
import app.password.listener.ClearExitTipRunnable;
import app.password.listener.ClearDotsRunnable;
import app.password.listener.FingerprintIconRunnable;
import app.password.listener.PasswordTranslateListener;
import app.password.listener.ScreenLockManager;
import app.password.listener.TranslateUpdateListener;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.view.PasswordNumberView;

import java.util.ArrayList;
import java.util.List;

public class PasswordActivity extends BaseActivity {

  public Toolbar toolbar;
  public PasswordNumberView numberView;
  public TextView tipTitle;
  public TextView tipSubtitle;
  public ImageView fingerprintIcon;
  /**
   * A UI-thread handler shared by the delayed runnables that reset the dots, the fingerprint icon
   * and the exit tip.
   */
  public Handler handler = new Handler();
  public List<Integer> inputDigits = new ArrayList<>();
  // 0: set password, 1: enter password, 2: confirm identity
  public int state = 0;
  /**
   * The four indicator dots, in order from password_1 to password_4, filled in onCreate.
   */
  public List<ImageView> dotViews = new ArrayList<>();
  /**
   * Set by the first back press in unlock mode; ClearExitTipRunnable gets the activity 3000 ms
   * later.
   */
  public boolean exitTipShown;
  /**
   * Non-null from the fingerprint setup in an unlock-mode onResume until onPause cancels it and
   * drops it.
   */
  public CancellationSignal fingerprintCancel;
  /**
   * One listener per activity, handed to the keypad in onCreate.
   */
  public PasswordNumberView.PasswordListener passwordListener = new PasswordInputListener(this);

  /**
   * The keypad's listener: gives the keypad and the dialog listeners their activity.
   */
  public static class PasswordInputListener implements PasswordNumberView.PasswordListener {
    public final PasswordActivity activity;

    public PasswordInputListener(PasswordActivity activity) {
      this.activity = activity;
    }
  }

  /**
   * Fingerprint result: a match unlocks like a right password; a miss shakes the tips and then
   * restores the fingerprint icon.
   */
  public static class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
    public final PasswordActivity activity;

    public FingerprintCallback(PasswordActivity activity) {
      this.activity = activity;
    }

    /**
     * A match closes this screen first and then tells the screen lock manager to unlock.
     */
    @Override public void onAuthenticationSucceeded(
        FingerprintManagerCompat.AuthenticationResult result) {
      activity.finish();
      ScreenLockManager.Holder.INSTANCE.unlock();
    }

    @Override public void onAuthenticationFailed() {
      // The 13 keyframes make 12 steps of about 31 ms each within 375 ms, which is three full
      // left-right swings of 20 px.
      ValueAnimator animator = ValueAnimator.ofFloat(0.0F, -20.0F, 0.0F, 20.0F, 0.0F, -20.0F,
          0.0F, 20.0F, 0.0F, -20.0F, 0.0F, 20.0F, 0.0F);
      animator.addUpdateListener(new TranslateUpdateListener(this));
      animator.setDuration(375);
      animator.start();
      // Uses the same 375 ms delay so the icon is restored just as the shake ends.
      activity.handler.postDelayed(new FingerprintIconRunnable(this), 375);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Falls back to 0, the set-password mode, when the extra is absent.
    state = intent.getIntExtra("INTENT_EXTRA_STATE", 0);
    setContentView(R.layout.activity_password);
    toolbar = findViewById(R.id.toolbar);
    initToolbar(toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    // The home-up button goes through onOptionsItemSelected to onBackPressed, so it follows the
    // same per-mode back rules.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    ImageView password1 = (ImageView) findViewById(R.id.password_1);
    ImageView password2 = (ImageView) findViewById(R.id.password_2);
    ImageView password3 = (ImageView) findViewById(R.id.password_3);
    ImageView password4 = (ImageView) findViewById(R.id.password_4);
    dotViews.add(password1);
    dotViews.add(password2);
    dotViews.add(password3);
    dotViews.add(password4);
    numberView = (PasswordNumberView) findViewById(R.id.password_number);
    numberView.setPasswordListener(passwordListener);
    tipTitle = (TextView) findViewById(R.id.tip1);
    tipSubtitle = (TextView) findViewById(R.id.tip2);
    fingerprintIcon = (ImageView) findViewById(R.id.fingerprint);
    updateTips(state);
  }

  @Override public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  public final void updateTips(int state) {
    // Any other state value leaves the layout's own texts unchanged.
    switch (state) {
      case 0:
        tipTitle.setText(R.string.set_password);
        tipTitle.setTextColor(getResources().getColor(R.color.transparent_85_white));
        tipSubtitle.setText(R.string.enter_4_numbers);
        break;
      case 2:
        tipTitle.setText(R.string.enter_password);
        tipTitle.setTextColor(getResources().getColor(R.color.transparent_85_white));
        tipSubtitle.setText(R.string.confirm_identity);
        break;
      case 1:
        tipTitle.setText(R.string.enter_password);
        tipTitle.setTextColor(getResources().getColor(R.color.transparent_85_white));
        tipSubtitle.setText("");
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (state == 1) {
      // Fingerprint is offered only when USE_FINGERPRINT is granted and hardware exists; the title
      // and icon change even without enrolled fingerprints, but authentication starts only if some
      // are enrolled.
      if (ContextCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT")
          == PackageManager.PERMISSION_GRANTED) {
        if (FingerprintManagerCompat.from(this).isHardwareDetected()) {
          tipTitle.setText(R.string.enter_password_or_fingerprint);
          fingerprintIcon.setVisibility(View.VISIBLE);
          fingerprintCancel = new CancellationSignal();
          if (FingerprintManagerCompat.from(this).hasEnrolledFingerprints()) {
            FingerprintManagerCompat.from(this).authenticate(null, 0, fingerprintCancel,
                new FingerprintCallback(this), null);
          }
        }
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Cancelling stops the pending authentication while paused; nulling it makes a second onPause
    // do nothing and lets onResume create a fresh signal.
    if (fingerprintCancel != null) {
      fingerprintCancel.cancel();
      fingerprintCancel = null;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    // Set and confirm modes leave normally; a state outside 0 to 2 ignores back entirely.
    if (state == 0 || state == 2) {
      getOnBackPressedDispatcher().onBackPressed();
    } else if (state == 1) {
      // Leaving the lock screen needs a second back press within three seconds
      if (exitTipShown) {
        exitApp();
      } else {
        Toast.makeText(getApplicationContext(), getString(R.string.app_exit_tip), Toast.LENGTH_SHORT)
            .show();
        exitTipShown = true;
        handler.postDelayed(new ClearExitTipRunnable(this), 3000);
      }
    }
  }

  /**
   * All dots turn red first, then the same 375 ms shake as a fingerprint failure runs, and
   * ClearDotsRunnable is posted at 375 ms so the reset comes after the shake.
   */
  public static void showErrorAnimation(PasswordActivity activity) {
    for (ImageView dotView : activity.dotViews) {
      dotView.setImageDrawable(activity.getDrawable(R.drawable.password_dot_red));
    }
    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, -20.0F, 0.0F, 20.0F, 0.0F, -20.0F,
        0.0F, 20.0F, 0.0F, -20.0F, 0.0F, 20.0F, 0.0F);
    animator.addUpdateListener(new PasswordTranslateListener(activity));
    animator.setDuration(375);
    animator.start();
    activity.handler.postDelayed(new ClearDotsRunnable(activity), 375);
  }
}
