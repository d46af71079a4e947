/*
 * Registers a single rule action, 9999, for an order item, and passes each item set on the task to
 * the manager's applyPolicyFlags along with this task.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class FinalRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    FinalRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(9999);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        // The cast throws ClassCastException if sender is not a PedidoItem.
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, FinalRules.this);

    }

}
