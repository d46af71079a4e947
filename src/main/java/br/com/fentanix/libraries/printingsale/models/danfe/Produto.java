/*
 * Maps the prod element of one item: codes, description, units, quantities and values. nItemPed
 * and xPed are optional, and all other children are required.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class Produto {

    /**
     * cEAN and cEANTrib stay strings, so leading zeros and any non-digit text are kept.
     */
    @Element(name = "cEAN")
    private String cEAN;

    @Element(name = "cEANTrib")
    private String cEANTrib;

    /**
     * cProd is text, as product codes may hold letters; NCM and CFOP are ints, so their leading
     * zeros are lost.
     */
    @Element(name = "cProd")
    private String cProd;

    @Element(name = "indTot")
    private int indTot;

    @Element(name = "NCM")
    private int ncm;

    /**
     * nItemPed is an optional int, so when it is absent it reads 0, the same as an explicit 0.
     */
    @Element(name = "nItemPed", required = false)
    private int nItemPed;

    /**
     * qCom is a double while qTrib is a String, so the first can be used in arithmetic and the
     * second comes back exactly as written, with 1.5000 staying 1.5000.
     */
    @Element(name = "qCom")
    private double qCom;

    @Element(name = "qTrib")
    private String qTrib;

    @Element(name = "uCom")
    private String uCom;

    @Element(name = "uTrib")
    private String uTrib;

    /**
     * vProd and vUnCom are stored as parsed and are not checked against each other, so qCom times
     * vUnCom need not equal vProd. With doubles, 3 * 0.1 also gives 0.30000000000000004.
     */
    @Element(name = "vProd")
    private double vProd;

    @Element(name = "vUnCom")
    private double vUnCom;

    @Element(name = "xPed", required = false)
    private String xPed;

    @Element(name = "xProd")
    private String xProd;

    @Element(name = "CFOP")
    private int cfop;

    public int getCfop() {
        return cfop;
    }

    public int getIndTot() {
        return indTot;
    }

    public int getNcm() {
        return ncm;
    }

    public String getcEAN() {
        return cEAN;
    }

    public String getcEANTrib() {
        return cEANTrib;
    }

    public String getcProd() {
        return cProd;
    }

    public int getnItemPed() {
        return nItemPed;
    }

    public double getqCom() {
        return qCom;
    }

    public String getqTrib() {
        return qTrib;
    }

    public String getuCom() {
        return uCom;
    }

    public String getuTrib() {
        return uTrib;
    }

    public double getvProd() {
        return vProd;
    }

    public double getvUnCom() {
        return vUnCom;
    }

    public String getxPed() {
        return xPed;
    }

    public String getxProd() {
        return xProd;
    }
}
