/*
 * Maps one ICMS tax group whose children are all optional. The numbers stay 0 when absent, so a
 * zero pICMS or vICMS cannot be told apart from a missing one.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class ICMS_XX {
    /**
     * cst is the only text field here and the only one that reads null when its element is absent.
     */
    @Element(name = "CST", required = false)
    private String cst;
    @Element(name = "modBC", required = false)
    private int modBC;
    @Element(name = "orig", required = false)
    private int orig;
    @Element(name = "pICMS", required = false)
    private double pICMS;
    @Element(name = "vBC", required = false)
    private double vBC;
    @Element(name = "vICMS", required = false)
    private double vICMS;

    public String getCst() {
        return cst;
    }

    public int getModBC() {
        return modBC;
    }

    public int getOrig() {
        return orig;
    }

    public double getpICMS() {
        return pICMS;
    }

    public double getvBC() {
        return vBC;
    }

    public double getvICMS() {
        return vICMS;
    }
}
