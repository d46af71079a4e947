/*
 * Holds one goal criterion with its target (previsto), achieved amount (alcancado), rank, code and
 * share percentage, and derives the shortfall from target and achievement.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class VendedorMetaQuesito extends EntityBase {

    private int quesito;
    private String descricao;
    private double previsto;
    private int rank;
    private double alcancado;
    private double percentualRepresentatividade;
    private int codigo;

    public double getAlcancado() {
        return alcancado;
    }

    public void setAlcancado(double alcancado) {
        this.alcancado = alcancado;
    }

    public double getPercentualRepresentatividade() {
        return percentualRepresentatividade;
    }

    public void setPercentualRepresentatividade(double percentualRepresentatividade) {
        this.percentualRepresentatividade = percentualRepresentatividade;
    }

    public int getQuesito() {
        return quesito;
    }

    public void setQuesito(int quesito) {
        this.quesito = quesito;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getPrevisto() {
        return previsto;
    }

    public void setPrevisto(double previsto) {
        this.previsto = previsto;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Fraction of the target still missing: previsto 200 and alcancado 150 give 0.25.
     * Over-achievement gives a negative result, so alcancado 250 gives -0.25. A zero target
     * returns 0 instead of NaN or infinity.
     */
    public double getPercentual() {
        return previsto != 0 ? (previsto - alcancado) / previsto : 0;
    }

    /**
     * Same numerator without the zero guard, in absolute units: previsto 0 and alcancado 30 give
     * -30.
     */
    public double getDiferenca() {
        return previsto - alcancado;
    }
}
