/*
 * A row typed for CatalogPage items; it adds nothing beyond RowView's constructor.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.CatalogPage;

public class PaginaRowView extends RowView<CatalogPage> {

    public PaginaRowView(Context context) {
        super(context);
    }
}
