/*
 * Round icon badge: a FrameLayout whose circleFrame child has a tinted background and whose
 * iconView child shows a tinted drawable. The constructors only copy three resource ids from XML
 * into fields, because the children are bound later; applyAttributes then pushes the stored values
 * onto them. Each setter always stores its id but applies it only when its target child exists, so
 * a value set before binding is kept until applyAttributes runs.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import br.com.fentanix.ionvendas.R;

public class IconBeautyView extends FrameLayout {

    LinearLayout circleFrame;
    ImageViewIon iconView;

    /**
     * -1 means the value is not set: readAttributes leaves -1 when an attribute is missing, and
     * applyAttributes skips fields that still hold -1.
     */
    private @DrawableRes int iconRes = -1;
    private @ColorRes int circleColor = -1;
    private @ColorRes int iconColor = -1;

    public IconBeautyView(Context context) {
        super(context);
        readAttributes(null);
    }

    public IconBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public IconBeautyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconBeautyView, 0, 0);
            if (typedArray == null) return;
            try {
                iconRes = typedArray.getResourceId(R.styleable.IconBeautyView_ibv_icon, -1);
                iconColor = typedArray.getResourceId(R.styleable.IconBeautyView_ibv_iconColor, -1);
                circleColor = typedArray.getResourceId(R.styleable.IconBeautyView_ibv_circleColor, -1);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Works only after circleFrame and iconView are bound; before that each setter just stores its
     * value and changes nothing on screen.
     */
    void applyAttributes() {
        if (circleColor != -1) {
            setCircleColor(circleColor);
        }
        if (iconColor != -1) {
            setIconColor(iconColor);
        }
        if (iconRes != -1) {
            setIconRes(iconRes);
        }
    }

    public @ColorRes int getCircleColor() {
        return circleColor;
    }

    public @ColorRes int getIconColor() {
        return iconColor;
    }

    public @DrawableRes int getIconRes() {
        return iconRes;
    }

    public void setCircleColor(@ColorRes int circleColor) {
        this.circleColor = circleColor;
        if (circleFrame != null) {
            // getColor turns the @ColorRes id into an ARGB int, and MULTIPLY tints the background
            // drawable while keeping its shape and shading; circleFrame must have a background
            // drawable here.
            circleFrame.getBackground().setColorFilter(getContext().getResources().getColor(circleColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setIconColor(@ColorRes int iconColor) {
        this.iconColor = iconColor;
        if (iconView != null) {
            iconView.setColorFilter(getContext().getResources().getColor(iconColor));
        }
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }
}
