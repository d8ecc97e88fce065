/*
 * Draws a "saved" tip: a shadowed filled circle and a stroked path, both centered at 38.2% of the
 * draw height. onSizeChanged works out the geometry from the cached screen size, turned to match
 * the view's orientation. It sizes the stroke and shadow, then builds and measures a checkmark
 * path. onDraw draws the circle at the current radius and draws outlinePath, and neither of those
 * is written in this class. Every click goes to TipClickListener.INSTANCE.
 */
package com.galbelia.smarttaker.home.notedetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import app.feedback.DimenUtils;
import app.notedetail.savedtip.TipClickListener;

import com.galbelia.smarttaker.R;

public class NoteSavedTipView extends View {

    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();

    public final Path outlinePath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();

    public final Path checkmarkPath = new Path();

    /**
     * Circle radius used by onDraw. It starts at 0, so the circle has no size until this is set.
     */
    public int radius;
    public int drawWidth, drawHeight;
    public boolean animating = false;
    public float tipSize;

    public static final int INITIAL_VALUE = 0;

    public NoteSavedTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(TipClickListener.INSTANCE);
        // On Android Q and later, opts out of force dark so the tip keeps its own colors.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.colorPrimary));

        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Screen size is cached on first use
        Context context = getContext();
        // DimenUtils holds the screen size in shared static fields, where a negative value means
        // not read yet. Each value is read once and then reused by all views.
        if (DimenUtils.screenWidth < 0) {
            DimenUtils.screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
        final int screenWidth = DimenUtils.screenWidth;
        Context heightContext = getContext();
        if (DimenUtils.screenHeight < 0) {
            DimenUtils.screenHeight = ((WindowManager) heightContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }
        final int screenHeight = DimenUtils.screenHeight;
        // A portrait-shaped view takes the short screen side as its width. For example, a
        // 1080x2340 screen gives drawWidth 1080 and drawHeight 2340, and a wider view swaps them.
        if (w < h) {
            drawWidth = Math.min(screenWidth, screenHeight);
            drawHeight = Math.max(screenWidth, screenHeight);
        } else {
            drawWidth = Math.max(screenWidth, screenHeight);
            drawHeight = Math.min(screenWidth, screenHeight);
        }

        // Half of 0.618 times the short side; 1080 gives 333.72.
        tipSize = Math.min(drawWidth, drawHeight) * 0.618f / 2f;

        // Shadow blur is 6, offset down by 0.2% of drawHeight, so 2340 gives 4.68.
        fillPaint.setShadowLayer(6, 0, drawHeight * 0.002f, getResources().getColor(R.color.secondBlack));
        // Stroke width is 3.1% of the short side, so 1080 gives 33.48.
        strokePaint.setStrokeWidth(Math.min(drawWidth, drawHeight) * 0.031f);

        checkmarkPath.reset();
        // The three checkmark points sit around the circle's center (drawWidth/2,
        // drawHeight*0.382). With tipSize 333.72 and drawWidth 1080, the start x is 540 - 133.49 =
        // 406.51.
        checkmarkPath.moveTo(drawWidth / 2f - tipSize / 2f * 0.8f, drawHeight * 0.38200003f);
        checkmarkPath.lineTo(drawWidth / 2f - tipSize / 2f * 0.1f, drawHeight * 0.38200003f + tipSize / 2f * 0.65f);
        checkmarkPath.lineTo(drawWidth / 2f + tipSize / 2f * 0.9f, drawHeight * 0.38200003f - tipSize / 2f * 0.8f);
        // Measures the checkmark as an open path. It is rebuilt on every size change, so the
        // measure always matches the current geometry.
        pathMeasure.setPath(checkmarkPath, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(drawWidth / 2f, drawHeight * 0.38200003f, radius, fillPaint);
        // outlinePath is drawn as it stands, so it shows whatever segments other code has put into
        // it.
        canvas.drawPath(outlinePath, strokePaint);
    }

    /**
     * Only the paint changes, so the new color appears on the next draw.
     */
    public void setViewColor(int color) {
        fillPaint.setColor(color);
    }
}
