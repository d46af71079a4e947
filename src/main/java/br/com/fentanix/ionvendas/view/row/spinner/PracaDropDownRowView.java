/*
 * Shows a Praca in a drop-down row: the Praca itself through textView.setValue, and its getRegiao
 * text, or the nao_ha string when that text is empty.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PracaDropDownRowView
    extends RowView<Praca>
{

    TextViewIon textView;
    TextViewIon textViewRegiao;


    public PracaDropDownRowView(Context context) {
        super(context);
    }

    public TextViewIon getTextView() { return this.textView; }

    /**
     * p must not be null. Both branches set textViewRegiao, so a recycled row never keeps the
     * region from its last bind.
     */
    public void bindPraca(Praca p, int index) {
        super.bind(p, index);

        this.textView.setValue(p);

        if (TextUtils.isEmpty(p.getRegiao())) {
            textViewRegiao.setText(R.string.nao_ha);
        } else {
            textViewRegiao.setText(p.getRegiao());
        }
    }

}
