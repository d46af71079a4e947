/*
 * Serializable description of a service: id, name, instruction text, logo URL string and a map of
 * settings of arbitrary values. Its getters and setters do no processing. The nested enum is not
 * used by any field of this class.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;
import java.util.Map;

public class ExternalProviderModel implements Serializable {
    /**
     * These fields have package-level access, so classes in the same package can read or change
     * them directly without the accessors.
     */
    Map<String, Object> configuracoes;
    String instrucoes;
    String serviceId;
    String serviceName;
    String urlLogo;

    public Map<String, Object> getConfiguracoes() {
        return configuracoes;
    }

    public String getInstrucoes() {
        return instrucoes;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUrlLogo() {
        return urlLogo;
    }

    public void setConfiguracoes(Map<String, Object> configuracoes) {
        this.configuracoes = configuracoes;
    }

    public void setInstrucoes(String instrucoes) {
        this.instrucoes = instrucoes;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setUrlLogo(String urlLogo) {
        this.urlLogo = urlLogo;
    }

    /**
     * Three constants; nothing in this class stores or reads an InputType.
     */
    public enum InputType {
        MANUAL,
        CONTATOS,
        CLIENTES
    }
}
