/*
 * Describes a client record as a plain bean: identifiers for client, company, customer and user,
 * the CNPJ and both names, a status, a serialized data string and two retry bookkeeping values.
 * Unlike most models in this package it does not implement Serializable, so Java serialization of
 * an object holding it would fail with NotSerializableException.
 */
package br.com.fentanix.ionvendas.webapi.models.clients;

public class Client {

    private String clientID;
    /**
     * clienteNextRetry is a long and clienteRetryCount an int, and neither setter checks ranges,
     * so both read as 0 until set. Nothing here increments or compares them.
     */
    private long clienteNextRetry;
    private int clienteRetryCount;
    private String cnpj;
    /**
     * The int identifiers, including codCli, companyID, customerID and userID, default to 0, so a
     * value of 0 cannot be told apart from one that was never set.
     */
    private int codCli;
    private int companyID;
    private int customerID;
    private String fantasia;
    private int numero;
    private String razaoSocial;
    /**
     * serializedData is held as an opaque String and is not parsed or checked against the other
     * fields by this class.
     */
    private String serializedData;
    private String status;
    private int userID;

    public String getClientID() {
        return clientID;
    }

    public long getClienteNextRetry() {
        return clienteNextRetry;
    }

    public int getClienteRetryCount() {
        return clienteRetryCount;
    }

    public String getCnpj() {
        return cnpj;
    }

    public int getCodCli() {
        return codCli;
    }

    public int getCompanyID() {
        return companyID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getFantasia() {
        return fantasia;
    }

    public int getNumero() {
        return numero;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public String getSerializedData() {
        return serializedData;
    }

    public String getStatus() {
        return status;
    }

    public int getUserID() {
        return userID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClienteNextRetry(long clienteNextRetry) {
        this.clienteNextRetry = clienteNextRetry;
    }

    public void setClienteRetryCount(int clienteRetryCount) {
        this.clienteRetryCount = clienteRetryCount;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setSerializedData(String serializedData) {
        this.serializedData = serializedData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
