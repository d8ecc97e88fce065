/*
 * Forces the image view's height to match its measured width, so it stays square whatever height
 * is offered.
 */
package com.galbelia.smarttaker.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
  public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    // The height from super is discarded; the view becomes width × width.
    setMeasuredDimension(width, width);
  }
}
