/*
 * Mutable bean extending EntityBase that carries the text fields assunto, destinatario, mensagem,
 * nomeRemetente and retemente. It also carries three order identifiers (numero, numeroERP,
 * pedidoID), a codigoCliente, a flag, a list of attachment ids and an ExportOrderModel.Order. Each
 * field has a getter and setter with no validation and no derived values.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.webapi.models.orders.ExportOrderModel;

import java.util.List;

public class PedidoEmail extends EntityBase {

    /**
     * The list is stored and returned as the same reference, so later changes through the setter's
     * argument or the getter's result show up here; it is null until set.
     */
    private List<Integer> additionalAttachmentsIds;
    private String assunto;
    private int codigoCliente;
    private String destinatario;
    /**
     * Primitive boolean, so it reads false when never set, while the reference fields read null.
     */
    private boolean enviarCopiaVendedor;
    private String mensagem;
    private String nomeRemetente;
    /**
     * numero and numeroERP are independent longs that nothing here keeps in step; pedidoID holds
     * an identifier as a String.
     */
    private long numero;
    private long numeroERP;
    /**
     * Only a reference to the nested Order is held; nothing in this class builds or copies it.
     */
    private ExportOrderModel.Order order;
    private String pedidoID;
    private String retemente;

    public List<Integer> getAdditionalAttachmentsIds() {
        return additionalAttachmentsIds;
    }

    public String getAssunto() {
        return assunto;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public String getDestinatario() {
        return destinatario;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getNomeRemetente() {
        return nomeRemetente;
    }

    public long getNumero() {
        return numero;
    }

    public long getNumeroERP() {
        return numeroERP;
    }

    public ExportOrderModel.Order getOrder() {
        return order;
    }

    public String getPedidoID() {
        return pedidoID;
    }

    /**
     * Getter and setter keep the spelling retemente, so any name-based mapping sees that name,
     * separate from nomeRemetente.
     */
    public String getRetemente() {
        return retemente;
    }

    public boolean isEnviarCopiaVendedor() {
        return enviarCopiaVendedor;
    }

    public void setAdditionalAttachmentsIds(List<Integer> additionalAttachmentsIds) {
        this.additionalAttachmentsIds = additionalAttachmentsIds;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }

    public void setEnviarCopiaVendedor(boolean enviarCopiaVendedor) {
        this.enviarCopiaVendedor = enviarCopiaVendedor;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setNomeRemetente(String nomeRemetente) {
        this.nomeRemetente = nomeRemetente;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    public void setNumeroERP(long numeroERP) {
        this.numeroERP = numeroERP;
    }

    public void setOrder(ExportOrderModel.Order order) {
        this.order = order;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setRetemente(String retemente) {
        this.retemente = retemente;
    }
}
