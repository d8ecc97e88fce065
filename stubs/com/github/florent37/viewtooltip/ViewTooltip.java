// Stand-in for com.github.florent37:viewtooltip (ViewTooltip), which is not served here.
// Only the calls the app makes: on(Activity, View), the builder setters, show() and close().
// It draws a rounded bubble with an arrow next to the anchor view in the window's decor view and
// hides itself after the given duration when auto-hide is on.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ViewTooltip {

    private final View view;
    private final TooltipView tooltip_view;

    private ViewTooltip(Activity activity, View view) {
        this.view = view;
        this.tooltip_view = new TooltipView(activity);
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip align(ALIGN align) {
        tooltip_view.setAlign(align);
        return this;
    }

    public ViewTooltip arrowHeight(int arrowHeight) {
        tooltip_view.setArrowHeight(arrowHeight);
        return this;
    }

    public ViewTooltip arrowWidth(int arrowWidth) {
        tooltip_view.setArrowWidth(arrowWidth);
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        tooltip_view.setAutoHide(autoHide);
        tooltip_view.setDuration(duration);
        return this;
    }

    public ViewTooltip corner(int corner) {
        tooltip_view.setCorner(corner);
        return this;
    }

    public ViewTooltip color(int color) {
        tooltip_view.setColor(color);
        return this;
    }

    public ViewTooltip position(Position position) {
        tooltip_view.setPosition(position);
        return this;
    }

    public ViewTooltip padding(int left, int top, int right, int bottom) {
        tooltip_view.paddingLeft = left;
        tooltip_view.paddingTop = top;
        tooltip_view.paddingRight = right;
        tooltip_view.paddingBottom = bottom;
        return this;
    }

    public ViewTooltip text(String text) {
        tooltip_view.setText(text);
        return this;
    }

    public ViewTooltip textSize(int unit, float textSize) {
        tooltip_view.setTextSize(unit, textSize);
        return this;
    }

    public ViewTooltip textColor(int textColor) {
        tooltip_view.setTextColor(textColor);
        return this;
    }

    /**
     * Adds the bubble to the activity's decor view 100 ms later, next to the anchor.
     */
    public TooltipView show() {
        Context context = tooltip_view.getContext();
        if (context instanceof Activity) {
            final ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                    // The bubble appears here with no entry animation, unlike the library, whose
                    // default tooltip fades in when shown.
                    decorView.addView(tooltip_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tooltip_view.setup(rect, decorView.getWidth());
                }
            }, 100);
        }
        return tooltip_view;
    }

    public void close() {
        tooltip_view.close();
    }

    public enum Position {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
    }

    public enum ALIGN {
        START,
        CENTER,
        END
    }

    public static class TooltipView extends FrameLayout {
        private int arrowHeight = 15;
        private int arrowWidth = 15;
        protected View childView;
        private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path bubblePath = new Path();
        private Position position = Position.BOTTOM;
        private ALIGN align = ALIGN.CENTER;
        private boolean autoHide = true;
        private long duration = 4000;
        private int corner = 30;
        private int paddingTop = 20;
        private int paddingBottom = 30;
        private int paddingRight = 30;
        private int paddingLeft = 30;
        private Rect viewRect;

        public TooltipView(Context context) {
            super(context);
            setWillNotDraw(false);
            childView = new TextView(context);
            ((TextView) childView).setTextColor(Color.WHITE);
            addView(childView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubblePaint.setColor(Color.parseColor("#1F7C82"));
            bubblePaint.setStyle(Paint.Style.FILL);
        }

        public void setColor(int color) {
            bubblePaint.setColor(color);
            postInvalidate();
        }

        public void setPosition(Position position) {
            this.position = position;
            postInvalidate();
        }

        public void setAlign(ALIGN align) {
            this.align = align;
            postInvalidate();
        }

        public void setText(String text) {
            if (childView instanceof TextView) {
                ((TextView) childView).setText(text);
            }
            postInvalidate();
        }

        public void setTextColor(int textColor) {
            if (childView instanceof TextView) {
                ((TextView) childView).setTextColor(textColor);
            }
            postInvalidate();
        }

        public void setTextSize(int unit, float size) {
            if (childView instanceof TextView) {
                ((TextView) childView).setTextSize(unit, size);
            }
            postInvalidate();
        }

        public void setArrowHeight(int arrowHeight) {
            this.arrowHeight = arrowHeight;
            postInvalidate();
        }

        public void setArrowWidth(int arrowWidth) {
            this.arrowWidth = arrowWidth;
            postInvalidate();
        }

        public void setCorner(int corner) {
            this.corner = corner;
        }

        public void setAutoHide(boolean autoHide) {
            this.autoHide = autoHide;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Pads the text for the arrow side, measures, and places the bubble against the anchor.
         */
        public void setup(Rect viewRect, int screenWidth) {
            this.viewRect = new Rect(viewRect);
            switch (position) {
                case TOP:
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowHeight);
                    break;
                case LEFT:
                    setPadding(paddingLeft, paddingTop, paddingRight + arrowHeight, paddingBottom);
                    break;
                case RIGHT:
                    setPadding(paddingLeft + arrowHeight, paddingTop, paddingRight, paddingBottom);
                    break;
                default:
                    setPadding(paddingLeft, paddingTop + arrowHeight, paddingRight, paddingBottom);
                    break;
            }
            measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float x;
            float y;
            if (position == Position.LEFT || position == Position.RIGHT) {
                x = position == Position.LEFT ? viewRect.left - width : viewRect.right;
                y = align == ALIGN.START ? viewRect.top
                        : align == ALIGN.END ? viewRect.bottom - height
                        : viewRect.centerY() - height / 2f;
            } else {
                y = position == Position.TOP ? viewRect.top - height : viewRect.bottom;
                x = align == ALIGN.START ? viewRect.left
                        : align == ALIGN.END ? viewRect.right - width
                        : viewRect.centerX() - width / 2f;
            }
            // kept inside the screen
            x = Math.max(0, Math.min(x, screenWidth - width));
            setTranslationX(x);
            setTranslationY(y);
            if (autoHide) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                }, duration);
            }
        }

        /**
         * Removes the bubble from its parent at once, unlike the library, which plays an exit fade
         * before removing it.
         */
        public void close() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (viewRect == null) {
                return;
            }
            float w = getWidth();
            float h = getHeight();
            RectF bubble = new RectF(0, 0, w, h);
            // the arrow points at the anchor's centre, in this view's coordinates
            float arrowX = viewRect.centerX() - getTranslationX();
            float arrowY = viewRect.centerY() - getTranslationY();
            bubblePath.reset();
            switch (position) {
                case TOP:
                    bubble.bottom -= arrowHeight;
                    bubblePath.moveTo(arrowX - arrowWidth / 2f, bubble.bottom);
                    bubblePath.lineTo(arrowX, h);
                    bubblePath.lineTo(arrowX + arrowWidth / 2f, bubble.bottom);
                    break;
                case LEFT:
                    bubble.right -= arrowHeight;
                    bubblePath.moveTo(bubble.right, arrowY - arrowWidth / 2f);
                    bubblePath.lineTo(w, arrowY);
                    bubblePath.lineTo(bubble.right, arrowY + arrowWidth / 2f);
                    break;
                case RIGHT:
                    bubble.left += arrowHeight;
                    bubblePath.moveTo(bubble.left, arrowY - arrowWidth / 2f);
                    bubblePath.lineTo(0, arrowY);
                    bubblePath.lineTo(bubble.left, arrowY + arrowWidth / 2f);
                    break;
                default:
                    bubble.top += arrowHeight;
                    bubblePath.moveTo(arrowX - arrowWidth / 2f, bubble.top);
                    bubblePath.lineTo(arrowX, 0);
                    bubblePath.lineTo(arrowX + arrowWidth / 2f, bubble.top);
                    break;
            }
            bubblePath.close();
            bubblePath.addRoundRect(bubble, corner, corner, Path.Direction.CW);
            canvas.drawPath(bubblePath, bubblePaint);
        }
    }
}
