/*
 * Represents one requested line of an AI order: a sequence number, the requested quantity, and the
 * candidate products that matched it. The header-based constructor copies the request identifiers
 * from the SolicitacaoPedidoHeader and wraps each product model in a SolicitacaoPedidoItemProduto.
 * getProdutosReposta pairs the line with each of its products for display or selection.
 */
package br.com.fentanix.ionvendas.entity.pedido_ia;

import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;

import java.util.ArrayList;
import java.util.List;

public class SolicitacaoPedidoItem {
    private int customerId;
    private int companyId;
    private long requesicaoId;
    private String solicitacaoId;

    private int sequencia;

    private double quantidade;

    private List<SolicitacaoPedidoItemProduto> produto;

    public SolicitacaoPedidoItem() {
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public List<SolicitacaoPedidoItemProduto> getProduto() {
        return produto;
    }

    /**
     * Builds a new list holding one SolicitacaoPedidoItemResposta per product, each pointing back
     * to this item. The product list must be set first, because the no-arg constructor leaves it
     * null and the loop would throw.
     */
    public List<SolicitacaoPedidoItemResposta> getProdutosReposta() {
        List<SolicitacaoPedidoItemResposta> lista = new ArrayList<>();
        for (SolicitacaoPedidoItemProduto pit : getProduto()) {
            lista.add(new SolicitacaoPedidoItemResposta(this, pit));
        }
        return lista;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public long getRequesicaoId() {
        return requesicaoId;
    }

    public int getSequencia() {
        return sequencia;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }


    public void setProduto(List<SolicitacaoPedidoItemProduto> produto) {
        this.produto = produto;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public void setRequesicaoId(long requesicaoId) {
        this.requesicaoId = requesicaoId;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    /**
     * Ties the line to its request by copying customer, company and request ids from the header.
     */
    public SolicitacaoPedidoItem(SolicitacaoPedidoHeader solicitacaoPedidoHeader, SolicitacaoPedidoCabecalhoItemModel model) {
        customerId = solicitacaoPedidoHeader.getCustomerId();
        companyId = solicitacaoPedidoHeader.getCompanyId();
        requesicaoId = solicitacaoPedidoHeader.getRequesicaoId();
        solicitacaoId = solicitacaoPedidoHeader.getSolicitacaoId();
        sequencia = model.getSequencia();
        quantidade = model.getQuantidade();
        // Starts from an empty list, so a model with no products gives an empty, non-null list
        // instead of null.
        produto = new ArrayList<>();
        if (model.getProduto() != null) {
            for (SolicitacaoPedidoCabecalhoItemModel.SolicitacaoPedidoItemModel i : model.getProduto()) {
                produto.add(new SolicitacaoPedidoItemProduto(i, model));
            }
        }
    }
}
