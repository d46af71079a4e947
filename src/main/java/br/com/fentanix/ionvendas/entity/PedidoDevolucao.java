/*
 * Plain entity describing a returned order: the customer and seller codes, the billing and branch
 * codes, issue date, reason, and the return, invoice and order numbers. It also holds the company
 * name and the returned amount. Values are stored and returned through getters and setters with no
 * validation and no derived fields.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class PedidoDevolucao extends EntityBase {

    private int codCli;
    private String codCobranca;
    private String codFilial;
    private int codigoVendedor;
    private Date dtEmissao;
    private String motivo;
    private long numDevolucao;
    private long numNota;
    private long numPedido;
    private String razaoSocial;
    private double vlDevolucao;

    public int getCodCli() {
        return codCli;
    }

    public String getCodCobranca() {
        return codCobranca;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getCodigoVendedor() {
        return codigoVendedor;
    }

    /**
     * The stored Date instance itself is returned, and Date is mutable, so a caller that changes
     * it also changes this object's issue date.
     */
    public Date getDtEmissao() {
        return dtEmissao;
    }

    public String getMotivo() {
        return motivo;
    }

    public long getNumDevolucao() {
        return numDevolucao;
    }

    public long getNumNota() {
        return numNota;
    }

    public long getNumPedido() {
        return numPedido;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public double getVlDevolucao() {
        return vlDevolucao;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCodCobranca(String codCobranca) {
        this.codCobranca = codCobranca;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodigoVendedor(int codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }

    /**
     * The given Date is kept by reference, so later changes to it by the caller are reflected
     * here.
     */
    public void setDtEmissao(Date dtEmissao) {
        this.dtEmissao = dtEmissao;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public void setNumDevolucao(long numDevolucao) {
        this.numDevolucao = numDevolucao;
    }

    public void setNumNota(long numNota) {
        this.numNota = numNota;
    }

    public void setNumPedido(long numPedido) {
        this.numPedido = numPedido;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setVlDevolucao(double vlDevolucao) {
        this.vlDevolucao = vlDevolucao;
    }
}
