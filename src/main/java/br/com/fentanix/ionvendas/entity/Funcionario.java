package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Funcionário (motorista, por exemplo).
 */
public class Funcionario extends EntityBase {

    private Integer codfunc;
    private String nome;
    private String telefone;

    public Funcionario() {
    }

    public Integer getCodfunc() {
        return codfunc;
    }

    public String getNome() {
        return nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setCodfunc(Integer codfunc) {
        this.codfunc = codfunc;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }
}
