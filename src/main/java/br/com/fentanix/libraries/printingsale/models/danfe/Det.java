/*
 * Maps one det item: the nItem attribute plus the required prod and imposto children, read into a
 * Produto and an Imposto.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Det {

    /**
     * nItem stays text, so items compare as strings, and "10" sorts before "2".
     */
    @Attribute(name = "nItem")
    private String nItem;

    @Element(name = "prod")
    private Produto prod;

    @Element(name = "imposto")
    private Imposto imposto;

    public Imposto getImposto() {
        return imposto;
    }

    public Produto getProd() {
        return prod;
    }

    public String getnItem() {
        return nItem;
    }
}
