package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

/**
 * Round button in the accent colour (darker while pressed) with its icon in the middle; show and
 * hide scale it in and out.
 */
public class FloatingActionButton extends ImageButton {

    private static final String STATE_VISIBLE = "fab_visible";
    private static final int ANIMATION_DURATION = 200;

    private int colorNormal;
    private Drawable icon;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray theme = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorAccent});
        try {
            colorNormal = theme.getColor(0, Color.DKGRAY);
        } finally {
            theme.recycle();
        }
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            try {
                icon = a.getDrawable(0);
            } finally {
                a.recycle();
            }
        }
        updateBackground();
    }

    /**
     * The icon drawn over the circle; subclasses draw their own.
     */
    Drawable getIconDrawable() {
        return icon;
    }

    float getDimension(int id) {
        return getResources().getDimension(id);
    }

    int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    private void updateBackground() {
        StateListDrawable circle = new StateListDrawable();
        circle.addState(new int[]{-android.R.attr.state_enabled}, oval(Color.LTGRAY));
        circle.addState(new int[]{android.R.attr.state_pressed}, oval(darken(colorNormal)));
        circle.addState(new int[]{}, oval(colorNormal));

        Drawable iconDrawable = getIconDrawable();
        if (iconDrawable == null) {
            setBackground(circle);
            return;
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{circle, iconDrawable});
        int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        layers.setLayerInset(1, inset, inset, inset, inset);
        layers.setLayerGravity(1, Gravity.CENTER);
        setBackground(layers);
        setImageDrawable(null);
    }

    private static ShapeDrawable oval(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public void show() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setScaleX(0f);
            setScaleY(0f);
            setVisibility(VISIBLE);
        }
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION);
    }

    public void hide() {
        animate().cancel();
        if (getVisibility() != VISIBLE)
            return;
        animate().scaleX(0f).scaleY(0f).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    public void showDelayed(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, delayMillis);
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(STATE_VISIBLE, getVisibility() == VISIBLE);
    }

    public void restoreState(Bundle savedState) {
        if (savedState == null || !savedState.containsKey(STATE_VISIBLE))
            return;
        boolean visible = savedState.getBoolean(STATE_VISIBLE);
        setScaleX(visible ? 1f : 0f);
        setScaleY(visible ? 1f : 0f);
        setVisibility(visible ? VISIBLE : GONE);
    }
}
