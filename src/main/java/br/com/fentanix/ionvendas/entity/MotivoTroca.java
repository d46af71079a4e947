package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Motivo de troca de mercadoria.
 */
public class MotivoTroca extends EntityBase {

    private String id;
    private String descricao;

    public MotivoTroca() {
    }

    public String getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return String.format("%s  %s", id, descricao);
    }
}
