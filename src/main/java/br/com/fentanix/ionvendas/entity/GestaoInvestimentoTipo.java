/*
 * Entity whose identity is its codigo. equals and hashCode use only that field, and toString
 * returns tipoInvestimento, so the object displays as that text.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class GestaoInvestimentoTipo extends EntityBase {

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // instanceof also accepts subclasses, so a subclass with the same codigo compares equal.
        if (!(o instanceof GestaoInvestimentoTipo))
            return false;
        GestaoInvestimentoTipo that = (GestaoInvestimentoTipo) o;
        return getCodigo() == that.getCodigo();
    }

    public int getCodigo() {
        return codigo;
    }

    public String getTipoInvestimento() {
        return tipoInvestimento;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the value in an array, giving 31 + codigo; codigo 5 hashes to 36.
        return Objects.hash(getCodigo());
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setTipoInvestimento(String tipoInvestimento) {
        this.tipoInvestimento = tipoInvestimento;
    }

    @Override
    public String toString() {
        // Returns null when tipoInvestimento was never set.
        return tipoInvestimento;
    }

    private int codigo;
    private String tipoInvestimento;
}
