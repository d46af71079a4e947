/*
 * Holds one group's integer code, a description and four integer quantities behind plain getters
 * and setters, and builds a short display label from the code and description.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProgressoGrupoFlex extends EntityBase {
    private int codGrupo;
    private String descricao;
    private int quantidadeHistorico;
    private int quantidadeMinima;
    private int quantidadePedido;
    private int quantidadeTotal;

    public int getCodGrupo() {
        return codGrupo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getQuantidadeHistorico() {
        return quantidadeHistorico;
    }

    public int getQuantidadeMinima() {
        return quantidadeMinima;
    }

    public int getQuantidadePedido() {
        return quantidadePedido;
    }

    public int getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setCodGrupo(int codGrupo) {
        this.codGrupo = codGrupo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setQuantidadeHistorico(int quantidadeHistorico) {
        this.quantidadeHistorico = quantidadeHistorico;
    }

    public void setQuantidadeMinima(int quantidadeMinima) {
        this.quantidadeMinima = quantidadeMinima;
    }

    public void setQuantidadePedido(int quantidadePedido) {
        this.quantidadePedido = quantidadePedido;
    }

    public void setQuantidadeTotal(int quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    /**
     * A non-zero code is left-aligned in a six-character column and followed by a space, so
     * codGrupo 42 with descricao "Bebidas" gives "42" padded to "42    " plus " Bebidas", that is
     * "42     Bebidas". A code of 0 is left out, codes longer than six digits are not cut, and a
     * null descricao is appended as the text "null".
     */
    @Override
    public String toString() {
        String texto = "";
        texto += codGrupo == 0 ? "" : String.format("%1$-" + 6 + "s", String.valueOf(codGrupo)) + " ";
        texto += descricao;
        return texto;
    }
}
