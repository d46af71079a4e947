/*
 * Pairs a ProntaEntregaManifesto with a transaction number and a user id for an assignment
 * request. Both ints default to 0, and the manifesto stays null until it is set.
 */
package br.com.fentanix.ionvendas.webapi.models.pronta_entrega;

import br.com.fentanix.ionvendas.entity.ProntaEntregaManifesto;

public class InvoiceAssignModel {

    private ProntaEntregaManifesto manifesto;
    private int numtrans;
    private int userId;

    public ProntaEntregaManifesto getManifesto() {
        return manifesto;
    }

    public int getNumtrans() {
        return numtrans;
    }

    public int getUserId() {
        return userId;
    }

    public void setManifesto(ProntaEntregaManifesto manifesto) {
        this.manifesto = manifesto;
    }

    public void setNumtrans(int numtrans) {
        this.numtrans = numtrans;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
