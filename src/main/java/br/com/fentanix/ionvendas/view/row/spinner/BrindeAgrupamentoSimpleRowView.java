/*
 * Shows a gift grouping as a code and a name in one of two styles. The selected style uses 18sp,
 * white and Body2; the normal style uses 14sp, the theme's colorRoteiroGreyDark and Body1. The
 * views are filled by BrindeAgrupamentoSimpleRowView_ and reached through the two getters.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class BrindeAgrupamentoSimpleRowView extends RowView<BrindeAgrupamento> {

    TextViewIon codeView;

    TextViewIon nameView;

    public BrindeAgrupamentoSimpleRowView(Context context) {
        super(context);
    }

    /**
     * Each setTextAppearance call comes before the setTextSize and setTextColor calls below. A
     * text appearance can itself set size and color, so reversing the order would let the style
     * override the chosen values.
     */
    public void bindRow(BrindeAgrupamento data, int position, boolean showSelected) {
        int fontSizeCode;
        int color;

        if (showSelected) {
            fontSizeCode = 18;
            getTextViewName().setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Body2);
            color = Color.WHITE;
        } else {
            fontSizeCode = 14;
            color = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark);
            getTextViewName().setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Body1);
        }

        // A null code only hides the code view; the size and color further down are still applied
        // to it.
        if (data.getCodAgrupamento() == null) {
            getTextViewCode().setVisibility(View.GONE);
        } else {
            getTextViewCode().setVisibility(View.VISIBLE);
            getTextViewCode().setValue(data.getCodAgrupamento());
            getTextViewCode().setTextColor(color);
            if (showSelected) {
                getTextViewCode().setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Body2);
            } else {
                getTextViewCode().setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Body1);
            }
        }

        // Both views get the same size, for example 18sp when selected and 14sp otherwise. The
        // code's color is set again after the appearance change made in the branch above.
        getTextViewCode().setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeCode);
        getTextViewName().setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeCode);
        getTextViewCode().setTextColor(color);
        getTextViewName().setTextColor(color);
        getTextViewName().setText(data.getDescricao());
    }

    public TextViewIon getTextViewCode() {
        return this.codeView;
    }

    public TextViewIon getTextViewName() {
        return this.nameView;
    }
}
