/*
 * A text view whose line cap is chosen on every measure pass.
 */
package com.galbelia.smarttaker.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import common.util.AppUtils;

public class MaxHeightTextView extends AppCompatTextView {
  public MaxHeightTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The cap is 10 lines in landscape or when the grid-view notification setting is on, and 6
    // lines otherwise; the preference is read again on each measure.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
        || AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false)) {
      setMaxLines(10);
    } else {
      setMaxLines(6);
    }
    // The cap is set before measuring, so this pass already uses it.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
