/*
 * Drop-down row for a Cobranca whose one stored view, assigned by CobrancaDropDownRowView_ after
 * inflation, is exposed through getTextView.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class CobrancaDropDownRowView extends RowView<Cobranca> {

    TextViewIon textView;

    public CobrancaDropDownRowView(Context context) {
        super(context);
    }

    public TextViewIon getTextView() {
        return textView;
    }
}
