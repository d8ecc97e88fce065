/*
 * A ScrollView that lets its first child drift by 40% of the drag distance when pulled past the
 * top or bottom, then eases it back on release. onFinishInflate picks the child, and onLayout
 * records its resting bounds. dispatchTouchEvent sets edge flags on down and move and restores the
 * child on up. Every event is still passed to ScrollView, so normal scrolling continues alongside
 * the drift.
 */
package com.galbelia.smarttaker.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ReboundScrollView extends ScrollView {
  // ScrollView用View
  public View contentView;
  /**
   * Anchor for the drag delta; it is re-anchored on each move until an edge is reached, so the
   * drift starts from zero there.
   */
  public float touchStartY;
  // 记录ScrollView中的View的原始位置
  public Rect originalBounds = new Rect();
  public boolean atTop = false;
  public boolean atBottom = false;
  public boolean reboundActive = false;

  public ReboundScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // 是否能滑动
  public final boolean isAtTop() {
    // Besides scrollY 0, it also reports true once the content ends above the viewport's bottom,
    // e.g. content 1000, view 600, scrollY 450 gives 1000 < 1050.
    if (getScrollY() == 0) { // 滑动的距离 = 偏移距离
      return true;
    }
    final int contentHeight = contentView.getHeight();
    final int scrollViewHeight = getHeight();
    return contentHeight < getScrollY() + scrollViewHeight;
  }

  public final boolean isAtBottom() {
    final int contentHeight = contentView.getHeight();
    final int scrollViewHeight = getHeight();
    // Uses <=, so content shorter than the view (500 in 800 at scroll 0) counts as both top and
    // bottom.
    return contentHeight <= getScrollY() + scrollViewHeight;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // With no child there is nothing to shift, so events go straight to ScrollView.
    if (contentView == null) {
      try {
        return super.dispatchTouchEvent(ev);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }

    final int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_UP: {
        if (reboundActive) {
          // 回位动画
          final TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
          animation.setInterpolator(new FastOutSlowInInterpolator());
          animation.setDuration(175);
          contentView.startAnimation(animation);

          // 将View放回原始位置
          contentView.layout(originalBounds.left,
                             originalBounds.top,
                             originalBounds.right,
                             originalBounds.bottom);

          // Clearing the flags makes the next gesture re-evaluate its edges from scratch.
          atTop = false;
          atBottom = false;
          reboundActive = false;
        }
        break;
      }
      case MotionEvent.ACTION_DOWN: {
        // 第一次按下是否能滑动
        atTop = isAtTop();
        atBottom = isAtBottom();
        touchStartY = ev.getY();
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (!atTop && !atBottom) {
          // 无法滑动时，此时再按下是否可以滑动
          touchStartY = ev.getY();
          atTop = isAtTop();
          atBottom = isAtBottom();
        } else {
          // 滑动
          final int deltaY = (int) (ev.getY() - touchStartY);
          // At the top, dragging down 100 px gives deltaY 100 and triggers a rebound; at the
          // bottom, dragging up triggers it. When both flags hold (short content), either
          // direction triggers it.
          final boolean shouldRebound =
              atTop && deltaY > 0 // 向下滑
                  || atBottom && deltaY < 0 // 向上滑
                  || atTop && atBottom;

          if (shouldRebound) {
            // 移动View
            final int offset = (int) (deltaY * 0.4f);
            contentView.layout(originalBounds.left,
                               originalBounds.top + offset,
                               originalBounds.right,
                               originalBounds.bottom + offset);
            reboundActive = true;
          }
        }
        break;
      }
    }

    // Exceptions from ScrollView's handling are printed and the event is reported as not handled.
    try {
      return super.dispatchTouchEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Only the first child is tracked; with none, contentView stays null and the rebound is off.
    if (getChildCount() > 0) {
      contentView = getChildAt(0);
    }
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (contentView == null) {
      return;
    }
    // Refreshes the resting bounds after each layout; the rebound returns the child to these
    // bounds.
    originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
  }
}
