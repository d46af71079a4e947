/*
 * Holds one item record of a rule: product code, packaging, unit, optional group, ordered
 * quantity, multiple, minimum quantities and a type string. It acts as an EntityProtocol keyed by
 * codprod and as an EntityDescription showing descricao. ItemRegraBrinde$TypeAdapter maps it to
 * and from JSON.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class ItemRegraBrinde extends EntityBase implements EntityProtocol, EntityDescription {

    /**
     * Every field except codprod is a reference type and starts null; this is how the adapter and
     * isExibirCabecalhoGrupo tell an absent value from a set one.
     */
    private Integer codGrupo;
    private int codprod;
    private String codembalagem;
    private String descricao;
    private String unidade;
    private Double qtPedido;
    private Double multiplo;
    private Double qtdMinSku;
    private Double qtdMin;
    private String tipo;

    public Integer getCodGrupo() {
        return codGrupo;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public int getCodprod() {
        return codprod;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String getDescription() {
        return getDescricao();
    }

    public Double getMultiplo() {
        return multiplo;
    }

    @Override
    public Object getProtocolCode() {
        // Boxes codprod into an Integer; when codprod is unset this returns 0, not null.
        return getCodprod();
    }

    public Double getQtPedido() {
        return qtPedido;
    }

    public Double getQtdMin() {
        return qtdMin;
    }

    public Double getQtdMinSku() {
        return qtdMinSku;
    }

    public String getTipo() {
        return tipo;
    }

    public String getUnidade() {
        return unidade;
    }

    /**
     * True when at least one of qtdMinSku or qtdMin is set, whatever its value. For example,
     * qtdMin of 0.0 with qtdMinSku null still gives true; only both null gives false.
     */
    public boolean isExibirCabecalhoGrupo() {
        return (qtdMinSku != null || qtdMin != null);
    }

    public void setCodGrupo(Integer codGrupo) {
        this.codGrupo = codGrupo;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setMultiplo(Double multiplo) {
        this.multiplo = multiplo;
    }

    public void setQtPedido(Double qtPedido) {
        this.qtPedido = qtPedido;
    }

    public void setQtdMin(Double qtdMin) {
        this.qtdMin = qtdMin;
    }

    public void setQtdMinSku(Double qtdMinSku) {
        this.qtdMinSku = qtdMinSku;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    @Override
    public EntityProperty getProperty(String propertyName) {
        return null;
    }
}
