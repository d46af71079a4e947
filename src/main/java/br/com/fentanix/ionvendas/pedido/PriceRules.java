package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * Rule list for price recalculation. After the rules run, the manager's policy flags are applied
 * to the item.
 */
class PriceRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    PriceRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        // The manager field is assigned before super() so that it is set when the inner-class
        // superclass is built.
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(203);
        addRule(304);
        addRule(301);
        addConditionalRule(305, () -> getFlag(901,false));
        addConditionalRule(206, () -> getFlag(924,false) || getFlag(923,false));
        addConditionalRule(306, () -> getFlag(903,false));
        addConditionalRule(205, () -> getFlag(921,false));

        // The && binds tighter than ||, so flags 906 or 903 trigger 308 even when flag 902 is set.
        addConditionalRule(308, () -> !getFlag(902,false) && getFlag(904,false) || getFlag(906,false) || getFlag(903,false));
        // Same precedence as the line above: flag 906 alone is enough, whatever flag 902 holds.
        addConditionalRule(340, () -> !getFlag(902,false) && getFlag(904,false) || getFlag(906,false));

        addConditionalRule(309, () -> getFlag(923,false) || getFlag(924,false) || getFlag(921,false));
        addConditionalRule(316, () -> getFlag(904,false));
        addConditionalRule(310, () -> getFlag(904,false) || getFlag(902,false));
        addConditionalRule(311, () -> getFlag(904,false) || getFlag(902,false));
        addConditionalRule(329, () -> getFlag(902,false));
        addConditionalRule(325, () -> getFlag(904,false) || getFlag(902,false));
        addRule(337);
        // Flag 927 decides whether 313 runs before or after 312. A missing 927 counts as set,
        // which gives the later position.
        addConditionalRule(313, () -> getFlag(904,false) && !getFlag(927, true));
        addConditionalRule(312, () -> getFlag(904,false));
        addConditionalRule(313, () -> getFlag(904,false) && getFlag(927, true));
        addRule(307);

        addRule(314);
        addRule(408);
        addRule(407);

    }

    @Override
    protected void execute(Object sender) {

        // The rules run first, and the policy flags are applied to the result afterwards; swapping
        // the order would let the rules overwrite the flags.
        super.execute(sender);
        // The sender must be a PedidoItem, otherwise the cast throws ClassCastException.
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, PriceRules.this);

    }

}
