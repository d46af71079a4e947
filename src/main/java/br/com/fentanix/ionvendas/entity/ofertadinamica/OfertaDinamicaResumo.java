/*
 * Summarizes an offer entry by offer code, description, EAN and quantity, and serves as the
 * element of the gift list in OfertaDinamicaFornecedor and the restricted list in
 * OfertaDinamicaPedido. Equality and hashing use only the EAN, so two summaries with the same EAN
 * but different offers count as equal.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class OfertaDinamicaResumo extends EntityBase {

    private Long codigoOferta;

    private String descricao;

    private String ean;

    private Double quantidade;

    public Long getCodigoOferta() {
        return codigoOferta;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEan() {
        return ean;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setCodigoOferta(Long codigoOferta) {
        this.codigoOferta = codigoOferta;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * The EAN must be set before hashing or comparing; a null value throws NullPointerException
     * here and in equals.
     */
    @Override
    public int hashCode() {
        return ean.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && OfertaDinamicaResumo.class == obj.getClass()) {
            OfertaDinamicaResumo compare = (OfertaDinamicaResumo) obj;
            return this.ean.equals(compare.getEan());
        }

        return false;
    }
}
