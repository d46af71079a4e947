/*
 * Floating action button whose icon is a plus sign drawn in code. applyAttributes reads the plus
 * color from XML and falls back to white. getIconDrawable builds a ShapeDrawable whose shape fills
 * two crossing bars sized from dimension resources.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.R;

public class AddFloatingActionButton extends FloatingActionButton {

    /**
     * Stays 0 until applyAttributes runs.
     */
    int plusIconColor;

    @Override
    Drawable getIconDrawable() {
        float iconSize = getDimension(R.dimen.fab_icon_size);
        final float iconHalfSize = iconSize / 2;

        final float plusIconSize = getDimension(R.dimen.fab_plus_icon_size);
        final float plusIconStroke = getDimension(R.dimen.fab_plus_icon_stroke);
        // Example: with an icon size of 24, a plus size of 14 and a stroke of 2, the offset is 5,
        // the center 12 and the half stroke 1. The horizontal bar then spans x 5 to 19 and y 11 to
        // 13, and the vertical bar mirrors it.
        final float plusIconOffset = (iconSize - plusIconSize) / 2;
        final float plusIconStrokeHalf = plusIconStroke / 2;

        Shape shape = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                canvas.drawRect(plusIconOffset, iconHalfSize - plusIconStrokeHalf,
                        iconSize - plusIconOffset, iconHalfSize + plusIconStrokeHalf, paint);

                canvas.drawRect(iconHalfSize - plusIconStrokeHalf, plusIconOffset,
                        iconHalfSize + plusIconStrokeHalf, iconSize - plusIconOffset, paint);
            }
        };

        ShapeDrawable drawable = new ShapeDrawable(shape);
        final Paint paint = drawable.getPaint();

        // The color is read when the drawable is built, so changing plusIconColor later does not
        // affect an icon that already exists.
        paint.setColor(plusIconColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        return drawable;
    }

    @Override
    void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.AddFloatingActionButton, 0, 0);
            if (a != null) {
                try {
                    plusIconColor = a.getColor(R.styleable.AddFloatingActionButton_plusIconColor,
                            getColor(android.R.color.white));
                } finally {
                    a.recycle();
                }
            }
        } else {
            // Without attributes, the color falls back to the same white used when the XML
            // attribute is absent.
            plusIconColor = getColor(android.R.color.white);
        }

        // The color is assigned before this call, so it already holds its value while
        // super.applyAttributes runs.
        super.applyAttributes(context, attrs);
    }

    public AddFloatingActionButton(Context context) {
        this(context, null);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
