package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Produto que não pode ser vendido com o frete escolhido.
 */
public class ProdutoInvalidoFrete extends EntityBase {

    private long codprod;
    private String descricao;

    public ProdutoInvalidoFrete() {
    }

    public ProdutoInvalidoFrete(long codprod, String descricao) {
        this.codprod = codprod;
        this.descricao = descricao;
    }

    public long getCodprod() {
        return codprod;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodprod(long codprod) {
        this.codprod = codprod;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
