package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * Rule list identical to ShippingRules, minus the leading 103 and 107.
 */
class TaxRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    TaxRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(302);
        addRule(108);
        addRule(118);
        addRule(201);
        addRule(206);


        addRule(301);
        addRule(304);
        addRule(205);
        addRule(212);
        addRule(305);
        addRule(306);
        addRule(308);
        addRule(340);

        addConditionalRule(332, () -> getFlag(945,false));

        addRule(309);

        addRule(310);
        addRule(316);
        addRule(320);
        addRule(311);
        addRule(314);
        addRule(407);

        addRule(344);
        addRule(310);
        addRule(311);
        addRule(329);
        addRule(325);
        addRule(337);
        // A missing flag 927 counts as set, so 313 then runs after 312.
        addConditionalRule(313, () -> !getFlag(927, true));
        addRule(312);
        addConditionalRule(313, () -> getFlag(927, true));

        addRule(317);
        addConditionalRule(312, () -> getFlag(925,false));
        addRule(315);
        addRule(322);
        addRule(318);

        addConditionalRule(321, () -> getFlag(941,false));
        addRule(408);

        // Both 401 and 404 depend only on flag 941.
        addConditionalRule(401, () -> getFlag(941,false));
        addConditionalRule(404, () -> getFlag(941,false));

        addRule(330);
        addRule(314);
        addRule(407);

    }

    @Override
    protected void execute(Object sender) {

        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        // Policy flags are applied after the rules have run.
        manager.applyPolicyFlags(currentItem, TaxRules.this);

    }

}
