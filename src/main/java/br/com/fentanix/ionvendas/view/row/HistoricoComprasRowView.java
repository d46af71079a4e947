/*
 * Raw RowView subclass with no fields and no bind method of its own.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

public class HistoricoComprasRowView extends RowView {

    public HistoricoComprasRowView(Context context)
    {
        super(context);
    }


}
