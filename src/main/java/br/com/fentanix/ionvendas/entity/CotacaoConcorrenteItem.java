/*
 * Records one competitor's price in a quotation, keyed by the competitor code copied from the
 * Concorrente given at construction. equals and hashCode compare only that code, so a collection
 * holds at most one item per competitor code.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class CotacaoConcorrenteItem extends EntityBase {

    private double preco = 0d;

    /**
     * Marked transient, so Java serialization and Gson under its default settings leave it out,
     * and it is 0 again after a round trip.
     */
    private transient double precoProduto = 0d;

    private Concorrente concorrente;

    private Integer codconcorrente;

    /**
     * Calls concorrente.getCodconcorrente(), so a null argument throws NullPointerException. A
     * later setConcorrente does not update codconcorrente, and the two can drift apart.
     */
    public CotacaoConcorrenteItem(Concorrente concorrente) {
        this.concorrente = concorrente;
        this.codconcorrente = concorrente.getCodconcorrente();
    }

    @Override
    public boolean equals(Object obj) {
        // Price and competitor object are ignored, so two items with the same codconcorrente are
        // equal even at different prices. Two items whose codes are both null are also equal.
        return (obj instanceof CotacaoConcorrenteItem) && Objects.equals(((CotacaoConcorrenteItem) obj).codconcorrente, this.codconcorrente);
    }

    public Integer getCodconcorrente() {
        return codconcorrente;
    }

    public Concorrente getConcorrente() {
        return concorrente;
    }

    public double getPreco() {
        return preco;
    }

    public double getPrecoProduto() {
        return precoProduto;
    }

    @Override
    public int hashCode() {
        // Returns -1 for a null code, so every item that equals treats as equal gets the same
        // hash.
        return codconcorrente != null ? codconcorrente.hashCode() : -1;
    }

    public void setCodconcorrente(Integer codconcorrente) {
        this.codconcorrente = codconcorrente;
    }

    public void setConcorrente(Concorrente concorrente) {
        this.concorrente = concorrente;
    }

    public void setPreco(double preco) {
        this.preco = preco;
    }

    public void setPrecoProduto(double precoProduto) {
        this.precoProduto = precoProduto;
    }

    @Override
    public String toString() {
        // Delegates to the competitor, so it throws NullPointerException once setConcorrente(null)
        // has been called.
        return concorrente.toString();
    }
}
