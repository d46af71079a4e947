package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small label in a rounded box of the accent colour (e.g. "Obrigatório"), in white capitals.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorAccent});
        int color;
        try {
            color = a.getColor(0, Color.GRAY);
        } finally {
            a.recycle();
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(4 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setAllCaps(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int h = (int) (6 * density);
        int v = (int) (2 * density);
        setPadding(h, v, h, v);
    }
}
