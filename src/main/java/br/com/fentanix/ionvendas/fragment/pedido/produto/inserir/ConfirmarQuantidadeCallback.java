/*
 * Confirmation handler for a quantity entered in PedidoProdutoGradeFragment: confirming shows
 * loading and sets that quantity on every item, while cancelling does nothing.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

class ConfirmarQuantidadeCallback implements ActionDialog.AlertDialogCallback {

    final PedidoProdutoGradeFragment editor;
    final Double valor;

    ConfirmarQuantidadeCallback(PedidoProdutoGradeFragment editor, Double valor) {
        this.editor = editor;
        this.valor = valor;
    }

    @Override
    public boolean onPositiveClick() {

        // Loading goes on before the bulk update; unlike the price and discount callbacks, no
        // input field is cleared afterwards.
        editor.setLoading(true);

        // Applies the value to the quantity of every item.
        editor.aplicarQuantidadeTodos(valor);

        return false;
    }

    @Override
    public boolean onNegativeClick() {
        // Cancelling leaves the items and input fields unchanged.
        return false;
    }
}
