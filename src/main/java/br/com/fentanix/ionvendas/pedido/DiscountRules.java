/*
 * Registers the discount rule actions for an order item, four of which depend on outcome 905. Each
 * item set on the task is forwarded to the manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class DiscountRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    DiscountRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(202);

        // 204, 303, 313 and 307 share the 905 test; when it is false, only the unconditional 202,
        // 221, 314 and 407 remain.
        addConditionalAction(204, () -> getOutcome(905,false));

        addSimpleAction(221);

        addConditionalAction(303, () -> getOutcome(905,false));
        addConditionalAction(313, () -> getOutcome(905,false));
        addConditionalAction(307, () -> getOutcome(905,false));

        addSimpleAction(314);
        addSimpleAction(407);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, DiscountRules.this);

    }

}
