/*
 * Defines the font table this printer model offers through EscPosPrinter, and the constructor only
 * passes its arguments straight to the superclass. loadAvailableFonts puts twenty Font entries
 * into the supplied map, four for each group number from 0 to 4. Every key repeats the name given
 * to its Font. The suffixes set the two booleans: _DH sets the first, _DW the second and _DHW
 * both.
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
public class Leopardo_A8 extends EscPosPrinter {
    public Leopardo_A8 (OutputStream outputStream, InputStream inputStream, Configuration configuration, PrinterDocument.Firmware firmware, boolean compatibility) {
        super(outputStream, inputStream, configuration, firmware, compatibility);
    }

    /**
     * Configurar as fontes disponiveis na impressora.
     *
     * @param mapAvailableFonts : mapa de fontes.
     */
    @Override
    public void loadAvailableFonts (HashMap<String, Font> mapAvailableFonts) {
        // In every call in this table both numbers equal the group digit; for example, Font3
        // passes 3 and 3, so the group name alone shows which values are sent.
        mapAvailableFonts.put("Font0", new Font("Font0", 0, 0, false, false));
        mapAvailableFonts.put("Font0_DH", new Font("Font0_DH", 0, 0, true, false));
        mapAvailableFonts.put("Font0_DW", new Font("Font0_DW", 0, 0, false, true));
        mapAvailableFonts.put("Font0_DHW", new Font("Font0_DHW", 0, 0, true, true));
        mapAvailableFonts.put("Font1", new Font("Font1", 1, 1, false, false));
        mapAvailableFonts.put("Font1_DH", new Font("Font1_DH", 1, 1, true, false));
        mapAvailableFonts.put("Font1_DW", new Font("Font1_DW", 1, 1, false, true));
        mapAvailableFonts.put("Font1_DHW", new Font("Font1_DHW", 1, 1, true, true));
        mapAvailableFonts.put("Font2", new Font("Font2", 2, 2, false, false));
        mapAvailableFonts.put("Font2_DH", new Font("Font2_DH", 2, 2, true, false));
        mapAvailableFonts.put("Font2_DW", new Font("Font2_DW", 2, 2, false, true));
        mapAvailableFonts.put("Font2_DHW", new Font("Font2_DHW", 2, 2, true, true));
        mapAvailableFonts.put("Font3", new Font("Font3", 3, 3, false, false));
        mapAvailableFonts.put("Font3_DH", new Font("Font3_DH", 3, 3, true, false));
        mapAvailableFonts.put("Font3_DW", new Font("Font3_DW", 3, 3, false, true));
        mapAvailableFonts.put("Font3_DHW", new Font("Font3_DHW", 3, 3, true, true));
        // Because put overwrites by key, running this twice on the same map still leaves twenty of
        // these entries, not forty. Keys that the map held before and that are not in this list
        // stay as they were.
        mapAvailableFonts.put("Font4", new Font("Font4", 4, 4, false, false));
        mapAvailableFonts.put("Font4_DH", new Font("Font4_DH", 4, 4, true, false));
        mapAvailableFonts.put("Font4_DW", new Font("Font4_DW", 4, 4, false, true));
        mapAvailableFonts.put("Font4_DHW", new Font("Font4_DHW", 4, 4, true, true));
    }
}
