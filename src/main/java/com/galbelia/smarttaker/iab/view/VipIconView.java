/*
 * Draws the VIP icon as a square the size of the view's shorter side, in its own colors when VIP
 * is enabled and in flat gray otherwise. onSizeChanged turns the drawable into iconBitmap and
 * records the full view bounds. onDraw draws that bitmap into an offscreen layer and, when VIP is
 * off, fills the bounds with gray in SRC_IN mode, so only the icon's pixels turn gray.
 * setVipEnable stores the flag, rebuilds the paints and asks for a redraw.
 */
package com.galbelia.smarttaker.iab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galbelia.smarttaker.R;

public class VipIconView extends View {

  public Paint bitmapPaint;
  public Paint fillPaint;
  public int grayColor;
  public Bitmap iconBitmap;
  public boolean vipEnabled;
  /**
   * SRC_IN keeps the destination's alpha and takes the source's color, so the gray fill shows only
   * where the icon bitmap has visible pixels.
   */
  public PorterDuffXfermode xfermode;
  public RectF bounds = new RectF();

  public VipIconView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initPaints();
  }

  public final void initPaints() {
    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setDither(true);
    fillPaint.setFilterBitmap(true);
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    grayColor = Color.parseColor("#C0C0C0");
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The separate layer makes SRC_IN blend against the icon alone rather than against whatever
    // the parent has already drawn beneath it.
    int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), fillPaint, Canvas.ALL_SAVE_FLAG);
    canvas.drawBitmap(iconBitmap, 0, 0, bitmapPaint);
    if (!vipEnabled) {
      // Tint the icon gray where it has pixels
      fillPaint.setXfermode(xfermode);
      fillPaint.setColor(grayColor);
      canvas.drawRect(bounds, fillPaint);
      fillPaint.setXfermode(null);
    }
    canvas.restoreToCount(layerId);
  }

  @Override public void onSizeChanged(int width, int height, int oldW, int oldH) {
    super.onSizeChanged(width, height, oldW, oldH);
    // For example, a 200x120 view gives a 120x120 bitmap, drawn at the view's top-left corner.
    int shortEdge = width > height ? height : width;
    bounds.set(0, 0, width, height);
    // The previous bitmap is recycled before a new one replaces it, so a resize does not keep two
    // bitmaps alive.
    if (iconBitmap != null && !iconBitmap.isRecycled()) {
      iconBitmap.recycle();
      iconBitmap = null;
    }
    Drawable drawable = getResources().getDrawable(R.drawable.icon_vip);
    // An opaque drawable gets RGB_565, which has no alpha channel, so when VIP is off the whole
    // square turns gray and not just the icon's shape.
    Bitmap bitmap = Bitmap.createBitmap(shortEdge, shortEdge,
        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
            : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, shortEdge, shortEdge);
    drawable.draw(canvas);
    iconBitmap = bitmap;
  }

  public void setVipEnable(boolean vipEnabled) {
    this.vipEnabled = vipEnabled;
    // Rebuilding the paints also clears any xfermode or color left on fillPaint.
    initPaints();
    invalidate();
  }
}
