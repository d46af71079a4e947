package br.com.fentanix.ionvendas.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Checking grows a circle while blending its colour from unCheckColor towards circleColor, then
 * draws the check mark. Unchecking erases the mark, then shrinks the circle. Clicks toggle.
 */
public class TouchCheckBox extends View {

    private Paint fillPaint;
    private Paint strokePaint;

    // The size (in pixels) of the inner circle.
    private int radius;
    private int size;

    // The position in the block in pixels.
    private int centerX, centerY;

    // Status
    private boolean checked, animating;

    // Listener
    private OnCheckedChangeListener listener;

    // Paths
    private float[] checkPoints = new float[6];

    // This is check mark path interpolate value. Max value is 1.0 and
    // shows complete check mark path. Min value is 0.0.
    private float checkProgress;

    /**
     * Length of each phase in milliseconds, so a full check or uncheck takes two phases, 300 ms.
     */
    private int animationDuration = 150;

    // Check box colors
    private int circleColor = Color.RED;
    private int unCheckColor = Color.GRAY;

    /**
     * Interface definition for a callback to be invoked when the checked state for
     * a compound button has changed.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

    public TouchCheckBox(Context context) {
        this(context, null);
    }

    public TouchCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth((float) dpToPx(context, 2));

        // Handle touch events.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    animateUncheck();
                } else {
                    animateCheck();
                }
            }
        });
    }

    /**
     * Linear blend of each ARGB channel; ratio 0 gives startColor and 1 gives endColor. Example:
     * ratio 0.5 from GRAY (0xFF888888) to RED gives red 136+(255-136)*0.5=195, green and blue
     * 136-136*0.5=68.
     */
    private int blendColor(float ratio, int startColor, int endColor) {
        int startA = (startColor >> 24) & 0xFF;
        int startR = (startColor >> 16) & 0xFF;
        int startG = (startColor >> 8) & 0xFF;
        int startB = startColor & 0xFF;
        return (startA + (int) ((((endColor >> 24) & 0xFF) - startA) * ratio)) << 24
                | (startR + (int) ((((endColor >> 16) & 0xFF) - startR) * ratio)) << 16
                | (startG + (int) ((((endColor >> 8) & 0xFF) - startG) * ratio)) << 8
                | startB + (int) (ratio * ((endColor & 0xFF) - startB));
    }

    /**
     * Ignored while any phase is running. checked changes and the listener fires only when the
     * circle finishes growing.
     */
    private void animateCheck() {
        if (animating) {
            return;
        }

        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                radius = (int) (size * value * 0.37f + size * 0.125f);

                if (value >= 1.0f) {
                    checked = true;
                    // animating must be cleared before animateCheckMark, or its own guard would
                    // return at once.
                    animating = false;

                    if (listener != null) {
                        listener.onCheckedChanged(TouchCheckBox.this, true);
                    }
                    animateCheckMark();
                }
                invalidate();
            }
        });
    }

    /**
     * checked stays true until the shrink phase ends, so the listener hears false only after both
     * phases.
     */
    private void animateUncheck() {
        if (animating) {
            return;
        }

        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                checkProgress = 1 - value;
                invalidate();

                if (value >= 1.0f) {
                    // Cleared before animateCircleUnchecked for the same guard reason.
                    animating = false;
                    animateCircleUnchecked();
                }
            }
        });
    }

    private void animateCheckMark() {
        if (animating) {
            return;
        }

        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                checkProgress = value;
                invalidate();

                if (value >= 1.0f) {
                    animating = false;
                }
            }
        });
    }

    /**
     * Shrinks the radius from size*0.5 down to the resting size*0.125, then sets checked false and
     * notifies the listener.
     */
    private void animateCircleUnchecked() {
        if (animating) {
            return;
        }

        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                radius = (int) ((1 - value) * size * 0.375f + size * 0.125f);
                if (value >= 1.0f) {
                    checked = false;
                    animating = false;

                    if (listener != null) {
                        listener.onCheckedChanged(TouchCheckBox.this, false);
                    }
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw circle
        int colorTranslate = blendColor((float) ((radius - size * 0.125f) / (size * 0.375f)), unCheckColor, circleColor);
        fillPaint.setColor(colorTranslate);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // Draw check mark
        if (checkProgress > 0) {
            float next;
            // Below one third, only the first stroke is drawn, to the fraction checkProgress of
            // its length. Above it, the first stroke is full and the second extends from the
            // middle point by checkProgress. At 1.0 both strokes are complete.
            if (checkProgress < 1.0f / 3.0f) {
                next = checkPoints[0] + (checkPoints[2] - checkPoints[0]) * checkProgress;
                canvas.drawLine(checkPoints[0], checkPoints[1], next, checkPoints[1] +
                        (checkPoints[3] - checkPoints[1]) * checkProgress, strokePaint);
            } else {
                next = checkPoints[2] + (checkPoints[4] - checkPoints[2]) * checkProgress;
                canvas.drawLine(checkPoints[0], checkPoints[1], checkPoints[2], checkPoints[3],
                        strokePaint);
                canvas.drawLine(checkPoints[2], checkPoints[3], next, checkPoints[3] +
                        (checkPoints[5] - checkPoints[3]) * checkProgress, strokePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Get the width and height of the block
        size = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingBottom() - getPaddingTop());

        // Get the position (in pixels) of block
        centerX = w / 2;
        centerY = h / 2;

        // Get the check mark points in the block
        float section = size / 2.0f;

        // Example: size 100 with no padding gives section 50 and points (25,50), (41.7,66.7) and
        // (75,33.3).
        checkPoints[0] = getPaddingLeft() + section * 1.0f / 2.0f;
        checkPoints[1] = getPaddingTop() + section;
        checkPoints[2] = getPaddingLeft() + section * 5.0f / 6.0f;
        checkPoints[3] = getPaddingTop() + section + section / 3.0f;
        checkPoints[4] = getPaddingLeft() + section * 3.0f / 2.0f;
        checkPoints[5] = getPaddingTop() + section - section / 3.0f;

        // Get the circle radius
        radius = (int) (size * 0.125f);
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.
     *
     * @param listener the callback to call on checked state change.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Check or uncheck the this checkbox.
     *
     * @param checked true for checked, false for unchecked.
     */
    public void setChecked(boolean checked) {
        // Only a real change starts an animation. A call during an animation is dropped by the
        // guard.
        if (this.checked && !checked) {
            animateUncheck();
        } else if (!this.checked && checked) {
            animateCheck();
        }
    }

    /**
     * Apply a custom color for circle.
     * Default: Color.RED
     *
     * @param color Color for drawing the circle.
     */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /**
     * Apply a custom color for the unchecked circle.
     * Default: Color.GRAY
     *
     * @param color Color for drawing the uncheck state.
     */
    public void setUnCheckColor(int color) {
        unCheckColor = color;
    }

    /**
     * Set the color for correct check mark.
     * Default: Color.WHITE
     *
     * @param color Color for correct check mark.
     */
    public void setCorrectColor(int color) {
        strokePaint.setColor(color);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.625 gives
        // 5.25+0.5, which truncates to 5.
        return (int) (dp * density + 0.5f);
    }

}
