/*
 * Plain data holder with eleven fields and matching getters and setters, with no logic or
 * validation. ClienteMix$TypeAdapter maps each field to a JSON key of the same name.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ClienteMix extends EntityBase {

    /**
     * The primitive numeric fields start at 0 and can never be null, so the JSON adapter always
     * writes them.
     */
    private int codcli;

    /**
     * String and Date fields may be null, and the JSON adapter leaves them out of the output when
     * they are.
     */
    private String codcob;

    private String codembalagem;

    private String codfilial;

    private int codplpag;

    private int codprod;

    /**
     * The setter stores the given Date object itself and the getter returns that same object, so a
     * later change to that Date is seen through this entity.
     */
    private Date dtvenda;

    /**
     * Held as a long, so values beyond the int range still fit.
     */
    private long numtransacao;

    /**
     * These doubles carry binary floating-point rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. Sums of these values may need rounding before they are displayed or
     * compared.
     */
    private double ptabela;

    private double pvenda;

    private double qt;

    public int getCodcli() {
        return codcli;
    }

    public String getCodcob() {
        return codcob;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public int getCodplpag() {
        return codplpag;
    }

    public int getCodprod() {
        return codprod;
    }

    public Date getDtvenda() {
        return dtvenda;
    }

    public long getNumtransacao() {
        return numtransacao;
    }

    public double getPtabela() {
        return ptabela;
    }

    public double getPvenda() {
        return pvenda;
    }

    public double getQt() {
        return qt;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodcob(String codcob) {
        this.codcob = codcob;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodplpag(int codplpag) {
        this.codplpag = codplpag;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setDtvenda(Date dtvenda) {
        this.dtvenda = dtvenda;
    }

    public void setNumtransacao(long numtransacao) {
        this.numtransacao = numtransacao;
    }

    public void setPtabela(double ptabela) {
        this.ptabela = ptabela;
    }

    public void setPvenda(double pvenda) {
        this.pvenda = pvenda;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

}
