/*
 * Carries the result sent back for an order: the order id, the client code and the chosen product
 * lines. The nested enum gives two-letter codes for the start and the end of that flow.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia.request;

import java.util.List;

public class SolicitacaoResultadoRequest {

    private String pedidoId;

    private int codCli;

    /**
     * Null until setProdutos is called; the list is kept by reference as given.
     */
    private List<SolicitacaoPedidoItemRequest> produtos;

    /**
     * Each constant maps to a fixed two-letter code through getValue, for example FINALIZACAO
     * gives FN.
     */
    public enum TipoResultado {
        INICIALIZACAO("IN"),
        FINALIZACAO("FN");

        private String value;

        TipoResultado(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public int getCodCli(){
        return codCli;
    }

    public List<SolicitacaoPedidoItemRequest> getProdutos() {
        return produtos;
    }
    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public void setCodCli(int codCli){
        this.codCli = codCli;
    }

    public void setProdutos(List<SolicitacaoPedidoItemRequest> produtos) {
        this.produtos = produtos;
    }
}
