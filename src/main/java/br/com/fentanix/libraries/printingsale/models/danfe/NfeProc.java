/*
 * Root of the parse tree: the document's root element becomes an NfeProc holding the NFe invoice,
 * its protNFe protocol and the versao attribute, all three required.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NfeProc {
    @Element(name = "NFe")
    private Nfe nfe;
    @Element(name = "protNFe")
    private ProtNFe protNFe;
    @Attribute(name = "versao")
    private String versao;

    public Nfe getNfe() {
        return nfe;
    }

    public ProtNFe getProtNFe() {
        return protNFe;
    }

    public String getVersao() {
        return versao;
    }
}
