/*
 * Plain mutable record of one product within a promotion: two String identifiers, six int codes,
 * and a double quantity and sale price. Its JSON form is written and parsed by
 * PromocaoProduto$TypeAdapter, which uses these field names as the JSON keys.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * No constructor is declared, so the implicit no-argument constructor is the one the type adapter
 * calls before it fills the fields through the setters.
 */
public class PromocaoProduto extends EntityBase {

    /**
     * The two String fields start null, and they are the only fields the adapter leaves out of its
     * output when unset.
     */
    private String pedidoItemId;

    private int codfornec;

    private int codepto;

    private int codsec;

    private int codprod;

    private String codEmbalagem;

    private int codpromo;

    private int seq;

    /**
     * quantidade and precoVenda are primitive doubles, so they default to 0.0 and are always
     * serialized.
     */
    private double quantidade;

    private double precoVenda;

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodepto() {
        return codepto;
    }

    public int getCodfornec() {
        return codfornec;
    }

    public int getCodprod() {
        return codprod;
    }

    public int getCodpromo() {
        return codpromo;
    }

    public int getCodsec() {
        return codsec;
    }

    public String getPedidoItemId() {
        return pedidoItemId;
    }

    public double getPrecoVenda() {
        return precoVenda;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public int getSeq() {
        return seq;
    }

    public void setCodEmbalagem(final String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodepto(final int codepto) {
        this.codepto = codepto;
    }

    public void setCodfornec(final int codfornec) {
        this.codfornec = codfornec;
    }

    public void setCodprod(final int codprod) {
        this.codprod = codprod;
    }

    public void setCodpromo(final int codpromo) {
        this.codpromo = codpromo;
    }

    public void setCodsec(final int codsec) {
        this.codsec = codsec;
    }

    public void setPedidoItemId(final String pedidoItemId) {
        this.pedidoItemId = pedidoItemId;
    }

    public void setPrecoVenda(final double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setQuantidade(final double quantidade) {
        this.quantidade = quantidade;
    }

    public void setSeq(final int seq) {
        this.seq = seq;
    }
}
