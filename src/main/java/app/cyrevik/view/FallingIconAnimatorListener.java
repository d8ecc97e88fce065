/*
 * Decides what the lucky-drop screen shows once its falling-icon animation ends, and it runs as
 * the animator's listener. Start and cancel events toggle the view's shared cancelled flag, so an
 * end that follows a cancel does nothing. A normal end walks a chain of one-time prompts: the
 * widget tip, then the password tip, then the subscription screen. When every prompt is spent, it
 * runs a pending action, asks for a rating, shows a random soup dialog, or simply finishes. The
 * prompt that was handled is marked as shown in PREF_FILE_LUCK_DROP, so the next run moves on to
 * the next step.
 */
package app.cyrevik.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ShowRateUsEvent;
import app.cyrevik.CloseSoupListener;
import app.cyrevik.DismissFinishPasswordTipListener;
import app.cyrevik.DismissFinishWidgetTipListener;
import app.cyrevik.FinishOnDismissPasswordListener;
import app.cyrevik.FinishOnDismissSoupListener;
import app.cyrevik.FinishOnDismissWidgetListener;
import app.cyrevik.SetPasswordListener;
import app.home.ShareHolder;
import app.home.ShareWatermarkClickListener;
import app.billing.BillingManager;
import app.feedback.FeedbackUtils;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import de.greenrobot.event.EventBus;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.iab.SubscriptionActivity;
import com.galbelia.smarttaker.luckpromote.CyreVikActivity;
import com.galbelia.smarttaker.luckpromote.CyreVikActivity.CyreVikCallback;

public class FallingIconAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The view whose visibility, cancelled flag and callback this listener reads and writes.
     */
    public final FallingIconView view;

    public FallingIconAnimatorListener(FallingIconView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clearing the flag on each start means a cancel from an earlier run cannot block this
        // run's end handling.
        view.setVisibility(View.VISIBLE);
        view.cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator fires onAnimationEnd after a cancel as well; this flag lets that end skip the
        // prompt chain.
        view.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.cancelled) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
        FallingIconView.Callback listener = view.listener;
        if (listener != null) {
            // The listener is the CyreVikCallback the screen installs; it gives the screen.
            CyreVikActivity activity = ((CyreVikCallback) listener).activity;
            // A screen that is already finishing gets no dialog and no preference write.
            if (!activity.isFinishing()) {
                // Each tip is shown once; the key of the tip handled here is marked as shown at the end.
                String shownKey = "PREF_KEY_WIDGET_HAVE_SHOWED";
                // First step: show the widget tip if it was never shown. Its button and dismiss
                // listeners both finish the activity.
                if (!AppUtils.getBoolean("PREF_FILE_LUCK_DROP", "PREF_KEY_WIDGET_HAVE_SHOWED", false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.widget_tips);
                    builder.setPositiveButton(R.string.got_it, new DismissFinishWidgetTipListener(activity));
                    (activity.dialog = builder.create()).setOnDismissListener(new FinishOnDismissWidgetListener(activity));
                    activity.dialog.show();
                } else {
                    shownKey = "PREF_KEY_PASSWORD_HAVE_SHOWED";
                    // Second step: the password tip appears only if it was never shown and no
                    // password is set. Otherwise control falls through to the subscription step.
                    if (!AppUtils.getBoolean("PREF_FILE_LUCK_DROP", "PREF_KEY_PASSWORD_HAVE_SHOWED", false)
                            && AppUtils.getPassword() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.tips);
                        builder.setMessage(R.string.password_tips);
                        builder.setPositiveButton(R.string.got_it, new DismissFinishPasswordTipListener(activity));
                        builder.setNegativeButton(R.string.set_password_tip, new SetPasswordListener(activity));
                        (activity.dialog = builder.create()).setOnDismissListener(new FinishOnDismissPasswordListener(activity));
                        activity.dialog.show();
                    } else {
                        shownKey = "PREF_KEY_IAB_HAVE_SHOWED";
                        // The subscription screen is skipped once it has been shown, when
                        // subscriptions are unsupported, or when the user is already VIP. In those
                        // cases the code below returns early, so no key is marked.
                        if (AppUtils.getBoolean("PREF_FILE_LUCK_DROP", "PREF_KEY_IAB_HAVE_SHOWED", false)
                                || !BillingManager.isSubscriptionSupported() || BillingManager.isVip()) {
                            // A pending action takes priority and leaves the activity open.
                            if (AppUtils.hasPendingAction()) {
                                AppUtils.runPendingAction();
                                return;
                            }
                            // The rating request needs a supported region, no earlier jump to the
                            // store and no earlier request. It is flagged before posting, so it is
                            // requested at most once, and the activity is then finished below.
                            if (FeedbackUtils.isRegionSupported(activity)
                                    && !AppUtils.getBoolean("note_home", "note_home_have_jump_to_google_play", false)
                                    && !AppUtils.getBoolean("note_home", "CyreVikRateAlertShowed", false)) {
                                AppUtils.putBoolean("note_home", "CyreVikRateAlertShowed", true);
                                EventBus.getDefault().post(new ShowRateUsEvent());
                            } else if (Math.random() >= 0.382f) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                View dialogView = activity.getLayoutInflater().inflate(R.layout.soup_dialog_layout, null);
                                LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.soup_container);
                                ShareHolder shareHolder = ShareHolder.InstanceHolder.INSTANCE;
                                View soupView = LayoutInflater.from(activity).inflate(R.layout.soup_layout, null);
                                TextView soupText = (TextView) soupView.findViewById(R.id.soup_text);
                                String[] soups = activity.getResources().getStringArray(R.array.soup_array);
                                // The index is in the range 0 to length-1. For example, with 4
                                // entries and a random value of 0.9, (int)(3.6) gives 3.
                                soupText.setText(soups[(int) (Math.random() * soups.length)]);
                                Button shareButton = (Button) soupView.findViewById(R.id.share_button);
                                shareButton.setOnClickListener(new ShareWatermarkClickListener(shareHolder, activity, soupText));
                                // The share listener is attached, but the button is hidden, so it
                                // cannot be pressed.
                                shareButton.setVisibility(View.GONE);
                                container.addView(soupView);
                                builder.setView(dialogView);
                                activity.dialog = builder.create();
                                // The close view only dismisses the dialog; the dismiss listener
                                // set next is what finishes the activity.
                                dialogView.findViewById(R.id.close).setOnClickListener(new CloseSoupListener(activity));
                                activity.dialog.setOnDismissListener(new FinishOnDismissSoupListener(activity));
                                activity.dialog.show();
                                return;
                            }
                            activity.finish();
                            return;
                        }
                        // Reached only when subscriptions are supported, the user is not VIP and
                        // the screen was never shown. Passing 0,0 to overridePendingTransition
                        // turns off the transition animation.
                        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                        activity.overridePendingTransition(0, 0);
                        activity.finish();
                    }
                }
                // Reached only after the widget tip, the password tip or the subscription launch.
                // shownKey then holds the key of whichever step ran.
                AppUtils.putBoolean("PREF_FILE_LUCK_DROP", shownKey, true);
            }
        }
    }
}
