/*
 * Registers the rule actions for an order item, ending with 347 and 9999. Unlike the other rule
 * tasks, it keeps no manager reference and does not override onHolderValueSet.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.task.TaskManager;

class InitialRules extends TaskManager.Task {

    InitialRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(220);
        addSimpleAction(310);

        addConditionalAction(311, () -> getOutcome(904,false));
        addConditionalAction(329, () -> getOutcome(902,false));
        addConditionalAction(325, () -> getOutcome(904,false));

        addSimpleAction(337);

        // The first 313 test lives in InitialRulesValidator; it passes when 904 is true and 927 is
        // false.
        addConditionalAction(313, new InitialRulesValidator(this));

        addConditionalAction(312, () -> getOutcome(904,false));
        addConditionalAction(313, () -> getOutcome(904,false) && getOutcome(927, true));

        addSimpleAction(314);
        addSimpleAction(347);
        addSimpleAction(9999);

    }

}
