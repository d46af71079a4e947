/*
 * A TextView that draws its text turned a quarter turn: top to bottom by default, or bottom to top
 * when the XML gravity asks for bottom. onMeasure measures as a horizontal TextView with the specs
 * swapped and then swaps the result, and onDraw rotates the canvas to match.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
    private boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final int gravity = getGravity();
        // Example: BOTTOM|CENTER_HORIZONTAL becomes TOP|CENTER_HORIZONTAL with topDown false, and
        // any other gravity leaves topDown true.
        if (Gravity.isVertical(gravity) && (gravity&Gravity.VERTICAL_GRAVITY_MASK) ==
                Gravity.BOTTOM) {
            setGravity((gravity&Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        } else {
            topDown = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint textPaint = getPaint();
        // super.onDraw is never called, so the paint's color and drawable state are set here
        // before the layout draws.
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();

        Layout layout = getLayout();
        if(layout == null) return;
        if (topDown) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        layout.draw(canvas);
        canvas.restore();
    }



    @Override
    protected void onMeasure(final int widthMeasureSpec,final int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
