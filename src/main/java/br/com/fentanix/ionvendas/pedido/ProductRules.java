package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * Rule list for product changes. Several ids appear more than once, so each is registered and run
 * again at its later position.
 */
class ProductRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ProductRules(PedidoItemManagerBase base, int rulesId) {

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

        // Rule 309 runs unconditionally here, unlike in the price and campaign lists.
        addRule(309);

        addRule(310);
        addRule(316);
        addRule(320);
        addRule(311);
        addRule(314);
        addRule(407);

        // The second run of 310 and 311 comes after 344 and 407, so they see the values those
        // rules left.
        addRule(344);
        addRule(310);
        addRule(311);
        addRule(329);
        addRule(325);
        addRule(337);
        // The 313 entries are exclusive on flag 927, which a missing flag counts as set, so 313
        // runs after 312 by default.
        addConditionalRule(313, () -> !getFlag(927, true));
        addRule(312);
        addConditionalRule(313, () -> getFlag(927, true));

        addRule(317);
        // Rule 312 may run a second time, here, when flag 925 is set.
        addConditionalRule(312, () -> getFlag(925,false));
        addRule(315);
        addRule(322);
        addRule(318);

        addConditionalRule(321, () -> getFlag(941,false));
        addRule(408);
        addRule(314);

        // Same condition as the 404 lambda below: both need flag 941 alone.
        addConditionalRule(401, new ProductRulesValidator(this));
        addConditionalRule(404, () -> getFlag(941,false));

        addRule(330);
        // Rules 314 and 407 run again after 330, so the last pass sees the final values.
        addRule(314);
        addRule(407);

    }

    @Override
    protected void execute(Object sender) {

        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ProductRules.this);

    }

}
