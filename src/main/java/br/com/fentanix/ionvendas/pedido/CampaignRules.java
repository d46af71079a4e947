package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;

/**
 * Rule list for campaign items. Offer and campaign rules are added only when their module or
 * parameter is present.
 */
class CampaignRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    CampaignRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(211);

        // Rule 335 runs before 304 and only when flag 945 is set.
        addConditionalRule(335, () -> getFlag(945,false));

        addRule(304);

        addConditionalRule(343, () -> getFlag(907,false));

        addConditionalRule(205, () -> getFlag(922,false) || getFlag(926,false) || getFlag(907,false));
        // This negates flag 923, so 305 runs unless that flag is set; a missing flag means it
        // runs.
        addConditionalRule(305, () -> !getFlag(923,false));
        addConditionalRule(308, () -> getFlag(904,false));
        addConditionalRule(340, () -> getFlag(904,false));
        addConditionalRule(309, () -> getFlag(902,false) || getFlag(906,false) || getFlag(945,false));
        addConditionalRule(316, () -> getFlag(904,false));
        addConditionalRule(310, () -> getFlag(904,false) || getFlag(902,false));
        addConditionalRule(311, () -> getFlag(904,false) || getFlag(902,false));
        addConditionalRule(329, () -> getFlag(902,false));
        addConditionalRule(325, () -> getFlag(904,false) || getFlag(902,false));

        addRule(337);

        addConditionalRule(313, () -> getFlag(904,false) && !getFlag(927, true));
        addConditionalRule(312, () -> getFlag(904,false));
        addConditionalRule(313, () -> getFlag(904,false) && getFlag(927, true));

        // Rule 213 runs only when the item was given an ITEMCAMPANHA parameter; a null parameter
        // skips it.
        addConditionalRule(213, () -> getParam("ITEMCAMPANHA") != null);
        // Each time it runs, this reads the global offer-module state from the OfferManager
        // singleton.
        addConditionalRule(412, () -> OfferManager.getInstance().isModuleEnabled());

        addRule(314);
        addRule(407);

    }

    @Override
    protected void execute(Object sender) {

        // Policy flags are applied after the rule pass, as in the other tasks.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, CampaignRules.this);

    }

}
