/*
 * Maps protNFe, whose single required infProt child carries the protocol fields.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class ProtNFe {

    @Element(name = "infProt")
    private InfProt infProt;

    public InfProt getInfProt() {
        return infProt;
    }
}
