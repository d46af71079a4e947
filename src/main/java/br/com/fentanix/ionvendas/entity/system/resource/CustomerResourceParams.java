package br.com.fentanix.ionvendas.entity.system.resource;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

/**
 * Parâmetro de um recurso do cliente: tipo (por exemplo "Header"), nome e valor.
 */
public class CustomerResourceParams extends EntityBase {

    private String paramType;
    private String paramName;
    private String paramValue;

    public CustomerResourceParams() {
    }

    public CustomerResourceParams(String paramType, String paramName, String paramValue) {
        this.paramType = paramType;
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    public String getParamType() {
        return paramType;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomerResourceParams)) {
            return false;
        }
        CustomerResourceParams other = (CustomerResourceParams) obj;
        return Objects.equals(paramType, other.paramType) && Objects.equals(paramName, other.paramName)
                && Objects.equals(paramValue, other.paramValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(paramType, paramName, paramValue);
    }
}
