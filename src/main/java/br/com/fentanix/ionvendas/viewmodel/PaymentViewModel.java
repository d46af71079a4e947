/*
 * Holds the data of a payment screen (client, billing, attachments, item, observation, payment
 * plan, amount and option flags) so that it outlives configuration changes. Every member is a
 * plain getter or setter with no checks, so callers decide consistency; the three flags start
 * false and amount starts at 0.0.
 */
package br.com.fentanix.ionvendas.viewmodel;

import androidx.lifecycle.ViewModel;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.entity.Plpag;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentViewModel extends ViewModel {
    private Cliente client;
    private Cobranca billing;
    /**
     * Each String key maps to a list of attachments. The getter returns this same map, so changes
     * made through it are seen by every holder.
     */
    private HashMap<String, ArrayList<DocumentAttachment>> attachments;
    private DocumentItem item;
    private DocumentAttachment attachment;
    private String observation;
    private Plpag paymentPlan;
    /**
     * Kept as a double exactly as set; no rounding or validation happens here.
     */
    private double amount;
    private boolean hasDiscount = false;
    private boolean hasInstallments = false;

    /**
     * Starts false; only setOffline changes it.
     */
    private boolean isOffline = false;

    public void setAmount(double pAmount) {
        this.amount = pAmount;
    }

    public Cliente getClient() {
        return client;
    }

    public Cobranca getBilling() {
        return billing;
    }

    public HashMap<String, ArrayList<DocumentAttachment>> getAttachments() {
        return attachments;
    }

    public DocumentItem getItem() {
        return item;
    }

    public DocumentAttachment getAttachment() {
        return attachment;
    }

    public String getObservation() {
        return observation;
    }

    public Plpag getPaymentPlan() {
        return paymentPlan;
    }

    public double getAmount() {
        return amount;
    }

    public boolean hasDiscount() {
        return hasDiscount;
    }

    public boolean hasInstallments() {
        return hasInstallments;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setHasDiscount(boolean pHasDiscount) {
        this.hasDiscount = pHasDiscount;
    }

    public void setHasInstallments(boolean pHasInstallments) {
        this.hasInstallments = pHasInstallments;
    }

    public void setClient(Cliente pClient) {
        this.client = pClient;
    }

    public void setBilling(Cobranca pBilling) {
        this.billing = pBilling;
    }

    public void setAttachments(HashMap<String, ArrayList<DocumentAttachment>> pAttachments) {
        this.attachments = pAttachments;
    }

    public void setItem(DocumentItem pItem) {
        this.item = pItem;
    }

    public void setAttachment(DocumentAttachment pAttachment) {
        this.attachment = pAttachment;
    }

    public void setObservation(String pObservation) {
        this.observation = pObservation;
    }

    public void setOffline(boolean pIsOffline) {
        this.isOffline = pIsOffline;
    }

    public void setPaymentPlan(Plpag pPaymentPlan) {
        this.paymentPlan = pPaymentPlan;
    }
}
