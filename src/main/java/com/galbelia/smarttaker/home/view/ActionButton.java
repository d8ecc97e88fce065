/*
 * Draws a round action button: a shadowed circle filled from a preference-chosen colour or an
 * explicit override, with a centre drawable rasterised once into a cached bitmap and drawn
 * centred. While attached, it listens on the EventBus for home-button and theme colour events and
 * recolours itself unless setBackColor has pinned a colour. Setting a new drawable drops the
 * cache, so the next draw rebuilds it at the requested scale.
 */
package com.galbelia.smarttaker.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import common.util.AppUtils;
import app.model.HomeButtonColorChangedEvent;
import app.model.ThemeColorChangedEvent;

import com.galbelia.smarttaker.R;

import de.greenrobot.event.EventBus;

public class ActionButton extends View {

    public Paint paint = new Paint();
    public float centerScale = 0.5f;
    public Drawable centerDrawable;
    public boolean colorOverridden;
    public Bitmap cachedBitmap;

    public ActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Software rendering lets the paint's shadow layer show on the circle, which hardware
        // rendering on older platform versions does not draw for shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        updateColor();
        paint.setAntiAlias(true);
        centerDrawable = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_plus, null);

    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);


    }

    /**
     * Ignored while an override is set; otherwise it recolours from preferences and redraws.
     */
    public void onEvent(HomeButtonColorChangedEvent event) {

        if(colorOverridden){
            return;
        }

        updateColor();

        invalidate();
    }


    public void onEvent(ThemeColorChangedEvent event) {
        if(colorOverridden){
            return;
        }
        updateColor();
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shadow blur of 6px, shifted down by 2% of the height, for example 1.2px on a 60px
        // button.
        paint.setShadowLayer(6f, 0, 0.02f * getHeight(), getResources().getColor(R.color.secondBlack));


        // A radius of 0.45 times the height leaves 5% on each side for the shadow; a 60px-tall
        // view gets radius 27.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, 0.45f * getHeight(), paint);


        // Render the center drawable into a bitmap once and reuse it
        if (null == cachedBitmap) {

            Drawable drawable = centerDrawable;


            // Sized to centerScale of the view, so 0.5 on a 100x80 view gives 50x40; opaque
            // drawables use RGB_565, others keep alpha with ARGB_8888.
            int maxWidth = (int) (centerScale * getWidth());
            int maxHeight = (int) (centerScale * getHeight());

            Bitmap bitmap = null;
            if (drawable != null) {
                bitmap = Bitmap.createBitmap(maxWidth, maxHeight, drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas currentCanvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, maxWidth, maxHeight);
                drawable.draw(currentCanvas);
            }

            cachedBitmap = bitmap;
        }
        // An offset of (1 - scale) / 2 of each dimension centres the bitmap; 100 wide at scale 0.5
        // gives x = 25.
        canvas.drawBitmap(cachedBitmap, (1 - centerScale) * getWidth() / 2, (1 - centerScale) * getHeight() / 2, null);



    }

    public void setCenterDrawable(Drawable drawable) {
        centerDrawable = drawable;
        cachedBitmap = null;
        centerScale = 0.5f;
        invalidate();
    }

    public void setCenterDrawableScaled(Drawable drawable, float scale) {
        centerDrawable = drawable;
        cachedBitmap = null;
        centerScale = scale;
        invalidate();
    }

    public final void updateColor() {

        // With the preference on, the theme colour is used; when it is off or missing, colorAccent
        // is used.
        int color = AppUtils.getPrefBoolean("note_settings_preferences", "settings_home_button_color", false) ?
                AppUtils.getThemeColor(getContext()) : getContext().getResources().getColor(R.color.colorAccent);

        paint.setColor(color);

    }


    /**
     * Passing exactly colorAccent clears the override and returns to the preference colour; any
     * other value pins the paint, and later colour events are ignored.
     */
    public void setBackColor(int backColor) {
        if (backColor == getContext().getResources().getColor(R.color.colorAccent)) {
            updateColor();
            colorOverridden = false;
        } else {
            paint.setColor(backColor);
            colorOverridden = true;
        }
        invalidate();
    }
}
