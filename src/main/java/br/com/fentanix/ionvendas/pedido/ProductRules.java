/*
 * Registers a long chain of rule actions for an order item, largely the same steps and order used
 * by ShippingRules and TaxRules. Each item set on the task is forwarded to the manager's
 * applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class ProductRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ProductRules(PedidoItemManagerBase base, int rulesId) {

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

        // Only 332, the 313 pair, the 312 after 317, 321, 401 and 404 carry conditions; every
        // other action here is registered without one.
        addConditionalAction(332, () -> getOutcome(945,false));

        addSimpleAction(309);

        addSimpleAction(310);
        addSimpleAction(316);
        addSimpleAction(320);
        addSimpleAction(311);
        addSimpleAction(314);
        addSimpleAction(407);

        // After 344 the sequence repeats 310 and 311, then adds 329, 325, 337 and the 313/312
        // pair.
        addSimpleAction(344);
        addSimpleAction(310);
        addSimpleAction(311);
        addSimpleAction(329);
        addSimpleAction(325);
        addSimpleAction(337);
        addConditionalAction(313, () -> !getOutcome(927, true));
        addSimpleAction(312);
        addConditionalAction(313, () -> getOutcome(927, true));

        addSimpleAction(317);
        addConditionalAction(312, () -> getOutcome(925,false));
        addSimpleAction(315);
        addSimpleAction(322);
        addSimpleAction(318);

        addConditionalAction(321, () -> getOutcome(941,false));
        addSimpleAction(408);
        // Here 314 is also registered between 408 and 401, so it appears three times in this task.
        addSimpleAction(314);

        // 401 is gated by ProductRulesValidator, which tests 941 just as the lambda on 404 does.
        addConditionalAction(401, new ProductRulesValidator(this));
        addConditionalAction(404, () -> getOutcome(941,false));

        addSimpleAction(330);
        addSimpleAction(314);
        addSimpleAction(407);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ProductRules.this);

    }

}
