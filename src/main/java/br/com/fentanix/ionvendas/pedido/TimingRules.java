/*
 * Registers one rule action, 399, for an order item, and passes each item set on the task,
 * together with this task, to the manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class TimingRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    TimingRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(399);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        // TimingRules.this is the task itself, the same object as this here.
        manager.applyPolicyFlags(currentItem, TimingRules.this);

    }

}
