/*
 * A RelativeLayout that keeps its own copy of the system window insets, tells an optional callback
 * about them, and paints a drawable over the four inset bands along its edges.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

public class RelativeInsetsLayout extends RelativeLayout {

    /**
     * The drawable to draw for the insets area.
     */
    private Drawable insetDrawable;

    /**
     * The current insets.
     */
    private Rect insets;

    /**
     * A temporary rect for computing deflated bounds when drawing.
     */
    private Rect tempRect = new Rect();

    /**
     * The current OnInsetsCallback.
     */
    private OnInsetsCallback insetsCallback;


    public RelativeInsetsLayout(Context context) {
        super(context);
    }

    public RelativeInsetsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeInsetsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (insets != null && insetDrawable != null) {
            int count = canvas.save();
            // Translating by the scroll offset keeps the bands at the view's visible edges while
            // its content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            tempRect.set(0, 0, width, insets.top);
            insetDrawable.setBounds(tempRect);
            insetDrawable.draw(canvas);

            // Bottom
            tempRect.set(0, height - insets.bottom, width, height);
            insetDrawable.setBounds(tempRect);
            insetDrawable.draw(canvas);

            // Left
            tempRect.set(0, insets.top, insets.left, height - insets.bottom);
            insetDrawable.setBounds(tempRect);
            insetDrawable.draw(canvas);

            // Right
            tempRect.set(
                    width - insets.right,
                    insets.top,
                    width,
                    height - insets.bottom
            );
            insetDrawable.setBounds(tempRect);
            insetDrawable.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Stores a copy, so later changes to the argument do not alter what draw uses.
        this.insets = new Rect(insets);
        // Drawing is skipped unless a drawable is set.
        setWillNotDraw(insetDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        // Returning true consumes the insets, so child views do not apply them again.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting the callback lets the drawable request redraws of this view, and clearing it on
        // detach drops that reference.
        if (insetDrawable != null) insetDrawable.setCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetDrawable != null) insetDrawable.setCallback(null);
    }

    /**
     * Set the current OnInsetsCallback.
     *
     * @param callback the new OnInsetsCallback
     */
    public void setOnInsetsCallback(OnInsetsCallback callback) {
        insetsCallback = callback;
    }

    /**
     * Interface for callbacks when insets change.
     */
    public interface OnInsetsCallback {
        /**
         * Called when insets change.
         *
         * @param insets the new insets
         */
        void onInsetsChanged(Rect insets);
    }
}
