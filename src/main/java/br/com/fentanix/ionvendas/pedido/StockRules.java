/*
 * Registers four stock rule actions for an order item; the last, 400, runs only when the order
 * setting IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE is true. Each item set on the task is
 * forwarded to the manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

class StockRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    StockRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(331);
        addSimpleAction(323);
        addSimpleAction(324);

        // The setting is fetched through PrintServiceProvider's current order each time 400 is
        // tested.
        addConditionalAction(400, () -> PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE.getValue());

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, StockRules.this);

    }

}
