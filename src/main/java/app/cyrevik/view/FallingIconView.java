/*
 * A custom View that paints a list of falling pieces with one shared bitmap, each piece tinted,
 * rotated and scaled. FallingIconUpdater changes the pieces' positions and then invalidates, which
 * leads to onDraw. FallingIconAnimatorListener uses the cancelled flag and the callback to decide
 * what happens when the animation ends.
 */
package app.cyrevik.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.galbelia.smarttaker.R;

import java.util.ArrayList;
import java.util.List;

public class FallingIconView extends View {
    /**
     * Holds four drawable resource ids in a fixed order.
     */
    public static final List<Integer> iconIds = new ArrayList<Integer>() {
        {
            add(R.drawable.ic_favorite);
            add(R.drawable.ic_play_arrow);
            add(R.drawable.ic_snow);
            add(R.drawable.ic_star);
        }
    };

    /**
     * onDraw dereferences this for each piece, so it must be set before any pieces exist.
     */
    public Bitmap bitmap;
    public List<FallingPiece> pieces = new ArrayList<>();
    public ValueAnimator animator;
    public Matrix matrix = new Matrix();
    public Paint paint = new Paint();
    /**
     * Set on cancel and cleared on start by FallingIconAnimatorListener, which checks it in
     * onAnimationEnd.
     */
    public boolean cancelled;
    public Callback listener;

    public FallingIconView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (FallingPiece piece : pieces) {
            // The matrix steps are: center the bitmap on the origin, rotate about its center,
            // scale, then move that center to (width/2 + x, height/2 + y). This makes x and y the
            // top-left of the unscaled bitmap box.
            matrix.setTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            matrix.postRotate(piece.rotation);
            matrix.postScale(piece.scale, piece.scale);
            matrix.postTranslate(bitmap.getWidth() / 2 + piece.x, bitmap.getHeight() / 2 + piece.y);
            // SRC_IN keeps the bitmap's alpha and replaces its color, which gives each piece a
            // solid tint. The matrix and paint are reused for every piece.
            paint.setColorFilter(new PorterDuffColorFilter(piece.color, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    // Implemented by the host screen; FallingIconAnimatorListener reads the screen from it.
    public interface Callback {
        void onAnimationCompleted();
    }
}
