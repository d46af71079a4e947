/*
 * Supplies the EscPosPrinter base with this model's font table. The constructor hands every
 * argument unchanged to the superclass and adds no state of its own. loadAvailableFonts fills the
 * map it is given with sixteen Font entries, four for each of the numbers 0, 1, 2 and 4. Each key
 * equals the name passed to its Font, and the _DH, _DW and _DHW variants differ only in the two
 * booleans.
 */
package br.com.fentanix.libraries.printing.printer;

import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.models.core.Font;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Classe para configurar as caracteristicas da impressora.
 */
public class Leopardo_A7 extends EscPosPrinter {
    public Leopardo_A7 (OutputStream outputStream, InputStream inputStream, Configuration configuration, PrinterDocument.Firmware firmware, boolean compatibility) {
        super(outputStream, inputStream, configuration, firmware, compatibility);
    }

    /**
     * Configurar as fontes disponiveis na impressora.
     *
     * @param mapAvailableFonts : mapa de fontes.
     */
    @Override
    public void loadAvailableFonts (HashMap<String, Font> mapAvailableFonts) {
        // Font0 is the only group whose two numbers differ, 0 and 3. Because HashMap.put replaces
        // any value already stored under the same key, calling this on a filled map overwrites
        // these sixteen names and leaves other keys as they were.
        mapAvailableFonts.put("Font0", new Font("Font0", 0, 3, false, false));
        mapAvailableFonts.put("Font0_DH", new Font("Font0_DH", 0, 3, true, false));
        mapAvailableFonts.put("Font0_DW", new Font("Font0_DW", 0, 3, false, true));
        mapAvailableFonts.put("Font0_DHW", new Font("Font0_DHW", 0, 3, true, true));
        mapAvailableFonts.put("Font1", new Font("Font1", 1, 1, false, false));
        mapAvailableFonts.put("Font1_DH", new Font("Font1_DH", 1, 1, true, false));
        mapAvailableFonts.put("Font1_DW", new Font("Font1_DW", 1, 1, false, true));
        mapAvailableFonts.put("Font1_DHW", new Font("Font1_DHW", 1, 1, true, true));
        mapAvailableFonts.put("Font2", new Font("Font2", 2, 2, false, false));
        mapAvailableFonts.put("Font2_DH", new Font("Font2_DH", 2, 2, true, false));
        mapAvailableFonts.put("Font2_DW", new Font("Font2_DW", 2, 2, false, true));
        mapAvailableFonts.put("Font2_DHW", new Font("Font2_DHW", 2, 2, true, true));
        // No Font3 group is added, so a get of "Font3" on this map returns null unless the caller
        // stored one.
        mapAvailableFonts.put("Font4", new Font("Font4", 4, 4, false, false));
        mapAvailableFonts.put("Font4_DH", new Font("Font4_DH", 4, 4, true, false));
        mapAvailableFonts.put("Font4_DW", new Font("Font4_DW", 4, 4, false, true));
        mapAvailableFonts.put("Font4_DHW", new Font("Font4_DHW", 4, 4, true, true));
    }
}
