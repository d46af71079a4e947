/*
 * Holds one product-and-packaging line for an order grid: its prices, quantity, stock, discount,
 * description and image, plus flags for whether it is active, added or bonified. Identity rests
 * only on codprod and codembalagem, which both equals and hashCode read. Two instances with the
 * same pair therefore match in hash-based collections and in list lookups even when their prices
 * or quantities differ.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class ItemGrade extends EntityBase {
    /**
     * preco, quantidade and desconto are boxed and may be null, while precoTabela and estoque are
     * primitives that start at 0.
     */
    private Double preco;
    private double precoTabela;
    private Double quantidade;
    private double estoque;
    private Double desconto;
    private String embalagem;
    private String descricao;
    private int codprod;
    private String codembalagem;
    private String imagemPrincipal;
    private Integer sequencia;
    /**
     * The three utilizar flags are transient, so Java serialization and Gson's reflective mapping
     * skip them, and they come back false after a round trip.
     */
    private transient boolean utilizarDesconto;
    private transient boolean utilizarPrecoMinimo;
    private transient boolean utilizarPrecoMaximo;
    private boolean itemAtivo;
    private boolean adicionado;
    private boolean bonificado;

    /**
     * Compares only codprod and codembalagem. For example, codprod 10 with "CX" equals another
     * codprod 10 with "CX" whatever their prices, but does not equal codprod 10 with "UN".
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        boolean isItemGrade = o instanceof ItemGrade;

        if (!isItemGrade) {
            return false;
        }

        if (isItemGrade) {
            ItemGrade itemGrade = (ItemGrade) o;
            // A null codembalagem on either side equals only another null codembalagem.
            return (itemGrade.getCodprod() == getCodprod())
                    && Objects.equals(itemGrade.getCodembalagem(), getCodembalagem());
        }

        return false;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public int getCodprod() {
        return codprod;
    }

    public Double getDesconto() {
        return desconto;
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

    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    public Double getPreco() {
        return preco;
    }

    public double getPrecoTabela() {
        return precoTabela;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    /**
     * Hashes the same two fields that equals compares, so equal items land in the same bucket.
     * Changing codprod or codembalagem while the item is a HashSet member or a HashMap key leaves
     * it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getCodprod(), getCodembalagem());
    }

    public boolean isAdicionado() {
        return adicionado;
    }

    public boolean isBonificado() {
        return bonificado;
    }

    public boolean isItemAtivo() {
        return itemAtivo;
    }

    public boolean isUtilizarDesconto() {
        return utilizarDesconto;
    }

    public boolean isUtilizarPrecoMaximo() {
        return utilizarPrecoMaximo;
    }

    public boolean isUtilizarPrecoMinimo() {
        return utilizarPrecoMinimo;
    }

public void setAdicionado(boolean adicionado) {
        this.adicionado = adicionado;
    }

    public void setBonificado(boolean bonificado) {
        this.bonificado = bonificado;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    /**
     * Takes a primitive double, so desconto cannot be set back to null through this setter,
     * although it starts null until first set.
     */
    public void setDesconto(double desconto) {
        this.desconto = desconto;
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

    public void setImagemPrincipal(String imagemPrincipal) {
        this.imagemPrincipal = imagemPrincipal;
    }

    public void setItemAtivo(boolean itemAtivo) {
        this.itemAtivo = itemAtivo;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public void setPrecoTabela(double precoTabela) {
        this.precoTabela = precoTabela;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public void setUtilizarDesconto(boolean utilizarDesconto) {
        this.utilizarDesconto = utilizarDesconto;
    }

    public void setUtilizarPrecoMaximo(boolean utilizarPrecoMaximo) {
        this.utilizarPrecoMaximo = utilizarPrecoMaximo;
    }

    public void setUtilizarPrecoMinimo(boolean utilizarPrecoMinimo) {
        this.utilizarPrecoMinimo = utilizarPrecoMinimo;
    }
}
