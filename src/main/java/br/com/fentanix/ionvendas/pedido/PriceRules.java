/*
 * Registers the pricing rule actions for an order item, most of them gated on outcomes recorded by
 * earlier actions. Each item set on the task is forwarded to the manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

class PriceRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    /**
     * base.super makes base the enclosing TaskManager of this inner Task.
     */
    PriceRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(203);
        addSimpleAction(304);
        addSimpleAction(301);
        addConditionalAction(305, () -> getOutcome(901,false));
        addConditionalAction(206, () -> getOutcome(924,false) || getOutcome(923,false));
        addConditionalAction(306, () -> getOutcome(903,false));
        addConditionalAction(205, () -> getOutcome(921,false));

        // && binds tighter than ||, so this reads (!902 && 904) || 906 || 903; with 902 and 904
        // both true, 308 still runs if 906 or 903 is true.
        addConditionalAction(308, () -> !getOutcome(902,false) && getOutcome(904,false) || getOutcome(906,false) || getOutcome(903,false));
        // This uses the same grouping as the line above, without 903, so 340 runs whenever 906 is
        // true, regardless of 902.
        addConditionalAction(340, () -> !getOutcome(902,false) && getOutcome(904,false) || getOutcome(906,false));

        addConditionalAction(309, () -> getOutcome(923,false) || getOutcome(924,false) || getOutcome(921,false));
        addConditionalAction(316, () -> getOutcome(904,false));
        addConditionalAction(310, () -> getOutcome(904,false) || getOutcome(902,false));
        addConditionalAction(311, () -> getOutcome(904,false) || getOutcome(902,false));
        addConditionalAction(329, () -> getOutcome(902,false));
        addConditionalAction(325, () -> getOutcome(904,false) || getOutcome(902,false));
        addSimpleAction(337);
        // For 904 true, 313 runs before 312 when 927 is false, and after it when 927 is true.
        addConditionalAction(313, () -> getOutcome(904,false) && !getOutcome(927, true));
        addConditionalAction(312, () -> getOutcome(904,false));
        addConditionalAction(313, () -> getOutcome(904,false) && getOutcome(927, true));
        addSimpleAction(307);

        addSimpleAction(314);
        addSimpleAction(408);
        addSimpleAction(407);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, PriceRules.this);

    }

}
