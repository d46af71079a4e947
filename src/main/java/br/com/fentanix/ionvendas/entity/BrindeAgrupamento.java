package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Agrupamento de brindes, usado para filtrar os brindes do pedido.
 */
public class BrindeAgrupamento extends EntityBase {

    private Integer codAgrupamento;
    private String descricao;

    public BrindeAgrupamento() {
    }

    public BrindeAgrupamento(Integer codAgrupamento, String descricao) {
        this.codAgrupamento = codAgrupamento;
        this.descricao = descricao;
    }

    public Integer getCodAgrupamento() {
        return codAgrupamento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodAgrupamento(Integer codAgrupamento) {
        this.codAgrupamento = codAgrupamento;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
