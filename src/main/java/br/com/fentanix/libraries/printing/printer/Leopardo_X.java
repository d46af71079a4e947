/*
 * Declares the fonts this model exposes to EscPosPrinter, and the constructor forwards its
 * arguments to the superclass without keeping anything. loadAvailableFonts fills the caller's map
 * with twenty entries, four per group from Font0 through Font4. Each entry is keyed by the same
 * string passed as its Font's name. The DH, DW and DHW variants of a group differ only in the two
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
public class Leopardo_X extends EscPosPrinter {
    public Leopardo_X (OutputStream outputStream, InputStream inputStream, Configuration configuration, PrinterDocument.Firmware firmware, boolean compatibility) {
        super(outputStream, inputStream, configuration, firmware, compatibility);
    }

    /**
     * Configurar as fontes disponiveis na impressora.
     *
     * @param mapAvailableFonts : mapa de fontes.
     */
    @Override
    public void loadAvailableFonts (HashMap<String, Font> mapAvailableFonts) {
        mapAvailableFonts.put("Font0", new Font("Font0", 0, 0, false, false));
        mapAvailableFonts.put("Font0_DH", new Font("Font0_DH", 0, 0, true, false));
        mapAvailableFonts.put("Font0_DW", new Font("Font0_DW", 0, 0, false, true));
        mapAvailableFonts.put("Font0_DHW", new Font("Font0_DHW", 0, 0, true, true));
        // Font1 and Font2 swap their first number here: Font1 passes 2 and Font2 passes 1. This
        // matches Leopardo_A7_Light, while the second number stays equal to the group digit.
        mapAvailableFonts.put("Font1", new Font("Font1", 2, 1, false, false));
        mapAvailableFonts.put("Font1_DH", new Font("Font1_DH", 2, 1, true, false));
        mapAvailableFonts.put("Font1_DW", new Font("Font1_DW", 2, 1, false, true));
        mapAvailableFonts.put("Font1_DHW", new Font("Font1_DHW", 2, 1, true, true));
        mapAvailableFonts.put("Font2", new Font("Font2", 1, 2, false, false));
        mapAvailableFonts.put("Font2_DH", new Font("Font2_DH", 1, 2, true, false));
        mapAvailableFonts.put("Font2_DW", new Font("Font2_DW", 1, 2, false, true));
        mapAvailableFonts.put("Font2_DHW", new Font("Font2_DHW", 1, 2, true, true));
        // Unlike both A7 classes, a Font3 group is present, so a "Font3" lookup on this map finds
        // an entry. put replaces any Font3 value already stored there.
        mapAvailableFonts.put("Font3", new Font("Font3", 3, 3, false, false));
        mapAvailableFonts.put("Font3_DH", new Font("Font3_DH", 3, 3, true, false));
        mapAvailableFonts.put("Font3_DW", new Font("Font3_DW", 3, 3, false, true));
        mapAvailableFonts.put("Font3_DHW", new Font("Font3_DHW", 3, 3, true, true));
        mapAvailableFonts.put("Font4", new Font("Font4", 4, 4, false, false));
        mapAvailableFonts.put("Font4_DH", new Font("Font4_DH", 4, 4, true, false));
        mapAvailableFonts.put("Font4_DW", new Font("Font4_DW", 4, 4, false, true));
        mapAvailableFonts.put("Font4_DHW", new Font("Font4_DHW", 4, 4, true, true));
    }
}
