package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * Rule list for confirmation. The order of 313 against 312 depends on flag 927, with no 904 check.
 */
class ConfirmRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    ConfirmRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(222);
        addRule(319);
        addRule(337);
        // When flag 927 is missing, this reads true and is negated, so 313 runs only in the later
        // position.
        addConditionalRule(313, () -> !getFlag(927, true));
        addRule(312);
        addConditionalRule(313, () -> getFlag(927, true));
        addRule(314);
        addRule(407);

    }

    @Override
    protected void execute(Object sender) {

        // Policy flags are applied after the rules have run.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, ConfirmRules.this);

    }

}
