/*
 * Plain data holder for a product tied to a catalog mark: quantity, price, description, packaging,
 * stock, product code, an added flag and the catalog, section and page it belongs to. It has only
 * the implicit no-arg constructor plus getters and setters, with no derived values and no equality
 * override.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CatalogMarkProduto extends EntityBase {

    private String markId;
    /**
     * catalogo and catalogID are separate fields, as are secao and sectionID; no setter copies one
     * into the other, so each must be filled on its own before it is read.
     */
    private String catalogo;
    private String secao;
    /**
     * qtde, preco and estoque are doubles that default to 0, so fractional quantities are accepted
     * and an unset price reads as zero.
     */
    private double qtde;
    private double preco;
    private String descricao;
    private String embalagem;
    /**
     * Defaults to false until setAdicionado is called.
     */
    private boolean adicionado;
    private double estoque;
    private int codProd;
    private String sectionID;
    private String pageId;
    private String catalogID;

    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public int getCodProd() {
        return codProd;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public double getEstoque() {
        return estoque;
    }

    public String getMarkId() {
        return markId;
    }

    public String getPageId() {
        return pageId;
    }

    public double getPreco() {
        return preco;
    }

    public double getQtde() {
        return qtde;
    }

    public String getSecao() {
        return secao;
    }

    public String getSectionID() {
        return sectionID;
    }

    public boolean isAdicionado() {
        return adicionado;
    }

    public void setAdicionado(boolean adicionado) {
        this.adicionado = adicionado;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    public void setEstoque(double estoque) {
        this.estoque = estoque;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPreco(double preco) {
        this.preco = preco;
    }

    public void setQtde(double qtde) {
        this.qtde = qtde;
    }

    public void setSecao(String secao) {
        this.secao = secao;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }
}
