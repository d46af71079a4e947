package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;

/**
 * Rule list for returns. It ends with 9999, as InitialRules does.
 */
class ReturnRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ReturnRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(209);

        addConditionalRule(205, () -> getFlag(926,false));
        addConditionalRule(309, () -> getFlag(902,false));
        // Rule 310 always runs here, while 311 and 325 still require flag 904.
        addRule(310);

        addConditionalRule(311, () -> getFlag(904,false));
        addConditionalRule(329, () -> getFlag(902,false));
        addConditionalRule(325, () -> getFlag(904,false));

        addRule(337);

        // The two 313 entries are exclusive on flag 927, so at most one of them runs.
        addConditionalRule(313, () -> getFlag(904,false) && !getFlag(927, true));
        addConditionalRule(312, () -> getFlag(904,false));
        addConditionalRule(313, () -> getFlag(904,false) && getFlag(927, true));

        // Returns use rule 413 for offers, where CampaignRules uses 412.
        addConditionalRule(413, () -> OfferManager.getInstance().isModuleEnabled());

        addRule(314);
        addRule(407);
        // Rule 9999 is registered last, so it runs after every other rule in the list.
        addRule(9999);

    }

    @Override
    protected void execute(Object sender) {

        // Policy flags are applied after the rules have run.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ReturnRules.this);

    }

}
