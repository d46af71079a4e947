/*
 * Gate for action 401 in ProductRules; it returns that task's outcome 941, passing false as the
 * second argument, each time validate is called.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.task.TaskManager;

class ProductRulesValidator implements TaskManager.TaskAction.ActionValidator {

    final ProductRules rules;

    ProductRulesValidator(ProductRules rules) {

        this.rules = rules;

    }

    @Override
    public boolean validate() {

        return rules.getOutcome(941, false);

    }

}
