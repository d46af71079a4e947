/*
 * Plain data holder with codigo, descricao and the counters inseridos and total, all set and read
 * through accessors.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CampanhaCondicionalItem extends EntityBase {

    private int codigo;
    private String descricao;
    /**
     * inseridos and total start at 0 and are not checked against each other here.
     */
    private int inseridos;
    private int total;

    public CampanhaCondicionalItem() {
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getInseridos() {
        return inseridos;
    }

    public int getTotal() {
        return total;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setInseridos(int inseridos) {
        this.inseridos = inseridos;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
