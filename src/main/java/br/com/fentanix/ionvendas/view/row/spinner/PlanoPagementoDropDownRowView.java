/*
 * Base for the Plpag drop-down row. It only passes a Context to RowView<Plpag> and keeps no view
 * fields.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.view.row.RowView;

public class PlanoPagementoDropDownRowView
        extends RowView<Plpag> {

    public PlanoPagementoDropDownRowView(Context context) {
        super(context);
    }
}
