/*
 * Holds a sales price table as a plain entity: stock and invoice branch codes, a numeric table
 * code, a description and a discount percentage, each set and read through accessors. Identity
 * rests on codTabVenda alone, since equals and hashCode both use it, so two instances with the
 * same code but different descriptions count as the same table in sets and maps.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class TabelaVenda extends EntityBase {

    private String codFilialEstoque;
    private String codFilialNF;
    private int codTabVenda;
    private String descricao;
    private Double percdesc;

    /**
     * Returns true for any TabelaVenda with the same codTabVenda, ignoring every other field, and
     * false for null or any other type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof TabelaVenda)) return false;
        else if ((o instanceof TabelaVenda)
                && ((TabelaVenda) o).getCodTabVenda() != this.getCodTabVenda())
            return false;

        return true;
    }

    public String getCodFilialEstoque() {
        return codFilialEstoque;
    }

    public String getCodFilialNF() {
        return codFilialNF;
    }

    public int getCodTabVenda() {
        return codTabVenda;
    }

    public String getDescricao() {
        return descricao;
    }

    public Double getPercdesc() {
        return percdesc;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCodTabVenda());
    }

    public void setCodFilialEstoque(String codFilialEstoque) {
        this.codFilialEstoque = codFilialEstoque;
    }

    public void setCodFilialNF(String codFilialNF) {
        this.codFilialNF = codFilialNF;
    }

    public void setCodTabVenda(int codTabVenda) {
        this.codTabVenda = codTabVenda;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPercdesc(Double percdesc) {
        this.percdesc = percdesc;
    }

    @Override
    public String toString() {
        // Prints the code, two spaces, then the description, e.g. code 3 and "Varejo" give "3
        // Varejo"; a null description prints as "null".
        return String.format("%s  %s", codTabVenda + "", descricao);
    }

}
