/*
 * Spinner row for a TipoEntrega that shows only its description and styles it by selection state.
 * The two TextViewIon fields stay null until the TipoEntregaSimpleRowView_ subclass inflates its
 * layout and assigns them, so bindSelected only works on an instance made through that subclass.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class TipoEntregaSimpleRowView extends RowView<TipoEntrega> {

    TextViewIon textViewCode;

    TextViewIon textViewName;

    public TipoEntregaSimpleRowView(Context context) {
        super(context);
    }

    public void bindSelected(TipoEntrega tipoEntrega, int position, boolean isSelected) {
        int textColor = 0;
        int textSize = 0;
        // Selected rows get 18sp white Body2 text. Others get 14sp Body1 text in the theme's
        // colorRoteiroGreyDark.
        if (isSelected) {
            textSize = 18;
            getTextViewName().setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Body2);
            textColor = Color.WHITE;
        } else {
            textSize = 14;
            textColor = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark);
            getTextViewName().setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Body1);
        }

        getTextViewCode().setVisibility(View.GONE);

        // Size and color are set after setTextAppearance, which can reset them from the style.
        // Reversing the order could lose the chosen size and color.
        getTextViewName().setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        getTextViewName().setTextColor(textColor);

        getTextViewName().setText(tipoEntrega.getDescricao());

    }

    public TextViewIon getTextViewCode() {
        return textViewCode;
    }

    public TextViewIon getTextViewName() {
        return textViewName;
    }
}
