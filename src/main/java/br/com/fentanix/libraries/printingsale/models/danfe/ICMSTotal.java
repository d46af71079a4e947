/*
 * Maps the ICMSTot totals block under total into nineteen amounts, each required and each parsed
 * into a primitive double. Because none is optional, a block missing any of these children fails
 * to parse rather than yielding zero. The class computes nothing and stores the values as given,
 * so any relation between them, such as vNF against vProd and the other parts, holds only if the
 * XML keeps it.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class ICMSTotal {

    @Element(name = "vBC")
    private double vBC;

    @Element(name = "vBCST")
    private double vBCST;

    @Element(name = "vCOFINS")
    private double vCOFINS;

    @Element(name = "vDesc")
    private double vDesc;

    @Element(name = "vFCP")
    private double vFCP;

    @Element(name = "vFCPST")
    private double vFCPST;

    @Element(name = "vFCPSTRet")
    private double vFCPSTRet;

    @Element(name = "vFrete")
    private double vFrete;

    @Element(name = "vICMS")
    private double vICMS;

    @Element(name = "vICMSDeson")
    private double vICMSDeson;

    @Element(name = "vII")
    private double vII;

    @Element(name = "vIPI")
    private double vIPI;

    @Element(name = "vIPIDevol")
    private double vIPIDevol;

    /**
     * vNF is read on its own and is not checked against the other fields. Rebuilding it by summing
     * the double fields can differ in the last digit, because 0.1 + 0.2 gives 0.30000000000000004.
     */
    @Element(name = "vNF")
    private double vNF;

    @Element(name = "vOutro")
    private double vOutro;

    @Element(name = "vPIS")
    private double vPIS;

    @Element(name = "vProd")
    private double vProd;

    @Element(name = "vST")
    private double vST;

    @Element(name = "vSeg")
    private double vSeg;

    /**
     * Each getter returns its parsed double unchanged, so rounding or formatting to two decimals
     * is left to the caller.
     */
    public double getvBC() {
        return vBC;
    }

    public double getvBCST() {
        return vBCST;
    }

    public double getvCOFINS() {
        return vCOFINS;
    }

    public double getvDesc() {
        return vDesc;
    }

    public double getvFCP() {
        return vFCP;
    }

    public double getvFCPST() {
        return vFCPST;
    }

    public double getvFCPSTRet() {
        return vFCPSTRet;
    }

    public double getvFrete() {
        return vFrete;
    }

    public double getvICMS() {
        return vICMS;
    }

    public double getvICMSDeson() {
        return vICMSDeson;
    }

    public double getvII() {
        return vII;
    }

    public double getvIPI() {
        return vIPI;
    }

    public double getvIPIDevol() {
        return vIPIDevol;
    }

    public double getvNF() {
        return vNF;
    }

    public double getvOutro() {
        return vOutro;
    }

    public double getvPIS() {
        return vPIS;
    }

    public double getvProd() {
        return vProd;
    }

    public double getvST() {
        return vST;
    }

    public double getvSeg() {
        return vSeg;
    }
}
