/*
 * Models a sale type identified by the integer condVenda. It carries optional fiscal codes, a
 * description, flags for bonus, exchange, authorisation and stock validation, and an optional
 * TipoBonificacao. Most behaviour checks are not stored but derived from condVenda through fixed
 * code lists, so changing condVenda changes all of them at once. equals and hashCode depend on
 * condVenda alone. Instances are built by the constructors, or created empty and filled through
 * setters, as TipoVenda$TypeAdapter does when reading JSON.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class TipoVenda extends EntityBase {

    private Integer codigoCentroCusto;
    private Integer codigoNatureza;
    private Integer codigoOperacao;
    private int condVenda;
    private String descricao;
    private boolean bonificacao;
    private Integer finalidadeOperacao;
    private Integer modoValidacaoEstoque;
    private boolean requerAutorizacao;
    private boolean troca;
    private boolean validaEstoque;
    private TipoBonificacao tipoBonificacao;

    /**
     * Leaves every field at its default, with condVenda 0, for callers that fill the object
     * through setters.
     */
    public TipoVenda() {

    }

    /**
     * Derives flags from the code: 5, 11 and 15 are bonus sales, and 11 and 20 are exchanges; e.g.
     * 11 sets both bonificacao and troca to true and descricao to "Tipo de venda 11".
     */
    public TipoVenda(int condVenda) {
        this.condVenda = condVenda;
        this.descricao = "Tipo de venda " + condVenda;
        if(condVenda == 5 || condVenda == 11 || condVenda == 15){
            this.bonificacao = true;
        }
        if (condVenda == 11 || condVenda == 20) {
            this.troca = true;
        }
    }

    /**
     * Sets the four values directly, without the code-based flag rules of the one-argument
     * constructor.
     */
    public TipoVenda(int condVenda, String descricao, boolean bonificacao, boolean troca){
        this.condVenda = condVenda;
        this.descricao = descricao;
        this.bonificacao = bonificacao;
        this.troca = troca;
    }

    /**
     * Two sale types are equal when their condVenda values match; every other field is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TipoVenda)) return false;
        return !(o instanceof TipoVenda)
                || ((TipoVenda) o).getCondVenda() == this.getCondVenda();
    }

    public Integer getCodigoCentroCusto() {
        return codigoCentroCusto;
    }

    public Integer getCodigoNatureza() {
        return codigoNatureza;
    }

    public Integer getCodigoOperacao() {
        return codigoOperacao;
    }

    public int getCondVenda() {
        return condVenda;
    }

    public String getDescricao() {
        return descricao;
    }

    public Integer getFinalidadeOperacao() {
        return finalidadeOperacao;
    }

    // Bit mask for the sale condition; 0 when the condition has no bit
    public int getMaskTV() {

        // Each listed code maps to a distinct power of two, so masks combine with bitwise OR; e.g.
        // codes 1 and 11 together give 1 | 8 = 9.
        switch (this.getCondVenda()) {
            case 1:
                return 1;
            case 5:
                return 2;
            case 7:
                return 4;
            case 11:
                return 8;
            case 20:
                return 16;
        }

        return 0;
    }

    public Integer getModoValidacaoEstoque() {
        // Never returns null: an unset mode reads as 0.
        return modoValidacaoEstoque == null ? 0 : modoValidacaoEstoque;
    }

    public TipoBonificacao getTipoBonificacao() {
        return tipoBonificacao;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCondVenda());
    }

    public boolean isBonificacao() {
        return bonificacao;
    }

    /**
     * False only for codes 4, 8, 10 and 20.
     */
    public boolean isMovimentaContaCorrente() {
        return ((this.getCondVenda() != 4)
                && (this.getCondVenda() != 8)
                && (this.getCondVenda() != 10)
                && (this.getCondVenda() != 20));
    }

    /**
     * Code 4 also blocks editing and stock validation below, while every other code allows all
     * three.
     */
    public boolean isPermiteCancelamento() {
        return (this.getCondVenda() != 4);
    }

    public boolean  isPermiteEdicao() {

        return (this.getCondVenda() != 4);
    }

    public boolean isProntaEntrega() {
        return (this.getCondVenda() == 14
                || this.getCondVenda() == 15);
    }

    public boolean isProntaEntregaAbastecimento() {
        return (this.getCondVenda() == 13);
    }

    public boolean isRequerAutorizacao() {
        return requerAutorizacao;
    }

    public boolean isTroca() {
        return troca;
    }

    /**
     * Maximum discount is not checked for codes 4, 5, 8 and 15; e.g. bonus code 5 returns false.
     */
    public boolean isValidaDescontoMaximo() {

        return (this.getCondVenda() != 4
                && this.getCondVenda() != 5
                && this.getCondVenda() != 8
                && this.getCondVenda() != 15);
    }

    /**
     * Ignores the validaEstoque field set by setValidaEstoque; the result depends only on
     * condVenda.
     */
    public boolean isValidaEstoque() {

        return (this.getCondVenda() != 4);
    }

    public void setBonificacao(boolean bonificacao) {
        this.bonificacao = bonificacao;
    }

    public void setCodigoCentroCusto(Integer codigoCentroCusto) {
        this.codigoCentroCusto = codigoCentroCusto;
    }

    public void setCodigoNatureza(Integer codigoNatureza) {
        this.codigoNatureza = codigoNatureza;
    }

    public void setCodigoOperacao(Integer codigoOperacao) {
        this.codigoOperacao = codigoOperacao;
    }

    public void setCondVenda(int condVenda) {
        this.condVenda = condVenda;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setFinalidadeOperacao(Integer finalidadeOperacao) {
        this.finalidadeOperacao = finalidadeOperacao;
    }

    /**
     * Both overloads store into the same Integer field; the Integer overload also accepts null,
     * which getModoValidacaoEstoque then reports as 0.
     */
    public void setModoValidacaoEstoque(int modoValidacaoEstoque) {
        this.modoValidacaoEstoque = modoValidacaoEstoque;
    }

    public void setModoValidacaoEstoque(Integer modoValidacaoEstoque) {
        this.modoValidacaoEstoque = modoValidacaoEstoque;
    }

    public void setRequerAutorizacao(boolean requerAutorizacao) {
        this.requerAutorizacao = requerAutorizacao;
    }

    public void setTipoBonificacao(TipoBonificacao tipoBonificacao) {
        this.tipoBonificacao = tipoBonificacao;
    }

    public void setTroca(boolean troca) {
        this.troca = troca;
    }

    public void setValidaEstoque(boolean validaEstoque) {
        this.validaEstoque = validaEstoque;
    }

    @Override
    public String toString() {
        // Shows the code and the description separated by a space.
        return String.format("%s %s", getCondVenda(), getDescricao());
    }
}
