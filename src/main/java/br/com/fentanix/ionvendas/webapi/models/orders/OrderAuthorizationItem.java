/*
 * Holds one authorization entry: an int id, a description, two optional Integer values and a
 * free-form map of extra data, all serialized by OrderAuthorizationItem$TypeAdapter.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import java.io.Serializable;
import java.util.HashMap;

public class OrderAuthorizationItem implements Serializable {
    /**
     * Stays null until getAuthData is called, which then installs and returns a live HashMap that
     * callers can fill directly.
     */
    private HashMap<String, Object> authData;
    private int authID;
    private String authDescription;
    /**
     * Boxed so that null can mean unset, and the adapter leaves null ones out of the JSON, whereas
     * authID always defaults to 0.
     */
    private Integer codProduto;
    private Integer sequencia;

    public OrderAuthorizationItem(int authID, String authDescription) {
        this.authID = authID;
        this.authDescription = authDescription;
    }

    public HashMap<String, Object> getAuthData() {
        if (authData == null)
            authData = new HashMap<>();

        return authData;
    }

    public String getAuthDescription() {
        return this.authDescription;
    }

    public int getAuthID() {
        return this.authID;
    }

    public Integer getCodProduto() {
        return codProduto;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setAuthData(HashMap<String, Object> authData) {
        this.authData = authData;
    }

    public void setAuthDescription(String authDescription) {
        this.authDescription = authDescription;
    }

    public void setAuthID(int authID) {
        this.authID = authID;
    }

    public void setCodProduto(Integer codProduto) {
        this.codProduto = codProduto;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public OrderAuthorizationItem(int authID, String authDescription, Integer codProduto, Integer sequencia) {
        this.authID = authID;
        this.authDescription = authDescription;
        this.codProduto = codProduto;
        this.sequencia = sequencia;
    }

    /**
     * Needed by the adapter's read, which builds the item empty and then fills it through setters.
     */
    public OrderAuthorizationItem() {}
}
