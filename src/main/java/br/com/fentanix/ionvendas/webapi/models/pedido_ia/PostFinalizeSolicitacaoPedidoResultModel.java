/*
 * Pairs a result request with the id of the solicitation it finishes; both values are fixed by the
 * constructor and can only be read afterwards, since the class has no setters.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia;

import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoResultadoRequest;

public class PostFinalizeSolicitacaoPedidoResultModel {
    private SolicitacaoResultadoRequest solicitacaoResultadoRequest;
    /**
     * Holds the constructor's solicitacaoId argument and is read back through getSolitacaoId.
     */
    private String solitacaoId;

    public PostFinalizeSolicitacaoPedidoResultModel(SolicitacaoResultadoRequest solicitacaoResultadoRequest, String solicitacaoId) {
        this.solicitacaoResultadoRequest = solicitacaoResultadoRequest;
        this.solitacaoId = solicitacaoId;
    }

    public SolicitacaoResultadoRequest getSolicitacaoResultadoRequest() {
        return solicitacaoResultadoRequest;
    }

    public String getSolitacaoId() {
        return solitacaoId;
    }
}
