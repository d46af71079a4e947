/*
 * Holds a segment code with its descricao and percdesc. Identity is defined by codSegmento alone,
 * so segments with equal codes are equal and land in the same hash bucket.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class Segmento extends EntityBase{

    private int codSegmento;
    private String descricao;
    private double percdesc;

    @Override
    public boolean equals(Object obj) {
        if( this == obj ) return true;
        if( !( obj instanceof Segmento ) ) return false;
        return !( obj instanceof Segmento ) || ( (Segmento) obj ).getCodSegmento() == getCodSegmento();
    }

    public int getCodSegmento() {
        return codSegmento;
    }

    public String getDescricao() {
        return descricao;
    }

    public double getPercdesc() {
        return percdesc;
    }

    @Override
    public int hashCode() {
        return Objects.hash( getCodSegmento() );
    }

    public void setCodSegmento(int codSegmento) {
        this.codSegmento = codSegmento;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPercdesc(double percdesc) {
        this.percdesc = percdesc;
    }

    @Override
    public String toString() {
        // Prints the code, two spaces and the description, for example "3  abc"; a null
        // description prints as "null".
        return String.format("%s  %s", "" + codSegmento, descricao);
    }
}
