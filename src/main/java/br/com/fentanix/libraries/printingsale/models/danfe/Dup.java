/*
 * Maps one dup installment under cobr: its number, due date and amount, all three required.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import java.util.Date;

import org.simpleframework.xml.Element;

public class Dup {
    @Element(name = "dVenc")
    private Date dVenc;
    @Element(name = "nDup")
    private String nDup;
    /**
     * vDup is a primitive double and can never be null, so a missing element fails the parse
     * instead.
     */
    @Element(name = "vDup")
    private double vDup;

    public Date getdVenc() {
        return dVenc;
    }

    public String getnDup() {
        return nDup;
    }

    public double getvDup() {
        return vDup;
    }
}
