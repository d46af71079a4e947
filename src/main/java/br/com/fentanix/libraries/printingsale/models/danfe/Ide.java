/*
 * Maps the ide identification block into issue and exit times as java.util.Date, number, series
 * and code values as ints, and natOp, cNF and verProc as text. The getters return the parsed
 * values unchanged, and nothing here checks one field against another.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import java.util.Date;

import org.simpleframework.xml.Element;

/**
 * Every child except dhSaiEnt is required, so a document missing any of the others fails to parse.
 */
public class Ide {

    @Element(name = "cDV")
    private int cDV;

    @Element(name = "cMunFG")
    private int cMunFG;

    /**
     * cNF is text while nNF is an int, so a cNF of 00001234 keeps its zeros but an nNF written as
     * 000123 comes back as 123.
     */
    @Element(name = "cNF")
    private String cNF;

    @Element(name = "cUF")
    private int cUF;

    /**
     * Both Date getters return the parsed object itself, so changing the returned Date changes the
     * value stored here.
     */
    @Element(name = "dhEmi")
    private Date dhEmi;

    /**
     * dhSaiEnt may be absent, so getDhSaiEnt can return null, while getDhEmi cannot after a
     * successful parse.
     */
    @Element(name = "dhSaiEnt", required = false)
    private Date dhSaiEnt;

    @Element(name = "finNFe")
    private int finNFe;

    @Element(name = "idDest")
    private int idDest;

    @Element(name = "indFinal")
    private int indFinal;

    @Element(name = "indPres")
    private int indPres;

    /**
     * mod, tpAmb, tpEmis and the other code fields are plain ints with no range or allowed-value
     * check, so any integer in the XML is accepted as it stands.
     */
    @Element(name = "mod")
    private int mod;

    @Element(name = "nNF")
    private int nNF;

    @Element(name = "natOp")
    private String natOp;

    @Element(name = "procEmi")
    private int procEmi;

    @Element(name = "serie")
    private int serie;

    @Element(name = "tpAmb")
    private int tpAmb;

    @Element(name = "tpEmis")
    private int tpEmis;

    @Element(name = "tpImp")
    private int tpImp;

    @Element(name = "tpNF")
    private int tpNF;

    @Element(name = "verProc")
    private String verProc;

    public Date getDhEmi() {
        return dhEmi;
    }

    public Date getDhSaiEnt() {
        return dhSaiEnt;
    }

    public int getFinNFe() {
        return finNFe;
    }

    public int getIdDest() {
        return idDest;
    }

    public int getIndFinal() {
        return indFinal;
    }

    public int getIndPres() {
        return indPres;
    }

    public int getMod() {
        return mod;
    }

    public String getNatOp() {
        return natOp;
    }

    public int getProcEmi() {
        return procEmi;
    }

    public int getSerie() {
        return serie;
    }

    public int getTpAmb() {
        return tpAmb;
    }

    public int getTpEmis() {
        return tpEmis;
    }

    public int getTpImp() {
        return tpImp;
    }

    public int getTpNF() {
        return tpNF;
    }

    public String getVerProc() {
        return verProc;
    }

    public int getcDV() {
        return cDV;
    }

    public int getcMunFG() {
        return cMunFG;
    }

    public String getcNF() {
        return cNF;
    }

    public int getcUF() {
        return cUF;
    }

    public int getnNF() {
        return nNF;
    }
}
