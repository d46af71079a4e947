package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * A task with a single rule, 399, followed by the policy flags.
 */
class TimingRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    TimingRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(399);

    }

    @Override
    protected void execute(Object sender) {

        // The rule runs first, then the manager applies the policy flags to the item.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, TimingRules.this);

    }

}
