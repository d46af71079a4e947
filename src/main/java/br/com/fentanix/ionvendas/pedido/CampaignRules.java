/*
 * Registers, in order, the rule actions run on an order item for a campaign, most of them gated on
 * outcomes recorded earlier. The owning PedidoItemManagerBase acts as the enclosing TaskManager.
 * Whenever a new item is set on the task, the item and the task are passed to the manager's
 * applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;

class CampaignRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    CampaignRules(PedidoItemManagerBase base, int rulesId) {

        // TaskManager.Task is an inner class, so this qualified call makes base its enclosing
        // TaskManager instance.
        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(211);

        addConditionalAction(335, () -> getOutcome(945,false));

        addSimpleAction(304);

        addConditionalAction(343, () -> getOutcome(907,false));

        // Conditions are lambdas, so their bodies run only when the action is tested, not while
        // configure registers it; 205 runs if any one of 922, 926 or 907 holds.
        addConditionalAction(205, () -> getOutcome(922,false) || getOutcome(926,false) || getOutcome(907,false));
        addConditionalAction(305, () -> !getOutcome(923,false));
        addConditionalAction(308, () -> getOutcome(904,false));
        addConditionalAction(340, () -> getOutcome(904,false));
        addConditionalAction(309, () -> getOutcome(902,false) || getOutcome(906,false) || getOutcome(945,false));
        addConditionalAction(316, () -> getOutcome(904,false));
        addConditionalAction(310, () -> getOutcome(904,false) || getOutcome(902,false));
        addConditionalAction(311, () -> getOutcome(904,false) || getOutcome(902,false));
        addConditionalAction(329, () -> getOutcome(902,false));
        addConditionalAction(325, () -> getOutcome(904,false) || getOutcome(902,false));

        addSimpleAction(337);

        // With 904 true, 313 runs once: before 312 when 927 is false, and after it when 927 is
        // true.
        addConditionalAction(313, () -> getOutcome(904,false) && !getOutcome(927, true));
        addConditionalAction(312, () -> getOutcome(904,false));
        addConditionalAction(313, () -> getOutcome(904,false) && getOutcome(927, true));

        addConditionalAction(213, () -> getExtra("ITEMCAMPANHA") != null);
        addConditionalAction(412, () -> OfferManager.getInstance().isModuleEnabled());

        addSimpleAction(314);
        addSimpleAction(407);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, CampaignRules.this);

    }

}
