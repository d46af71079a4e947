package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

class ConfirmarDescontoCallback implements ActionDialog.AlertDialogCallback {

    final PedidoProdutoGradeFragment editor;
    final Double valor;

    ConfirmarDescontoCallback(PedidoProdutoGradeFragment editor, Double valor) {
        this.editor = editor;
        this.valor = valor;
    }

    @Override
    public boolean onPositiveClick() {

        // Shows loading first, then applies the value as the discount of every item and clears the
        // price field.
        editor.setLoading(true);

        editor.aplicarDescontoTodos(valor);

        editor.valorInput.setText("");

        return false;
    }

    @Override
    public boolean onNegativeClick() {
        return false;
    }
}
