/*
 * Holds flex discount details: an informed and a calculated discount percentage, a group code, a
 * discount policy, a discount campaign and the list of applied policies. It also derives from the
 * discount policy whether one of two methodology codes is in use.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class PoliticaFlexDetalhes extends EntityBase {

    private ItemCampanha campanhaDesconto;
    private Integer codGrupoFlex;
    private Double percDescontoCalculado;
    private Double percDescontoInformado;
    private PoliticaComercial politicaDesconto;
    private List<PoliticaComercial> politicasAplicadas;

    public ItemCampanha getCampanhaDesconto() {
        return campanhaDesconto;
    }

    public Integer getCodGrupoFlex() {
        return codGrupoFlex;
    }

    public Double getPercDescontoCalculado() {
        return percDescontoCalculado;
    }

    public Double getPercDescontoInformado() {
        return percDescontoInformado;
    }

    public PoliticaComercial getPoliticaDesconto() {
        return politicaDesconto;
    }

    public List<PoliticaComercial> getPoliticasAplicadas() {
        // Creates and keeps an empty list on first call, so callers never get null and can add to
        // the returned list; it also makes the JSON writer always emit this key.
        if (politicasAplicadas == null) {
            politicasAplicadas = new ArrayList<>();
        }
        return politicasAplicadas;
    }

    /**
     * True only when politicaDesconto is set and its metodologia is exactly "4" or "6"; for
     * example "6" gives true, while "5", "" or a missing policy give false.
     */
    public boolean isFlexContaCorrenteVirtual() {
        return getPoliticaDesconto() != null && !getPoliticaDesconto().getMetodologia().isEmpty() && ((getPoliticaDesconto().getMetodologia().equals("4")) || getPoliticaDesconto().getMetodologia().equals("6"));
    }

    public void setCampanhaDesconto(ItemCampanha campanhaDesconto) {
        this.campanhaDesconto = campanhaDesconto;
    }

    public void setCodGrupoFlex(Integer codGrupoFlex) {
        this.codGrupoFlex = codGrupoFlex;
    }

    public void setPercDescontoCalculado(Double percDescontoCalculado) {
        this.percDescontoCalculado = percDescontoCalculado;
    }

    public void setPercDescontoInformado(Double percDescontoInformado) {
        this.percDescontoInformado = percDescontoInformado;
    }

    public void setPoliticaDesconto(PoliticaComercial politicaDesconto) {
        this.politicaDesconto = politicaDesconto;
    }

    public void setPoliticasAplicadas(List<PoliticaComercial> politicasAplicadas) {
        this.politicasAplicadas = politicasAplicadas;
    }
}
