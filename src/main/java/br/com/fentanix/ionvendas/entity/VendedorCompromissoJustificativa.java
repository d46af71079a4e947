/*
 * Plain data holder extending EntityBase that links a justification, by an int id and a String
 * compromissoID, to an observation text and a VendedorMotivoNaoCompra. The accessors read and
 * write fields directly with no checks.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class VendedorCompromissoJustificativa extends EntityBase {

    private String compromissoID;
    private int id;
    private String observacao;
    /**
     * Stored as given, so it may be null; nothing here fills it in or validates it.
     */
    private VendedorMotivoNaoCompra vendedorMotivoNaoCompra;

    public String getCompromissoID() {
        return this.compromissoID;
    }

    public int getId() {
        return this.id;
    }

    public String getObservacao() {
        return this.observacao;
    }

    public VendedorMotivoNaoCompra getVendedorMotivoNaoCompra() {
        return this.vendedorMotivoNaoCompra;
    }

    public void setCompromissoID(String compromissoID) {
        this.compromissoID = compromissoID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setVendedorMotivoNaoCompra(VendedorMotivoNaoCompra vendedorMotivoNaoCompra) {
        this.vendedorMotivoNaoCompra = vendedorMotivoNaoCompra;
    }
}
