/*
 * A single falling icon whose colour, start point, fall speed, sideways drift, spin and size are
 * all random, chosen once in the constructor. FallingIconUpdater turns these values into x, y and
 * rotation for each frame.
 */
package app.cyrevik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.galbelia.smarttaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallingPiece {
    public static final List<Integer> COLORS = new ArrayList<Integer>() {
        {
            add(Color.parseColor("#3E86FA"));
            add(Color.parseColor("#FEE438"));
            add(Color.parseColor("#3DFDB0"));
            add(Color.parseColor("#F1453D"));
        }
    };

    public int x;
    public int y;
    public int originX;
    public int originY;
    public int color;
    public float rotation;
    public float scale;
    public float fallSpeed;
    public float spinSpeed;
    public float sway;
    public float startAngle;

    /**
     * nextInt needs a positive bound, so the width must be at least 1 and the height at least 2.
     * If height/2 is 0, the call throws IllegalArgumentException.
     */
    public FallingPiece(int width, int height, Context context) {
        // Negative sizes fall back to the screen size.
        if (width < 0 || height < 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        Random random = new Random();
        color = COLORS.size() <= 0 ? Color.parseColor("#3E86FA") :
                COLORS.get(random.nextInt(COLORS.size()));
        originX = random.nextInt(width);
        // Pieces start above the top edge, between the title dimension and height/2 plus that
        // dimension, so they drop into view one after another.
        originY = -random.nextInt(height / 2) - context.getResources().getDimensionPixelSize(
                R.dimen.title_24dp);
        startAngle = random.nextFloat() * 360;
        // Measured in pixels per unit of animated value, from 0.8 to 2.8 screen heights. For
        // example, a height of 1000 with nextFloat 0.5 gives 1800.
        fallSpeed = height * (random.nextFloat() * 2 + 0.8f);
        float driftRoll = random.nextFloat();
        // About 40% of pieces drift left, 20% fall straight, and 40% drift right, each by up to
        // width/1.5 per unit.
        if (driftRoll < 0.4f) {
            sway = -random.nextInt(width) / 1.5f;
        } else if (driftRoll >= 0.4f && driftRoll <= 0.6f) {
            sway = 0;
        } else {
            sway = random.nextInt(width) / 1.5f;
        }
        // Spin is 180 to 1620 degrees per unit, and scale runs from 0.8 to 2.3.
        spinSpeed = 360 * (random.nextFloat() * 3 + 0.5f);
        scale = random.nextFloat() * 1.5f + 0.8f;
    }
}
