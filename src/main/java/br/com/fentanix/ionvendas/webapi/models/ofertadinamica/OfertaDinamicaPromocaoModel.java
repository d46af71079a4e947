/*
 * Extends the order header with promotion-query options, an offer code and the list of items to
 * evaluate. The fields of the superclass and of this class together make up one request. Accessors
 * only store and return values.
 */
package br.com.fentanix.ionvendas.webapi.models.ofertadinamica;

import java.util.List;

public class OfertaDinamicaPromocaoModel extends OfertaDinamicaPedidoModel  {

    /**
     * This is an int, not a boolean, so any integer is accepted. It reads 0 until set.
     */
    private int pedidoFechado;

    /**
     * These two flags are primitive booleans that default to true and cannot be null, unlike the
     * inherited Boolean flags.
     */
    private boolean retornarPromocoesNaoAdquiridas = true;

    private boolean retornarPromocoesParciais = true;

    private Long codOferta;

    /**
     * Unlike getProviders in the cancel model, this list is not created lazily. getItems returns
     * null until setItems is called, and it returns the caller's own list.
     */
    private List<OfertaDinamicaPromocaoItemModel> items;

    public Long getCodOferta() {
        return codOferta;
    }

    public List<OfertaDinamicaPromocaoItemModel> getItems() {
        return items;
    }

    public int getPedidoFechado() {
        return pedidoFechado;
    }

    public boolean isRetornarPromocoesNaoAdquiridas() {
        return retornarPromocoesNaoAdquiridas;
    }

    public boolean isRetornarPromocoesParciais() {
        return retornarPromocoesParciais;
    }

    public void setCodOferta(Long codOferta) {
        this.codOferta = codOferta;
    }

    public void setItems(List<OfertaDinamicaPromocaoItemModel> items) {
        this.items = items;
    }

    public void setPedidoFechado(int pedidoFechado) {
        this.pedidoFechado = pedidoFechado;
    }

    public void setRetornarPromocoesNaoAdquiridas(boolean retornarPromocoesNaoAdquiridas) {
        this.retornarPromocoesNaoAdquiridas = retornarPromocoesNaoAdquiridas;
    }

    public void setRetornarPromocoesParciais(boolean retornarPromocoesParciais) {
        this.retornarPromocoesParciais = retornarPromocoesParciais;
    }
}
