/*
 * Holds one product line of a stock collection: product and packaging codes, descriptions, the
 * collection date, a projected end-of-stock date, the counted stock and a suggested quantity. Its
 * coletaID string links it to the ClienteColetaEstoque that carries the same value. Through
 * EntityProtocol it reports the product code as its protocol key, and it answers every property
 * lookup with null.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Date;

public class ClienteColetaEstoqueItem extends EntityBase implements EntityProtocol<Integer> {

    private String codEmbalagem;
    private int codProd;
    private String coletaID;
    private Date dataColeta;
    private Date dataTerminoEstoque;
    private String descricao;
    private String embalagem;
    /**
     * Boxed, so an item with no stock reading can be told apart from one with zero; qtdSugestao
     * below is primitive and defaults to 0.0 instead.
     */
    private Double estoque;
    private double qtdSugestao;

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodProd() {
        return codProd;
    }

    public String getColetaID() {
        return coletaID;
    }

    public Date getDataColeta() {
        return dataColeta;
    }

    public Date getDataTerminoEstoque() {
        return dataTerminoEstoque;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public Double getEstoque() {
        return estoque;
    }

    public double getQtdSugestao() {
        return qtdSugestao;
    }

    public void setCodEmbalagem(String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setColetaID(String coletaID) {
        this.coletaID = coletaID;
    }

    public void setDataColeta(Date dataColeta) {
        this.dataColeta = dataColeta;
    }

    public void setDataTerminoEstoque(Date dataTerminoEstoque) {
        this.dataTerminoEstoque = dataTerminoEstoque;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    public void setEstoque(Double estoque) {
        this.estoque = estoque;
    }

    public void setQtdSugestao(double qtdSugestao) {
        this.qtdSugestao = qtdSugestao;
    }

    /**
     * Autoboxes codProd, so the key is never null; an item whose product code was never set
     * reports 0.
     */
    @Override
    public Integer getProtocolCode() {
        return codProd;
    }

    /**
     * Returns null for any name, including null, so callers get no EntityProperty from this type.
     */
    @Override
    public EntityProperty getProperty(String s) {
        return null;
    }
}
