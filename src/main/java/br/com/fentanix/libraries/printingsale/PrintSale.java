package br.com.fentanix.libraries.printingsale;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.fentanix.libraries.printingsale.bluetooth.PrintJobsBluetooth;
import br.com.fentanix.libraries.printingsale.job.BoletoPrintJob;
import br.com.fentanix.libraries.printingsale.job.DanfePrintJob;
import br.com.fentanix.libraries.printingsale.job.PrintJob;
import br.com.fentanix.libraries.printingsale.job.TextPrintJob;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para acionar o serviço de impressão via bluetooth para dispositivos Android.
 */
public class PrintSale {
    private final Context mContext;
    private final String printerName;
    private final String boletoTemplateJson;
    private final String boletosJson;
    private final String danfeTemplateJson;
    private final String textoTemplateJson;
    private final String danfeXML;
    private final String danfeXMLBonificacao;
    private final String textoLivre;
    private final BluetoothDevice device;
    private final Bitmap danfeLogo;
    private final String danfeCanhoto;
    private final String danfeCanhotoBonificacao;
    private GsonBuilder gsonBuilder;
    private final PrintSaleCallbacks callbacks;
    private final String printerFirmware;
    private final boolean imprimirSeparador;
    private final boolean fonte64caraceteres;
    private final boolean bonificacao;
    private final int ordenacaoItens;

    /**
     * Construtor.
     *
     * @param mContext: activity de origem.
     * @param gsonBuilder: gsonbuilder para utilizar na impressão em json.
     * @param device: dispostivo bluetooth para conectar para o local de impressão.
     * @param printerName: o nome da impressora; se vazio, usa o nome do dispositivo.
     * @param danfeLogo: logomarca para o Danfe (opcional).
     * @param danfeCanhoto: template do Danfe para o canhoto.
     * @param danfeCanhotoBonificacao: template do Danfe para o canhoto de bonificação.
     * @param boletoTemplateJson: template dos boletos em json.
     * @param boletosJson: json com os boletos para imprimir.
     * @param danfeTemplateJson: template para o danfe em json.
     * @param danfeXML: xml da NFe para imprimir com o danfe.
     * @param danfeXMLBonificacao: xml da NFe para imprimir quando houver Bonificação.
     * @param textoTemplateJson: template do texto livre para o json.
     * @param textoLivre: o texto livre para imprimir.
     * @param callbacks: callbacks para status de impressão.
     * @param imprimirSeparador: imprimir separador entre os danfes?
     * @param fonte64caraceteres: Onde houver texto, se esta opção estiver true o tamanho da linha será de 64 caracteres.
     */
    public PrintSale(Context mContext, GsonBuilder gsonBuilder,
                      BluetoothDevice device, String printerName,
                      Bitmap danfeLogo, String danfeCanhoto, String danfeCanhotoBonificacao,
                      String boletoTemplateJson, String boletosJson,
                      String danfeTemplateJson, String danfeXML, String danfeXMLBonificacao,
                      String textoTemplateJson, String textoLivre,
                      PrintSaleCallbacks callbacks, String printerFirmware,
                      boolean imprimirSeparador, boolean fonte64caraceteres, int ordenacaoItens) {
        this.mContext = mContext;
        this.printerName = printerName;
        this.boletoTemplateJson = boletoTemplateJson;
        this.boletosJson = boletosJson;
        this.danfeTemplateJson = danfeTemplateJson;
        this.textoTemplateJson = textoTemplateJson;
        this.danfeXML = danfeXML;
        this.danfeXMLBonificacao = danfeXMLBonificacao;
        this.textoLivre = textoLivre;
        this.device = device;
        this.danfeLogo = danfeLogo;
        this.danfeCanhoto = danfeCanhoto;
        this.danfeCanhotoBonificacao = danfeCanhotoBonificacao;
        this.gsonBuilder = gsonBuilder;
        this.callbacks = callbacks;
        this.printerFirmware = printerFirmware;
        this.imprimirSeparador = imprimirSeparador;
        this.fonte64caraceteres = fonte64caraceteres;
        // A bonus invoice counts as present only when its XML is neither null nor empty, the same
        // check print() uses.
        this.bonificacao = !TextUtils.isEmpty(danfeXMLBonificacao);
        this.ordenacaoItens = ordenacaoItens;
        // A null GsonBuilder is replaced with a default one, so the print jobs always receive a
        // non-null builder.
        if (this.gsonBuilder == null) {
            this.gsonBuilder = new GsonBuilder();
        }
    }

    /**
     * print
     * Iniciar o processo de impressão.
     * Obrigatório ter passado o json para imprimir boletos ou o texto livre ou um XML.
     */
    public void print() {
        // All work, including the check for missing input, runs on a new background thread.
        // Results and errors are always delivered through callbacks, never thrown to the caller of
        // print().
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is bound to the main looper, so every callback runs on the UI
                // thread, no matter which thread PrintJobsBluetooth reports from.
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    // At least one of the four inputs must be non-empty. Templates alone do not
                    // count. If all four are empty, the exception is delivered through
                    // onPrintException rather than thrown.
                    if (TextUtils.isEmpty(boletosJson) && TextUtils.isEmpty(danfeXML) && TextUtils.isEmpty(textoLivre) && TextUtils.isEmpty(danfeXMLBonificacao)) {
                        throw new IllegalStateException("You must pass at least a json for boleto, a text for textoLivre or a XML for DANFE.");
                    }
                    /* Criando a lista de jobs de impressão. */
                    List<PrintJob> printJobList = new ArrayList<>();
                    // The order in which jobs are added is the print order: the main invoice
                    // first, then the bonus invoice, then the boletos, then the free text.
                    if (!TextUtils.isEmpty(danfeXML)) {
                        PrintJob printJob = new DanfePrintJob(mContext, gsonBuilder, danfeTemplateJson, danfeXML, danfeCanhoto, danfeLogo, printerFirmware, imprimirSeparador, ordenacaoItens);
                        printJobList.add(printJob);
                    }
                    if (!TextUtils.isEmpty(danfeXMLBonificacao)) {
                        // This title job always runs with the 64-character option set to false,
                        // whatever fonte64caraceteres holds, and it is printed immediately before
                        // the bonus invoice.
                        PrintJob printJobTitulo = new TextPrintJob(mContext, " \n               NOTA BONIFICADA\n", textoTemplateJson, printerFirmware, false);
                        printJobList.add(printJobTitulo);
                        // The bonus invoice uses its own XML and its own canhoto template, but
                        // shares the main invoice's template, logo, separator option and item
                        // ordering.
                        PrintJob printJobBonificacao = new DanfePrintJob(mContext, gsonBuilder, danfeTemplateJson, danfeXMLBonificacao, danfeCanhotoBonificacao, danfeLogo, printerFirmware, imprimirSeparador, ordenacaoItens);
                        printJobList.add(printJobBonificacao);
                    }
                    if (!TextUtils.isEmpty(boletosJson)) {
                        PrintJob printJob = new BoletoPrintJob(mContext, gsonBuilder, boletoTemplateJson, boletosJson);
                        printJobList.add(printJob);
                    }
                    if (!TextUtils.isEmpty(textoLivre)) {
                        // Only the free-text job honours fonte64caraceteres.
                        PrintJob printJob = new TextPrintJob(mContext, textoLivre, textoTemplateJson, printerFirmware, fonte64caraceteres);
                        printJobList.add(printJob);
                    }
                    /* Transformando em array. */
                    PrintJob[] printJobs = new PrintJob[printJobList.size()];
                    // The array is sized exactly to the list, so toArray fills it in place and
                    // keeps the same job order.
                    printJobList.toArray(printJobs);
                    /* Imprimindo. */
                    PrintJobsBluetooth printJobsBluetooth = new PrintJobsBluetooth();
                    printJobsBluetooth.setOnPrintingJobListener(new PrintJobsBluetooth.OnPrintingJobListener() {
                        @Override
                        public void onPrintingFinished() {
                            // onPrintFinished is posted to the main thread. Because the null check
                            // on callbacks happens when the post runs, a missing callbacks object
                            // makes the event a no-op.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callbacks != null) {
                                        callbacks.onPrintFinished();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPrintingJob(final String description, final int current, final int total) {
                            // The description, current and total values are passed through
                            // unchanged from PrintJobsBluetooth.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callbacks != null) {
                                        callbacks.onPrinting(description, current, total);
                                    }
                                }
                            });
                        }
                    });
                    /* Enviando para a impressora. */
                    printJobsBluetooth.print(printerName != null && !printerName.isEmpty() ? printerName : device.getName(), device.getAddress(), printJobs);
                } catch (final Exception ex) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callbacks != null) {
                                callbacks.onPrintException(ex);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builder
     * Builder para criar o PrintSale.
     */
    @SuppressWarnings({"unused"})
    public static class Builder {

        private Context mContext;
        private GsonBuilder gsonBuilder;
        private BluetoothDevice device;
        private String printerName;
        private Bitmap danfeLogo;
        private String danfeCanhoto, danfeCanhotoBonificacao;
        private String boletoTemplateJson, boletosJson, danfeTemplateJson, danfeXML, danfeXMLBonificacao, textoTemplateJson, texto;
        private PrintSaleCallbacks callbacks;
        private boolean imprimirSeparador;
        private boolean fonte64caraceteres;
        private String printerFirmware;
        private int ordenacaoItens;

        /**
         * Construtor.
         *
         * @param mContext: contexto da aplicação: PrintJob pode rodar em uma thread separada, utilize o contexto da aplicação.
         */
        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * boletoTemplateJson
         * Json do Template de Layout para ser aplicado no Json do Boleto.
         *
         * @param boletoTemplateJson: String com o Json que contenha as instruções para o layout do Boleto.
         * @return Builder
         */
        public Builder boletoTemplateJson(String boletoTemplateJson) {
            this.boletoTemplateJson = boletoTemplateJson;
            return this;
        }

        /**
         * boletosJson
         * Objeto Json que será impresso Boleto.
         *
         * @param boletosJson: String com o Json que contenha o cobrancas que serão impressos.
         * @return Builder
         */
        public Builder boletosJson(String boletosJson) {
            this.boletosJson = boletosJson;
            return this;
        }

        /**
         * callbacks
         * Callbacks para gerenciar a impressão.
         *
         * @param callbacks: PrintSaleCallbacks.
         * @return Builder
         */
        public Builder callbacks(PrintSaleCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * create
         * Criando o objeto PrintSale com os dados atuais.
         */
        public PrintSale create() {
            // Any field never set is passed as null, false or 0. The PrintSale constructor
            // replaces only a null gsonBuilder with a default.
            return new PrintSale(mContext, gsonBuilder, device, printerName, danfeLogo, danfeCanhoto, danfeCanhotoBonificacao, boletoTemplateJson, boletosJson, danfeTemplateJson, danfeXML, danfeXMLBonificacao, textoTemplateJson, texto, callbacks, printerFirmware, imprimirSeparador, fonte64caraceteres, ordenacaoItens);
        }

        /**
         * danfeCanhoto
         * Propriedade do objeto Danfe, não é obrigatória.
         *
         * @param danfeCanhoto: String com a propriedade Canhoto.
         * @return Builder
         */
        public Builder danfeCanhoto(String danfeCanhoto) {
            this.danfeCanhoto = danfeCanhoto;
            return this;
        }

        /**
         * danfeCanhotoBonificacao
         * Propriedade do objeto da Nfe dos Produtos Bonificados, não é obrigatória.
         *
         * @param danfeCanhotoBonificacao: String com a propriedade Canhoto.
         * @return Builder
         */
        public Builder danfeCanhotoBonificacao(String danfeCanhotoBonificacao) {
            this.danfeCanhotoBonificacao = danfeCanhotoBonificacao;
            return this;
        }

        /**
         * danfeLogo
         * Objeto Bitmap com a logomarca que irá substituir a logo padrão no Danfe.
         *
         * @param danfeLogo: Bitmap com a logo.
         * @return Builder
         */
        public Builder danfeLogo(Bitmap danfeLogo) {
            this.danfeLogo = danfeLogo;
            return this;
        }

        /**
         * danfeTemplateJson
         * Json do Template de Layout para ser aplicado no Json do Danfe.
         *
         * @param danfeTemplateJson: String com o Json que contenha as instruções para o layout do Danfe.
         * @return Builder
         */
        public Builder danfeTemplateJson(String danfeTemplateJson) {
            this.danfeTemplateJson = danfeTemplateJson;
            return this;
        }

        /**
         * danfeXML
         * Arquivo XML da NFe.
         *
         * @param danfeXML: String com o XML da Nfe.
         * @return Builder
         */
        public Builder danfeXML(String danfeXML) {
            this.danfeXML = danfeXML;
            return this;
        }

        /**
         * danfeXMLBonificacao
         * Arquivo XML da NFe Bonificação.
         *
         * @param danfeXMLBonificacao: String com o XML da NFe Bonificação.
         * @return Builder
         */
        public Builder danfeXMLBonificacao(String danfeXMLBonificacao) {
            this.danfeXMLBonificacao = danfeXMLBonificacao;
            return this;
        }

        /**
         * device
         * Dispositivo Bluetooth para enviar os dados.
         *
         * @param device: Bluetooth Device.
         * @return Builder
         */
        public Builder device(BluetoothDevice device) {
            this.device = device;
            return this;
        }

        /**
         * fonte64caraceteres
         * Onde houver texto, se esta opção estiver true o tamanho da linha será de 64 caracteres.
         *
         * @param fonte64caraceteres: boolean.
         * @return Builder
         */
        public Builder fonte64caraceteres(boolean fonte64caraceteres) {
            this.fonte64caraceteres = fonte64caraceteres;
            return this;
        }

        /**
         * gsonBuilder
         * GsonBuilder opcional com registro de Typeadpters para conversão específica no Json.
         *
         * @param gsonBuilder: GsonBuilder.
         * @return Builder
         */
        public Builder gsonBuilder(GsonBuilder gsonBuilder) {
            this.gsonBuilder = gsonBuilder;
            return this;
        }

        /**
         * imprimirSeparador
         * Imprimir separador entre os danfes?
         *
         * @param imprimirSeparador: boolean.
         * @return Builder
         */
        public Builder imprimirSeparador(boolean imprimirSeparador) {
            this.imprimirSeparador = imprimirSeparador;
            return this;
        }

        /**
         * ordenacaoItens
         * De acordo com a opcao selecionada, ordenar os itens no Danfe.
         *
         * @param ordenacaoItens: int.
         * @return Builder
         */
        public Builder ordenacaoItens(int ordenacaoItens) {
            this.ordenacaoItens = ordenacaoItens;
            return this;
        }

        /**
         * print
         * Criar o objeto  e imprimir? Utilize esta opção somente neste caso, pois não necessária armazenar o PrintSale.
         */
        public void print() {
            // Each call builds a new PrintSale, so calling this twice starts two independent print
            // threads.
            create().print();
        }

        /**
         * printerFirmware
         * Versão do firmware da impressora.
         *
         * @param printerFirmware: String.
         * @return Builder
         */
        public Builder printerFirmware(String printerFirmware) {
            this.printerFirmware = printerFirmware;
            return this;
        }

        /**
         * printerName
         * Nome da impressora; se vazio, usa o nome do dispositivo.
         *
         * @param printerName: String.
         * @return Builder
         */
        public Builder printerName(String printerName) {
            this.printerName = printerName;
            return this;
        }

        /**
         * textLivre
         * Texto a ser impresso.
         *
         * @param texto: String.
         * @return Builder
         */
        public Builder textLivre(String texto) {
            this.texto = texto;
            return this;
        }

        /**
         * textoTemplateJson
         * Json do Template de Layout para ser aplicado no Json do Texto Livre.
         *
         * @param textoTemplateJson: String com o Json que contenha as instruções para o layout do Texto Livre.
         * @return Builder
         */
        public Builder textoTemplateJson(String textoTemplateJson) {
            this.textoTemplateJson = textoTemplateJson;
            return this;
        }
    }

    /**
     * PrintSaleCallbacks
     */
    public interface PrintSaleCallbacks {
        void onPrinting(String description, int current, int total);

        void onPrintFinished();

        void onPrintException(Exception ex);
    }
}
