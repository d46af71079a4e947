// Stand-in for materialiconlib (net.steamcrafted:materialiconlib), which no package registry
// serves. Only the members the app calls. The real library draws Material Design glyphs from a
// bundled icon font that is not available here, so the drawable paints a plain symbol for the icon:
// a coloured disc carrying the icon name's first letter.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class MaterialDrawableBuilder {

    public enum IconValue {
        ALERT, ALERT_CIRCLE, ALERT_OCTAGON, ARROW_DOWN, ARROW_UP, BELL_OFF, BELL_RING, CHART_LINE,
        CHECK, CHECK_CIRCLE, CLOCK, EYE, EYE_OFF, SEND, STAR
    }

    private final Context mContext;
    private IconValue mIcon;
    private int mColor = Color.BLACK;
    private int mSizePx;

    private MaterialDrawableBuilder(Context context) {
        mContext = context;
        mSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue iconValue) {
        mIcon = iconValue;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        mColor = color;
        return this;
    }

    public Drawable build() {
        if (mIcon == null) {
            throw new IconNotSetException();
        }
        return new IconDrawable(mIcon, mColor, mSizePx);
    }

    public static class IconNotSetException extends RuntimeException {
        IconNotSetException() {
            super("You didn't set an icon before calling the build method.");
        }
    }

    static final class IconDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String mSymbol;
        private final int mSize;

        IconDrawable(IconValue icon, int color, int size) {
            mSymbol = icon.name().substring(0, 1);
            mSize = size;
            mPaint.setColor(color);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float radius = Math.min(b.width(), b.height()) / 2f;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mPaint);
            mTextPaint.setTextSize(radius);
            canvas.drawText(mSymbol, b.exactCenterX(), b.exactCenterY() + radius / 3f, mTextPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
