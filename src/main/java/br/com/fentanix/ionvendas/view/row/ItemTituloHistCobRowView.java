package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import br.com.fentanix.ionvendas.entity.ClienteTituloHistCob;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row view for one collection history entry. Its fields are filled by ItemTituloHistCobRowView_.
 */
public class ItemTituloHistCobRowView extends RowView<ClienteTituloHistCob> {

    TextViewIon data;

    TextViewIon nomeFuncionario;

    TextViewIon contato;

    TextViewIon cobrancaRealizada;

    TextViewIon resultado;

    View resultadoRow;

    public ItemTituloHistCobRowView(Context context) {
        super(context);
    }

    public void bind(ClienteTituloHistCob item, int index) {
        super.bind(item, index);

        data.setValue(item.getData());
        nomeFuncionario.setValue(item.getNome());
        contato.setValue(item.getContato());
        cobrancaRealizada.setValue(item.getCobrancaRealizada());

        // A blank result hides the row, and an entry with a result shows it again. A reused row that was
        // hidden is shown again when a later entry has a result.
        if (TextUtils.isEmpty(item.getResultadoCobranca())) {
            resultadoRow.setVisibility(GONE);
        } else {
            resultadoRow.setVisibility(VISIBLE);
            resultado.setValue(item.getResultadoCobranca());
        }
    }


}
