/*
 * Holds one dynamic offer as a plain data object: its code, name, description and two lists of
 * rules, one pending and one general. getAllListaRegra merges both lists into a fresh list,
 * putting pending rules first and adding only those general rules not already pending, where
 * duplication is judged by OfertaDinamicaRegra.equals on its codigo. The setters store the
 * caller's lists as given, so later changes to those lists show up in the next merge.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class OfertaDinamica extends EntityBase {

    private long codigoOferta;

    private String nome;

    private String descricao;

    private List<OfertaDinamicaRegra> listaRegraPendentes;

    private List<OfertaDinamicaRegra> listaRegras;

    /**
     * Either list may be null and is then treated as empty, and each call builds a new list. For
     * example, pending [A, B] and general [B, C] give [A, B, C], with B taken from the pending
     * list.
     */
    public List<OfertaDinamicaRegra> getAllListaRegra() {
        List<OfertaDinamicaRegra> rules = new ArrayList<>();

        if (this.listaRegraPendentes != null) {
            rules.addAll(this.listaRegraPendentes);
        }

        if (this.listaRegras != null ) {

            if (this.listaRegraPendentes != null) {

                for (OfertaDinamicaRegra regra: this.listaRegras) {
                    if (!this.listaRegraPendentes.contains(regra)) {
                        rules.add(regra);
                    }
                }
            } else {
                rules.addAll(this.listaRegras);
            }
        }

        return rules;
    }

    public long getCodigoOferta() {
        return codigoOferta;
    }

    public String getDescricao() {
        return descricao;
    }

    public List<OfertaDinamicaRegra> getListaRegraPendentes() {
        return listaRegraPendentes;
    }

    public List<OfertaDinamicaRegra> getListaRegras() {
        return listaRegras;
    }

    public String getNome() {
        return nome;
    }

    public void setCodigoOferta(long codigoOferta) {
        this.codigoOferta = codigoOferta;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setListaRegraPendentes(List<OfertaDinamicaRegra> listaRegraPendentes) {
        this.listaRegraPendentes = listaRegraPendentes;
    }

    public void setListaRegras(List<OfertaDinamicaRegra> listaRegras) {
        this.listaRegras = listaRegras;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
