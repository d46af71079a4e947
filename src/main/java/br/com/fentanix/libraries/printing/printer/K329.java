/*
 * ESC/POS printer variant that supplies its own font table. The EscPosPrinter constructor calls
 * loadAvailableFonts, and this class registers twenty fonts by name there. Each of five base fonts
 * gets four variants: plain, _DH, _DW and _DHW.
 */
package br.com.fentanix.libraries.printing.printer;

import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.models.core.Font;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class K329 extends EscPosPrinter {
    /**
     * Passes every argument on unchanged. The superclass puts in a default configuration when conf
     * is null, and it fills the font table before this constructor's body runs.
     */
    public K329(final OutputStream os, final InputStream is, final Configuration conf, final PrinterDocument.Firmware firmware, final boolean imprimirSeparador) {
        super(os, is, conf, firmware, imprimirSeparador);
    }

    @Override
    public void loadAvailableFonts(HashMap<String, Font> fonts) {
        fonts.put("Font0", new Font("Font0", 0, 0, false, false));
        fonts.put("Font0_DH", new Font("Font0_DH", 0, 0, true, false));
        fonts.put("Font0_DW", new Font("Font0_DW", 0, 0, false, true));
        fonts.put("Font0_DHW", new Font("Font0_DHW", 0, 0, true, true));
        // Fonte 1
        fonts.put("Font1", new Font("Font1", 2, 1, false, false));
        fonts.put("Font1_DH", new Font("Font1_DH", 2, 1, true, false));
        fonts.put("Font1_DW", new Font("Font1_DW", 2, 1, false, true));
        fonts.put("Font1_DHW", new Font("Font1_DHW", 2, 1, true, true));
        // Fonte 2
        fonts.put("Font2", new Font("Font2", 1, 2, false, false));
        fonts.put("Font2_DH", new Font("Font2_DH", 1, 2, true, false));
        fonts.put("Font2_DW", new Font("Font2_DW", 1, 2, false, true));
        fonts.put("Font2_DHW", new Font("Font2_DHW", 1, 2, true, true));
        // Fonte 3
        fonts.put("Font3", new Font("Font3", 3, 3, false, false));
        fonts.put("Font3_DH", new Font("Font3_DH", 3, 3, true, false));
        fonts.put("Font3_DW", new Font("Font3_DW", 3, 3, false, true));
        fonts.put("Font3_DHW", new Font("Font3_DHW", 3, 3, true, true));
        // Fonte 4
        fonts.put("Font4", new Font("Font4", 4, 4, false, false));
        fonts.put("Font4_DH", new Font("Font4_DH", 4, 4, true, false));
        fonts.put("Font4_DW", new Font("Font4_DW", 4, 4, false, true));
        fonts.put("Font4_DHW", new Font("Font4_DHW", 4, 4, true, true));
    }
}
