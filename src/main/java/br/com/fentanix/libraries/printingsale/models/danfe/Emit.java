/*
 * Maps the emit element. CNPJ, CRT, IE, xNome and the enderEmit address are required; only xFant
 * may be absent, and then its getter returns null.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class Emit {

    @Element(name = "CNPJ")
    private String cnpj;

    /**
     * CRT is kept as text, so it is returned exactly as written, including any leading zeros.
     */
    @Element(name = "CRT")
    private String crt;

    @Element(name = "enderEmit")
    private Ender enderEmit;

    @Element(name = "IE")
    private String ie;

    @Element(name = "xFant", required = false)
    private String xFant;

    @Element(name = "xNome")
    private String xNome;

    public String getCnpj() {
        return cnpj;
    }

    public String getCrt() {
        return crt;
    }

    public Ender getEnderEmit() {
        return enderEmit;
    }

    public String getIe() {
        return ie;
    }

    public String getxFant() {
        return xFant;
    }

    public String getxNome() {
        return xNome;
    }
}
