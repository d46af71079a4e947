/*
 * Describes one product line in a result request: product code, packaging code, sequence and
 * quantity. The only constructor needs all four values, and the setters allow later changes.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia.request;

public class SolicitacaoPedidoItemRequest {

    private int codProd;
    private String codEmbalagem;
    private int sequencia;
    /**
     * A double, so fractional amounts such as 2.5 can be sent.
     */
    private double quantidade;

    public SolicitacaoPedidoItemRequest(int codProd, String codEmbalagem, int sequencia, double quantidade) {
        this.codProd = codProd;
        this.codEmbalagem = codEmbalagem;
        this.sequencia = sequencia;
        this.quantidade = quantidade;
    }

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    /**
     * Spelled with a lowercase p, so bean tools see the property as codprod and not as codProd.
     */
    public int getCodprod() {
        return codProd;
    }

    public double getQuantidade(){
        return quantidade;
    }

    public int getSequencia(){
        return sequencia;
    }

    public void setCodEmbalagem(String codEmbalagem){
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodprod(int codProd){
        this.codProd = codProd;
    }

    public void setQuantidade(double quantidade){
        this.quantidade = quantidade;
    }

    public void setSequencia(int sequencia){
        this.sequencia = sequencia;
    }
}
