/*
 * A product candidate suggested for an AI order line. It extends Produto with match data such as
 * similarity percentage and requested quantity, plus image, restriction and order-sequence fields.
 * The model constructor copies product identity, description and images from the product model and
 * the quantity from the enclosing line. isItemInvalido decides whether a candidate can be used.
 * The EntityProtocol and EntityDescription methods expose codprod and the description.
 */
package br.com.fentanix.ionvendas.entity.pedido_ia;

import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoApresentacao;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;

import java.util.Date;

public class SolicitacaoPedidoItemProduto extends Produto implements EntityProtocol<Integer>, EntityDescription {
    /**
     * These image fields, and the overridden getters and setters below, keep their values here
     * rather than going through Produto's own accessors.
     */
    private String imagemPrincipal;
    private String imagemPrincipalThumb;
    private boolean itemAtivo;
    private Double percentualSimilaridade;
    private ProdutoApresentacao produtoApresentacao;
    private double quantidade;
    private double quantidadePedido;
    private Integer quantidadeSku;
    private boolean restrito;
    private Integer sequenciaPedido;
    private Date dtUltVenda;

    public SolicitacaoPedidoItemProduto() {
    }

    public SolicitacaoPedidoItemProduto(int codprod, String codembalagem) {
        setCodprod(codprod);
        setCodembalagem(codembalagem);
    }

    /**
     * quantidade comes from the parent line, not the product. Every candidate of one line
     * therefore carries the same quantity, for example 12 for each of three matches.
     */
    public SolicitacaoPedidoItemProduto(SolicitacaoPedidoCabecalhoItemModel.SolicitacaoPedidoItemModel produto, SolicitacaoPedidoCabecalhoItemModel item) {
        setCodprod(produto.getCodProd());
        setCodembalagem(produto.getCodEmbalagem());
        setUnidade(produto.getUnidade());
        setDescricao(produto.getDescricao());
        quantidade = item.getQuantidade();
        percentualSimilaridade = produto.getPercentualSimilaridade();
        setImagemPrincipal(produto.getImagemPrincipal());
        setImagemPrincipalThumb(produto.getImagemPrincipalThumb());
    }

    public Date getDtUltVenda() {
        return dtUltVenda;
    }

    @Override
    public String getDescription() {
        return getDescricao();
    }

    @Override
    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    @Override
    public String getImagemPrincipalThumb() {
        return imagemPrincipalThumb;
    }

    public Double getPercentualSimilaridade() {
        return percentualSimilaridade;
    }

    public ProdutoApresentacao getProdutoApresentacao() {
        return produtoApresentacao;
    }

    /**
     * Always returns null, whatever property name is given.
     */
    @Override
    public EntityProperty getProperty(String propertyName) {
        return null;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public double getQuantidadePedido() {
        return quantidadePedido;
    }

    public Integer getQuantidadeSku() {
        return quantidadeSku;
    }

    public Integer getSequenciaPedido() {
        return sequenciaPedido;
    }

    public boolean isItemAtivo() {
        return itemAtivo;
    }

    /**
     * Invalid when codprod is 0, when the description is null or empty, or when restrito is set.
     * For example, codprod 0 with description "Caneta" is invalid.
     */
    public boolean isItemInvalido() {
        if (getCodprod() == 0) return true;
        if (getDescricao() == null || getDescricao().isEmpty()) return true;
        if (isRestrito()) return true;

        return false;
    }

    public boolean isRestrito() {
        return restrito;
    }

    public void setDtUltVenda(Date dtUltVenda) {
        this.dtUltVenda = dtUltVenda;
    }

    @Override
    public void setImagemPrincipal(String imagemPrincipal) {
        this.imagemPrincipal = imagemPrincipal;
    }

    @Override
    public void setImagemPrincipalThumb(String imagemPrincipalThumb) {
        this.imagemPrincipalThumb = imagemPrincipalThumb;
    }

    public void setItemAtivo(boolean itemAtivo) {
        this.itemAtivo = itemAtivo;
    }

    public void setPercentualSimilaridade(Double percentualSimilaridade) {
        this.percentualSimilaridade = percentualSimilaridade;
    }

    public void setProdutoApresentacao(ProdutoApresentacao produtoApresentacao) {
        this.produtoApresentacao = produtoApresentacao;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public void setQuantidadePedido(double quantidadePedido) {
        this.quantidadePedido = quantidadePedido;
    }

    public void setQuantidadeSku(Integer quantidadeSku) {
        this.quantidadeSku = quantidadeSku;
    }

    public void setRestrito(boolean restrito) {
        this.restrito = restrito;
    }

    public void setSequenciaPedido(Integer sequenciaPedido) {
        this.sequenciaPedido = sequenciaPedido;
    }

    /**
     * Uses codprod as the protocol code, boxed to Integer.
     */
    @Override
    public Integer getProtocolCode() {
        return getCodprod();
    }
}
