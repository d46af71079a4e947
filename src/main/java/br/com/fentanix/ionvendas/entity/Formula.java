package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

/**
 * Fórmula de cálculo de preço; duas fórmulas são iguais quando têm o mesmo id.
 */
public class Formula extends EntityBase {

    private String id;
    private String source;
    private String status;
    private int tipo;
    private String expression;

    public Formula() {
    }

    public Formula(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public int getTipo() {
        return tipo;
    }

    public String getExpression() {
        return expression;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Formula)) {
            return false;
        }
        return Objects.equals(id, ((Formula) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
