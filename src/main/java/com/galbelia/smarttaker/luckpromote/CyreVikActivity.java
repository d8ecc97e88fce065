/*
 * Shows a full-screen, edge-to-edge animation of falling icon pieces and counts in preferences how
 * many times it has been shown. onCreate adds a FallingIconView to the container and posts a
 * runnable that picks a random icon bitmap, refills the view's piece list and starts a four-second
 * linear ValueAnimator with the view's listeners attached. onDestroy cancels a running animator
 * and dismisses the dialog if it is showing. Opening and closing transitions are suppressed by
 * passing 0 to overridePendingTransition.
 */
package com.galbelia.smarttaker.luckpromote;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.cyrevik.view.FallingIconAnimatorListener;
import app.cyrevik.view.FallingIconUpdater;
import app.cyrevik.view.FallingIconView;
import app.cyrevik.view.FallingPiece;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;

import java.util.List;
import java.util.Random;

public class CyreVikActivity extends AppCompatActivity {

  /**
   * Passing 0 for both animation resources to overridePendingTransition means no transition
   * animation.
   */
  public static final int DEFAULT_ZERO = 0;

  public FallingIconView dropView;
  public Dialog dialog;

  @Override public void onBackPressed() {
    getOnBackPressedDispatcher().onBackPressed();
    overridePendingTransition(DEFAULT_ZERO, DEFAULT_ZERO);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.luck_drop_activity_layout);
    // Clearing translucent status, drawing the system bar backgrounds and making the status bar
    // transparent lets the content show behind it; LAYOUT_STABLE keeps the insets from changing as
    // bars show or hide.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    getWindow().getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams attr = getWindow().getAttributes();
      attr.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(attr);
    }
    ViewGroup viewContainer = (ViewGroup) findViewById(R.id.view_container);
    dropView = new FallingIconView(this);
    viewContainer.addView(dropView);
    dropView.setListener(new CyreVikCallback(this));
    // Posted to the container so it runs later on the UI thread, after onCreate returns; each
    // FallingPiece takes the view's width and height as they are at that time.
    viewContainer.post(new Runnable() {
      @Override public void run() {
        FallingIconView view = dropView;
        ValueAnimator animator = view.animator;
        // Any animator that is already running is cancelled before it is replaced, so two
        // animators never drive the same pieces.
        if (animator != null && animator.isRunning()) {
          view.animator.cancel();
        }
        // Pick a random icon and spawn 24 to 33 falling pieces
        Resources resources = view.getResources();
        List<Integer> iconIds = FallingIconView.iconIds;
        view.bitmap = AppUtils.drawableToBitmap(VectorDrawableCompat.create(resources,
            iconIds.get(new Random().nextInt(iconIds.size())).intValue(), null));
        // Cleared first so a restart does not keep the pieces from an earlier run.
        view.pieces.clear();
        int pieceCount = new Random().nextInt(10) + 24;
        for (int i = 0; i < pieceCount; i++) {
          view.pieces.add(new FallingPiece(view.getWidth(), view.getHeight(), view.getContext()));
        }
        // The fraction goes from 0 to 1 at a constant rate over 4000 ms and is delivered to the
        // two listeners that are built with the view.
        view.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        view.animator.addUpdateListener(new FallingIconUpdater(view));
        view.animator.addListener(new FallingIconAnimatorListener(view));
        view.animator.setDuration(4000L);
        view.animator.setInterpolator(new LinearInterpolator());
        view.animator.start();
      }
    });
    // Read, increment, write: the first show stores 1, because the default is 0.
    int count =
        AppUtils.getInt("PREF_FILE_LUCK_DROP", "PREF_KEY_LUCK_DROP_SHOW_COUNT", 0) + 1;
    AppUtils.putInt("PREF_FILE_LUCK_DROP", "PREF_KEY_LUCK_DROP_SHOW_COUNT", count);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FallingIconView view = dropView;
    ValueAnimator animator = view.animator;
    if (animator != null && animator.isRunning()) {
      view.animator.cancel();
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(DEFAULT_ZERO, DEFAULT_ZERO);
  }

  /**
   * The drop view's callback; FallingIconAnimatorListener reads the screen from it.
   */
  public static final class CyreVikCallback implements FallingIconView.Callback {
    public final CyreVikActivity activity;

    public CyreVikCallback(CyreVikActivity activity) {
      this.activity = activity;
    }

    @Override public void onAnimationCompleted() {

    }
  }
}
