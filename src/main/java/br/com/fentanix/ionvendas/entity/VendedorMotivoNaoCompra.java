package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Motivo informado pelo vendedor para um atendimento sem compra.
 */
public class VendedorMotivoNaoCompra extends EntityBase {

    private int codigo;
    private String descricao;

    public VendedorMotivoNaoCompra() {
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The reason as the justification dialog's spinner shows it: its description.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
