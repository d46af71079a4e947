package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.task.TaskManager;

/**
 * Rule list for the initial pass over an item. It does not override execute, so no policy flags
 * are applied afterwards.
 */
class InitialRules extends TaskManager.Task {

    InitialRules(PedidoItemManagerBase base, int rulesId) {

        // Qualified superclass call: each task is an inner class tied to this manager instance.
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(220);
        addRule(310);

        addConditionalRule(311, () -> getFlag(904,false));
        addConditionalRule(329, () -> getFlag(902,false));
        addConditionalRule(325, () -> getFlag(904,false));

        addRule(337);

        // Rule 313 is registered twice, once here and once below. At most one copy runs, because
        // the two conditions are exclusive on flag 927.
        addConditionalRule(313, new InitialRulesValidator(this));

        addConditionalRule(312, () -> getFlag(904,false));
        // When flag 927 is set, 313 runs after 312 rather than before it.
        addConditionalRule(313, () -> getFlag(904,false) && getFlag(927, true));

        addRule(314);
        addRule(347);
        addRule(9999);

    }

}
