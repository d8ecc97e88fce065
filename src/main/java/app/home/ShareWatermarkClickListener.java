/*
 * Turns a text view into a shareable image on click. Its drawing-cache snapshot is shrunk to 90%
 * and drawn onto a taller white canvas. The label and icon go into the bottom band, sized from the
 * label's measured bounds and a 3 dp margin, and the bitmap is then handed to holder.share.
 */
package app.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.galbelia.smarttaker.R;

import com.framework.base.AppContext;
import common.util.AppUtils;

/**
 * Copies the text view's content onto a white bitmap and marks it with a faded "zenlab" label and
 * the launcher icon in the bottom-right corner, then shares it.
 */
public class ShareWatermarkClickListener implements View.OnClickListener {
    public final ShareHolder holder;
    public final Activity activity;
    public final TextView textView;

    public ShareWatermarkClickListener(ShareHolder holder, Activity activity, TextView textView) {
        this.holder = holder;
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        View source = textView;
        source.setDrawingCacheEnabled(true);
        Bitmap drawingCache = source.getDrawingCache();
        int width = drawingCache.getWidth();
        // Extra space below the content for the watermark
        int height = drawingCache.getHeight() + (int) (drawingCache.getWidth() / 10.0F);
        // For example, a 1000x600 snapshot gives a 1000x700 canvas, since the extra band is a
        // tenth of the width.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Matrix matrix = new Matrix();
        matrix.postScale(0.9F, 0.9F);
        Bitmap scaled = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(),
                matrix, true);
        float widthF = width;
        float heightF = height;
        // For that snapshot the copy is 900x540, and offsets of 5% of the canvas size (50 and 35)
        // leave equal 50 px side margins.
        canvas.drawBitmap(scaled, widthF * 0.05F, 0.05F * heightF, null);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(widthF / 38.0F);
        textPaint.setColor(Color.BLACK);
        // Alpha is set after setColor because setColor also replaces the alpha. 157 of 255 is
        // about 62% opacity.
        textPaint.setAlpha(157);
        Rect textBounds = new Rect();
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        textPaint.getTextBounds("zenlab", 0, 6, textBounds);
        int margin = (int) AppUtils.dpToPx(3.0F, AppContext.context);
        int textLeft = width - textBounds.width();
        int rightInset = width / 16;
        int halfTextHeight = textBounds.height() / 2;
        // The label ends width/16 short of the right edge, which is 62 px at width 1000. Its
        // baseline sits above the bottom by 2.5 margins plus the font's bottom metric and half the
        // text height.
        canvas.drawText("zenlab", textLeft - rightInset,
                heightF - (margin * 2.5F + (Math.abs(fontMetrics.bottom) + halfTextHeight)), textPaint);
        Drawable icon = AppContext.context.getResources().getDrawable(R.mipmap.ic_launcher);
        int iconSize = margin * 3 + textBounds.height() * 2;
        // Opaque icons get a 16-bit bitmap with no alpha channel. Any other opacity keeps
        // ARGB_8888 so that transparent parts stay transparent.
        Bitmap iconBitmap = Bitmap.createBitmap(iconSize, iconSize,
                icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas iconCanvas = new Canvas(iconBitmap);
        icon.setBounds(0, 0, iconSize, iconSize);
        icon.draw(iconCanvas);
        // Places the icon directly left of the label, with one margin between them.
        int iconLeft = width - textBounds.width() - rightInset - iconSize - margin;
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(157);
        canvas.drawBitmap(iconBitmap, iconLeft, height - iconSize - margin, iconPaint);
        // The cache is turned off only after it has been copied into the scaled bitmap.
        source.setDrawingCacheEnabled(false);
        holder.share(activity, bitmap);
    }
}
