/*
 * Registers the rule actions for a returned order item, mostly gated on outcomes 902, 904 and 926,
 * with 413 when the offers module is enabled and 9999 last. Each item set on the task is forwarded
 * to the manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;

class ReturnRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ReturnRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(209);

        addConditionalAction(205, () -> getOutcome(926,false));
        addConditionalAction(309, () -> getOutcome(902,false));
        // 310 runs unconditionally, unlike the 311, 329 and 325 that follow.
        addSimpleAction(310);

        addConditionalAction(311, () -> getOutcome(904,false));
        addConditionalAction(329, () -> getOutcome(902,false));
        addConditionalAction(325, () -> getOutcome(904,false));

        addSimpleAction(337);

        // When 904 holds, 927 decides whether 313 comes before or after 312; when 904 is false,
        // none of the three runs.
        addConditionalAction(313, () -> getOutcome(904,false) && !getOutcome(927, true));
        addConditionalAction(312, () -> getOutcome(904,false));
        addConditionalAction(313, () -> getOutcome(904,false) && getOutcome(927, true));

        addConditionalAction(413, () -> OfferManager.getInstance().isModuleEnabled());

        addSimpleAction(314);
        addSimpleAction(407);
        addSimpleAction(9999);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ReturnRules.this);

    }

}
