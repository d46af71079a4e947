/*
 * Registers the rule actions run on an order item at confirmation, almost all of them
 * unconditional. Each item set on the task is passed, together with this task, to the manager's
 * applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class ConfirmRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ConfirmRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(222);
        addSimpleAction(319);
        addSimpleAction(337);
        // Exactly one of the two 313 registrations passes for a given 927 outcome, which places
        // 313 either before or after 312.
        addConditionalAction(313, () -> !getOutcome(927, true));
        addSimpleAction(312);
        addConditionalAction(313, () -> getOutcome(927, true));
        addSimpleAction(314);
        addSimpleAction(407);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ConfirmRules.this);

    }

}
