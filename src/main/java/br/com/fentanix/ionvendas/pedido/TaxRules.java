/*
 * Registers the tax rule chain for an order item; its actions after 206 match ShippingRules in the
 * same order. Each item set on the task is forwarded to the manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class TaxRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    TaxRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(302);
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

        // Outcome 945 is the only gate in this block; 332 is skipped when it is false.
        addConditionalAction(332, () -> getOutcome(945,false));

        addSimpleAction(309);

        addSimpleAction(310);
        addSimpleAction(316);
        addSimpleAction(320);
        addSimpleAction(311);
        addSimpleAction(314);
        addSimpleAction(407);

        // 310 and 311 are registered again after 344, so each appears twice in the task.
        addSimpleAction(344);
        addSimpleAction(310);
        addSimpleAction(311);
        addSimpleAction(329);
        addSimpleAction(325);
        addSimpleAction(337);
        // 313 runs before 312 when 927 is false, and after it when 927 is true; 927 is queried
        // with true as the second argument, unlike the other outcomes.
        addConditionalAction(313, () -> !getOutcome(927, true));
        addSimpleAction(312);
        addConditionalAction(313, () -> getOutcome(927, true));

        addSimpleAction(317);
        // A second 312 follows 317 only when outcome 925 is true.
        addConditionalAction(312, () -> getOutcome(925,false));
        addSimpleAction(315);
        addSimpleAction(322);
        addSimpleAction(318);

        addConditionalAction(321, () -> getOutcome(941,false));
        addSimpleAction(408);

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
        manager.applyPolicyFlags(currentItem, TaxRules.this);

    }

}
