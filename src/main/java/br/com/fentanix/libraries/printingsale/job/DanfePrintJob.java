/*
 * Prints a DANFE as text from NF-e processing XML: the XML is parsed into NfeProc, its items are
 * re-sorted if asked, and the result goes through a TextDocument using the chosen template. The
 * document's dictionary gets the stub message under "ION$MENSAGEM_CANHOTO" and a logo under
 * "ION$LOGO". The template falls back to the bundled danfe_template.json asset.
 */
package br.com.fentanix.libraries.printingsale.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.TextDocument;
import br.com.fentanix.libraries.printing.models.text.TextTemplate;
import br.com.fentanix.libraries.printingsale.models.danfe.Det;
import br.com.fentanix.libraries.printingsale.models.danfe.NfeProc;
import br.com.fentanix.libraries.printingsale.models.danfe.transformers.DateTransformer;
import br.com.fentanix.libraries.printingsale.util.AssetsUtil;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

public class DanfePrintJob extends PrintJob<TextTemplate> {

    private Context context;

    private String danfeXML;

    private Bitmap danfeLogo;

    private String canhoto;

    private String firmware;

    private boolean imprimirSeparador;

    /**
     * A value of 1 sorts the items by xProd and 2 sorts them by cProd; any other value keeps the
     * order given in the XML.
     */
    private int ordenacaoItens;

    public DanfePrintJob(Context context, GsonBuilder builder, String templateJson, String danfeXML, String canhoto, Bitmap danfeLogo, String firmware, boolean imprimirSeparador, int ordenacaoItens) {
        super("DANFE", builder, TextTemplate.class, TextUtils.isEmpty(templateJson) ? AssetsUtil.read(context, "danfe_template.json") : templateJson);

        this.context = context;
        this.danfeXML = danfeXML;
        this.danfeLogo = danfeLogo;
        this.canhoto = canhoto;
        this.firmware = firmware;
        this.imprimirSeparador = imprimirSeparador;
        this.ordenacaoItens = ordenacaoItens;
    }

    @Override
    void printImpl(TextTemplate template, String socket, OutputStream printerOut, InputStream printerIn) {
        NfeProc nfeProc = null;
        try {
            RegistryMatcher matcher = new RegistryMatcher();
            // Date fields in the XML are converted through DateTransformer.
            matcher.bind(Date.class, new DateTransformer());

            Persister serializer = new Persister(matcher);
            // Reading with strict set to false lets the parse skip elements that NfeProc does not
            // map, instead of failing.
            nfeProc = serializer.read(NfeProc.class, danfeXML, false);

            switch (ordenacaoItens) {
                case 1: {
                    List<Det> nfeDetList = nfeProc.getNfe().getInfNfe().getDetList();

                    Ordering<Det> detComparator = new Ordering<Det>() {
                        @Override
                        public int compare(Det det1, Det det2) {
                            // Sorts by product name in natural string order, with null names last.
                            return ComparisonChain.start().compare(det1.getProd().getxProd(), det2.getProd().getxProd(), Ordering.natural().nullsLast()).result();
                        }
                    };

                    // sortedCopy returns a new list, so it is stored back on InfNfe for the
                    // printer to use.
                    nfeDetList = detComparator.sortedCopy(nfeDetList);
                    nfeProc.getNfe().getInfNfe().setDetList(nfeDetList);
                }
                break;

                case 2: {
                    List<Det> nfeDetList = nfeProc.getNfe().getInfNfe().getDetList();

                    Ordering<Det> detComparator = new Ordering<Det>() {
                        @Override
                        public int compare(Det det1, Det det2) {
                            // Shorter codes first, so numeric codes keep their numeric order.
                            return ComparisonChain.start().compare(det1.getProd().getcProd().length(), det2.getProd().getcProd().length()).compare(det1.getProd().getcProd(), det2.getProd().getcProd(), Ordering.natural().nullsLast()).result();
                        }
                    };

                    // For codes "9", "100" and "10", the lengths 1, 3 and 2 put them in the order
                    // "9", "10", "100".
                    nfeDetList = detComparator.sortedCopy(nfeDetList);
                    nfeProc.getNfe().getInfNfe().setDetList(nfeDetList);
                }
                break;
            }

        } catch (Exception e) {
            // Parse and sort errors are rethrown wrapped, before anything is sent to the printer.
            throw new RuntimeException(e);
        }

        try {
            // Printer and firmware are looked up by name, and imprimirSeparador is handed to the
            // document as is.
            TextDocument textDocument = new TextDocument(PrinterDocument.Printer.getPrinterForName(socket), printerOut, printerIn, PrinterDocument.Firmware.getFirmwareForName(firmware), imprimirSeparador);

            Map<String, Object> dictionary = textDocument.getDictionary();
            // A fixed default message is used when canhoto is null or empty.
            dictionary.put("ION$MENSAGEM_CANHOTO", TextUtils.isEmpty(canhoto) ? "Recebemos de CLIENTE COM RAZAO SOCIAL MUITO GRANDE os produtos constantes da NF-e indicada ao lado." +
                    " Valor NF: R$1234567,89. Cliente: (123456789) RAZAO SOCIAL QUE OCUPA TODO ESPAÇO DISPONIVEL . Cob.: COB - NOME COMBRANCA. NSU: 123456" : canhoto);

            // Without a supplied logo, the bundled logo_danfe_default.png asset is loaded; if that
            // also fails, the job throws.
            Bitmap dLogo = danfeLogo == null ? AssetsUtil.getBitmap(context, "logo_danfe_default.png") : danfeLogo;
            if (dLogo == null) {
                throw new RuntimeException("DanfeImage not loaded");
            }
            dictionary.put("ION$LOGO", dLogo);

            textDocument.print(template, nfeProc);

            // Keeps printImpl from returning for 5 seconds after printing, which also delays the
            // flush and close done by PrintJobsBluetooth.
            Thread.sleep(5000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
