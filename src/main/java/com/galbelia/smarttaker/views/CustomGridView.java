/*
 * A GridView that measures to the full height of all its rows instead of scrolling, so it can sit
 * inside a scrolling parent. Its column count follows the screen orientation.
 */
package com.galbelia.smarttaker.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
  public CustomGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void updateColumnCount() {
    // 3 columns in portrait and 6 otherwise; the owner must call this again after an orientation
    // change.
    setNumColumns(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
  }

  // 设置不滚动
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // AT_MOST with a very large bound (8,388,607 px) lets every row be measured, while the shift
    // keeps the value inside the spec's size bits.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 8, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
    // Copies the measured height into the layout params, so the parent gives the grid its full
    // height.
    getLayoutParams().height = getMeasuredHeight();
  }
}
