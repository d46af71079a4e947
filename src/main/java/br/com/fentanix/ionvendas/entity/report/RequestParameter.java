package br.com.fentanix.ionvendas.entity.report;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Parâmetro enviado na solicitação de um relatório: nome, tipo e valor.
 */
public class RequestParameter extends EntityBase {

    private String parameterName;
    private String parameterType;
    private Object parameterValue;

    public RequestParameter() {
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getParameterType() {
        return parameterType;
    }

    public Object getParameterValue() {
        return parameterValue;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }

    public void setParameterValue(Object parameterValue) {
        this.parameterValue = parameterValue;
    }
}
