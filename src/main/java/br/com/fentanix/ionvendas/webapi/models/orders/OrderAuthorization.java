/*
 * Holds one order authorization: a pedidoID string, user, company and customer ids, a key and a
 * list of authorization items. Its plain getters and setters are what the matching type adapter
 * uses to read and write JSON.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderAuthorization implements Serializable {

    private List<OrderAuthorizationItem> authorizations;
    private int companyID;
    private int customerID;
    private int key;
    private String pedidoID;
    private int userID;

    /**
     * Never returns null. A missing list is replaced by a new empty ArrayList that is kept on the
     * instance, so items added to the returned list stay there.
     */
    public List<OrderAuthorizationItem> getAuthorizations(){
        if(authorizations == null)
            authorizations = new ArrayList<>();
        return authorizations;
    }

    public int getCompanyID(){ return companyID; }

    public int getCustomerID(){ return customerID; }

    public int getKey(){ return key; }

    public String getPedidoID(){ return pedidoID; }

    public int getUserID(){ return userID; }

    public void setAuthorizations(List<OrderAuthorizationItem> value){ this.authorizations = value; }

    public void setCompanyID(int value){ this.companyID = value; }

    public void setCustomerID(int value){ this.customerID = value; }

    public void setKey(int value){ this.key = value; }

    public void setPedidoID(String value){ this.pedidoID = value; }

    public void setUserID(int value){ this.userID = value; }
}
