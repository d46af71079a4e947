/*
 * Describes one rule of a dynamic offer: description, code, application kind, value kind, offer
 * type, required value, a campaign reference and the product lines it involves. Rules are
 * identified by codigo alone, which is what lets OfertaDinamica.getAllListaRegra drop a general
 * rule already listed as pending.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaAplicacao;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipo;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipoValor;

import java.util.List;
import java.util.Objects;

public class OfertaDinamicaRegra extends EntityBase {

    private String descricao;

    private String codigo;

    private OfertaDinamicaAplicacao tipoAplicacaoRegra;

    private OfertaDinamicaTipoValor tipoValor;

    private OfertaDinamicaTipo tipo;

    private Double valorRequerido;

    private Integer campanhaOfertaRegra;

    /**
     * Product lines of the rule, each with package code, description, requested quantity, stock
     * and product code.
     */
    private List<OfertaDinamicaRegraProduto> itens;

    /**
     * Any other OfertaDinamicaRegra, subclasses included, is equal when its codigo matches;
     * calling this on a rule whose codigo is null throws NullPointerException, while a null codigo
     * on the argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if(!(obj instanceof OfertaDinamicaRegra)) return false;

        return (!(obj instanceof OfertaDinamicaRegra)) || getCodigo().equals(((OfertaDinamicaRegra) obj).getCodigo());
    }

    /**
     * Objects.hash accepts a null codigo, so hashing does not fail, and equal codes give equal
     * hashes, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash( getCodigo() );
    }

    public Integer getCampanhaOfertaRegra() {
        return campanhaOfertaRegra;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public List<OfertaDinamicaRegraProduto> getItens() {
        return itens;
    }

    public OfertaDinamicaTipo getTipo() {
        return tipo;
    }

    public OfertaDinamicaAplicacao getTipoAplicacaoRegra() {
        return tipoAplicacaoRegra;
    }

    public OfertaDinamicaTipoValor getTipoValor() {
        return tipoValor;
    }

    public Double getValorRequerido() {
        return valorRequerido;
    }

    public void setCampanhaOfertaRegra(Integer campanhaOfertaRegra) {
        this.campanhaOfertaRegra = campanhaOfertaRegra;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setItens(List<OfertaDinamicaRegraProduto> itens) {
        this.itens = itens;
    }

    public void setTipo(OfertaDinamicaTipo tipo) {
        this.tipo = tipo;
    }

    public void setTipoAplicacaoRegra(OfertaDinamicaAplicacao tipoAplicacaoRegra) {
        this.tipoAplicacaoRegra = tipoAplicacaoRegra;
    }

    public void setTipoValor(OfertaDinamicaTipoValor tipoValor) {
        this.tipoValor = tipoValor;
    }

    public void setValorRequerido(Double valorRequerido) {
        this.valorRequerido = valorRequerido;
    }
}
