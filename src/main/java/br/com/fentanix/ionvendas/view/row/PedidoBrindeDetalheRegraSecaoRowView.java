/*
 * Shows the header of a gift rule section: the group code, the minimum SKU count and the minimum
 * quantity, each in its own container that is hidden when the section has no value for it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.adapter4.PedidoBrindeRegraAdapter;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoBrindeDetalheRegraSecaoRowView extends RowView<PedidoBrindeRegraAdapter.SecaoItem> {

    TextViewIon textViewCodigo;

    TextViewIon textViewQtdMinSku;

    TextViewIon textViewQtdMin;

    LinearLayoutIon containerCodigo;

    LinearLayoutIon containerQtdMinSku;

    LinearLayoutIon containerQtdMin;

    public PedidoBrindeDetalheRegraSecaoRowView(Context context) {
        super(context);
    }

    public void bindItem(PedidoBrindeRegraAdapter.SecaoItem section, int position) {
        super.bind(section, position);

            // The group code is formatted as an integer and is shown whenever it is non-null, even
            // when it is zero, unlike the two minimums below.
            if (section.getCodGrupo() != null) {
                textViewCodigo.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, section.getCodGrupo()));
                containerCodigo.setVisibility(View.VISIBLE);
            } else
                containerCodigo.setVisibility(View.GONE);

            // A null or zero minimum hides its container, so a minimum quantity of 0 shows nothing
            // rather than the number 0.
            if (!NumberUtils2.isNullOrZero(section.getQtdMinSku())) {
                textViewQtdMinSku.setValue(section.getQtdMinSku());
                containerQtdMinSku.setVisibility(View.VISIBLE);
            } else
                containerQtdMinSku.setVisibility(View.GONE);

            if (!NumberUtils2.isNullOrZero(section.getQtdMin())) {
                textViewQtdMin.setValue(section.getQtdMin());
                containerQtdMin.setVisibility(View.VISIBLE);
            } else
                containerQtdMin.setVisibility(View.GONE);
    }
}
