/*
 * Row typed to Produto that adds only a context-taking constructor to RowView.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.Produto;

public class PedidoProdutoRowView extends RowView<Produto> {
    public PedidoProdutoRowView(Context context) {
        super(context);
    }
}
