/*
 * Confirmation handler for a price entered in PedidoProdutoGradeFragment: confirming turns on
 * loading and sets that price on every item, while cancelling has no effect.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

class ConfirmarPrecoCallback implements ActionDialog.AlertDialogCallback {

    final PedidoProdutoGradeFragment editor;
    final Double valor;

    ConfirmarPrecoCallback(PedidoProdutoGradeFragment editor, Double valor) {
        this.editor = editor;
        this.valor = valor;
    }

    @Override
    public boolean onPositiveClick() {

        editor.setLoading(true);

        editor.aplicarPrecoTodos(valor);

        // After the price is applied the discount input is emptied, mirroring the discount
        // callback, which empties the price input.
        editor.descontoInput.setText("");

        return false;
    }

    @Override
    public boolean onNegativeClick() {
        return false;
    }
}
