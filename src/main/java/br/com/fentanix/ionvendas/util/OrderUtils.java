/*
 * Static helpers for sales orders, with no state of their own: each call reads the global
 * singletons (configuration, permissions, token, Bluetooth and payments managers) at the moment it
 * runs. The predicate methods combine settings, permissions and order status to decide what the
 * screens may offer, such as editing, deleting, blocking sending or sharing. The share paths
 * either build text and hand it to an Android chooser, or download a PDF on a background thread
 * and share it through a FileProvider URI once it is back on the UI thread. All three print paths
 * follow the same sequence: check that a printer address is configured, find the paired device
 * with that address, build a PrintSale job, and route its callbacks first to the activity's
 * progress dialog and then to the caller's listener. Order e-mail is not sent here; it is saved as
 * a RestAction for the REST scheduler.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.pedido.EnviarPedidoEmailActivity_;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.ui.helper.BottomSheetMenuHelper;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoEmail;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.bluetooth.BluetoothDeviceInfo;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.api.common.DocumentUploader;
import br.com.fentanix.ionvendas.network.download.DownloadListener;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentLinkResponse;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.printingsale.PrintSale;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Final class holding only static methods; every result depends on the order passed in and on the
 * current global configuration and permissions.
 */
public final class OrderUtils {

    /**
     * True only when the complementary-order setting is on and the status is LIBERADO, BLOQUEADO
     * or PENDENTE. Any other status, such as BLOQUEIO_ENVIO, returns false even with the setting
     * on.
     */
    public static boolean canUseComplementaryOrder(Pedido pedido) {
        return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZAR_PEDIDO_COMPLEMENTAR) &&
                ObjectFallbacks.containsValue(pedido.getStatus(), Pedido.StatusPedido.LIBERADO, Pedido.StatusPedido.BLOQUEADO, Pedido.StatusPedido.PENDENTE);
    }

    /**
     * Three checks in order: a non-budget order that qualifies for a complementary order is never
     * edited directly, then the type-specific permission must be granted, and only then does the
     * order's own canEdit decide. Budgets skip the first check.
     */
    public static boolean canEditOrder(Pedido pedido) {
        if (!pedido.isOrcamento() && canUseComplementaryOrder(pedido))
            return false;

        // Because && binds tighter than ||, this reads as (order and ORDER_202) or (budget and
        // ORDER_20202). Each order type therefore needs only its own permission; for example, a
        // budget is rejected when ORDER_20202 is missing, even if ORDER_202 is granted.
        if (!(!pedido.isOrcamento() && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_202) ||
                pedido.isOrcamento() && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20202)))
            return false;

        return pedido.canEdit();
    }

    /**
     * ORDER_204 is always required. Beyond that, either the global setting allows deleting sent
     * orders, or the status must be BLOQUEIO_ENVIO, PENDENTE_ENVIO or ABORTADO.
     */
    public static boolean canDeleteSentOrder(Pedido pedido) {
        return PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_204) &&
                (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PERMITE_EXCLUIR_PEDIDO_ENVIADO) ||
                        ObjectFallbacks.containsValue(pedido.getStatus(), Pedido.StatusPedido.BLOQUEIO_ENVIO, Pedido.StatusPedido.PENDENTE_ENVIO, Pedido.StatusPedido.ABORTADO));
    }

    /**
     * "Y" always asks. "OV" asks only while the saved grid preference is "P", and an unset
     * preference counts as "P". The counterpart usesGridDetail below covers "OG"/"OV" with
     * preference "D", so for "OV" the two methods never both return true.
     */
    public static boolean askGridUsage(Pedido pedido) {
        return pedido.getConfiguracoes().IONV_PED_QUESTIONAR_USO_GRADE.getValue().equals("Y") ||
                (pedido.getConfiguracoes().IONV_PED_QUESTIONAR_USO_GRADE.getValue().equals("OV") && com.pixplicity.easyprefs.library.Prefs.getString(AppConfig.gradeOptionPrefKey, "P").equals("P"));
    }

    /**
     * Result contract for fetchPaymentLink; exactly one of the two methods is called per request,
     * always on the main handler.
     */
    public interface PaymentLinkCallback {
        void onSuccess(String orderId, String url);
        void onError(Exception ex);
    }

    /**
     * Returns at once; the lookup runs on a new thread so the blocking payments call stays off the
     * caller's thread.
     */
    public static void fetchPaymentLink(String orderId, PaymentLinkCallback callback) {
        new Thread(() -> {
            try {
                PaymentLinkResponse link = PaymentsManager.getInstance().getPaymentLinkByOrderId(orderId);
                if (link != null) {
                    // The callback gets the requested order id and the link URL; it is posted
                    // to the main handler so callers may touch views.
                    IonApplication.getInstance().getMainHandler().post(() -> callback.onSuccess(orderId, link.getLink()));
                } else {
                    // A missing link is turned into an exception so it reaches onError through the
                    // same catch as lookup failures.
                    throw new Exception("Pagamento não localizado.");
                }
            } catch (Exception ex) {
                // Every failure, including the null-link case above, reaches the caller through
                // onError on the main handler.
                IonApplication.getInstance().getMainHandler().post(() -> callback.onError(ex));
            }
        }).start();
    }

    /**
     * Generates the order PDF online and offers it through the system share sheet. Non-integrated
     * orders are rejected before any loading dialog is shown, so nothing needs dismissing on that
     * path.
     */
    public static void sharePdf(BaseActivity activity, Pedido pedido) {
        if (!isIntegratedOrder(pedido)) {
            Toast.makeText(activity, R.string.erro_pedido_nao_integrado, Toast.LENGTH_SHORT).show();
            return;
        }
        // From here on, every exit path must call dismissProgressDialog: the failure callback, the
        // completion callback and the outer catch each do.
        activity.showLoadingRes(R.string.gerando_arquivo);

        new Thread(() -> {
            // PedidoBLL is opened in try-with-resources and closed when enviarPedidoErp returns.
            try (PedidoBLL pedidoBLL = new PedidoBLL()) {
                // The internet check runs before any request; throwing here lands in the outer
                // catch, which dismisses the dialog and shows the message.
                if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
                    throw new IllegalStateException("Você não está conectado a internet. O PDF é gerado online e baixado em seu aparelho para que você possa e envia-lo.");
                }

                pedidoBLL.enviarPedidoErp(pedido, new DownloadListener() {
                    @Override
                    public void onProgress(long progress) {

                    }

                    @Override
                    public void onFailure(int status, Exception t) {
                        // Listener callbacks may arrive off the UI thread, so dialog and view work
                        // is posted with runOnUiThread.
                        activity.runOnUiThread(() -> {
                            activity.dismissProgressDialog();
                            ErrorDialog.showException(activity, t);
                        });
                    }

                    @Override
                    public void onComplete(int status, long bytesWritten, File file) {
                        activity.runOnUiThread(() -> {
                            activity.dismissProgressDialog();

                            if (file == null || !file.exists()) {
                                activity.runOnUiThread(() -> {
                                    LogManager.warn("Usuário tentou compartilhar um arquivo, mas ele não foi salvo corretamente.");
                                    Toast.makeText(activity, "O arquivo do pedido não foi gerado corretamente", Toast.LENGTH_SHORT).show();
                                });
                                return;
                            }

                            // The authority string must match the FileProvider declared for the
                            // app, or getUriForFile throws. A content URI is used instead of a raw
                            // file path so other apps can read the file.
                            Uri uri = FileProvider.getUriForFile(activity, "br.com.fentanix.ionvendas.provider", file);

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("application/pdf");
                            // Grants the receiving app temporary read access to the content URI;
                            // without it, the chosen app cannot open the PDF.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.compartilhar)));
                        });
                    }
                });
            } catch (Exception ex) {
                // Catches the connectivity exception and anything thrown synchronously by
                // enviarPedidoErp, and reports it on the UI thread.
                activity.runOnUiThread(() -> {
                    activity.dismissProgressDialog();
                    ErrorDialog.showException(activity, ex);
                });
            }
        }).start();
    }

    /**
     * Two checks with different messages: first no boleto data at all, then data that parses as an
     * empty JSON value. Only data that passes both is handed to DocumentUtil with the file name
     * "Boleto_Pedido_<number>".
     */
    public static void shareBoleto(BaseActivity activity, Pedido pedido) {
        if (TextUtils.isEmpty(pedido.getDadosBoleto())) {
            ErrorDialog.showMessage(activity, "Esse pedido não possui ainda os dados do boleto para que possa ser compartilhado.");
            return;
        }

        // A non-empty string can still hold an empty JSON value, which means the boleto was not
        // generated correctly, so this is checked separately from the empty-string test.
        if (JsonUtils.isEmptyJsonValue(pedido.getDadosBoleto())) {
            ErrorDialog.showMessage(activity, "O boleto gerado para este pedido está vazio. Não foi gerado corretamente.");
            return;
        }

        DocumentUtil.shareBoletoPdf(activity, pedido.getDadosBoleto(), "Boleto_Pedido_" + pedido.getNumero());
    }

    /**
     * Shares the customer copy stored under "VIA_CLIENTE" as plain text. A null map or a missing
     * key shows a toast on the application context, since no activity is passed in.
     */
    public static void shareReceipt(Pedido pedido, HashMap<String, String> dadosImpressao) {
        if (dadosImpressao != null && dadosImpressao.containsKey("VIA_CLIENTE")) {
            // This text uses the ERP order number, while sharePaymentLink uses the local number.
            // The %d arguments must be integral types, or String.format throws
            // IllegalFormatConversionException.
            String text = String.format(Locale.getDefault(), "Segue o comprovante referente ao pedido no. %d, realizado em %s na %s\n\n%s\n\npowered by Acme Software",
                    pedido.getNumeroERP(),
                    TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateTime, pedido.getData()),
                    TokenManager.getInstance().getCurrentCompany().getCompanyName(),
                    dadosImpressao.get("VIA_CLIENTE"));
            shareText(text);
        } else {
            Toast.makeText(IonApplication.getInstance(), "Este pedido não possui os dados necessários para esta ação.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the text from the local order number, the order date formatted as date-time, the
     * current company name and the payment URL, then shares it.
     */
    public static void sharePaymentLink(Pedido pedido, String url) {
        String text = String.format(Locale.getDefault(), "Acesse o link abaixo para informar os dados de pagamento referente ao pedido no. %d, realizado em %s na %s\n\n%s\n\npowered by Acme Software",
                pedido.getNumero(),
                TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateTime, pedido.getData()),
                TokenManager.getInstance().getCurrentCompany().getCompanyName(),
                url);
        shareText(text);
    }

    /**
     * Opens the system chooser for plain text from the application context, so it can be called
     * without an activity.
     */
    public static void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        Intent sendIntent = Intent.createChooser(shareIntent, IonApplication.getInstance().getString(R.string.compartilhar));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws an AndroidRuntimeException.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IonApplication.getInstance().startActivity(sendIntent);
    }

    /**
     * Deep-clones the order, then re-applies the date fields and the variable-plan due dates from
     * the source, so those values in the copy match the source.
     */
    public static Pedido copyOrder(Pedido source) {
        ObjectCloner cloner = new ObjectCloner();
        Pedido destination = cloner.deepClone(source);

        // Copy the date fields explicitly
        destination.setData(source.getData());
        destination.setDataPrevisaoEntrega(source.getDataPrevisaoEntrega());
        destination.setDataPrevisaoFaturamento(source.getDataPrevisaoFaturamento());
        destination.setDataAbertura(source.getDataAbertura());
        destination.setDataCancelamento(source.getDataCancelamento());
        destination.setDataEmissaoNF(source.getDataEmissaoNF());
        destination.setDataEntrega(source.getDataEntrega());
        destination.setDataFechamento(source.getDataFechamento());
        destination.setDataPosicaoPedido(source.getDataPosicaoPedido());
        destination.setDataValidadeOrcamento(source.getDataValidadeOrcamento());

        // Copy the variable plan due dates
        copyPaymentPlan(source, destination);

        return destination;
    }

    /**
     * Trims texto to whole words that end before comprimento characters, not a multi-line wrap.
     * Example: "ABC DEF GHI" with 8 gives "ABC ". The first pass finds the space at 3, so
     * readLength is 4 and "ABC " is kept. The next pass finds readLength 8, which is not below 8,
     * so nothing more is appended and the loop ends. A first word as long as the limit or longer
     * yields "".
     */
    private static String wrapText(String texto, int comprimento) {
        StringBuilder saida = new StringBuilder();
        int readLength = 0;
        int startLength = 0;
        int tamanho = texto.length();

        // Short text is returned untouched, with any trailing space kept.
        if (tamanho <= comprimento) {
            return texto;
        }

        // At the top of each pass startLength equals readLength, so the search offset and the
        // append start are the same position. The loop ends as soon as a word end reaches the
        // limit.
        for (; startLength < comprimento; ) {
            // pos is relative to readLength; adding it to startLength (equal to readLength here)
            // plus 1 includes the space in the appended word.
            int pos = texto.substring(readLength, tamanho).indexOf(" ");

            if (pos == -1)

                readLength = tamanho;

            else
                readLength = startLength + pos + 1;


            // Verifica se o tamanho do texto lido é menor
            // que a quantidade de caracteres por linha.

            if (readLength < comprimento)
                saida.append(texto.substring(startLength, readLength));

            // Advances even when the word was not appended. Once it reaches comprimento, this
            // stops the loop.
            startLength = readLength;
        }
        return saida.toString();
    }

    /**
     * Posts each document whose file is still present on disk; documents with a missing file are
     * skipped silently, with no error reported.
     */
    public static void uploadDocuments(ArrayList<DocumentModel> documents) {
        for (DocumentModel document : documents) {
            if (!new File(document.getDocumentPath()).exists()) {
                continue;
            }
            DocumentUploader.postDocument(document);
        }
    }

    /**
     * Prints the customer copy ("VIA_CLIENTE") on the configured portable Bluetooth printer.
     * Validation failures are thrown and shown by the final catch; a missing paired device is
     * reported directly.
     */
    public static void printReceipt(final BaseActivity activity, Pedido pedido, HashMap<String, String> map, final PrintSale.PrintSaleCallbacks listener) {
        try {
            // An empty or null printer address means no printer was ever chosen, so nothing else
            // is attempted.
            if (TextUtils.isEmpty(BluetoothManager.getInstance().getPortablePrinterAddress())) {
                throw new Exception("Nenhuma impressora foi configurada");
            }

            if (map == null || !map.containsKey("VIA_CLIENTE")) {
                throw new Exception("Este pedido não possui os dados necessários para esta ação.");
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            BluetoothDeviceInfo deviceInfo = null;
            // Linear search of the currently paired devices for the saved address. If the printer
            // was unpaired since it was selected, deviceInfo stays null.
            for (BluetoothDeviceInfo item : BluetoothManager.getInstance().listPairedDevices()) {
                if (item.getAddress().equals(BluetoothManager.getInstance().getPortablePrinterAddress())) {
                    deviceInfo = item;
                    break;
                }
            }

            // Handled without throwing so any progress dialog the caller opened is dismissed
            // before the message is shown.
            if (deviceInfo == null) {
                activity.dismissProgressDialog();
                ErrorDialog.showMessage(activity, "O disposivivo de impressão previamente selecionado não foi encontrado");
                return;
            }

            // Shown just before print(); each callback below dismisses it or updates it.
            activity.showLoadingMessage("Imprimindo...");

            new PrintSale.Builder(activity)
                    .device(BluetoothManager.getInstance().findBondedDevice(deviceInfo))
                    .printerName(BluetoothManager.getInstance().getDeviceDisplayName(activity, deviceInfo))
                    .textLivre(map.get("VIA_CLIENTE"))
                    .gsonBuilder(gsonBuilder)
                    .printerFirmware(BluetoothManager.getInstance().getConfiguredAddress(activity))
                    .callbacks(new PrintSale.PrintSaleCallbacks() {
                        // Updates the activity's progress message first, then forwards to the
                        // caller's listener when one was given.
                        @Override
                        public void onPrinting(String itemType, int iteration, int total) {
                            if (activity != null)
                                activity.showLoadingMessage("Imprimindo ...");

                            if (listener != null)
                                listener.onPrinting(itemType, iteration, total);
                        }

                        // Dismisses the dialog and shows a toast before notifying the listener, so
                        // the listener runs with the progress dialog already closed.
                        @Override
                        public void onPrintFinished() {
                            if (activity != null) {
                                activity.dismissProgressDialog();
                                Toast.makeText(activity, "Impressão concluída", Toast.LENGTH_SHORT).show();
                            }

                            if (listener != null)
                                listener.onPrintFinished();
                        }

                        // Logs the failure both to the error logger and to logcat, then shows its
                        // message and forwards the exception to the listener.
                        @Override
                        public void onPrintException(final Exception ex) {
                            ErrorLogger.logException(ex);
                            Log.e("PedidoUtil", ex.getMessage(), ex);

                            if (activity != null) {
                                activity.dismissProgressDialog();
                                ErrorDialog.showMessage(activity, ex.getMessage());
                            }

                            if (listener != null)
                                listener.onPrintException(ex);
                        }
                    })
                    .print();
        } catch (final Exception ex) {
            // Reports validation exceptions and anything thrown while building or starting the
            // print job.
            ErrorDialog.showException(activity, ex);
        }
    }

    /**
     * Same flow as printReceipt for arbitrary text, except the job is built with the 64-character
     * font option. An empty text is rejected before the printer is looked up.
     */
    public static void printText(final BaseActivity activity, String text, final PrintSale.PrintSaleCallbacks listener) {
        try {
            if (TextUtils.isEmpty(BluetoothManager.getInstance().getPortablePrinterAddress())) {
                throw new Exception("Nenhuma impressora foi configurada");
            }

            // A null text throws here as well; the NullPointerException is caught below and shown
            // as an error dialog.
            if (text.isEmpty()) {
                throw new Exception("Este pedido não possui os dados necessários para esta ação.");
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            BluetoothDeviceInfo deviceInfo = null;
            for (BluetoothDeviceInfo item : BluetoothManager.getInstance().listPairedDevices()) {
                if (item.getAddress().equals(BluetoothManager.getInstance().getPortablePrinterAddress())) {
                    deviceInfo = item;
                    break;
                }
            }

            if (deviceInfo == null) {
                activity.dismissProgressDialog();
                ErrorDialog.showMessage(activity, "O disposivivo de impressão previamente selecionado não foi encontrado");
                return;
            }

            activity.showLoadingMessage("Imprimindo...");

            new PrintSale.Builder(activity)
                    .device(BluetoothManager.getInstance().findBondedDevice(deviceInfo))
                    .printerName(BluetoothManager.getInstance().getDeviceDisplayName(activity, deviceInfo))
                    .textLivre(text)
                    .fonte64caraceteres(true)
                    .gsonBuilder(gsonBuilder)
                    .printerFirmware(BluetoothManager.getInstance().getConfiguredAddress(activity))
                    .callbacks(new PrintSale.PrintSaleCallbacks() {
                        @Override
                        public void onPrinting(String itemType, int iteration, int total) {
                            if (activity != null)
                                activity.showLoadingMessage("Imprimindo ...");

                            if (listener != null)
                                listener.onPrinting(itemType, iteration, total);
                        }

                        @Override
                        public void onPrintFinished() {
                            if (activity != null) {
                                activity.dismissProgressDialog();
                                Toast.makeText(activity, "Impressão concluída", Toast.LENGTH_SHORT).show();
                            }

                            if (listener != null)
                                listener.onPrintFinished();
                        }

                        // Unlike the other print callbacks, this one dismisses the dialog before
                        // logging and does not check activity for null.
                        @Override
                        public void onPrintException(final Exception ex) {
                            activity.dismissProgressDialog();
                            ErrorLogger.logException(ex);
                            Log.e("PedidoUtil", ex.getMessage(), ex);
                            ErrorDialog.showMessage(activity, ex.getMessage());

                            if (listener != null)
                                listener.onPrintException(ex);
                        }
                    })
                    .print();
        } catch (final Exception ex) {
            ErrorDialog.showException(activity, ex);
        }
    }

    /**
     * Entry point from the print menu. It checks printer configuration, then that the requested
     * documents exist, and loads the DANFE logo on a background thread when needed. The job itself
     * is always built by printSaleDocuments on the UI thread.
     */
    private static void printDocuments(final BaseActivity activity, Pedido pedido, final boolean printBoleto, final boolean printDANFE, final PrintSale.PrintSaleCallbacks listener) {
        try {
            if (TextUtils.isEmpty(BluetoothManager.getInstance().getPortablePrinterAddress())) {
                throw new Exception("Nenhuma impressora foi configurada");
            }

            // Each document check applies only when that document was requested. For example, a
            // boleto-only print proceeds even when the DANFE data is empty.
            if (TextUtils.isEmpty(pedido.getDadosDanfe()) && printDANFE) {
                throw new Exception("Esse pedido ainda não possui a DANFE disponível para impressão.");
            }

            if (JsonUtils.isEmptyJsonValue(pedido.getDadosBoleto()) && printBoleto) {
                throw new Exception("Esse pedido ainda não possui o boleto disponível para impressão.");
            }

            // Non-cancelable dialog; printSaleDocuments or its error paths are responsible for
            // dismissing it.
            activity.showLoadingMessageCancelable("Conectando...", false);

            // The logo is fetched only for DANFE printing, because Glide's blocking get() must not
            // run on the main thread.
            if (printDANFE) {
                new Thread(() -> {
                    Bitmap bitmap = null;
                    try {
                        // The customer and company IDs are zero-padded to nine digits each to form
                        // the logo path.
                        String danfeIogoUrl = String.format(Locale.getDefault(), "https://files.example/%09d/%09d/ProntaEntrega/LogoDanfe.png",
                                SessionManager.getInstance().getCurrentUser().getCustomerID(), SessionManager.getInstance().getCurrentUser().getCompanyID());

                        // into(-1, -1) together with get() blocks until the image is decoded. Any
                        // failure leaves bitmap null, and printing continues without a logo.
                        bitmap = com.bumptech.glide.Glide.with(activity)
                                .load(danfeIogoUrl)
                                .asBitmap()
                                .into(-1, -1)
                                .get();
                    } catch (Exception ignored) {
                    }

                    // printSaleDocuments then runs back on the UI thread, like the other branch
                    // which calls it directly on the caller's thread.
                    final Bitmap logo = bitmap;
                    activity.runOnUiThread(() -> {
                        try {
                            printSaleDocuments(activity, pedido, printBoleto, printDANFE, logo, listener);
                        } catch (Exception ex) {
                            activity.dismissProgressDialog();
                            ErrorDialog.showException(activity, ex);
                        }
                    });
                }).start();
            } else {
                // Boleto-only path: no logo is needed, so the job is built immediately. Exceptions
                // from it fall into the catch below.
                printSaleDocuments(activity, pedido, printBoleto, printDANFE, null, listener);
            }
        } catch (final Exception ex) {
            ErrorDialog.showException(activity, ex);
        }
    }

    /**
     * Bottom-sheet menu that maps each entry to a document selection: boleto only, DANFE only, or
     * both.
     */
    public static void showPrintMenu(final BaseActivity activity, final Pedido pedido, final PrintSale.PrintSaleCallbacks listener) {
        BottomSheetMenuHelper.showBottomSheet(activity, R.menu.menu_imprimir_pedido, item -> {
            int id = item.getItemId();
            // Any other menu id does nothing, and the menu simply closes.
            switch (id) {
                case R.id.action_boleto:
                    printDocuments(activity, pedido, true, false, listener);
                    break;
                case R.id.action_danfe:
                    printDocuments(activity, pedido, false, true, listener);
                    break;
                case R.id.action_ambos:
                    printDocuments(activity, pedido, true, true, listener);
                    break;
            }
        });
    }

    /**
     * Builds and starts the PrintSale job for the requested boleto and/or DANFE. When DANFE is
     * requested, it also composes the receipt stub ("canhoto") texts and an optional bonus-invoice
     * XML taken from the order's extra-critique JSON.
     */
    private static void printSaleDocuments(BaseActivity activity, Pedido pedido, boolean printBoleto, boolean printDANFE, Bitmap danfeLogo, PrintSale.PrintSaleCallbacks listener) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // Repeats the paired-device lookup, since the device may have disappeared while the logo
        // was loading.
        BluetoothDeviceInfo deviceInfo = null;
        for (BluetoothDeviceInfo item : BluetoothManager.getInstance().listPairedDevices()) {
            if (item.getAddress().equals(BluetoothManager.getInstance().getPortablePrinterAddress())) {
                deviceInfo = item;
                break;
            }
        }

        if (deviceInfo == null) {
            activity.dismissProgressDialog();
            ErrorDialog.showMessage(activity, "O disposivivo de impressão previamente selecionado não foi encontrado");
            return;
        }

        // Empty strings mean "not used". The bonus XML is converted to null before it reaches the
        // builder, while the stub texts are passed as they are.
        String danfeXMLBonificacao = "";
        String danfeCanhoto = "";
        String danfeCanhotoBonificacao = "";

        // Stub texts are only built for DANFE; a boleto-only job gets empty stubs.
        if (printDANFE) {
            // Names are cut to whole words under 55 characters and the charge description under
            // 15, using wrapText. The value uses the default locale's currency format.
            danfeCanhoto = String.format("Recebemos de %s os produtos constantes da NF-e indicada ao lado. Valor NF: %s. Cliente: (%d) %s. Cob.: %s - %s",
                    wrapText(pedido.getFilial().getRazaosocial(), 55),
                    DecimalFormat.getCurrencyInstance().format(pedido.getTotalizadores().getPrecoVenda()),
                    pedido.getCliente().getCodcli(),
                    wrapText(pedido.getCliente().getRazaoSocial(), 55),
                    pedido.getCobranca().getCodcob(),
                    wrapText(pedido.getCobranca().getDescricao(), 15));

            // The card-terminal NSU is appended only when the pinpad data exists and contains an
            // NSU_HOST entry.
            if (pedido.getDadosRecebidosPagamentoPinpad() != null) {
                String nsu = pedido.getDadosRecebidosPagamentoPinpad().get("NSU_HOST");
                if (nsu != null) {
                    danfeCanhoto += " NSU: " + pedido.getDadosRecebidosPagamentoPinpad().get("NSU_HOST");
                }
            }

            // Parsing assumes a JSON object. If bonificacao is present, it must contain xml,
            // vltotal, codcob and cobranca; a missing key or a wrong type throws and aborts
            // printing through the caller's catch.
            if (StringUtils.isNotEmpty(pedido.getDadosExtraCritica())) {
                JsonParser parser = new JsonParser();
                JsonObject extraCriticas = parser.parse(pedido.getDadosExtraCritica()).getAsJsonObject();
                if (extraCriticas.has("bonificacao")) {
                    JsonObject bonificacao = extraCriticas.getAsJsonObject("bonificacao");
                    danfeXMLBonificacao = bonificacao.get("xml").getAsString();

                    // vltotal is formatted as currency with the same default-locale format as the
                    // main stub.
                    Double vlTotal = bonificacao.get("vltotal").getAsDouble();
                    String codcob = bonificacao.get("codcob").getAsString();
                    String cobranca = bonificacao.get("cobranca").getAsString();

                    danfeCanhotoBonificacao = String.format("Valor total da nota %s de (%d) %s referente aos produtos constantes da nota fiscal indicada ao lado. %s - %s.",
                            DecimalFormat.getCurrencyInstance().format(vlTotal),
                            pedido.getCliente().getCodcli(),
                            wrapText(pedido.getCliente().getRazaoSocial(), 55),
                            codcob,
                            wrapText(cobranca, 15));
                }
            }
        }

        // Each document input is null unless requested, and the library prints only what it
        // receives. Separator and item ordering come from global settings that are read when the
        // job is built.
        new PrintSale.Builder(activity)
                .device(BluetoothManager.getInstance().findBondedDevice(deviceInfo))
                .printerName(BluetoothManager.getInstance().getDeviceDisplayName(activity, deviceInfo))
                .boletosJson(printBoleto ? pedido.getDadosBoleto() : null)
                .danfeXML(printDANFE ? pedido.getDadosDanfe() : null)
                .danfeXMLBonificacao(danfeXMLBonificacao.isEmpty() ? null : danfeXMLBonificacao)
                .gsonBuilder(gsonBuilder)
                .danfeCanhoto(danfeCanhoto)
                .danfeCanhotoBonificacao(danfeCanhotoBonificacao)
                .danfeLogo(danfeLogo)
                .printerFirmware(BluetoothManager.getInstance().getConfiguredAddress(activity))
                .imprimirSeparador(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_IMPRIMIR_COM_SEPARADOR))
                .ordenacaoItens(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_IMPRIMIR_ORDENACAO_ITENS_NF))
                .callbacks(new PrintSale.PrintSaleCallbacks() {
                    // The progress text names the item type currently printing, unlike the generic
                    // message used by the other print paths.
                    @Override
                    public void onPrinting(String itemType, int iteration, int total) {
                        if (activity != null)
                            activity.showLoadingMessage("Imprimindo " + itemType + " ....");

                        if (listener != null)
                            listener.onPrinting(itemType, iteration, total);
                    }

                    @Override
                    public void onPrintFinished() {
                        if (activity != null) {
                            activity.dismissProgressDialog();
                            Toast.makeText(activity, "Impressão concluída", Toast.LENGTH_SHORT).show();
                        }

                        if (listener != null)
                            listener.onPrintFinished();
                    }

                    @Override
                    public void onPrintException(final Exception ex) {
                        ErrorLogger.logException(ex);
                        Log.e("PedidoUtil", ex.getMessage(), ex);

                        if (activity != null) {
                            activity.dismissProgressDialog();
                            ErrorDialog.showMessage(activity, ex.getMessage());
                        }

                        if (listener != null)
                            listener.onPrintException(ex);
                    }
                })
                .print();
    }

    /**
     * Only the common ("COMUM") payment plan is considered.
     */
    private static void copyPaymentPlan(Pedido source, Pedido destination) {
        Plpag sourceBase = PaymentPlanHelper.getPlan(source, PaymentPlanHelper.PaymentPlanKind.COMUM);
        Plpag destinationBase = PaymentPlanHelper.getPlan(destination, PaymentPlanHelper.PaymentPlanKind.COMUM);

        // Copy the due dates when the source plan has no installment form or is by value
        if (sourceBase != null && (sourceBase.getFormaparcelamento() == null || PaymentPlanHelper.isInstallmentByValue(source))) {
            destinationBase.setVencimentosPlanoVariavel(sourceBase.getVencimentosPlanoVariavel());
        }

    }

    /**
     * Does not send anything directly. It saves a SEND_ORDER_BY_EMAIL RestAction carrying the
     * e-mail request as JSON, and RestSchedulerManager processes it later.
     */
    public static void submitOrderEmail(PedidoEmail pedidoEmail) {
        TokenManager tokenManager = TokenManager.getInstance();

        IonToken token = tokenManager.loadCurrentToken();
        IonCompanyEntry currentCompany = tokenManager.getCurrentCompany();

        // The IDs come from two places: customer, user, product and device from the stored token,
        // and the company ID from the currently selected company.
        RestAction action = new RestAction(token.getCustomerID(), currentCompany.getCompanyID(), token.getUserID(), token.getProductID(), token.getDeviceID(),
                "SEND_ORDER_BY_EMAIL", GsonHelper.getInstance().toJson(pedidoEmail));

        RestSchedulerManager.getInstance().save(action);
    }

    /**
     * Three guards run before the send screen opens: the customer must have an e-mail or the
     * setting to type a copy address must be on, the order must count as integrated, and the
     * status must allow e-mail.
     */
    public static void openSendEmailScreen(Context context, Pedido pedido) {
        // Valida se o cliente possui algum email cadastrado
        if (!pedido.getCliente().hasAnyEmail() && !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_DIGITAR_EMAIL_CLIENTE_COPIA)) {
            DialogUtils.showOk(context, ThemeHelper.isDarkTheme(), context.getString(R.string.atencao), context.getString(R.string.cliente_sem_email_para_envio_email));
            return;
        }

        // Pedido não integrado ao ERP não pode ser enviado por email
        if (!isIntegratedOrder(pedido)) {
            Toast.makeText(context, R.string.erro_pedido_nao_integrado, Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate if the order status allows sending it by e-mail
        if (!pedido.getStatus().isSendEmail()) {
            String message = context.getString(R.string.alerta_envio_pedido_email);
            DialogUtils.showOk(context, ThemeHelper.isDarkTheme(), context.getString(R.string.atencao), message);
            return;
        }

        // The screen receives the ERP number when one exists (greater than 0), otherwise the local
        // order number. An order with ERP number 0 shows its local number.
        EnviarPedidoEmailActivity_
                .intent(context)
                .pedidoID(pedido.getPedidoID())
                .numero(pedido.getNumeroERP() > 0 ? pedido.getNumeroERP() : pedido.getNumero())
                .start();
    }

    /**
     * The signature file is named by the document id inside the temp directory. The file is not
     * checked for existence; null is returned only when the order has no signature id.
     */
    public static File getSignatureFile(Pedido pedido) {
        if (!TextUtils.isEmpty(pedido.getSignatureDocumentId()))
            return new File(ResourcesUtil.getTempDirectory(), pedido.getSignatureDocumentId());
        else
            return null;
    }

    /**
     * Passes through the null from getSignatureFile when the order has no signature.
     */
    public static String getSignaturePath(Pedido pedido) {
        File file = getSignatureFile(pedido);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Returns display text according to two UI flags: both shown gives percent and value, value
     * only gives the currency text, percent only gives the percentage. Null when both flags are
     * off, so callers must handle a missing line.
     */
    public static String formatProfitability(double profitValue, double profitPercent) {
        boolean showValue = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES);
        boolean showPercent = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES_PERC);

        Context context = IonApplication.getInstance();

        if (showValue && showPercent) {
            String percentText = TextFormatter.format(context, TextFormatter.FormatType.Percent, profitPercent);
            String valueText = TextFormatter.format(context, TextFormatter.FormatType.Currency, profitValue);
            return context.getString(R.string.info_lucratividade_pedido_valor_perc, percentText, valueText);
        } else if (showValue) {
            String valueText = TextFormatter.format(context, TextFormatter.FormatType.Currency, profitValue);
            return context.getString(R.string.info_lucratividade_pedido_valor, valueText);
        } else if (showPercent) {
            String percentText = TextFormatter.format(context, TextFormatter.FormatType.Percent, profitPercent);
            return context.getString(R.string.info_lucratividade_pedido_perc, percentText);
        }

        return null;
    }

    /**
     * Same four cases as formatProfitability, but returns a MergeItem with the value(s) and their
     * format types instead of formatted text. Null when neither flag is on.
     */
    public static MergeItem buildProfitabilityItem(double profitValue, double profitPercent) {
        boolean showValue = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES);
        boolean showPercent = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES_PERC);

        if (showValue && showPercent) {
            return new MergeItem(ProfitLabels.getProfitLabelRes(), profitPercent, TextFormatter.FormatType.Percent, profitValue, TextFormatter.FormatType.Currency);
        } else if (showValue) {
            return new MergeItem(ProfitLabels.getProfitLabelRes(), profitValue, TextFormatter.FormatType.Currency);
        } else if (showPercent) {
            return new MergeItem(ProfitLabels.getProfitLabelRes(), profitPercent, TextFormatter.FormatType.Percent);
        }

        return null;
    }

    /**
     * Takes the budget flag from the order's current type.
     */
    public static boolean shouldBlockSend(Pedido pedido) {
        return shouldBlockSendFor(pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO, pedido);
    }

    /**
     * Takes the budget flag from the save options, so the decision follows the type the order is
     * being saved as rather than its stored type.
     */
    public static boolean shouldBlockSendOnSave(PedidoSaveOptions saveOptions, Pedido pedido) {
        return shouldBlockSendFor(saveOptions.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO, pedido);
    }

    /**
     * Checks in order, each returning false early. First, the order must allow send blocking.
     * Next, a route with mandatory sequence ("Y") disables blocking. Then a non-budget order that
     * needs a payment link is not blocked. Only after these does the permission decide: ORDER_214
     * for budgets, ORDER_205 for orders.
     */
    public static boolean shouldBlockSendFor(boolean isBudget, Pedido pedido) {
        if (!pedido.canBloquearEnvio())
            return false;

        // Both route settings must hold; an active route whose sequence is not mandatory still
        // allows blocking.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO) && GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA).equals("Y"))
            return false;

        // Budgets skip this check, so a budget with a card charge can still be blocked.
        if (!isBudget && requiresPaymentLink(pedido))
            return false;

        return isBudget ? PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_214) : PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_205);
    }

    /**
     * True only when the grid option is "OG" or "OV" and the saved preference is "D". An unset
     * preference defaults to "P" and returns false.
     */
    public static boolean usesGridDetail(Pedido pedido) {
        return (pedido.getConfiguracoes().IONV_PED_QUESTIONAR_USO_GRADE.getValue().equals("OG") ||
                pedido.getConfiguracoes().IONV_PED_QUESTIONAR_USO_GRADE.getValue().equals("OV")) &&
                com.pixplicity.easyprefs.library.Prefs.getString(AppConfig.gradeOptionPrefKey, "P").equals("D");
    }

    /**
     * Requires both the automatic-block setting and a budget-type order; for regular orders this
     * is always false.
     */
    public static boolean isBudgetAutoBlock(Pedido pedido) {
        return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ORCAMENTO_BLOQUEIO_ENVIO_AUTOMATICO) && pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO;
    }

    /**
     * Same pattern as isBudgetAutoBlock, but with the mandatory-block setting.
     */
    public static boolean isBudgetBlockMandatory(Pedido pedido) {
        return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ORCAMENTO_BLOQUEIO_ENVIO_OBRIGATORIO) && pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO;
    }

    /**
     * Attachments are only looked up when the home-center feature is enabled; otherwise this
     * returns false without touching the database.
     */
    public static boolean hasOrderAttachments(Pedido pedido) {
        if (HomeCenterUtils.isHomeCenterEnabled()) {
            // The BLL is closed by try-with-resources even though the method returns from inside
            // the block.
            try (PedidoBLL bll = new PedidoBLL()) {
                return !bll.findDocuments(pedido.getPedidoID()).isEmpty();
            }
        }

        return false;
    }

    /**
     * Every condition must hold: the order accepts footer expenses, the branch freight calculation
     * type is "C", tabled freight is off, footer option 1 is absent, negotiated freight is off,
     * and the customer has freight parameters with a freight value.
     */
    public static boolean includesFreightExpenses(Pedido pedido) {
        return pedido.getConfiguracoes().IONV_PED_ACEITA_INCLUIR_DESPESAS_RODAPE_VENDA.getValue() &&
                pedido.getFilial().getConfiguracoes().IONV_FIL_TIPO_CALCULO_FRETE_VENDA.getValue().equals("C") &&
                !pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue() &&
                !pedido.getConfiguracoes().IONV_PEDIDO_TOTAIS_RODAPE.containsOption(1) &&
                !pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue() &&
                pedido.getCliente().getParamFrete() != null &&
                pedido.getCliente().getParamFrete().getVlfrete() != null;
    }

    /**
     * Without the payments license this is always false. With it, the order's charge type decides.
     */
    public static boolean requiresPaymentLink(Pedido pedido) {
        // Se a licença não possuir o módulo de cartão, não requer o link
        if (!PaymentsManager.hasPaymentsLicense())
            return false;

        // Requer o link quando a cobrança for carteira digital, cartão ou provedor externo

        return pedido.getCobranca().isCarteiraDigital() || pedido.getCobranca().isCartao() || pedido.getCobranca().isExternalProvider();
    }

    /**
     * Integration is only enforced when the blocking setting is on; with the setting off, every
     * order counts as integrated.
     */
    public static boolean isIntegratedOrder(Pedido pedido) {
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_BLOQUEAR_COMPARTILHAMENTO_PEDIDO_NAO_INTEGRADO)) {
            // Se o id ERP estiver em 0 ainda, não poderá ser compartilhado
            if (pedido.getNumeroERP() == 0) {
                return false;
            }

            // Se o pedido estiver "Bloqueado para envio", não poderá ser compartilhado
            if (pedido.getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO) {
                return false;
            }
        }

        // Reached when the setting is off, or when the order has an ERP number and is not blocked
        // for sending.
        return true;
    }

}
