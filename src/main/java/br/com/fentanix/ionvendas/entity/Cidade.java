/*
 * Identifies a city by an integer code and also holds its state code, name and an optional IBGE
 * code, building display strings from them. Equality and hashCode use the city code only.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class Cidade extends EntityBase {

    private int codcidade;
    private String uF;
    private String nome;
    private Integer codIbge;

    public Cidade() {}

    public Cidade(int codcidade) {
        this.codcidade = codcidade;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Cidade)) {
            return false;
        }

        Cidade cidade = (Cidade) obj;
        return cidade.getCodcidade().equals(this.getCodcidade());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCodcidade());
    }

    public Integer getCodIBGE() {
        return codIbge;
    }

    /**
     * Boxes the primitive code, so the result is never null and equals above compares values.
     */
    public Integer getCodcidade() {
        return codcidade;
    }

    public String getNome() {
        return nome;
    }

    public String getUF() {
        return uF;
    }

    /**
     * With UF SP and name Santos this gives SP - Santos; without a UF it is just the name.
     */
    public String getUfCidade() {
        if (getUF() != null) {
            return getUF().concat(" - ").concat(getNome());
        } else {
            return getNome();
        }
    }

    public void setCodIBGE(Integer codIbge) {
        this.codIbge = codIbge;
    }

    public void setCodcidade(int codcidade) {
        this.codcidade = codcidade;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setUF(String uF) {
        this.uF = uF;
    }

    @Override
    public String toString() {
        // Code 0 shows only the name; otherwise code 42 with the UF example above gives 42  SP -
        // Santos, with two spaces after the code.
        return getCodcidade() == 0 ? getNome() : String.format("%s  %s", getCodcidade(), getUfCidade());
    }
}
