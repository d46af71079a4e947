/*
 * Holds the four values that describe one entry in the automatic-promotion removal record: a
 * String codEmbalagem and three int keys, each read and written through a plain getter and setter.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PromocaoAutomaticaRemover extends EntityBase {

    private String codEmbalagem;

    /**
     * The int fields start at 0 until they are set, while codEmbalagem starts null, so a 0 read
     * back can mean either an unset field or a real 0.
     */
    private int codProduto;

    private int codPromocao;

    private int sequencia;

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public int getCodPromocao() {
        return codPromocao;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setCodEmbalagem(final String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodProduto(final int codProduto) {
        this.codProduto = codProduto;
    }

    public void setCodPromocao(final int codPromocao) {
        this.codPromocao = codPromocao;
    }

    public void setSequencia(final int sequencia) {
        this.sequencia = sequencia;
    }
}
