/*
 * Shows one Filial as a code line and a getRazaosocial line, styled larger and white when selected
 * and smaller in the colorRoteiroGreyDark theme color otherwise.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class FilialSimpleRowView
    extends RowView<Filial>
{

    TextViewIon textViewCode;
    TextViewIon textViewName;


    public FilialSimpleRowView(Context context) {
        super(context);
    }

    public TextViewIon getTextViewCode() { return this.textViewCode; }

    public TextViewIon getTextViewName() { return this.textViewName; }

    /**
     * position is not read and p must not be null. Size and color are picked first and applied to
     * both views at the end, so each call overwrites the look a recycled row kept from its last
     * bind. Example: selecionado true gives 18 sp white Body2 text; false gives 14 sp Body1 text
     * in the theme color.
     */
    public void bindFilial(Filial p, int position, boolean selecionado) {
        int size = 14;
        int cor;

        if (selecionado) {
            size = 18;
            cor = Color.WHITE;
            this.getTextViewName().setTextAppearance(this.getContext(),  R.style.TextAppearance_AppCompat_Body2);
        } else {
            cor = ThemeHelper.getThemeColor(this.getContext(), R.attr.colorRoteiroGreyDark);
            this.getTextViewName().setTextAppearance(this.getContext(),  R.style.TextAppearance_AppCompat_Body1);
        }

        // A null or empty code hides the code view, which still gets its size and color below.
        if (TextUtils.isEmpty(p.getCodFilial())) {
            this.getTextViewCode().setVisibility(View.GONE);
        } else {
            this.getTextViewCode().setVisibility(View.VISIBLE);
            this.getTextViewCode().setValue(p.getCodFilial());
            this.getTextViewCode().setTextColor(cor);
            if (selecionado) {
                this.getTextViewCode().setTextAppearance(this.getContext(),  R.style.TextAppearance_AppCompat_Body2);
            } else {
                this.getTextViewCode().setTextAppearance(this.getContext(),  R.style.TextAppearance_AppCompat_Body1);
            }
        }

        // Set after every setTextAppearance call, since a text appearance can carry its own size
        // and color, which would otherwise stay in effect.
        getTextViewCode().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        getTextViewName().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        getTextViewCode().setTextColor(cor);
        getTextViewName().setTextColor(cor);

        getTextViewName().setText(p.getRazaosocial());
    }

}
