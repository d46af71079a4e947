/*
 * Maps total, which holds only the required ICMSTot block of amounts.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class Total {

    @Element(name = "ICMSTot")
    private ICMSTotal icmsTot;

    public ICMSTotal getIcmsTot() {
        return icmsTot;
    }
}
