package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

/**
 * Equality and hash use the product's code and its branch, compared separately.
 */
public class EstoqueProntaEntrega extends EntityBase implements EntityProtocol<String> {
    private Produto produto;
    private double estoqueCarga;
    private double estoqueDisponivel;

    /**
     * Metodo de compara qualquer objecto de estoque, comparados pelo codigo do produto e da filial
     * @param obj objecto de comparação
     * @return resultado do equals
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(!(obj instanceof  EstoqueProntaEntrega)) return false;
        EstoqueProntaEntrega estoqueProntaEntrega = (EstoqueProntaEntrega)obj;
        // produto must be set before equals, hashCode or getProtocolCode is called, or a
        // NullPointerException follows.
        if(!String.valueOf(estoqueProntaEntrega.produto.getCodprod()).equals(String.valueOf(this.produto.getCodprod()))) return false;
        if(!String.valueOf(estoqueProntaEntrega.produto.getCodFilial()).equals(String.valueOf(this.produto.getCodFilial()))) return false;
        return true;
    }

    /**
     * Retorna o estoque de carga.
     *
     * @return estoqueCarga
     */
    public double getEstoqueCarga() {
        return estoqueCarga;
    }

    /**
     * Retorna o estoque disponivel.
     *
     * @return estoqueDisponivel
     */
    public double getEstoqueDisponivel() {
        return estoqueDisponivel;
    }

    /**
     * Retorna o produto
     *
     * @return produto
     */
    public Produto getProduto() {
        return produto;
    }

    /**
     * Define qualque referencia para o mesmo objecto igual tem o mesmo hash
     * @return hash
     */
    @Override
    public int hashCode() {
        return 31 * String.valueOf(produto.getCodprod()).hashCode() + String.valueOf(produto.getCodFilial()).hashCode();
    }

    /**
     * Define o estoque de carga.
     *
     * @param estoqueCarga estoqueCarga
     */
    public void setEstoqueCarga(double estoqueCarga) {
        this.estoqueCarga = estoqueCarga;
    }

    /**
     * Define o estoque disponivel para venda.
     *
     * @param estoqueDisponivel estoqueDisponivel
     */
    public void setEstoqueDisponivel(double estoqueDisponivel) {
        this.estoqueDisponivel = estoqueDisponivel;
    }

    /**
     * Define o produto
     *
     * @param produto produto
     */
    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @Override
    public String getProtocolCode() {
        // This is string concatenation, so different code and branch pairs can join to the same
        // text, for example 1 with "23" and 12 with "3".
        return produto.getCodprod() + produto.getCodFilial();
    }

    @Override
    public EntityProperty getProperty(String nameProperty) {
        // No properties are exposed; this always returns null.
        return null;
    }
}
