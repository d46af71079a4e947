/*
 * Maps infProt with its eight required children: chNFe, digVal, dhRecbto, cStat, tpAmb, verAplic,
 * nProt and xMotivo.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import java.util.Date;

import org.simpleframework.xml.Element;

public class InfProt {

    @Element(name = "chNFe")
    private String chNFe;

    @Element(name = "digVal")
    private String digVal;

    /**
     * dhRecbto is returned as the same Date object that was parsed, so changes made by a caller
     * stay in this instance.
     */
    @Element(name = "dhRecbto")
    private Date dhRecbto;

    /**
     * cStat and tpAmb are ints, while nProt is text, so nProt keeps its leading zeros and its full
     * length even past the int range.
     */
    @Element(name = "cStat")
    private int cStat;

    @Element(name = "tpAmb")
    private int tpAmb;

    @Element(name = "verAplic")
    private String verAplic;

    @Element(name = "nProt")
    private String nProt;

    @Element(name = "xMotivo")
    private String xMotivo;

    public String getChNFe() {
        return chNFe;
    }

    public Date getDhRecbto() {
        return dhRecbto;
    }

    public String getDigVal() {
        return digVal;
    }

    public int getTpAmb() {
        return tpAmb;
    }

    public String getVerAplic() {
        return verAplic;
    }

    public int getcStat() {
        return cStat;
    }

    public String getnProt() {
        return nProt;
    }

    public String getxMotivo() {
        return xMotivo;
    }
}
