/*
 * A toggleable option chip: an icon and a label over a circle background, styled by a color that
 * changes with the marked state. At construction, attribute values are only stored. The three
 * child views are assigned from outside (the subclass's onViewChanged), which then calls
 * updateViews to push color, text and icon into them. Until that happens, setColor, setText,
 * setIconRes and setMarked all dereference null views. Setting an OnMarkedListener makes clicks
 * flip the marked state and report it.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.util.ColorUtil;

public class CircleOptionView extends LinearLayoutCompat {


    /**
     * Assigned by onViewChanged after the layout is inflated; null before then.
     */
    View backgroundView;
    ImageView colorImageView;
    TextView textView;

    private int color;
    private int iconRes;
    private String text;
    private boolean marked;
    
    private OnMarkedListener onMarkedListener;

    public CircleOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public CircleOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CircleOptionView(Context context) {
        super(context);
        readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleOptionView, 0, 0);
        if (ta != null) {
            try {
                color = ta.getColor(R.styleable.CircleOptionView_cov_color, getResources().getColor(android.R.color.holo_blue_bright));
                // Holds -1 when cov_icon is not set; updateViews still passes it on to
                // setImageResource.
                iconRes = ta.getResourceId(R.styleable.CircleOptionView_cov_icon, -1);
                text = ta.getString(R.styleable.CircleOptionView_cov_text);
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * Package-private so the view-binding subclass can apply the stored attribute values once the
     * child views exist.
     */
    void updateViews() {
        setColor(color);
        setText(text);
        setIconRes(iconRes);
    }

    public boolean isMarked() {
        return marked;
    }

    public int getColor() {
        return color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public OnMarkedListener getOnMarkedListener() {
        return onMarkedListener;
    }

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        this.color = color;

        // Marked shows a white icon on the full color. Unmarked shows the icon in the color, on a
        // background of the same color at 0.1 alpha made by ColorUtil.withAlpha.
        if (isMarked()) {
            colorImageView.setColorFilter(Color.WHITE);
            backgroundView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
        } else {
            colorImageView.setColorFilter(color);
            backgroundView.getBackground().setColorFilter(ColorUtil.withAlpha(color, 0.1f), PorterDuff.Mode.SRC);
        }
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        colorImageView.setImageResource(iconRes);
    }

    public void setMarked(boolean marked) {
        // Re-runs setColor so the icon and background follow the new state; it does not call the
        // listener, so changes made in code are not reported.
        this.marked = marked;
        setColor(color);
    }

    public void setOnMarkedListener(OnMarkedListener onMarkedListener) {
        this.onMarkedListener = onMarkedListener;
        if (onMarkedListener == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(v -> {
                // Toggles first so the listener receives the new state: a click on an unmarked
                // option reports true.
                setMarked(!isMarked());
                onMarkedListener.onMarked(CircleOptionView.this, marked);
            });
        }
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public interface OnMarkedListener {
        void onMarked(CircleOptionView circleOptionView, boolean marked);
    }

}
