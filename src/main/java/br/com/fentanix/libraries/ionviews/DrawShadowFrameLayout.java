/*
 * FrameLayout that paints an optional drawable, given by the shadowDrawable attribute, on top of
 * its children, from shadowTopOffset down to the bottom edge. onSizeChanged and setShadowTopOffset
 * keep the drawable's bounds current through updateShadowBounds. setShadowVisible switches drawing
 * on or off and can fade the drawable by animating shadowAlpha through the SHADOW_ALPHA property.
 * draw applies that value as the paint alpha when the drawable is a NinePatchDrawable.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import com.nineoldandroids.util.Property;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.nineoldandroids.animation.ObjectAnimator;

import br.com.fentanix.ionvendas.R;

public class DrawShadowFrameLayout extends FrameLayout {

    // Property over the shadow alpha, used to animate it
    private static final Property<DrawShadowFrameLayout, Float> SHADOW_ALPHA =
        new Property<DrawShadowFrameLayout, Float>(Float.class, "shadowAlpha") {
            @Override
            public Float get(DrawShadowFrameLayout object) {
                return object.shadowAlpha;
            }

            @Override
            public void set(DrawShadowFrameLayout object, Float value) {
                // Each animation frame stores the value and schedules a redraw, since draw reads
                // shadowAlpha only when it next runs.
                object.shadowAlpha = value;
                ViewCompat.postInvalidateOnAnimation(object);
            }
        };

    /**
     * A fraction from 0 to 1 that draw scales to a 0-255 paint alpha, e.g. 0.5 becomes 127.
     */
    private float shadowAlpha = 1f;
    private Drawable shadowDrawable;
    private NinePatchDrawable shadowNinePatch;
    private ObjectAnimator shadowAnimator;
    private boolean shadowVisible;
    private int width, height;
    private int shadowTopOffset;

    public DrawShadowFrameLayout(Context context) {
        this(context, null);
    }

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawShadowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.DrawShadowFrameLayout, 0, 0);

        shadowDrawable = styledAttributes.getDrawable(
                R.styleable.DrawShadowFrameLayout_shadowDrawable
        );
        if (shadowDrawable != null) {
            // The callback lets the drawable request redraws of this view.
            shadowDrawable.setCallback(this);
            if (shadowDrawable instanceof NinePatchDrawable) {
                shadowNinePatch = (NinePatchDrawable) shadowDrawable;
            }
        }
        shadowVisible = styledAttributes.getBoolean(
                R.styleable.DrawShadowFrameLayout_shadowVisible, true);
        // With no drawable or with the shadow hidden, willNotDraw lets the framework skip this
        // view's own drawing while the children still draw.
        setWillNotDraw(!shadowVisible || shadowDrawable == null);
        styledAttributes.recycle();
    }

    private void updateShadowBounds() {
        if (shadowDrawable != null) {
            // The bounds span the full width from shadowTopOffset to the bottom, e.g. an offset of
            // 56 on a view 500 pixels tall gives a band 444 pixels high.
            shadowDrawable.setBounds(0, shadowTopOffset, width, height);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first so that the shadow lands over them.
        super.draw(canvas);

        if (shadowDrawable != null && shadowVisible) {
            if (shadowNinePatch != null) {
                shadowNinePatch.getPaint().setAlpha((int) (shadowAlpha * 255f));
            }
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        updateShadowBounds();
    }

    public void setShadowTopOffset(int top) {
        shadowTopOffset = top;
        updateShadowBounds();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setShadowVisible(boolean visible, boolean animate) {
        shadowVisible = visible;
        // Any running fade is cancelled first so that two animators never write shadowAlpha at
        // once.
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
            shadowAnimator = null;
        }
        if (animate && shadowDrawable != null) {
            // Showing fades from 0 to 1 and hiding fades from 1 to 0, over one second.
            shadowAnimator = ObjectAnimator.ofFloat(this, SHADOW_ALPHA,
                    visible ? 0f : 1f,
                    visible ? 1f : 0f);
            shadowAnimator.setDuration(1000L);
            shadowAnimator.start();

        }
        ViewCompat.postInvalidateOnAnimation(this);
        // Recomputed so that the draw pass is enabled again once the shadow becomes visible.
        setWillNotDraw(!shadowVisible || shadowDrawable == null);
    }
}
