/*
 * Describes one line of an import: packaging code, quantity, description, product code, sale price
 * and a sequence number. The three constructors each fill a different subset, and the setters fill
 * the rest. toString shows the packaging code.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class DadosImportacaoItem extends EntityBase {

    /**
     * Leaves every field at its default: null for objects, 0.0 for quantidade and 0 for
     * sequencial.
     */
    public DadosImportacaoItem() {
    }

    /**
     * Sets only codprod and codembalagem. quantidade stays 0.0 and precoVenda stays null.
     */
    public DadosImportacaoItem(Integer codprod, String codembalagem) {
        this.codprod = codprod;
        this.codembalagem = codembalagem;
    }

    /**
     * The argument order differs from the field order: the packaging code comes first and desc
     * fills descricao. sequencial is set by no constructor and remains 0 until setSequencial.
     */
    public DadosImportacaoItem(String codembalagem, double quantidade,
            String desc, Integer codprod, Double precoVenda) {
        this.codembalagem = codembalagem;
        this.quantidade = quantidade;
        this.descricao = desc;
        this.codprod = codprod;
        this.precoVenda = precoVenda;
    }

    private String codembalagem;

    /**
     * quantidade is a primitive double, so it reads 0.0 when unset. codprod and precoVenda are
     * wrappers and read null instead.
     */
    private double quantidade;

    private String descricao;

    private Integer codprod;

    private Double precoVenda;

    private int sequencial;

    public String getCodembalagem() {
        return codembalagem;
    }

    public Integer getCodprod() {
        return codprod;
    }

    public String getDescricao() {
        return descricao;
    }

    public Double getPrecoVenda() {
        return precoVenda;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public int getSequencial() {
        return sequencial;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodprod(Integer codprod) {
        this.codprod = codprod;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPrecoVenda(Double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public void setSequencial(int sequencial) {
        this.sequencial = sequencial;
    }

    /**
     * Returns the packaging code itself, so it yields null when codembalagem is unset.
     */
    @Override public String toString() {
        return codembalagem;
    }
}
