package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * A task that runs only rule 9999 and then applies the policy flags to the item.
 */
class FinalRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    FinalRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(9999);

    }

    @Override
    protected void execute(Object sender) {

        // The rule runs first; the flags are applied to the state it leaves behind.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, FinalRules.this);

    }

}
