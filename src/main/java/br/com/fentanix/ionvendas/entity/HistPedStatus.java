/*
 * Holds a flat record of six nullable Integer codes, ten Date values, one String and a primitive
 * long, each exposed through a plain getter and setter. No method validates, copies or relates one
 * field to another, so any ordering among the dates or pairing of a code with its date is left to
 * the callers that fill and read the record.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class HistPedStatus extends EntityBase {

    /**
     * The six code fields are boxed Integers, so null (never set) stays distinct from 0; unboxing
     * a getter result into an int throws NullPointerException when the field is null.
     */
    private Integer codfunccanc;
    private Integer codfuncconf;
    private Integer codfuncemissaomapa;
    private Integer codfuncfat;
    private Integer codfunclibera;
    private Integer codfuncsep;
    /**
     * Date fields start as null and are independent: for example dtfinalsep may be set while
     * dtinicialsep stays null, since nothing here enforces one before the other.
     */
    private Date datacanc;
    private Date dtcanhoto;
    private Date dtemissaomapa;
    private Date dtfat;
    private Date dtfinalconf;
    private Date dtfinalsep;
    private Date dtinicialconf;
    private Date dtinicialsep;
    private Date dtlibera;
    private Date dtsaidaveiculo;
    private String motivocanc;
    /**
     * Primitive long, so it defaults to 0 and cannot be null; a record whose setter was never
     * called reads back 0.
     */
    private long numpedido;

    public Integer getCodfunccanc() {
        return codfunccanc;
    }

    public Integer getCodfuncconf() {
        return codfuncconf;
    }

    public Integer getCodfuncemissaomapa() {
        return codfuncemissaomapa;
    }

    public Integer getCodfuncfat() {
        return codfuncfat;
    }

    public Integer getCodfunclibera() {
        return codfunclibera;
    }

    public Integer getCodfuncsep() {
        return codfuncsep;
    }

    /**
     * Returns the stored Date reference itself, so mutating the returned object changes this
     * record.
     */
    public Date getDatacanc() {
        return datacanc;
    }

    public Date getDtcanhoto() {
        return dtcanhoto;
    }

    public Date getDtemissaomapa() {
        return dtemissaomapa;
    }

    public Date getDtfat() {
        return dtfat;
    }

    public Date getDtfinalconf() {
        return dtfinalconf;
    }

    public Date getDtfinalsep() {
        return dtfinalsep;
    }

    public Date getDtinicialconf() {
        return dtinicialconf;
    }

    public Date getDtinicialsep() {
        return dtinicialsep;
    }

    public Date getDtlibera() {
        return dtlibera;
    }

    public Date getDtsaidaveiculo() {
        return dtsaidaveiculo;
    }

    public String getMotivocanc() {
        return motivocanc;
    }

    public long getNumpedido() {
        return numpedido;
    }

    public void setCodfunccanc(Integer codfunccanc) {
        this.codfunccanc = codfunccanc;
    }

    public void setCodfuncconf(Integer codfuncconf) {
        this.codfuncconf = codfuncconf;
    }

    public void setCodfuncemissaomapa(Integer codfuncemissaomapa) {
        this.codfuncemissaomapa = codfuncemissaomapa;
    }

    public void setCodfuncfat(Integer codfuncfat) {
        this.codfuncfat = codfuncfat;
    }

    public void setCodfunclibera(Integer codfunclibera) {
        this.codfunclibera = codfunclibera;
    }

    public void setCodfuncsep(Integer codfuncsep) {
        this.codfuncsep = codfuncsep;
    }

    /**
     * Stores the caller's Date reference without copying; later changes to that Date show up here.
     */
    public void setDatacanc(Date datacanc) {
        this.datacanc = datacanc;
    }

    public void setDtcanhoto(Date dtcanhoto) {
        this.dtcanhoto = dtcanhoto;
    }

    public void setDtemissaomapa(Date dtemissaomapa) {
        this.dtemissaomapa = dtemissaomapa;
    }

    public void setDtfat(Date dtfat) {
        this.dtfat = dtfat;
    }

    public void setDtfinalconf(Date dtfinalconf) {
        this.dtfinalconf = dtfinalconf;
    }

    public void setDtfinalsep(Date dtfinalsep) {
        this.dtfinalsep = dtfinalsep;
    }

    public void setDtinicialconf(Date dtinicialconf) {
        this.dtinicialconf = dtinicialconf;
    }

    public void setDtinicialsep(Date dtinicialsep) {
        this.dtinicialsep = dtinicialsep;
    }

    public void setDtlibera(Date dtlibera) {
        this.dtlibera = dtlibera;
    }

    public void setDtsaidaveiculo(Date dtsaidaveiculo) {
        this.dtsaidaveiculo = dtsaidaveiculo;
    }

    public void setMotivocanc(String motivocanc) {
        this.motivocanc = motivocanc;
    }

    /**
     * Accepts any long, including 0 and negatives; no check is made.
     */
    public void setNumpedido(long numpedido) {
        this.numpedido = numpedido;
    }
}
