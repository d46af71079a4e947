/*
 * Mutable bean that pairs a branch code, a company id and a customer id with a service code, a
 * service type from the nested enum, and a free-form map of service data. Each field is written
 * and read only through its plain setter and getter. No value is validated, and unset fields keep
 * Java defaults: null for references and 0 for the ints.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.util.HashMap;

public class AcordoPagamentoModel {
    private String codFilial;
    private int companyId;
    private int customerId;
    private String serviceCode;
    /**
     * The setter stores the caller's map itself, not a copy, so later changes to that map show
     * through getServiceData.
     */
    private HashMap<String, Object> serviceData;
    private ServiceType serviceType;

    public String getCodFilial() {
        return codFilial;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public HashMap<String, Object> getServiceData() {
        return serviceData;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceData(HashMap<String, Object> serviceData) {
        this.serviceData = serviceData;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Exactly four constants; serviceType stays null until setServiceType is called.
     */
    public enum ServiceType {
        CREDIT_CARD,
        DIGITAL,
        PINPAD,
        EXTERNAL
    }
}
