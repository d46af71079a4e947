/*
 * Maps infAdic, which holds one required infCpl text.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class InfAdic {

    @Element(name = "infCpl")
    private String infCpl;

    public String getInfCpl() {
        return infCpl;
    }
}
