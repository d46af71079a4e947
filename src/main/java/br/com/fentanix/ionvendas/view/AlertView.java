package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Coloured message box (red, green or grey) with an icon and a text; in the dark theme the box is
 * dark and the text takes the style's colour.
 */
public class AlertView extends LinearLayout {

    public static class AlertStyle {
        final int backgroundColor;
        final int borderColor;
        final int textColor;
        final int darkTextColor;

        AlertStyle(int backgroundColor, int borderColor, int textColor, int darkTextColor) {
            this.backgroundColor = backgroundColor;
            this.borderColor = borderColor;
            this.textColor = textColor;
            this.darkTextColor = darkTextColor;
        }
    }

    public static final AlertStyle redStyle = new AlertStyle(0xFFFFCDD2, 0xFFEF9A9A, 0xFFE53935, 0xFFEF9A9A);
    public static final AlertStyle greenStyle = new AlertStyle(0xFFC8E6C9, 0xFFA5D6A7, 0xFF43A047, 0xFFA5D6A7);
    public static final AlertStyle greyStyle = new AlertStyle(0xFFF5F5F5, 0xFFEEEEEE, 0xFF757575, 0xFFE0E0E0);

    private final ImageView iconView;
    private final TextView textView;
    private AlertStyle style = greyStyle;
    private boolean darkTheme;

    public AlertView(Context context) {
        this(context, null);
    }

    public AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_dialog_info);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(padding);
        addView(iconView, iconParams);

        textView = new TextView(context);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        applyStyle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTipoAlerta(AlertStyle style) {
        this.style = style;
        applyStyle();
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        applyStyle();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setColor(darkTheme ? Color.argb(0x33, Color.red(style.textColor), Color.green(style.textColor), Color.blue(style.textColor)) : style.backgroundColor);
        background.setStroke(dp(1), style.borderColor);
        setBackground(background);
        int textColor = darkTheme ? style.darkTextColor : style.textColor;
        textView.setTextColor(textColor);
        iconView.setColorFilter(textColor);
    }
}
