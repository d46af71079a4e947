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

        // Shows loading first, then applies the value to the quantity of every item.
        editor.setLoading(true);

        editor.aplicarQuantidadeTodos(valor);

        return false;
    }

    @Override
    public boolean onNegativeClick() {
        return false;
    }
}
