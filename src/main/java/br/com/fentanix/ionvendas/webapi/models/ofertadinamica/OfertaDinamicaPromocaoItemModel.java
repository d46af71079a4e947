/*
 * Describes one order line for a promotion request: sequence, EAN, quantity, list price and
 * entered price. It also holds two Boolean flags and a nested OfertaDinamicaPoliticaComercial that
 * carries the discount code. All fields are wrapper types or references and start as null. Nothing
 * is computed from them, for example quantity times price.
 */
package br.com.fentanix.ionvendas.webapi.models.ofertadinamica;

import java.io.Serializable;

public class OfertaDinamicaPromocaoItemModel implements Serializable {

    private Integer sequencia;

    private String ean;

    private Double quantidade;

    /**
     * precoTabela and precoInformado are stored side by side and never compared. For example, 10.0
     * and 8.5 are both kept exactly as given.
     */
    private Double precoTabela;

    private Double precoInformado;

    private Boolean movimentaCC;

    private Boolean bonificado;

    /**
     * The reference stays null unless set, so reading its codDesconto through the getter needs a
     * null check first.
     */
    private OfertaDinamicaPoliticaComercial politicaComercial;

    public Boolean getBonificado() {
        return bonificado;
    }

    public String getEan() {
        return ean;
    }

    public Boolean getMovimentaCC() {
        return movimentaCC;
    }

    public OfertaDinamicaPoliticaComercial getPoliticaComercial() {
        return politicaComercial;
    }

    public Double getPrecoInformado() {
        return precoInformado;
    }

    public Double getPrecoTabela() {
        return precoTabela;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setBonificado(Boolean bonificado) {
        this.bonificado = bonificado;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setMovimentaCC(Boolean movimentaCC) {
        this.movimentaCC = movimentaCC;
    }

    public void setPoliticaComercial(OfertaDinamicaPoliticaComercial politicaComercial) {
        this.politicaComercial = politicaComercial;
    }

    public void setPrecoInformado(Double precoInformado) {
        this.precoInformado = precoInformado;
    }

    public void setPrecoTabela(Double precoTabela) {
        this.precoTabela = precoTabela;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

}
