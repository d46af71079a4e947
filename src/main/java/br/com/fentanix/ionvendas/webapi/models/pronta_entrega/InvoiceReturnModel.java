/*
 * Groups one invoice return: its id, its manifesto, the invoices involved and the items that came
 * back. Both lists start out empty rather than null, so a new instance can be filled at once
 * through the getters. Each setter replaces the whole list.
 */
package br.com.fentanix.ionvendas.webapi.models.pronta_entrega;

import br.com.fentanix.ionvendas.entity.ProntaEntregaManifesto;

import java.util.ArrayList;
import java.util.List;

public class InvoiceReturnModel {

    private String invoiceReturnId;
    private ProntaEntregaManifesto manifesto;
    /**
     * Starts as an empty list, so callers can call add without a null check unless setInvoices has
     * been given null.
     */
    private List<Invoice> invoices = new ArrayList<>();
    private List<InvoiceItem> returnedItems = new ArrayList<>();

    public String getInvoiceReturnId() {
        return invoiceReturnId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this model.
     */
    public List<Invoice> getInvoices() {
        return invoices;
    }

    public ProntaEntregaManifesto getManifesto() {
        return manifesto;
    }

    public List<InvoiceItem> getReturnedItems() {
        return returnedItems;
    }

    public void setInvoiceReturnId(String invoiceReturnId) {
        this.invoiceReturnId = invoiceReturnId;
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

    public void setManifesto(ProntaEntregaManifesto manifesto) {
        this.manifesto = manifesto;
    }

    public void setReturnedItems(List<InvoiceItem> returnedItems) {
        this.returnedItems = returnedItems;
    }
}
