/*
 * Prints free text by driving a TextDocument's ESC/POS printer directly: it initializes the
 * printer, changes the font if asked, prints the text, then sets a line spacing of 56 and feeds a
 * line. The template JSON falls back to the bundled texto_livre_template.json asset, and PrintJob
 * still parses it before printImpl runs.
 */
package br.com.fentanix.libraries.printingsale.job;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.TextDocument;
import br.com.fentanix.libraries.printing.models.text.TextTemplate;
import br.com.fentanix.libraries.printingsale.util.AssetsUtil;

import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.OutputStream;

public class TextPrintJob extends PrintJob<TextTemplate> {

    private final String texto;
    private final String firmware;
    private final boolean fonte64caraceteres;
    

    public TextPrintJob(Context context, String texto, String templateJson, String firmware, boolean fonte64caraceteres) {
        super("texto", new GsonBuilder(), TextTemplate.class, TextUtils.isEmpty(templateJson) ? AssetsUtil.read(context, "texto_livre_template.json") : templateJson);
        this.texto = texto;
        this.firmware = firmware;
        this.fonte64caraceteres = fonte64caraceteres;
    }


    @Override
    void printImpl(TextTemplate template, String address, OutputStream nrOut, InputStream nrIn) {
        try {
            PrinterDocument textDocument = new TextDocument(PrinterDocument.Printer.getPrinterForName(address), nrOut, nrIn, PrinterDocument.Firmware.getFirmwareForName(this.firmware), false);
            textDocument.getEscPosPrinter().initialize();
            if (this.fonte64caraceteres) {
                // When fonte64caraceteres is true, the printer switches to the font it resolves
                // for "Font2"; otherwise it keeps the font left by initialize.
                textDocument.getEscPosPrinter().setFont(textDocument.getEscPosPrinter().getFont("Font2"));
            }
            textDocument.getEscPosPrinter().printString(this.texto);
            textDocument.getEscPosPrinter().setLineSpace(56);
            textDocument.getEscPosPrinter().printLineFeed();

            // Holds the call for 5 seconds after the line feed, which delays the caller's flush.
            Thread.sleep(5000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
