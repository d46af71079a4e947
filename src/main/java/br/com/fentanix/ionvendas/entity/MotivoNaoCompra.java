/*
 * Plain entity pairing an integer no-purchase reason code with its description text, read and
 * written through getters and setters with no checks.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class MotivoNaoCompra extends EntityBase {

    private int codmotivo;

    private String descricao;

    public int getCodmotivo() {
        return codmotivo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodmotivo(int codmotivo) {
        this.codmotivo = codmotivo;
    }

    public void setDescricao(String motivo) {
        this.descricao = motivo;
    }
}
