/*
 * Sets up the fonts of this model for EscPosPrinter, and the constructor hands its arguments to
 * the superclass unchanged. loadAvailableFonts writes sixteen Font entries into the given map,
 * four each for Font0, Font1, Font2 and Font4, each keyed by its own name. Within every group the
 * suffix picks the booleans: _DH gives true/false, _DW false/true and _DHW true/true.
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
public class Printer_XXXX extends EscPosPrinter {
    public Printer_XXXX (OutputStream outputStream, InputStream inputStream, Configuration configuration, PrinterDocument.Firmware firmware, boolean compatibility) {
        super(outputStream, inputStream, configuration, firmware, compatibility);
    }

    /**
     * Configurar as fontes disponiveis na impressora.
     *
     * @param mapAvailableFonts : mapa de fontes.
     */
    @Override
    public void loadAvailableFonts (HashMap<String, Font> mapAvailableFonts) {
        // Font0, Font1 and Font2 all pass 1 as the first number and differ only in the second (3,
        // 1 and 2). Font4 alone passes 4 for both.
        mapAvailableFonts.put("Font0", new Font("Font0", 1, 3, false, false));
        mapAvailableFonts.put("Font0_DH", new Font("Font0_DH", 1, 3, true, false));
        mapAvailableFonts.put("Font0_DW", new Font("Font0_DW", 1, 3, false, true));
        mapAvailableFonts.put("Font0_DHW", new Font("Font0_DHW", 1, 3, true, true));
        mapAvailableFonts.put("Font1", new Font("Font1", 1, 1, false, false));
        mapAvailableFonts.put("Font1_DH", new Font("Font1_DH", 1, 1, true, false));
        mapAvailableFonts.put("Font1_DW", new Font("Font1_DW", 1, 1, false, true));
        mapAvailableFonts.put("Font1_DHW", new Font("Font1_DHW", 1, 1, true, true));
        // Font2, Font2_DH, Font2_DW and Font2_DHW all pass 2 as the third argument, so
        // the four Font2 variants share one set of numbers.
        mapAvailableFonts.put("Font2", new Font("Font2", 1, 2, false, false));
        mapAvailableFonts.put("Font2_DH", new Font("Font2_DH", 1, 2, true, false));
        mapAvailableFonts.put("Font2_DW", new Font("Font2_DW", 1, 2, false, true));
        mapAvailableFonts.put("Font2_DHW", new Font("Font2_DHW", 1, 2, true, true));
        // No Font3 group is written, so after this call the map has no "Font3" key unless it held
        // one before. Keys listed here that already exist are overwritten by put.
        mapAvailableFonts.put("Font4", new Font("Font4", 4, 4, false, false));
        mapAvailableFonts.put("Font4_DH", new Font("Font4_DH", 4, 4, true, false));
        mapAvailableFonts.put("Font4_DW", new Font("Font4_DW", 4, 4, false, true));
        mapAvailableFonts.put("Font4_DHW", new Font("Font4_DHW", 4, 4, true, true));
    }
}
