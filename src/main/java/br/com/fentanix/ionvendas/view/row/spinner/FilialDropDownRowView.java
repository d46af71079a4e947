/*
 * Drop-down row for a Filial showing its code and corporate name, with the code hidden when it is
 * empty.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class FilialDropDownRowView extends RowView<Filial> {


    TextViewIon codeView;

    TextViewIon nameView;

    public FilialDropDownRowView(Context context) {
        super(context);
    }

    public void bindRow(Filial data, int position) {
        super.bind(data, position);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the code view. setValue
        // below still receives the value.
        if (TextUtils.isEmpty(data.getCodFilial())) {
            codeView.setVisibility(View.GONE);
        } else {
            codeView.setVisibility(View.VISIBLE);
        }

        codeView.setValue(data.getCodFilial());
        nameView.setText(data.getRazaosocial());
    }
}
