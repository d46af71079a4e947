package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * Rule list for discounts. Every optional step depends on flag 905 alone.
 */
class DiscountRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    DiscountRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(202);

        // When flag 905 is missing, 204, 303, 313 and 307 are all skipped, and only 202, 221, 314
        // and 407 run.
        addConditionalRule(204, () -> getFlag(905,false));

        addRule(221);

        addConditionalRule(303, () -> getFlag(905,false));
        addConditionalRule(313, () -> getFlag(905,false));
        addConditionalRule(307, () -> getFlag(905,false));

        addRule(314);
        addRule(407);

    }

    @Override
    protected void execute(Object sender) {

        // The policy flags are applied after super.execute, so they see the discounted values.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, DiscountRules.this);

    }

}
