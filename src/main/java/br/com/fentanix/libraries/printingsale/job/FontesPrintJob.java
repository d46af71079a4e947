/*
 * Prints a font test page: a TextDocument renders the template with an empty string as the model,
 * and the stub message is supplied under "ION$MENSAGEM_CANHOTO". The constructors chain down to
 * the last one and fill in defaults: a new GsonBuilder, a null logo, the bundled
 * fonte_template.json asset when templateJson is empty, and firmware "1.0.0".
 */
package br.com.fentanix.libraries.printingsale.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.TextDocument;
import br.com.fentanix.libraries.printing.models.text.TextTemplate;
import br.com.fentanix.libraries.printingsale.util.AssetsUtil;

import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class FontesPrintJob extends PrintJob<TextTemplate> {

    private Context context;

    private String fonteXML;

    private Bitmap fonteLogo;

    private String canhoto;

    private String firmware;

    public FontesPrintJob(Context context, String fonteXML, String canhoto) {
        this(context, new GsonBuilder(), fonteXML, canhoto, null);
    }

    public FontesPrintJob(Context context, String fonteXML, String canhoto, Bitmap fonteLogo) {
        this(context, new GsonBuilder(), fonteXML, canhoto, fonteLogo);
    }

    @Override
    void printImpl(TextTemplate template, String socket, OutputStream printerOut, InputStream printerIn) {
        try {
            // Separator printing is always off here; printer and firmware are resolved from their
            // names.
            TextDocument textDocument = new TextDocument(PrinterDocument.Printer.getPrinterForName(socket), printerOut, printerIn, PrinterDocument.Firmware.getFirmwareForName(firmware), false);

            Map<String, Object> dictionary = textDocument.getDictionary();
            // A fixed default test text is used when canhoto is null or empty.
            dictionary.put("ION$MENSAGEM_CANHOTO", TextUtils.isEmpty(canhoto) ? "Teste de impressão com a fonte 1 para poder quebrar a linha dentro do bloco." +
                    " Essa linha deve ficar perfeitamente entre no espaço." : canhoto);

            textDocument.print(template, "");

            // Holds the call for 5 seconds after printing, so the caller's flush and close wait as
            // well.
            Thread.sleep(5000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public FontesPrintJob(Context context, GsonBuilder builder, String fonteXML, String canhoto, Bitmap fonteLogo) {
        this(context, builder, null, fonteXML, canhoto, fonteLogo);
    }

    public FontesPrintJob(Context context, GsonBuilder builder, String templateJson, String fonteXML, String canhoto, Bitmap fonteLogo) {
        // The firmware name defaults to "1.0.0" and is resolved by Firmware.getFirmwareForName at
        // print time.
        this(context, builder, templateJson, fonteXML, canhoto, fonteLogo, "1.0.0");
    }

    public FontesPrintJob(Context context, GsonBuilder builder, String templateJson, String fonteXML, String canhoto, Bitmap fonteLogo, String firmware) {
        super("FONTE", builder, TextTemplate.class, TextUtils.isEmpty(templateJson) ? AssetsUtil.read(context, "fonte_template.json") : templateJson);

        this.context = context;
        this.fonteXML = fonteXML;
        this.fonteLogo = fonteLogo;
        this.canhoto = canhoto;
        this.firmware = firmware;
    }
}
