/*
 * Reduces many entity kinds to one serializable candidate that holds an identifier and a
 * description. The sources are grid items, association-rule recommendations, promotion items,
 * campaign items, product data, products, order-request items, sales history, offers and gifts.
 * Each constructor reads two values from its source, and the source decides which identifier is
 * set. Offers set ofertaId, gifts set codBrinde, and every other source sets codProd. toString
 * prints codProd and the description on two lines.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.CampanhaBrindeItem;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;

import java.io.Serializable;

/**
 * Serializable works here because all four fields are of serializable types: int, String and
 * Integer.
 */
public class ProductCandidate implements Serializable
{
    
    /**
     * Stays 0 for Oferta and Brinde sources and for an EntityProtocol that is neither
     * HistprodVenda nor Produto.
     */
    int codProd;
    String descricao;
    String ofertaId;
    /**
     * Integer rather than int, so it stays null for every source except Brinde.
     */
    Integer codBrinde;
    
    public Integer getCodBrinde() {
        return codBrinde;
    }
    public int getCodProd()
    {
        return codProd;
    }
    public String getOfertaId()
    {
        return ofertaId;
    }
    public ProductCandidate(ItemGrade itemGrade)
    {
        super();
        this.codProd = itemGrade.getCodprod();
        this.descricao = itemGrade.getDescricao();
    }
    public ProductCandidate(AssociationRuleRecommendation arr)
    {
        super();
        this.codProd = arr.getCodProd();
        this.descricao = arr.getDescricao();
    }
    
    
    public ProductCandidate(PromocaoItem pi)
    {
        super();
        this.codProd = pi.getCodprod();
        this.descricao = pi.getDescricao();
    }
    
    /**
     * The campaign gift item's getCodigo fills codProd, not codBrinde.
     */
    public ProductCandidate(CampanhaBrindeItem brinde)
    {
        super();
        this.codProd = brinde.getCodigo();
        this.descricao = brinde.getDescricao();
    }
    
    
    public ProductCandidate(ProdutoDadosAdic pdadic)
    {
        super();
        this.codProd = pdadic.getCodprod();
        this.descricao = pdadic.getDescricaoProduto();
    }
    public ProductCandidate(Produto p)
    {
        super();
        this.codProd = p.getCodprod();
        this.descricao = p.getDescricao();
    }
    
    public ProductCandidate(ItemCampanha ic)
    {
        super();
        this.codProd = ic.getCodprod();
        this.descricao = ic.getDescricao();
    }
    
    public ProductCandidate(SolicitacaoPedidoItemProduto p)
    {
        super();
        this.codProd = p.getCodprod();
        this.descricao = p.getDescricao();
    }
    /**
     * Only HistprodVenda, through its nested Produto, and Produto are recognised; any other entity
     * leaves codProd 0 and descricao null. Java picks the Produto constructor when the argument's
     * static type is Produto, and this one only when it is declared as EntityProtocol.
     */
    public ProductCandidate(EntityProtocol entityProtocol)
    {
        if(entityProtocol instanceof HistprodVenda)
        {
            // For HistprodVenda, getProduto must return a non-null product.
            this.codProd = ((HistprodVenda)entityProtocol).getProduto().getCodprod();
            this.descricao =  ((HistprodVenda)entityProtocol).getProduto().getDescricao();
        }
        else if(entityProtocol instanceof Produto)
        {
            this.codProd = ((Produto)entityProtocol).getCodprod();
            this.descricao =  ((Produto)entityProtocol).getDescricao();
        }
    }

    public ProductCandidate(Oferta oferta)
    {
        super();
        this.ofertaId = oferta.getId();
        this.descricao = oferta.getDescricao();
    }
    public ProductCandidate(Brinde brinde)
    {
        super();
        this.codBrinde = brinde.getCodBrinde();
        this.descricao = brinde.getNome();
    }
    @Override
    public String toString()
    {
        // For offer and gift candidates codProd is 0, so the first line reads "0".
        return codProd + "\n" + descricao;
    }
    
    
   
    
}
