/*
 * Plain holder for the nome, cpf, placaVeiculo and modeloVeiculo strings. Each is read and written
 * through a getter and setter with no checks, so any of them may be null and no format is
 * enforced.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ResponsavelRetirada extends EntityBase {

    private String nome;
    private String cpf;
    private String placaVeiculo;
    private String modeloVeiculo;

    public String getCpf() {
        return cpf;
    }

    public String getModeloVeiculo() {
        return modeloVeiculo;
    }

    public String getNome() {
        return nome;
    }

    public String getPlacaVeiculo() {
        return placaVeiculo;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setModeloVeiculo(String modeloVeiculo) {
        this.modeloVeiculo = modeloVeiculo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPlacaVeiculo(String placaVeiculo) {
        this.placaVeiculo = placaVeiculo;
    }

}
