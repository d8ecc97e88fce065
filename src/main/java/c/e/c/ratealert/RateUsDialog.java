/*
 * Shows a star-rating prompt. onCreate inflates the layout, swaps the icon for a description when
 * one is set, and wires five star images. Each star records a rating of 1 to 5 and fills the stars
 * up to the one tapped, and a staggered pulse is started on the row. A five-star tap opens the
 * store after a short delay. The go button finishes ratings of 1 to 4. Back, or go with no rating,
 * bounces the star row instead of closing. The rating field is the state these handlers share.
 */
package c.e.c.ratealert;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import common.util.AppUtils;

import com.galbelia.smarttaker.R;

import java.util.Objects;

public class RateUsDialog extends AlertDialog {
    public View starLayout;
    public ImageView oneStar;
    public ImageView twoStar;
    public ImageView threeStar;
    public ImageView fourStar;
    public ImageView fiveStar;
    /**
     * 0 means no star has been picked. Star taps set it to 1 through 5, and onBackPressed and the
     * go button read it.
     */
    public int rating = 0;
    /**
     * Set only by the constructor that takes a string resource; the one-argument constructor
     * leaves it null.
     */
    public String description;

    @Override
    public void onBackPressed() {
        // Back closes the dialog only after a star is picked; with a rating of 0 it bounces the
        // star row and the dialog stays open.
        if (rating > 0) {
            super.onBackPressed();
        } else {
            playBounceAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us_layout);

        // TextUtils.isEmpty is true for null, so a dialog built without a description keeps the
        // default icon and hidden description layout.
        if (!TextUtils.isEmpty(this.description)) {
            findViewById(R.id.icon).setVisibility(View.GONE);
            findViewById(R.id.description_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.note_changed_content_succeed)).setText(this.description);
        }

        ((TextView) findViewById(R.id.rate_us_description)).setText(this.getContext().getString(R.string.rate_us_description, getContext().getString(R.string.app_name)));
        ((TextView) findViewById(R.id.thank_you)).setText(this.getContext().getString(R.string.rate_us_thank_you, getContext().getString(R.string.app_name)));
        starLayout = findViewById(R.id.star_layout);

        // The two drawables are created once and shared by all five stars. Each tap resets every
        // star, so after any tap the row shows as many filled stars from the left as the rating.
        final Drawable filledStar = VectorDrawableCompat.create(getContext().getResources(), R.drawable.rate_us_star_clicked, null);
        final Drawable emptyStar = VectorDrawableCompat.create(getContext().getResources(), R.drawable.rate_us_star, null);

        oneStar = (ImageView) findViewById(R.id.one);
        twoStar = (ImageView) findViewById(R.id.two);
        threeStar = (ImageView) findViewById(R.id.three);
        fourStar = (ImageView) findViewById(R.id.four);
        fiveStar = (ImageView) findViewById(R.id.five);

        oneStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 1;
                oneStar.setImageDrawable(filledStar);
                twoStar.setImageDrawable(emptyStar);
                threeStar.setImageDrawable(emptyStar);
                fourStar.setImageDrawable(emptyStar);
                fiveStar.setImageDrawable(emptyStar);
            }
        });

        twoStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 2;
                oneStar.setImageDrawable(filledStar);
                twoStar.setImageDrawable(filledStar);
                threeStar.setImageDrawable(emptyStar);
                fourStar.setImageDrawable(emptyStar);
                fiveStar.setImageDrawable(emptyStar);
            }
        });

        threeStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 3;
                oneStar.setImageDrawable(filledStar);
                twoStar.setImageDrawable(filledStar);
                threeStar.setImageDrawable(filledStar);
                fourStar.setImageDrawable(emptyStar);
                fiveStar.setImageDrawable(emptyStar);
            }
        });

        fourStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 4;
                oneStar.setImageDrawable(filledStar);
                twoStar.setImageDrawable(filledStar);
                threeStar.setImageDrawable(filledStar);
                fourStar.setImageDrawable(filledStar);
                fiveStar.setImageDrawable(emptyStar);
            }
        });

        fiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 5;
                oneStar.setImageDrawable(filledStar);
                twoStar.setImageDrawable(filledStar);
                threeStar.setImageDrawable(filledStar);
                fourStar.setImageDrawable(filledStar);
                fiveStar.setImageDrawable(filledStar);
                // The store step runs 375 ms later on a Handler bound to the current thread's
                // looper, so the five filled stars are drawn before the dialog goes away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This path stores "note_home_have_jump_to_google_play" but not
                        // "note_home_have_rate", which only the go button sets.
                        AppUtils.putBooleanPref("note_home", "note_home_have_jump_to_google_play", true);
                        AppUtils.openGooglePlay();
                        Toast.makeText(getContext().getApplicationContext(), R.string.rate_us_google_play_guide, Toast.LENGTH_LONG).show();
                        AppUtils.logEvent("RateAlert", "Rate5StarClicked", "5Star-Clicked");
                        dismiss();
                    }
                }, 375L);
            }
        });

        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateUsDialog.this.dismiss();
            }
        });

        ((Button) findViewById(R.id.go)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A go tap with no star picked bounces the row and returns without dismissing.
                if (rating <= 0) {
                    playBounceAnimation();
                    return;
                }
                // Ratings 1 to 4 store "note_home_have_rate" and show the thank-you toast. A
                // rating of 5 skips both but is still logged and dismissed.
                if (rating < 5) {
                    AppUtils.putBooleanPref("note_home", "note_home_have_rate", true);
                    Toast.makeText(getContext().getApplicationContext(), R.string.rate_us_thank_for_your_rate, Toast.LENGTH_LONG).show();
                }
                AppUtils.logEvent("RateAlert", "RateStarClick", String.valueOf(rating));
                RateUsDialog.this.dismiss();
            }
        });

        // Pulse the stars one after another once the layout is shown
        starLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start delays of 0, 135, 270, 405 and 540 ms start each star's 916 ms pulse 135
                // ms after the previous one, so the pulses overlap in a wave. The wave begins 375
                // ms after being posted and ends about 375 + 540 + 916 = 1831 ms after that.
                animateStar(RateUsDialog.this, oneStar, 0L);
                animateStar(RateUsDialog.this, twoStar, 135L);
                animateStar(RateUsDialog.this, threeStar, 270L);
                animateStar(RateUsDialog.this, fourStar, 405L);
                animateStar(RateUsDialog.this, fiveStar, 540L);
            }
        }, 375L);

        // Logged on each onCreate, before any star is tapped.
        AppUtils.logEvent("RateAlert", "RateStarView", "Viewed");
    }

    /**
     * Scales one star from 1 to 1.16 and back to 1 over 916 ms, beginning after the given delay.
     * The dialog argument is only null-checked and passed to StarScaleListener, which does not
     * keep it.
     */
    public static void animateStar(RateUsDialog dialog, View starView, long start) {
        Objects.requireNonNull(dialog);
        final ValueAnimator animator = ValueAnimator.ofFloat(1F, 1.16F, 1F);
        animator.setDuration(916L);
        animator.addUpdateListener(new StarScaleListener(dialog, starView));
        animator.setStartDelay(start);
        animator.start();
    }

    public final void playBounceAnimation() {
        // Scales the whole star row to 1.08 and back over 918 ms with no delay. Each call creates
        // a new animator, so repeated taps start overlapping bounces on the same view.
        ValueAnimator animator = ValueAnimator.ofFloat(1F, 1.08F, 1F);
        animator.setDuration(918);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                starLayout.setScaleX(scale);
                starLayout.setScaleY(scale);
            }
        });
        animator.start();
    }

    public RateUsDialog(Context context) {
        // Passing theme 0 makes AlertDialog use the alert dialog theme from the context.
        super(context, 0);
    }

    public RateUsDialog(Context context, int resId) {
        super(context, 0);
        // The resource is resolved in the constructor, so description is already set when onCreate
        // reads it.
        this.description = context.getString(resId);
    }
}
