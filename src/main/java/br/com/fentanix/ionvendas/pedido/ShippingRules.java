/*
 * Registers the shipping rule chain for an order item. It matches the TaxRules sequence except for
 * the added 103 at the start and 107 after 302. Each item set on the task is forwarded to the
 * manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class ShippingRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ShippingRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(103);
        addSimpleAction(302);
        addSimpleAction(107);
        addSimpleAction(108);
        addSimpleAction(118);

        addSimpleAction(201);
        addSimpleAction(206);

        addSimpleAction(301);
        addSimpleAction(304);
        addSimpleAction(205);
        addSimpleAction(212);

        addSimpleAction(305);
        addSimpleAction(306);
        addSimpleAction(308);
        addSimpleAction(340);

        // 332 is the only action between 340 and 309 with a condition, outcome 945.
        addConditionalAction(332, () -> getOutcome(945,false));

        addSimpleAction(309);

        addSimpleAction(310);
        addSimpleAction(316);
        addSimpleAction(320);
        addSimpleAction(311);
        addSimpleAction(314);
        addSimpleAction(407);

        addSimpleAction(344);
        addSimpleAction(310);
        addSimpleAction(311);
        addSimpleAction(329);
        addSimpleAction(325);
        addSimpleAction(337);
        addConditionalAction(313, () -> !getOutcome(927, true));
        addSimpleAction(312);
        // 313 is placed before 312 when 927 is false, and after it when 927 is true.
        addConditionalAction(313, () -> getOutcome(927, true));

        addSimpleAction(317);
        // 312 can run a second time after 317, here only when 925 is true.
        addConditionalAction(312, () -> getOutcome(925,false));
        addSimpleAction(315);
        addSimpleAction(322);
        addSimpleAction(318);

        addConditionalAction(321, () -> getOutcome(941,false));
        addSimpleAction(408);

        // 401 and 404 both depend only on outcome 941.
        addConditionalAction(401, () -> getOutcome(941,false));
        addConditionalAction(404, () -> getOutcome(941,false));

        addSimpleAction(330);
        addSimpleAction(314);
        addSimpleAction(407);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ShippingRules.this);

    }

}
