/*
 * Renders boletos parsed from a JSON array, one ImageDocument per boleto, either straight to a
 * printer or onto the pages of a PDF file. Before rendering, each document gets the boleto's logo
 * in its dictionary under the key "ION$LOGO_BOLETO". The template comes from PrintJob and falls
 * back to the bundled boleto_template.json asset when no template JSON is given; the firmware
 * defaults to VERSAO1.
 */
package br.com.fentanix.libraries.printingsale.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;

import br.com.fentanix.libraries.printing.ImageDocument;
import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.models.image.ImageTemplate;
import br.com.fentanix.libraries.printingsale.models.boleto.Boleto;
import br.com.fentanix.libraries.printingsale.util.AssetsUtil;
import br.com.fentanix.libraries.printingsale.util.BoletoUtil;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class BoletoPrintJob extends PrintJob<ImageTemplate> {

    /**
     * JSON array that is decoded into Boleto[] on every print or save call, using the Gson built
     * from the constructor's builder.
     */
    private String boletosJson;

    private Context context;

    private PrinterDocument.Firmware firmware;

    public BoletoPrintJob(Context context, String boletosJson) {
        this(context, new GsonBuilder(), boletosJson);
    }

    /**
     * Falls back to the logo for code "000" when BoletoUtil finds none for this boleto; the result
     * can still be null, which both callers treat as an error.
     */
    private Bitmap getBoletoLogo(Boleto boleto) {
        Bitmap logoBitmap = BoletoUtil.getLogoBitmap(context, boleto);
        if (logoBitmap == null) {
            logoBitmap = BoletoUtil.getLogoBitmap(context, "000");
        }

        return logoBitmap;
    }
    /**
     * Writes one PDF page per boleto to path/name, and returns false only when writing the file
     * fails; rendering errors are rethrown as RuntimeException. The PdfDocument is closed in
     * finally in every case.
     */
    public boolean saveAsPdf(String path, String name) {
        PdfDocument pdfDocument = new PdfDocument();
        try {
            Boleto[] boletos = getGson().fromJson(boletosJson, Boleto[].class);

            int pageNumber = 1;
            for (Boleto boleto: boletos) {
                try {
                    // No printer streams are passed here, because the document is used only to
                    // produce a bitmap.
                    ImageDocument imageDocument = new ImageDocument(PrinterDocument.Printer.DEFAULT, null, null, firmware);

                    Map<String, Object> dictionary = imageDocument.getDictionary();
                    Bitmap boletoLogo = getBoletoLogo(boleto);
                    if (boletoLogo == null) {
                        throw new RuntimeException("Boleto Logo not loaded");
                    }
                    dictionary.put("ION$LOGO_BOLETO", boletoLogo);

                    Bitmap pageBitmap = imageDocument.generateBitmap(getTemplate(), boleto, context);
                    // Each page takes the bitmap's own size, and page numbers start at 1 and rise
                    // by one per boleto, so three boletos give pages 1, 2 and 3.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageBitmap.getWidth(), pageBitmap.getHeight(), pageNumber).create();
                    PdfDocument.Page page = pdfDocument.startPage(pageInfo);

                    Canvas canvas = page.getCanvas();
                    Paint paint = new Paint();
                    paint.setColor(Color.parseColor("#ffffff"));
                    // Fills the page white before drawing the bitmap at its top-left corner.
                    canvas.drawPaint(paint);

                    pageBitmap = Bitmap.createScaledBitmap(pageBitmap, pageBitmap.getWidth(), pageBitmap.getHeight(), true);
                    canvas.drawBitmap(pageBitmap, 0, 0, paint);

                    pdfDocument.finishPage(page);

                    pageNumber++;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            File file = new File(path, name);
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                pdfDocument.writeTo(fileOut);
                return true;
            } catch (IOException e) {
                return false;
            }
        } finally {
            pdfDocument.close();
        }
    }

    public BoletoPrintJob(Context context, GsonBuilder builder, String boletosJson) {
        this(context, builder,null, boletosJson);
    }

    @Override
    void printImpl(final ImageTemplate template, final String socket, final OutputStream printerOut, final InputStream printerIn) {
        Boleto[] boletos = getGson().fromJson(boletosJson, Boleto[].class);

        for(Boleto boleto: boletos) {
            try {
                // The printer is chosen from the socket name, and the document writes to
                // printerOut and reads from printerIn.
                ImageDocument imageDocument = new ImageDocument(PrinterDocument.Printer.getPrinterForName(socket), printerOut, printerIn, firmware);

                Map<String, Object> dictionary = imageDocument.getDictionary();
                Bitmap boletoLogo = getBoletoLogo(boleto);
                if (boletoLogo == null) {
                    throw new RuntimeException("Boleto Logo not loaded");
                }
                dictionary.put("ION$LOGO_BOLETO", boletoLogo);

                imageDocument.print(template, boleto, context);
            } catch (Exception e) {
                // Any failure, a missing logo included, stops the loop, so later boletos are not
                // printed.
                throw new RuntimeException(e);
            }
        }
    }

    public BoletoPrintJob(Context context, GsonBuilder builder, String templateJson, String boletosJson) {
        this(context, builder, templateJson, boletosJson, PrinterDocument.Firmware.VERSAO1);
    }

    public BoletoPrintJob(Context context, GsonBuilder builder, String templateJson, String boletosJson, PrinterDocument.Firmware firmware) {
        super("Boleto", builder, ImageTemplate.class, TextUtils.isEmpty(templateJson) ? AssetsUtil.read(context, "boleto_template.json") : templateJson);

        this.boletosJson = boletosJson;
        this.context = context;
        this.firmware = firmware;
    }

}
