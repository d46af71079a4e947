package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;

/**
 * Same as ReturnRules, with 219 run before 209 and without the closing 9999.
 */
class ExchangeRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ExchangeRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(219);
        // Rule 209 comes after 219, so 219's effects are already in place when it runs.
        addRule(209);

        addConditionalRule(205, () -> getFlag(926,false));
        addConditionalRule(309, () -> getFlag(902,false));
        addRule(310);

        addConditionalRule(311, () -> getFlag(904,false));
        addConditionalRule(329, () -> getFlag(902,false));
        addConditionalRule(325, () -> getFlag(904,false));

        addRule(337);

        addConditionalRule(313, () -> getFlag(904,false) && !getFlag(927, true));
        addConditionalRule(312, () -> getFlag(904,false));
        // Exclusive with the 313 entry above on flag 927, so it runs only when 927 is set or
        // missing.
        addConditionalRule(313, () -> getFlag(904,false) && getFlag(927, true));

        addConditionalRule(413, () -> OfferManager.getInstance().isModuleEnabled());

        addRule(314);
        addRule(407);
    }

    @Override
    protected void execute(Object sender) {

        // Policy flags are applied after the rules have run.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ExchangeRules.this);

    }

}
