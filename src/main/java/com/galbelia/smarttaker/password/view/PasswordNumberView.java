/*
 * Handles taps on an eleven-key numeric keypad and mirrors each digit as a filled dot in the
 * owning PasswordActivity. Every key routes to onClick, which reaches the activity through the
 * listener and shares its state, dotViews, inputDigits, handler and tipTitle with it. Digits
 * accumulate until the entry reaches numberPasswordCount, and then one check runs for the current
 * mode. A listener must be set before any tap has an effect, and it must be a
 * PasswordActivity.PasswordInputListener.
 */
package com.galbelia.smarttaker.password.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.password.listener.EnablePasswordListener;
import app.password.listener.DismissFinishListener;
import app.password.listener.PasswordCancelListener;
import app.password.listener.ResetPasswordRunnable;
import app.password.listener.ScreenLockManager;
import app.password.listener.ShowConfirmPromptRunnable;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.PasswordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric keypad for the password screen. Digits go into enteredNumbers, at most
 * numberPasswordCount of them. When the entry is full, the code acts on activity.state: 0 sets a
 * new password, 1 unlocks, and 2 checks the current password before a reset.
 */
public class PasswordNumberView extends FrameLayout implements View.OnClickListener {

    /**
     * Length that completes an entry: once enteredNumbers holds this many digits, further digit
     * taps are dropped and the mode check runs.
     */
    public int numberPasswordCount = 4;
    /**
     * Digits in tap order. This class never clears the list; only the delete key shrinks it here.
     */
    public List<Integer> enteredNumbers = new ArrayList<>();
    /**
     * While null, onClick ignores every tap. Otherwise onClick casts it to
     * PasswordActivity.PasswordInputListener to reach the activity, so another implementation
     * fails with ClassCastException.
     */
    public PasswordListener passwordListener;

    public PasswordNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The keypad layout is inflated here in the constructor, so its keys already exist when
        // onFinishInflate looks them up.
        LayoutInflater.from(context).inflate(R.layout.password_number_layout, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // All eleven keys share this one listener, and onClick tells them apart by view id.
        findViewById(R.id.input_0).setOnClickListener(this);
        findViewById(R.id.input_1).setOnClickListener(this);
        findViewById(R.id.input_2).setOnClickListener(this);
        findViewById(R.id.input_3).setOnClickListener(this);
        findViewById(R.id.input_4).setOnClickListener(this);
        findViewById(R.id.input_5).setOnClickListener(this);
        findViewById(R.id.input_6).setOnClickListener(this);
        findViewById(R.id.input_7).setOnClickListener(this);
        findViewById(R.id.input_8).setOnClickListener(this);
        findViewById(R.id.input_9).setOnClickListener(this);
        findViewById(R.id.input_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (passwordListener == null) {
            return;
        } else if (view.getId() == R.id.input_delete) {
            if (!enteredNumbers.isEmpty()) {
                int position = enteredNumbers.size() - 1;
                PasswordActivity activity = ((PasswordActivity.PasswordInputListener) passwordListener).activity;
                // Guards against having fewer dots than digits. Example: removing the third digit
                // resets dot index 2 only if at least three dots exist.
                if (position < activity.dotViews.size()) {
                    ImageView dotView = activity.dotViews.get(position);
                    dotView.setImageDrawable(activity.getDrawable(R.drawable.password_dot_default));
                }
                enteredNumbers.remove(enteredNumbers.size() - 1);
            }
            return;
        }

        // A full entry drops further digits until delete removes one.
        if (enteredNumbers.size() == numberPasswordCount) {
            return;
        }
        switch (view.getId()) {
            case R.id.input_0:
                enteredNumbers.add(0);
                break;
            case R.id.input_1:
                enteredNumbers.add(1);
                break;
            case R.id.input_2:
                enteredNumbers.add(2);
                break;
            case R.id.input_3:
                enteredNumbers.add(3);
                break;
            case R.id.input_4:
                enteredNumbers.add(4);
                break;
            case R.id.input_5:
                enteredNumbers.add(5);
                break;
            case R.id.input_6:
                enteredNumbers.add(6);
                break;
            case R.id.input_7:
                enteredNumbers.add(7);
                break;
            case R.id.input_8:
                enteredNumbers.add(8);
                break;
            case R.id.input_9:
                enteredNumbers.add(9);
                break;
        }
        // Lights the dot for the digit just added. The fourth digit gives position 3, the fourth
        // dot.
        if (passwordListener != null && (enteredNumbers.size() > 0)) {
            PasswordActivity.PasswordInputListener listener = (PasswordActivity.PasswordInputListener) passwordListener;
            PasswordActivity activity = listener.activity;
            int position = enteredNumbers.size() - 1;
            if (position < activity.dotViews.size()) {
                ImageView dotView = activity.dotViews.get(position);
                dotView.setImageDrawable(activity.getDrawable(R.drawable.password_dot_input));
            }
            // The mode check runs only on the tap that makes the size equal numberPasswordCount,
            // because later digit taps return at the full-entry check.
            if (enteredNumbers.size() == numberPasswordCount) {
                int mode = activity.state;
                // A mismatch in mode 0 breaks out of this block to showErrorAnimation below. Every success
                // path returns before reaching it.
                mismatch:
                {
                    if (mode == 0) {
                        // Setting a new password: the first entry is kept, the second must match it
                        if (!activity.inputDigits.isEmpty()) {
                            if (enteredNumbers.size() != activity.inputDigits.size()) {
                                return;
                            }
                            // Joins the confirmed digits into one string, so [1, 2, 3, 4] becomes
                            // "1234". Its encoded form is saved under "encode_password" in
                            // "password_preferences".
                            StringBuilder builder = new StringBuilder();
                            for (int index = 0; index < activity.inputDigits.size(); index++) {
                                if (!enteredNumbers.get(index).equals(activity.inputDigits.get(index))) {
                                    activity.tipTitle.setText(R.string.dont_match);
                                    break mismatch;
                                }
                                builder.append(activity.inputDigits.get(index));
                            }
                            AppUtils.putString("password_preferences", "encode_password",
                                    AppUtils.encodePassword(builder.toString()));
                            AlertDialog.Builder dialogBuilder;
                            // If a password is already enabled, the dialog only confirms the
                            // change. Otherwise it also offers to enable the password, with no
                            // handled by PasswordCancelListener and ok by EnablePasswordListener.
                            if (AppUtils.isPasswordEnabled()) {
                                dialogBuilder = new AlertDialog.Builder(activity);
                                String message = activity.getString(R.string.password_has_set_success);
                                dialogBuilder.setMessage(message);
                                dialogBuilder.setNegativeButton(android.R.string.ok, new DismissFinishListener(listener));
                            } else {
                                dialogBuilder = new AlertDialog.Builder(activity);
                                String message = activity.getString(R.string.password_has_set_success_and_enable_password);
                                dialogBuilder.setMessage(message);
                                dialogBuilder.setNegativeButton(android.R.string.no, new PasswordCancelListener(listener));
                                dialogBuilder.setPositiveButton(android.R.string.ok, new EnablePasswordListener(listener));
                            }
                            dialogBuilder.create().show();
                            return;
                        }
                        // First entry in mode 0: the digits are kept as the value to confirm, and
                        // the confirm prompt is posted after 175 ms. The next full entry then
                        // takes the comparison branch above.
                        activity.inputDigits.addAll(enteredNumbers);
                        activity.handler.postDelayed(new ShowConfirmPromptRunnable(listener), 175L);
                        return;
                    }
                    // A mode other than 0, 1 or 2 returns without any check or error animation.
                    if (mode != 2) {
                        if (mode != 1) {
                            return;
                        }
                        // Unlocking: compare with the saved password
                        StringBuilder builder = new StringBuilder();
                        for (Integer number : enteredNumbers) {
                            builder.append(number);
                        }
                        // Compares encoded forms, so the entered digits are encoded the same way
                        // as the saved value. On a match the activity finishes and the screen lock
                        // is released.
                        if (TextUtils.equals(AppUtils.encodePassword(builder.toString()), AppUtils.getEncodedPassword())) {
                            activity.finish();
                            ScreenLockManager.Holder.INSTANCE.unlock();
                            return;
                        }
                    } else {
                        // Mode 2 builds and compares the digits the same way as mode 1. A match
                        // schedules the reset step after 175 ms instead of unlocking.
                        StringBuilder builder = new StringBuilder();
                        for (Integer number : enteredNumbers) {
                            builder.append(number);
                        }
                        if (TextUtils.equals(AppUtils.encodePassword(builder.toString()), AppUtils.getEncodedPassword())) {
                            activity.handler.postDelayed(new ResetPasswordRunnable(listener), 175L);
                            return;
                        }
                    }
                }
                // Reached on a digit mismatch in mode 0, or when the encoded entry differs from
                // the saved one in mode 1 or 2.
                PasswordActivity.showErrorAnimation(activity);
            }
        }
    }

    /**
     * Until this is called, every key tap is ignored.
     */
    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * Sets the length that completes an entry. In mode 0 this is also the length compared with the
     * first entry held in inputDigits.
     */
    public void setNumberPasswordCount(int numberPasswordCount) {
        this.numberPasswordCount = numberPasswordCount;
    }

    /**
     * The interface declares no methods, and onClick uses it only after casting it to
     * PasswordActivity.PasswordInputListener.
     */
    public interface PasswordListener {
    }
}
