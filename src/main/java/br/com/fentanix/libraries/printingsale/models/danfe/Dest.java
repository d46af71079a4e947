/*
 * Maps the dest element. xNome and the enderDest address must be present, while CNPJ, CPF, IE and
 * xFant are optional and stay null when absent.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;

public class Dest {

    /**
     * CNPJ and CPF are both optional and nothing here requires exactly one of them, so a caller
     * must check both getters for null.
     */
    @Element(name = "CNPJ", required = false)
    private String cnpj;

    @Element(name = "CPF", required = false)
    private String cpf;

    @Element(name = "IE", required = false)
    private String ie;

    @Element(name = "xFant", required = false)
    private String xFant;

    @Element(name = "xNome")
    private String xNome;

    @Element(name = "enderDest")
    private Ender enderDest;

    public String getCnpj() {
        return cnpj;
    }

    public String getCpf() {
        return cpf;
    }

    public Ender getEnderDest() {
        return enderDest;
    }

    public String getxFant() {
        return xFant;
    }

    public String getxNome() {
        return xNome;
    }
}
