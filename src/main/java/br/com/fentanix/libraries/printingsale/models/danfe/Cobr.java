/*
 * Maps the cobr element, turning each dup child that sits directly inside it, with no wrapper
 * element, into one Dup.
 */
package br.com.fentanix.libraries.printingsale.models.danfe;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Cobr {
    @ElementList(name = "dup", inline = true)
    private List<Dup> dupList;

    public List<Dup> getDupList() {
        return dupList;
    }
}
