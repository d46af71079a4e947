package br.com.fentanix.libraries.ionviews.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Typefaces of the Roboto families by the codes of the views' typeface attributes, taken from the
 * system's font families and kept once loaded.
 * Codes: 0 thin, 1 thin italic, 2 light, 3 light italic, 4 regular, 5 italic, 6 medium,
 * 7 medium italic, 8 bold, 9 bold italic, 10 black, 11 black italic, 12 condensed light,
 * 13 condensed light italic, 14 condensed regular, 15 condensed italic, 16 condensed bold,
 * 17 condensed bold italic, 18 slab thin, 19 slab light, 20 slab regular, 21 slab bold,
 * 22 mono regular, 23 mono bold.
 */
public final class DimensionUtils {

    /** Family codes of the roboto_fontFamily attribute. */
    private static final int FAMILY_ROBOTO = 0;
    private static final int FAMILY_CONDENSED = 1;
    private static final int FAMILY_SLAB = 2;
    private static final int FAMILY_MONO = 3;

    /** Weight codes of the roboto_textWeight attribute. */
    private static final int WEIGHT_THIN = 2;
    private static final int WEIGHT_LIGHT = 1;
    private static final int WEIGHT_MEDIUM = 3;
    private static final int WEIGHT_BOLD = 4;
    private static final int WEIGHT_ULTRA_BOLD = 5;

    private static final String[] FAMILIES = {
            "sans-serif-thin", "sans-serif-thin", "sans-serif-light", "sans-serif-light",
            "sans-serif", "sans-serif", "sans-serif-medium", "sans-serif-medium",
            "sans-serif", "sans-serif", "sans-serif-black", "sans-serif-black",
            "sans-serif-condensed-light", "sans-serif-condensed-light", "sans-serif-condensed", "sans-serif-condensed",
            "sans-serif-condensed", "sans-serif-condensed",
            "serif", "serif", "serif", "serif",
            "monospace", "monospace"};
    private static final int[] STYLES = {
            Typeface.NORMAL, Typeface.ITALIC, Typeface.NORMAL, Typeface.ITALIC,
            Typeface.NORMAL, Typeface.ITALIC, Typeface.NORMAL, Typeface.ITALIC,
            Typeface.BOLD, Typeface.BOLD_ITALIC, Typeface.NORMAL, Typeface.ITALIC,
            Typeface.NORMAL, Typeface.ITALIC, Typeface.NORMAL, Typeface.ITALIC,
            Typeface.BOLD, Typeface.BOLD_ITALIC,
            Typeface.NORMAL, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD,
            Typeface.NORMAL, Typeface.BOLD};

    private static final SparseArray<Typeface> typefaces = new SparseArray<>();

    private DimensionUtils() {
    }

    public static Typeface obtainTypeface(Context context, int typefaceValue) {
        if (typefaceValue < 0 || typefaceValue >= FAMILIES.length)
            throw new IllegalArgumentException("Unknown typeface attribute value " + typefaceValue);
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(typefaceValue);
            if (typeface == null) {
                typeface = Typeface.create(FAMILIES[typefaceValue], STYLES[typefaceValue]);
                typefaces.put(typefaceValue, typeface);
            }
            return typeface;
        }
    }

    /**
     * The typeface of a family, weight (0 regular, the weight of a view that names none; 1 light, 2 thin, 3 medium, 4 bold, 5 ultra bold)
     * and style (0 normal, 1 italic).
     */
    public static Typeface obtainTypeface(Context context, int fontFamily, int textWeight, int textStyle) {
        boolean italic = textStyle == 1;
        int value;
        switch (fontFamily) {
            case FAMILY_CONDENSED:
                if (textWeight == WEIGHT_THIN || textWeight == WEIGHT_LIGHT)
                    value = 12;
                else if (textWeight >= WEIGHT_MEDIUM)
                    value = 16;
                else
                    value = 14;
                return obtainTypeface(context, italic ? value + 1 : value);
            case FAMILY_SLAB:
                if (textWeight == WEIGHT_THIN)
                    value = 18;
                else if (textWeight == WEIGHT_LIGHT)
                    value = 19;
                else if (textWeight >= WEIGHT_MEDIUM)
                    value = 21;
                else
                    value = 20;
                return obtainTypeface(context, value);
            case FAMILY_MONO:
                return obtainTypeface(context, textWeight >= WEIGHT_MEDIUM ? 23 : 22);
            case FAMILY_ROBOTO:
            default:
                if (textWeight == WEIGHT_THIN)
                    value = 0;
                else if (textWeight == WEIGHT_LIGHT)
                    value = 2;
                else if (textWeight == WEIGHT_MEDIUM)
                    value = 6;
                else if (textWeight == WEIGHT_BOLD)
                    value = 8;
                else if (textWeight == WEIGHT_ULTRA_BOLD)
                    value = 10;
                else
                    value = 4;
                return obtainTypeface(context, italic ? value + 1 : value);
        }
    }
}
