/*
 * Gate for the first 313 action in InitialRules; it is true when that task's outcome 904 holds and
 * 927 does not.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.task.TaskManager;

class InitialRulesValidator implements TaskManager.TaskAction.ActionValidator {

    final InitialRules rules;

    InitialRulesValidator(InitialRules rules) {

        this.rules = rules;

    }

    @Override
    public boolean validate() {

        return (rules.getOutcome(904,false) && !rules.getOutcome(927, true));

    }

}
