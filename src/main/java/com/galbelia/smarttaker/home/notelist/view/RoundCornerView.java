/*
 * Fills the whole view with an anti-aliased rounded rectangle in the colour given to setColor,
 * using a corner radius of a quarter of the view's width.
 */
package com.galbelia.smarttaker.home.notelist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerView extends View {

    public final Paint paint = new Paint();
    public int color;

    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(color);
        // Both corner radii are width / 4, so a 40px-wide view gets 10px corners whatever its
        // height.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getWidth() / 4.0f, getWidth() / 4.0f, paint);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setAntiAlias(true);
    }
}
