package br.com.fentanix.libraries.printingsale.models.danfe;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * Grupo ICMS do imposto do item: traz um único grupo ICMSxx, conforme o CST.
 */
public class ICMS {

    @ElementUnion({
            @Element(name = "ICMS00", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS10", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS20", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS30", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS40", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS51", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS60", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS70", type = ICMS_XX.class, required = false),
            @Element(name = "ICMS90", type = ICMS_XX.class, required = false)
    })
    private ICMS_XX icmsXX;
}
