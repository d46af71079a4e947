/*
 * Holds one product line of a rule: package code, description, ordered quantity, stock and product
 * code. Quantities are primitive doubles and the product code a primitive int, so an unset value
 * reads as 0.0 or 0 rather than null.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class OfertaDinamicaRegraProduto extends EntityBase {

    private String codEmbalagem;

    private String descricao;

    // Quantidade do item

    private double qtdPedido;

    /**
     * A double like qtdPedido, so fractional amounts fit.
     */
    private double estoque;

    private int codProd;

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodProd() {
        return codProd;
    }

    public String getDescricao() {
        return descricao;
    }

    public double getEstoque() {
        return estoque;
    }

    public double getQtdPedido() {
        return qtdPedido;
    }

    public void setCodEmbalagem(String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }


    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEstoque(double estoque) {
        this.estoque = estoque;
    }

    public void setQtdPedido(double qtdPedido) {
        this.qtdPedido = qtdPedido;
    }
}
