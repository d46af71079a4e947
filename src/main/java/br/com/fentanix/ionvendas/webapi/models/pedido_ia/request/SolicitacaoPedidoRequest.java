/*
 * Identifies a new order request for a client. Both constructors give a fresh random UUID string
 * as solicitacaoId, so each instance starts with its own id unless setSolicitacaoId replaces it.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia.request;

import java.util.UUID;

public class SolicitacaoPedidoRequest {

    private int codCli;
    private String solicitacaoId;

    public SolicitacaoPedidoRequest(){
        this.solicitacaoId = UUID.randomUUID().toString();
    }

    public int getCodCli (){
        return this.codCli;
    }

    public String getSolicitacaoId (){
        return this.solicitacaoId;
    }

    public void setCodCli (int codCli) {
        this.codCli = codCli;
    }

    public void setSolicitacaoId (String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    /**
     * Same as the no-argument constructor but also sets the client code, which otherwise stays 0.
     */
    public SolicitacaoPedidoRequest(int codCli){
        this.solicitacaoId = UUID.randomUUID().toString();
        this.codCli = codCli;
    }
}
