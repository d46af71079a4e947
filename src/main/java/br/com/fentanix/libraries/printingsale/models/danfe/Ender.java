/*
 * Maps an address element used by both Dest through enderDest and Emit through enderEmit, so both
 * addresses must fit these same fields. Only fone and nro are optional; every other child must be
 * present or the parse fails, and the optional ones read null when absent.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class Ender {

    /**
     * CEP is a String, so a value such as 01001000 keeps its leading zero.
     */
    @Element(name = "CEP")
    private String cep;

    @Element(name = "fone", required = false)
    private String fone;

    @Element(name = "nro", required = false)
    private String nro;

    @Element(name = "UF")
    private String uf;

    /**
     * cMun and cPais are parsed as int, so a code written as 0105 comes back as 105.
     */
    @Element(name = "cMun")
    private int cMun;

    @Element(name = "cPais")
    private int cPais;

    @Element(name = "xBairro")
    private String xBairro;

    @Element(name = "xLgr")
    private String xLgr;

    @Element(name = "xMun")
    private String xMun;

    @Element(name = "xPais")
    private String xPais;

    public String getCep() {
        return cep;
    }

    public String getFone() {
        return fone;
    }

    public String getNro() {
        return nro;
    }

    public String getUf() {
        return uf;
    }

    public int getcMun() {
        return cMun;
    }

    public int getcPais() {
        return cPais;
    }

    public String getxBairro() {
        return xBairro;
    }

    public String getxLgr() {
        return xLgr;
    }

    public String getxMun() {
        return xMun;
    }

    public String getxPais() {
        return xPais;
    }
}
