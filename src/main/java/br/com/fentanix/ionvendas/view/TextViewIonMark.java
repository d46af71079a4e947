/*
 * A square table-row mark with centred white text whose background drawable can be tinted. Each
 * constructor calls applyAttributes, which sets the background, size, margins, typeface and
 * gravity, then reads the optional tvim_colorMark and tvim_textColor XML attributes. setColorMark
 * tints the background that applyAttributes set, so it works only after that call.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableRow;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.DimensionUtils;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

/**
 * View que exibe texto e tem o ColorFilter da cor especificada.
 */
public class TextViewIonMark extends TextViewIon {

    /**
     * Tint used when the tvim_colorMark attribute is absent from the XML.
     */
    public static final int DEFAULT_MARK_COLOR;

    static {
        Color.parseColor("#7FBCB5");
        Color.parseColor("#118275");
        Color.parseColor("#FF1744");
        Color.parseColor("#C93434");
        Color.parseColor("#A7E1FB");
        DEFAULT_MARK_COLOR = Color.parseColor("#3F51B5");
        Color.parseColor("#FFDD7F");
        Color.parseColor("#FF9800");
        Color.parseColor("#EF9FFD");
        Color.parseColor("#E08BAD");
        Color.parseColor("#BD8FD0");
        Color.parseColor("#9FA8DA");
        Color.parseColor("#FF6E40");
        Color.parseColor("#FF4D40");
    }

    public TextViewIonMark(final Context context) {
        super(context);
        applyAttributes(null);
    }

    /**
     * attrs is null from the one-argument constructor; then the mark keeps the untinted bkg_mark
     * drawable and white text.
     */
    private void applyAttributes(final AttributeSet attrs) {
        ClipboardHelper.setBackgroundResource(this, R.drawable.bkg_mark);
        // Both sides take the mark_product_size dimension, and the params are TableRow params for
        // a TableRow parent.
        final int size = (int) getResources().getDimension(R.dimen.mark_product_size);
        final TableRow.LayoutParams params = new TableRow.LayoutParams(size, size);
        // Horizontal margins are 4 raw pixels, not dp.
        params.setMargins(4, 0, 4, 0);
        setLayoutParams(params);
        setTypeface(DimensionUtils.obtainTypeface(getContext(), 4));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewIonMark, 0, 0);
            if (a != null) {
                try {
                    setColorMark(a.getColor(R.styleable.TextViewIonMark_tvim_colorMark, DEFAULT_MARK_COLOR));
                    setTextColor(a.getColor(R.styleable.TextViewIonMark_tvim_textColor, Color.WHITE));

                } finally {
                    // Recycling in finally releases the TypedArray even if setColorMark throws.
                    a.recycle();
                }
            }
        }
    }

    /**
     * SRC_IN keeps the drawable's shape and replaces its colour. This needs a background to be
     * set, which applyAttributes does; mutate keeps the colour to this mark (the resource's
     * drawables share their state).
     */
    public void setColorMark(final int color) {
        getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public TextViewIonMark(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TextViewIonMark(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

}
