// Stand-in for CircleButton (at.markushi:circlebutton), which no package registry serves. Only the
// members the app calls: an ImageView drawn over a filled circle of the given colour, with a darker
// ring while pressed.
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    private static final int PRESSED_COLOR_LIGHTUP = 255 / 25;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor = Color.BLACK;
    private int pressedRingWidth;

    public CircleButton(Context context) {
        super(context);
        init();
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        circlePaint.setStyle(Paint.Style.FILL);
        focusPaint.setStyle(Paint.Style.STROKE);
        pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        focusPaint.setStrokeWidth(pressedRingWidth);
        setColor(defaultColor);
    }

    public void setColor(int color) {
        defaultColor = color;
        circlePaint.setColor(color);
        focusPaint.setColor(color);
        focusPaint.setAlpha(PRESSED_COLOR_LIGHTUP * 10);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float outerRadius = Math.min(getWidth(), getHeight()) / 2f;
        float radius = outerRadius - pressedRingWidth * 1.5f;
        if (isPressed()) {
            canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth / 2f, focusPaint);
        }
        canvas.drawCircle(centerX, centerY, Math.max(radius, 0f), circlePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
