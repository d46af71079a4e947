/*
 * Represents one order item for dynamic-offer evaluation: EAN, product code, sequence, quantity,
 * the informed price, the offer price and the code of the applied offer. It can be built from a
 * PedidoItem, copying the package code, product and sequence and seeding both prices with the same
 * base price, so isAplicarDesconto stays false until precoOferta is lowered below precoInformado.
 * Equality and hashing use only the EAN.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class OfertaDinamicaItem extends EntityBase {
    private String ean;

    private Integer codProd;

    private Integer sequencial;

    private Integer quantidade;

    private Double precoInformado;

    private Double precoOferta;

    private Integer codigoOfertaAplicada;

    public OfertaDinamicaItem() {
    }

    public OfertaDinamicaItem(String ean) {
        this.ean = ean;
    }

    /**
     * Quantity and the applied offer code stay null here; the EAN taken from the package code must
     * be non-null for hashCode and equals to work.
     */
    public OfertaDinamicaItem(PedidoItem item) {
        this.ean = item.getEmbalagem().getCodembalagem();
        this.codProd = item.getProduto().getCodprod();
        this.sequencial = item.getSequencia();
        this.precoInformado = item.getPrecoOfertaDinamicaBase();
        this.precoOferta = item.getPrecoOfertaDinamicaBase();
    }

    public Integer getCodProd() {
        return codProd;
    }

    public Integer getCodigoOfertaAplicada() {
        return codigoOfertaAplicada;
    }

    public String getEan() {
        return ean;
    }

    public Double getPrecoInformado() {
        return precoInformado;
    }

    public Double getPrecoOferta() {
        return precoOferta;
    }

    public Integer getQuantidade() {
        return quantidade;
    }

    public Integer getSequencial() {
        return sequencial;
    }

    public void setCodProd(Integer codProd) {
        this.codProd = codProd;
    }

    public void setCodigoOfertaAplicada(Integer codigoOfertaAplicada) {
        this.codigoOfertaAplicada = codigoOfertaAplicada;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setPrecoInformado(Double precoInformado) {
        this.precoInformado = precoInformado;
    }

    public void setPrecoOferta(Double precoOferta) {
        this.precoOferta = precoOferta;
    }

    public void setQuantidade(Integer quantidade) {
        this.quantidade = quantidade;
    }

    public void setSequencial(Integer sequencial) {
        this.sequencial = sequencial;
    }

    @Override
    public int hashCode() {
        return ean.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj != null && OfertaDinamicaItem.class == obj.getClass()) {
            OfertaDinamicaItem compare = (OfertaDinamicaItem) obj;
            return this.ean.equals(compare.ean);
        }

        return false;

    }

    /**
     * True only when both prices are present and the offer is strictly lower; e.g. informed 10.0
     * and offer 8.5 give true, while equal prices, a higher offer or either price null give false.
     */
    public boolean isAplicarDesconto() {
        return this.getPrecoInformado() != null && this.getPrecoOferta() != null && this.getPrecoOferta() < this.getPrecoInformado();
    }
}
