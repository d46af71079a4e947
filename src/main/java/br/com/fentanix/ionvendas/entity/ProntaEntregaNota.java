/*
 * Plain data holder for an invoice tied to a manifest by manifestoId. It carries the customer,
 * branch, date, invoice number, series, key, amount, and the load and transaction numbers. Beyond
 * its constructors, getters and setters it has no behavior of its own, and it inherits whatever
 * EntityBase supplies.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

/**
 * Invoice record for a ready-delivery sale. chaveNFe is held as a string, keeping every digit of
 * the electronic invoice key.
 */
public class ProntaEntregaNota extends EntityBase {
    
    private String chaveNFe;
    private int codCli;
    private String codFilial;
    private Date data;
    private String manifestoId;
    private long numCar;
    private long numNota;
    private long numTrans;
    private long serie;
    /**
     * Numeric status code; this class assigns no meaning to its values.
     */
    private int status;
    private double valor;

    /**
     * The parameters come in a different order from the fields, with numNota, serie and chaveNFe
     * before valor and manifestoId, so callers must follow this signature rather than the field
     * list. The Date reference is stored as passed.
     */
    public ProntaEntregaNota(int codCli, String codFilial, Date data, long numNota, long serie, String chaveNFe, double valor, String manifestoId, long numCar, long numTrans, int status) {
        this.codCli = codCli;
        this.codFilial = codFilial;
        this.data = data;
        this.numNota = numNota;
        this.serie = serie;
        this.chaveNFe = chaveNFe;
        this.valor = valor;
        this.manifestoId = manifestoId;
        this.numCar = numCar;
        this.numTrans = numTrans;
        this.status = status;
    }

    /**
     * Leaves every field at its default: null for references and 0 for numbers.
     */
    public ProntaEntregaNota() {
    }

    public String getChaveNFe() {
        return chaveNFe;
    }

    public int getCodCli() {
        return codCli;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public Date getData() {
        return data;
    }

    public String getManifestoId() {
        return manifestoId;
    }

    public long getNumCar() {
        return numCar;
    }

    public long getNumNota() {
        return numNota;
    }

    public long getNumTrans() {
        return numTrans;
    }

    public long getSerie() {
        return serie;
    }

    public int getStatus() {
        return status;
    }

    public double getValor() {
        return valor;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setManifestoId(String manifestoId) {
        this.manifestoId = manifestoId;
    }

    public void setNumCar(long numCar) {
        this.numCar = numCar;
    }

    public void setNumNota(long numNota) {
        this.numNota = numNota;
    }

    public void setNumTrans(long numTrans) {
        this.numTrans = numTrans;
    }

    public void setSerie(long serie) {
        this.serie = serie;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

}
