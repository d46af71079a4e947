/*
 * Holds one progress range for a flex campaign as plain fields with accessors: a campaign code, a
 * description, minimum, maximum and positivada quantities, and an optional metodologia. toString
 * builds a display label from the code and description.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProgressoFaixaFlex extends EntityBase {

    private int codCampanhaFlex;
    private String descricao;
    private int quantidadeMinima;
    private int quantidadeMaxima;
    private int quantidadePositivada;
    /**
     * The only boxed field, so it alone can be absent as null, while the int fields default to 0.
     */
    private Integer metodologia;

    public int getCodCampanhaFlex() {
        return codCampanhaFlex;
    }

    public String getDescricao() {
        return descricao;
    }

    public Integer getMetodologia() {
        return metodologia;
    }

    public int getQuantidadeMaxima() {
        return quantidadeMaxima;
    }

    public int getQuantidadeMinima() {
        return quantidadeMinima;
    }

    public int getQuantidadePositivada() {
        return quantidadePositivada;
    }

    public void setCodCampanhaFlex(int codCampanhaFlex) {
        this.codCampanhaFlex = codCampanhaFlex;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setMetodologia(Integer metodologia) {
        this.metodologia = metodologia;
    }

    public void setQuantidadeMaxima(int quantidadeMaxima) {
        this.quantidadeMaxima = quantidadeMaxima;
    }

    public void setQuantidadeMinima(int quantidadeMinima) {
        this.quantidadeMinima = quantidadeMinima;
    }

    public void setQuantidadePositivada(int quantidadePositivada) {
        this.quantidadePositivada = quantidadePositivada;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Code 7 becomes "7" padded to six characters plus a space, code 0 adds nothing, and a
        // null description appends the text "null".
        sb.append(codCampanhaFlex == 0 ? "" : String.format("%1$-6s", String.valueOf(codCampanhaFlex)) + " ");
        sb.append(descricao);
        return sb.toString();
    }
}
