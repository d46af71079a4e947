/*
 * Holds one campaign's progress: a code, a description, maximum and activated group counts, an
 * expanded flag that starts true, and the list of its group progress entries. toString builds a
 * display label from the code and description.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class ProgressoCampanhaFlex extends EntityBase {

    private int codCampanha;
    private String descricao;
    private int quantidadeGrupoMax;
    private int quantidadeGrupoAtivados;
    /**
     * Starts true, so a new object, or one read from JSON without this key, counts as expanded.
     */
    private boolean expanded = true;
    private List<ProgressoGrupoFlex> listGrupos;

    public int getCodCampanha() {
        return codCampanha;
    }

    public String getDescricao() {
        return descricao;
    }

    public List<ProgressoGrupoFlex> getListGrupos() {
        return listGrupos;
    }

    public int getQuantidadeGrupoAtivados() {
        return quantidadeGrupoAtivados;
    }

    public int getQuantidadeGrupoMax() {
        return quantidadeGrupoMax;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCodCampanha(int codCampanha) {
        this.codCampanha = codCampanha;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setListGrupos(List<ProgressoGrupoFlex> listGrupos) {
        this.listGrupos = listGrupos;
    }

    public void setQuantidadeGrupoAtivados(int quantidadeGrupoAtivados) {
        this.quantidadeGrupoAtivados = quantidadeGrupoAtivados;
    }

    public void setQuantidadeGrupoMax(int quantidadeGrupoMax) {
        this.quantidadeGrupoMax = quantidadeGrupoMax;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A nonzero code is left-justified into a 6-character field and followed by a space. For
        // example, 42 gives "42" plus five spaces before the description, and 1234567 is not cut;
        // code 0 adds nothing.
        sb.append(codCampanha == 0 ? "" : String.format("%1$-6s", String.valueOf(codCampanha)) + " ");
        // A null description is appended as the text "null".
        sb.append(descricao);
        return sb.toString();
    }
}
