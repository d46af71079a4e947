/*
 * Drop-down row typed for ClienteEndereco that adds only a constructor to RowView; its layout is
 * inflated by EnderecoDropDownRowView_.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.view.row.RowView;

public class EnderecoDropDownRowView extends RowView<ClienteEndereco> {

    public EnderecoDropDownRowView(Context context) {
        super(context);
    }
}
