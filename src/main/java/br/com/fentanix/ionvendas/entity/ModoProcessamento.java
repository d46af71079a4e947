package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

/**
 * Modo de processamento do pedido (código e descrição). Dois modos são iguais quando têm o mesmo
 * código; a descrição é o texto mostrado na lista.
 */
public class ModoProcessamento extends EntityBase {

    private String codigo;
    private String descricao;

    public ModoProcessamento() {
    }

    public ModoProcessamento(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModoProcessamento)) {
            return false;
        }
        return Objects.equals(codigo, ((ModoProcessamento) obj).codigo);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(codigo);
    }

    @Override
    public String toString() {
        return descricao;
    }
}
