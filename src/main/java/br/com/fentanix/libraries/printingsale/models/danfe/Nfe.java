/*
 * Maps the NFe element, whose only mapped child is the required infNFe body.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class Nfe {

    @Element(name = "infNFe")
    private InfNfe infNfe;

    public InfNfe getInfNfe() {
        return infNfe;
    }
}
