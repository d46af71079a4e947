package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Bairro de uma cidade.
 */
public class Bairro extends EntityBase {

    private long codbairro;
    private Integer codcidade;
    private String nome;
    private Integer populacao;

    public Bairro() {
    }

    public long getCodbairro() {
        return codbairro;
    }

    public Integer getCodcidade() {
        return codcidade;
    }

    public String getNome() {
        return nome;
    }

    public Integer getPopulacao() {
        return populacao;
    }

    public void setCodbairro(long codbairro) {
        this.codbairro = codbairro;
    }

    public void setCodcidade(Integer codcidade) {
        this.codcidade = codcidade;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPopulacao(Integer populacao) {
        this.populacao = populacao;
    }

    /**
     * The neighbourhood as the client filter's spinner shows it: its name.
     */
    @Override
    public String toString() {
        return nome;
    }
}
