/*
 * Extends Politica with campaign settings: codes, a dataInicio and dataFim range, descricao,
 * several boolean flags, a list of Mask entries and a TipoCampanhaDesconto chosen from three
 * codes. The nested enum maps each constant to its code and back again. toString formats the
 * campaign as codcampanha and descricao. Nothing here checks the fields against each other, for
 * example dataInicio against dataFim.
 */
package br.com.fentanix.ionvendas.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CampanhaDesconto extends Politica {

    private int codCampanhaFlex;
    private int codcampanha;
    private Date dataFim;
    private Date dataInicio;
    private String descricao;
    private boolean grupoAtivacao;
    private String metodologia;
    private int msk;
    private boolean permiteCampanhaParcial;
    private int qtMinimaSku;
    private TipoCampanhaDesconto tipoCampanhaDesconto;
    private boolean utilizaClientePrincipal;
    private boolean utilizaCodProdPrincipal;
    private boolean validarMultiplos;
    /**
     * masks starts as an empty ArrayList, so getMasks returns a non-null list until setMasks is
     * called with null.
     */
    private List<Mask> masks = new ArrayList<Mask>();
    /**
     * possuiItemAdicionado starts false and changes only through its setter.
     */
    private boolean possuiItemAdicionado = false;

    public CampanhaDesconto() {
    }

    public int getCodCampanhaFlex() {
        return codCampanhaFlex;
    }

    public int getCodcampanha() {
        return codcampanha;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * campaign's masks.
     */
    public List<Mask> getMasks() {
        return masks;
    }

    public String getMetodologia() {
        return metodologia;
    }

    public int getMsk() {
        return msk;
    }

    public int getQtMinimaSku() {
        return qtMinimaSku;
    }

    public TipoCampanhaDesconto getTipoCampanhaDesconto() {
        return tipoCampanhaDesconto;
    }

    public boolean isGrupoAtivacao() {
        return grupoAtivacao;
    }

    public boolean isPermiteCampanhaParcial() {
        return permiteCampanhaParcial;
    }

    public boolean isPossuiItemAdicionado() {
        return possuiItemAdicionado;
    }

    public boolean isUtilizaClientePrincipal() {
        return utilizaClientePrincipal;
    }

    public boolean isUtilizaCodProdPrincipal() {
        return utilizaCodProdPrincipal;
    }

    public boolean isValidarMultiplos() {
        return validarMultiplos;
    }

    public void setCodCampanhaFlex(int codCampanhaFlex) {
        this.codCampanhaFlex = codCampanhaFlex;
    }

    public void setCodcampanha(int codcampanha) {
        this.codcampanha = codcampanha;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setGrupoAtivacao(boolean grupoAtivacao) {
        this.grupoAtivacao = grupoAtivacao;
    }

    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show through this object.
     */
    public void setMasks(List<Mask> masks) {
        this.masks = masks;
    }

    public void setMetodologia(String metodologia) {
        this.metodologia = metodologia;
    }

    public void setMsk(int msk) {
        this.msk = msk;
    }

    public void setPermiteCampanhaParcial(boolean permiteCampanhaParcial) {
        this.permiteCampanhaParcial = permiteCampanhaParcial;
    }

    public void setPossuiItemAdicionado(boolean possuiItemAdicionado) {
        this.possuiItemAdicionado = possuiItemAdicionado;
    }

    /**
     * Sets qtMinimaSku. The setter's name is spelled differently from getQtMinimaSku, so code that
     * pairs accessors by name will not find it as that property's setter.
     */
    public void setQtMininimaSku(int qtMininimaSku) {
        this.qtMinimaSku = qtMininimaSku;
    }

    public void setTipoCampanhaDesconto(TipoCampanhaDesconto tipoCampanhaDesconto) {
        this.tipoCampanhaDesconto = tipoCampanhaDesconto;
    }

    public void setUtilizaClientePrincipal(boolean utilizaClientePrincipal) {
        this.utilizaClientePrincipal = utilizaClientePrincipal;
    }

    public void setUtilizaCodProdPrincipal(boolean utilizaCodProdPrincipal) {
        this.utilizaCodProdPrincipal = utilizaCodProdPrincipal;
    }

    public void setValidarMultiplos(boolean validarMultiplos) {
        this.validarMultiplos = validarMultiplos;
    }

    @Override
    public String toString() {
        // For example, codcampanha 7 with descricao "A" gives "7 - A".
        return getCodcampanha() + " - " + getDescricao();
    }

    /**
     * Enum dos tipos de campanha de desconto.
     */
    public enum TipoCampanhaDesconto implements Serializable {

        /**
         * Each constant stores its three-letter code in id, and getTipoCampanhaDescontoById maps
         * each of these codes back to that same constant.
         */
        INTERVALO("MIQ"),
        QUANTIDADE("MQT"),
        FAMILIA("SQP");

        String id;

        TipoCampanhaDesconto(String id) {
            this.id = id;
        }

        /**
         * Looks up a constant by its code: "MIQ" gives INTERVALO and "SQP" gives FAMILIA. Any code
         * not listed, such as "XYZ", falls back to QUANTIDADE rather than failing. A null id
         * throws NullPointerException, because a switch on a String dereferences it.
         */
        public static TipoCampanhaDesconto getTipoCampanhaDescontoById(String id) {

            switch (id) {
                case "MIQ":
                    return TipoCampanhaDesconto.INTERVALO;
                case "MQT":
                    return TipoCampanhaDesconto.QUANTIDADE;
                case "SQP":
                    return TipoCampanhaDesconto.FAMILIA;
                default:
                    return TipoCampanhaDesconto.QUANTIDADE;
            }
        }

        public String getId() {
            return id;
        }
    }

}
