/*
 * Turns stored images or boleto JSON into PDF files, hands files to the Android print service or a
 * share chooser, and prints boletos directly on a paired Bluetooth printer. Boleto content is
 * checked and wrapped into a JSON array before use. The PDF route renders on a worker thread, then
 * uses runOnUiThread to close the progress dialog and share or print. The Bluetooth route finds
 * the printer address stored in BluetoothManager among the paired devices. It relays PrintSale
 * callbacks to an optional listener after updating the activity's dialogs.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bluetooth.BluetoothDeviceInfo;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.print.FilePrintAdapter;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.printingsale.PrintSale;
import br.com.fentanix.libraries.printingsale.job.BoletoPrintJob;

import com.google.gson.GsonBuilder;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DocumentUtil {

    /**
     * Renders each existing image as one page and writes the PDF into destinationDir as
     * name_timestamp.pdf, returning that file; an empty list returns null without creating
     * anything.
     */
    public static File imagesToPdf(Context context, File destinationDir, String destinationFileName, ArrayList<String> imageFileNames) throws Exception {

        if (imageFileNames.isEmpty())
            return null;

        // Page size in PDF units, also passed to Glide as the override so each bitmap is scaled to
        // fit within one page.
        int largura = 595;
        int altura = 842;

        PdfDocument documentoPdf = new PdfDocument();

        try {
            // Page numbers follow list positions, so skipping a missing file at index 1 leaves
            // pages numbered 1 and 3.
            for (int it = 0; it < imageFileNames.size(); it++) {
                String imagemFile = imageFileNames.get(it);
                File localPhoto = new File(imagemFile);
                if (localPhoto.exists()) {
                    PdfDocument.Page pagina = documentoPdf.startPage(new PdfDocument.PageInfo.Builder(largura, altura, it + 1).create());
                    Canvas canvas = pagina.getCanvas();
                    Paint paint = new Paint();
                    // The page is filled white first, so any area the scaled image does not cover
                    // shows white.
                    paint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawPaint(paint);
                    BitmapTypeRequest bitmapLoad = Glide.with(context)
                            .load(localPhoto)
                            .asBitmap();
                    bitmapLoad.skipMemoryCache(true);
                    bitmapLoad.fitCenter();
                    bitmapLoad.override(largura, altura);
                    // get() blocks until Glide has loaded and scaled the bitmap, so this method
                    // must run off the main thread; the image is anchored at the top-left corner,
                    // not centered.
                    Bitmap bitmap = (Bitmap) bitmapLoad.into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    documentoPdf.finishPage(pagina);
                }
            }
            // The timestamp makes names differ between calls; a same-named file is deleted first,
            // and a failed deletion is only logged before writing continues.
            String nomeArquivoComMarcaTemporal = ResourcesUtil.buildTimestampString() + ".pdf";
            File documentoPdfExportado = new File(destinationDir.getAbsolutePath(), (destinationFileName + "_" + nomeArquivoComMarcaTemporal));
            if (documentoPdfExportado.exists()) {
                if (!documentoPdfExportado.delete())
                    LogManager.info("DocumentUtil", "Problemas na exclusão do arquivo de processamento do cliente");
            }
            // try-with-resources closes the output stream even if writing fails.
            try (FileOutputStream saidaPdf = new FileOutputStream(documentoPdfExportado)) {
                documentoPdf.writeTo(saidaPdf);
            }
            return documentoPdfExportado;
        } finally {
            // Closing in finally releases the document whether writing succeeded or threw.
            documentoPdf.close();
        }
    }

    /**
     * Validates the content, writes it to the documents directory as filename.pdf on a background
     * thread, then shares it when tipoDestino is 0 or prints it for any other value.
     */
    private static void generateBoletoPdf(final BaseActivity baseActivity, final String boletoPrintContent, final String filename, final int tipoDestino) {

        // Both emptiness checks show a message and return before any dialog or thread is started.
        if (TextUtils.isEmpty(boletoPrintContent)) {
            ErrorDialog.showMessage(baseActivity, "O boleto não pode ser vazio ou nulo.");
            return;
        }

        if (JsonUtils.isEmptyJsonValue(boletoPrintContent)) {
            ErrorDialog.showMessage(baseActivity, "Houve um problema na geração desse boleto. Ele não está disponível.");
            return;
        }


        String json;
        // Content starting with [ or ending with ] is used as is; anything else, such as {"a":1},
        // becomes [{"a":1}] before reaching BoletoPrintJob.
        if (boletoPrintContent.startsWith("[") || boletoPrintContent.endsWith("]")) {
            // Está no formato de uma array
            json = boletoPrintContent;
        } else {
            // Está no formato de um objeto
            json = "[" + boletoPrintContent + "]";
        }

        baseActivity.showLoadingRes(R.string.gerando_arquivo);
        // Iniciando uma nova thread para a operação não bloquear o UI Thread
        new Thread(() -> {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Date fields in the boleto JSON must match this pattern, with no time zone or
                // milliseconds.
                gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                BoletoPrintJob boletoPrintJob = new BoletoPrintJob(baseActivity, gsonBuilder, json);
                File directory = ResourcesUtil.getDocumentsDirectory();
                String absolutePath = directory.getAbsolutePath();
                String pdfFullName = filename + ".pdf";
                boletoPrintJob.saveAsPdf(absolutePath, pdfFullName);

                baseActivity.runOnUiThread(() -> {
                    baseActivity.dismissProgressDialog();
                    // The File is rebuilt from the same directory and name given to saveAsPdf, so
                    // both must stay in step.
                    File boletoPdfFile = new File(absolutePath, pdfFullName);
                    if (tipoDestino == 0) { // Compartilhar
                        sharePdfFile(baseActivity, boletoPdfFile);
                    } else {
                        printPdfFile(baseActivity, boletoPdfFile);
                    }
                });

            } catch (Exception e) {
                // Any failure while parsing or writing is logged and shown as a message on the UI
                // thread after the loading dialog closes.
                baseActivity.runOnUiThread(() -> {
                    baseActivity.dismissProgressDialog();
                    ErrorLogger.logException(e);
                    Log.e("DocumentUtil", e.getMessage(), e);
                    ErrorDialog.showMessage(baseActivity, e.getMessage());
                });
            }
        }).start();
    }

    /**
     * Sends the boleto JSON straight to the Bluetooth printer selected in BluetoothManager, with
     * the same checks and array wrapping as the PDF route; listener may be null.
     */
    public static void printBoleto(BaseActivity baseActivity, String printContent, PrintSale.PrintSaleCallbacks listener) {
        try {
            if (TextUtils.isEmpty(printContent)) {
                ErrorDialog.showMessage(baseActivity, "O boleto não pode ser vazio ou nulo.");
                return;
            }
            if (JsonUtils.isEmptyJsonValue(printContent)) {
                ErrorDialog.showMessage(baseActivity, "Houve um problema na geração desse boleto. Ele não está disponível.");
                return;
            }
            String json;
            if (printContent.startsWith("[") || printContent.endsWith("]")) {
                json = printContent;
            } else {
                json = "[" + printContent + "]";
            }

            baseActivity.showLoadingMessage("Conectando...");
            baseActivity.progressDialogWithMessage = false;

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            BluetoothDeviceInfo bluetoothDeviceInfo = null;
            // Scans paired devices for the stored portable printer address; if none matches, the
            // dialog is dismissed and an error shown instead of printing.
            for (BluetoothDeviceInfo deviceInfo : BluetoothManager.getInstance().listPairedDevices()) {
                if (deviceInfo.getAddress().equals(BluetoothManager.getInstance().getPortablePrinterAddress())) {
                    bluetoothDeviceInfo = deviceInfo;
                    break;
                }
            }
            if (bluetoothDeviceInfo == null) {
                baseActivity.dismissProgressDialog();
                ErrorDialog.showMessage(baseActivity, "O disposivivo de impressão previamente selecionado não foi encontrado");
                return;
            }

            // Each callback first updates the activity's dialogs and then forwards to listener
            // when it is non-null.
            new PrintSale.Builder(baseActivity)
                    .device(BluetoothManager.getInstance().findBondedDevice(bluetoothDeviceInfo))
                    .printerName(BluetoothManager.getInstance().getDeviceDisplayName(baseActivity, bluetoothDeviceInfo))
                    .boletosJson(json)
                    .gsonBuilder(gsonBuilder)
                    .danfeCanhoto("")
                    .callbacks(new PrintSale.PrintSaleCallbacks() {
                        @Override
                        public void onPrintException(Exception e) {
                            baseActivity.dismissProgressDialog();
                            ErrorLogger.logException(e);
                            Log.e("PedidoUtil", e.getMessage(), e);
                            ErrorDialog.showMessage(baseActivity, e.getMessage());
                            if (listener != null)
                                listener.onPrintException(e);
                        }

                        @Override
                        public void onPrintFinished() {
                            if (baseActivity != null) {
                                baseActivity.dismissProgressDialog();
                                Toast.makeText(baseActivity, "Impressão concluída", Toast.LENGTH_SHORT).show();
                            }
                            if (listener != null)
                                listener.onPrintFinished();
                        }

                        @Override
                        public void onPrinting(String nomeImpressao, int atual, int totalImpressoes) {
                            if (baseActivity != null) {
                                baseActivity.showProgressDialog("Imprimindo " + nomeImpressao + " ....");
                            }
                            if (listener != null)
                                listener.onPrinting(nomeImpressao, atual, totalImpressoes);
                        }
                    }).print();
        } catch (Exception e) {
            baseActivity.dismissProgressDialog();
            ErrorDialog.showException(baseActivity, e);
        }
    }

    /**
     * Prints through the Android print service (tipoDestino 1).
     */
    public static void printBoletoPdf(BaseActivity mainActivity, String boletoPrintContent, String filename) {
        generateBoletoPdf(mainActivity, boletoPrintContent, filename, 1);
    }

    /**
     * Shares through a chooser (tipoDestino 0).
     */
    public static void shareBoletoPdf(BaseActivity mainActivity, String boletoPrintContent, String filename) {
        generateBoletoPdf(mainActivity, boletoPrintContent, filename, 0);
    }

    /**
     * Starts a system print job named after the file, with FilePrintAdapter reading the content
     * from its absolute path.
     */
    public static void printPdfFile(Context context, File file) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printManager.print(file.getName(), new FilePrintAdapter(file.getAbsolutePath()), null);
    }

    /**
     * On API 24 and above a FileProvider content URI is needed for sharing, while older versions
     * use a file URI; any exception, including no app for the chooser, shows a toast instead.
     */
    public static void shareFileByPath(Context context, String filePath){
        try {
            File file = new File(filePath);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, "br.com.fentanix.ionvendas.provider", file)
                    : Uri.fromFile(file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType("*/*"); // Qualquer tipo de arquivo
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
        }catch (Exception ex){
            Toast.makeText(context,"Nenhum aplicativo foi encontrado para compartilhar o arquivo.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always uses the FileProvider authority whatever the API level and catches nothing, so
     * failures such as a file outside the provider's paths reach the caller.
     */
    public static void sharePdfFile(Context context, File file) {

        Uri uri = FileProvider.getUriForFile(
                context,
                "br.com.fentanix.ionvendas.provider",
                file
        );

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
    }


}
