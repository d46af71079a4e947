/*
 * Maps the imposto element of an item to its single required ICMS child.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class Imposto {

    @Element(name = "ICMS")
    private ICMS icms;

    public ICMS getIcms() {
        return icms;
    }
}
