/*
 * Base for printable documents: the constructor turns a Printer constant into a matching
 * EscPosPrinter driver over the given streams and firmware, which subclasses reach through
 * getEscPosPrinter. It also creates an empty dictionary that callers fill through getDictionary
 * and that ImageDocument reads logo bitmaps from. Printer.getPrinterForName and
 * Firmware.getFirmwareForName map device and version strings onto the enums, returning null when
 * nothing matches, and a null printer makes the constructor throw.
 */
package br.com.fentanix.libraries.printing;

import br.com.fentanix.libraries.printing.printer.Configuration;
import br.com.fentanix.libraries.printing.printer.EscPosPrinter;
import br.com.fentanix.libraries.printing.printer.K329;
import br.com.fentanix.libraries.printing.printer.Leopardo_A7;
import br.com.fentanix.libraries.printing.printer.Leopardo_A7_Light;
import br.com.fentanix.libraries.printing.printer.Leopardo_A8;
import br.com.fentanix.libraries.printing.printer.Leopardo_X;
import br.com.fentanix.libraries.printing.printer.Printer_XXXX;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class PrinterDocument {

    private final Printer printer;
    private final EscPosPrinter escPosPrinter;
    /**
     * Created empty per document and never replaced; getDictionary returns the live map, so
     * entries added through it are what later renders see.
     */
    private Map<String, Object> dictionary;

    /**
     * Delegates with enableAsk false.
     */
    PrinterDocument(Printer printer, DocumentType type, OutputStream outputStream, InputStream inputStream, Firmware firmware) {
        this(printer, type, outputStream, inputStream, firmware, false);
    }

    public Map<String, Object> getDictionary() {
        return dictionary;
    }

    public final EscPosPrinter getEscPosPrinter() {
        return escPosPrinter;
    }

    public final Printer getPrinter() {
        return printer;
    }

    PrinterDocument(Printer printer, DocumentType type, OutputStream outputStream, InputStream inputStream, Firmware firmware, boolean enableAsk) {
        this.printer = printer;

        // The check comes after the assignment but before the switch, whose null selector would
        // otherwise throw NullPointerException.
        if (printer == null) {
            throw new RuntimeException("Impressora não suportada");
        }

        // Control flow is enabled only for TEXT documents; only the DEFAULT and MPT_III driver
        // also sets 1000 ms and 1 KB control-flow values.
        switch (printer) {
            case DEFAULT:
            case MPT_III: {
                escPosPrinter = new Leopardo_A7(outputStream, inputStream, new Configuration.Builder().controlFlow(type == DocumentType.TEXT).controlFlowMillis(1000).controlFlowKbytes(1).build(), firmware, enableAsk);
                break;
            }
            case LEOPARDO_A7_LIGHT: {
                escPosPrinter = new Leopardo_A7_Light(outputStream, inputStream, new Configuration.Builder().controlFlow(type == DocumentType.TEXT).build(), firmware, enableAsk);
                break;
            }
            case LEOPARDO_A8: {
                escPosPrinter = new Leopardo_A8(outputStream, inputStream, new Configuration.Builder().controlFlow(type == DocumentType.TEXT).build(), firmware, enableAsk);
                break;
            }
            case LEOPARDO_X: {
                escPosPrinter = new Leopardo_X(outputStream, inputStream, new Configuration.Builder().controlFlow(type == DocumentType.TEXT).build(), firmware, enableAsk);
                break;
            }
            case PRINTER_XXXX: {
                // This driver always gets VERSAO1, ignoring the firmware argument.
                escPosPrinter = new Printer_XXXX(outputStream, inputStream, new Configuration.Builder().controlFlow(type == DocumentType.TEXT).build(), Firmware.VERSAO1, enableAsk);
                break;
            }
            case K329_XXX: {
                escPosPrinter = new K329(outputStream, inputStream, new Configuration.Builder().controlFlow(type == DocumentType.TEXT).build(), firmware, enableAsk);
                break;
            }
            // Every current constant has a case, so this is reached only by a constant added
            // without one.
            default:
                throw new RuntimeException("Impressora não suportada: " + printer.getName());
        }

        dictionary = new HashMap<>();
    }

    public enum DocumentType {
        IMAGE,
        TEXT
    }

    public enum Printer {
        DEFAULT("MPT-III"),
        MPT_III("MPT-III"),
        LEOPARDO_A7_LIGHT("Leopardo A7 Light"),
        LEOPARDO_A8("Leopardo A8"),
        LEOPARDO_X("Leopardo X"),
        PRINTER_XXXX("Printer_"),
        K329_XXX("K329");
        private String name;

        Printer(String name) {
            this.name = name;
        }

        /**
         * Prefix rules run before the exact-name loop: "Printer_7" gives PRINTER_XXXX, "K329 B"
         * gives K329_XXX and "Leopardo X2" gives LEOPARDO_X, while "MTP-3" must match exactly. An
         * exact "MPT-III" returns DEFAULT, which comes before MPT_III; an unmatched name returns
         * null and a null name throws.
         */
        public static Printer getPrinterForName(String name) {
            if (name.startsWith(PRINTER_XXXX.getName())) {
                return PRINTER_XXXX;
            }

            if (name.startsWith(K329_XXX.getName())) {
                return K329_XXX;
            }

            if (name.equals("MTP-3")) {
                return MPT_III;
            }

            if (name.startsWith(LEOPARDO_X.getName())) {
                return LEOPARDO_X;
            }

            for (Printer value : values()) {
                if (value.getName().equals(name)) {
                    return value;
                }
            }

            return null;
        }

        public String getName() {
            return name;
        }

    }

    public enum Firmware {
        VERSAO1("1.0.0"),
        VERSAO2("1.0.6");
        private String name;

        Firmware(String name) {
            this.name = name;
        }

        /**
         * Exact, case-sensitive match on the version string; anything else returns null.
         */
        public static Firmware getFirmwareForName(String name) {
            for (Firmware value : values()) {
                if (value.getName().equals(name)) {
                    return value;
                }
            }

            return null;
        }

        public String getName() {
            return name;
        }

    }

}
