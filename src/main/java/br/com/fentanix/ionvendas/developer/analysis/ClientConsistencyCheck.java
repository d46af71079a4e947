/*
 * Checks that a given client code exists in three client tables and records the outcome as coded
 * messages in the inherited map. It runs only when a client is set; otherwise the base client
 * validation leaves a warning at key 1. Key 1000 is a header that turns from INFORMATIVE to ERROR
 * when any of keys 1001, 1002 or 1003 is added.
 */
package br.com.fentanix.ionvendas.developer.analysis;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Cliente;

import java.util.Objects;

public class ClientConsistencyCheck extends ConsistencyCheck {

    public ClientConsistencyCheck(Cliente client, AnalyzeConsistency.TypeExecution executionType){
        this.setClient(client);
        this.setExecutionType(executionType);
    }


    @Override
    public boolean isEnabled() {
        // Besides returning false on a null client, this call writes the key 1 warning, so the
        // caller can see why no check ran.
        return super.validateClient();
    }

    public void checkTables(){
        if(getClient() != null){
            this.getMessages().put(1000,
                    new Message(1000,
                            MessageType.INFORMATIVE,
                            "Analise das Tabelas que impedem o Cliente: " + getClient().getCodcli() + " de ser listado foi executada."));

            // With client code 42 the count runs with " AND CODCLI = 42"; a count of zero means
            // the client has no row in this table.
            if(isTableEmpty("IONV_VENDEDOR_CLIENTES", " AND CODCLI = " + getClient().getCodcli())){
                this.getMessages().put(1001,
                        new Message(1001,
                                MessageType.ERROR,
                                "A Tabela ionv_vendedor_clientes não tem o CODCLI: " + getClient().getCodcli() + " informado"));
                // The header was put just above, so this lookup finds it; one missing table is
                // enough to mark the whole analysis as an error.
                Objects.requireNonNull(this.getMessages().get(1000)).setType(MessageType.ERROR);
            }

            if(isTableEmpty("IONV_CLIENTES_PARAMS_COML", " AND CODCLI = " + getClient().getCodcli())){
                this.getMessages().put(1002,
                        new Message(1002,
                                MessageType.ERROR,
                                "A Tabela ionv_clientes_params_coml não tem o CODCLI: " + getClient().getCodcli() + " informado"));
                Objects.requireNonNull(this.getMessages().get(1000)).setType(MessageType.ERROR);
            }

            if(isTableEmpty("IONV_CLIENTES", " AND CODCLI = " + getClient().getCodcli())){
                this.getMessages().put(1003,
                        new Message(1003,
                                MessageType.ERROR,
                                "A Tabela ionv_clientes não tem o CODCLI: " + getClient().getCodcli() + " informado"));
                Objects.requireNonNull(this.getMessages().get(1000)).setType(MessageType.ERROR);
            }
        }
    }

    @Override
    void runChecks() {
        this.checkTables();
    }
}
