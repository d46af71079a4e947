/*
 * Reports that grid items cannot be checked: base isEnabled returns true, so run always reaches
 * checkGrid, which records one fixed warning at key 1. The client and execution type set here are
 * not read by it.
 */
package br.com.fentanix.ionvendas.developer.analysis;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Cliente;

public class GridConsistencyCheck extends ConsistencyCheck {

    public GridConsistencyCheck(Cliente client, AnalyzeConsistency.TypeExecution executionType){
        this.setClient(client);
        this.setExecutionType(executionType);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    public void checkGrid(){
        getMessages().put(1,
                new Message(1,
                        MessageType.WARNING,
                        "Itens da Grade não podem ser verificada, Ferramenta em desenvolvimento."));
    }

    @Override
    void runChecks() {
        this.checkGrid();
    }
}
