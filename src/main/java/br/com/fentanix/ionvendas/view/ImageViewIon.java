/*
 * ImageView tinted with a color kept in the color field, so getColor and setAnimateColorFilter can
 * start from the current tint. The background drawable, when present, can be tinted separately
 * with SRC_IN.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import br.com.fentanix.ionvendas.R;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

public class ImageViewIon extends ImageView {
    /**
     * Stays 0 (fully transparent) until setColor runs, so a view built without attributes animates
     * from transparent.
     */
    private @ColorInt int color;

    public ImageViewIon(Context context) {
        super(context);
    }

    public ImageViewIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ImageViewIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewIon, 0, 0);
        try {
            // setColor is used rather than setColorFilter so the color field matches the applied
            // tint; a missing attribute gives white.
            setColor(typedArray.getColor(R.styleable.ImageViewIon_ivi_iconColor, Color.WHITE));
            if (getBackground() != null) {
                getBackground().setColorFilter(typedArray.getColor(R.styleable.ImageViewIon_ivi_backgroundColor, getResources().getColor(android.R.color.transparent)), PorterDuff.Mode.SRC_IN);
            }
        } finally {
            typedArray.recycle();
        }
    }

    public int getColor() {
        return color;
    }

    public void setAnimateColorFilter(@ColorInt int newColor) {
        // ArgbEvaluator blends each ARGB channel over 300 ms, e.g. white to black is mid-grey
        // halfway through; each frame goes through setColor, so an animation started mid-way
        // begins from the in-between color.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getColor(), newColor);
        colorAnimation.setDuration(300L);
        colorAnimation.addUpdateListener(animator -> setColor((Integer) animator.getAnimatedValue()));
        colorAnimation.start();
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        setColorFilter(color);
    }

    public void setColorBackground(@ColorInt int colorBackground) {
        // Does nothing when the view has no background drawable.
        if (getBackground() != null) {
            getBackground().setColorFilter(colorBackground, PorterDuff.Mode.SRC_IN);
        }
    }
}
