/*
 * Maps infNFe, the body of the invoice, gathering the Id attribute with ide, emit, dest, the det
 * items, total and the optional cobr and infAdic blocks. Callers start here to reach every other
 * part of the parsed invoice.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class InfNfe {

    @Attribute(name = "Id")
    private String id;

    /**
     * cobr and infAdic are optional, so their getters return null when the document lacks them,
     * and callers must check before reading further.
     */
    @Element(name = "cobr", required = false)
    private Cobr cobr;

    @Element(name = "dest")
    private Dest dest;

    /**
     * det elements sit directly under infNFe with no wrapper. setDetList replaces the whole list,
     * and the getter hands out the same list object, so changes to it show through this instance.
     */
    @ElementList(name = "det", inline = true)
    private List<Det> detList;

    @Element(name = "emit")
    private Emit emit;

    @Element(name = "ide")
    private Ide ide;

    @Element(name = "total")
    private Total total;

    @Element(name = "infAdic", required = false)
    private InfAdic infAdic;

    public Cobr getCobr() {
        return cobr;
    }

    public Dest getDest() {
        return dest;
    }

    public List<Det> getDetList() {
        return detList;
    }

    public Emit getEmit() {
        return emit;
    }

    public String getId() {
        return id;
    }

    public Ide getIde() {
        return ide;
    }

    public InfAdic getInfAdic() {
        return infAdic;
    }

    public Total getTotal() {
        return total;
    }

    public void setDetList(List<Det> detList) {
        this.detList = detList;
    }
}
