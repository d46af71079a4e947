/*
 * Registers the rule actions for an exchanged order item, mostly gated on outcomes 902, 904 and
 * 926, plus 413 when the offers module is enabled. Each item set on the task is forwarded to the
 * manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;

class ExchangeRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ExchangeRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(219);
        addSimpleAction(209);

        addConditionalAction(205, () -> getOutcome(926,false));
        addConditionalAction(309, () -> getOutcome(902,false));
        // 310 is unconditional here, while the 311, 329 and 325 that follow depend on 904 or 902.
        addSimpleAction(310);

        addConditionalAction(311, () -> getOutcome(904,false));
        addConditionalAction(329, () -> getOutcome(902,false));
        addConditionalAction(325, () -> getOutcome(904,false));

        addSimpleAction(337);

        // For 904 true, outcome 927 decides whether 313 precedes or follows 312.
        addConditionalAction(313, () -> getOutcome(904,false) && !getOutcome(927, true));
        addConditionalAction(312, () -> getOutcome(904,false));
        addConditionalAction(313, () -> getOutcome(904,false) && getOutcome(927, true));

        // OfferManager's module flag is read each time 413 is tested, not once at configuration.
        addConditionalAction(413, () -> OfferManager.getInstance().isModuleEnabled());

        addSimpleAction(314);
        addSimpleAction(407);
    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ExchangeRules.this);

    }

}
