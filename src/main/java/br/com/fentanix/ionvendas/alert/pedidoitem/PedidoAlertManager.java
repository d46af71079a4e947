/*
 * Turns the alert lists produced while building an order into dialogs on screen and sends the
 * user's answers back for processing. onAlertsReceived handles errors first: it shows them,
 * confirms them at once and stops there. Otherwise it merges informative and warning messages into
 * one list dialog and opens a question dialog for the first custom alert, chosen by its id.
 * Answers come back through the shared result receiver into onResultReceived or onResearchResult.
 * Those methods write the answer into the first stored alert and call processAlertsInBackground.
 * The stored alert list (setAlerts/getAlerts) and alertId carry state from showing a dialog to
 * reading its answer.
 */
package br.com.fentanix.ionvendas.alert.pedidoitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.research.ResearchActivity_;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialogs.AlertDialogFragment;
import br.com.fentanix.ionvendas.dialogs.AplicarDescontoDialog;
import br.com.fentanix.ionvendas.dialogs.ClienteTituloDialog;
import br.com.fentanix.ionvendas.dialogs.ClienteTitulosAbertoDialog;
import br.com.fentanix.ionvendas.dialogs.ModoDescontoFaixaValorDialog;
import br.com.fentanix.ionvendas.dialogs.ModoProcessamentoPedidoDialog;
import br.com.fentanix.ionvendas.dialogs.ModoRecalculoDialog;
import br.com.fentanix.ionvendas.dialogs.ObservacaoNegociacaoDialog;
import br.com.fentanix.ionvendas.dialogs.PedidoBonificacaoDialog;
import br.com.fentanix.ionvendas.dialogs.PreConfiguracaoPedidoDialog;
import br.com.fentanix.ionvendas.dialogs.ProcessarDescontosDialog;
import br.com.fentanix.ionvendas.dialogs.ProcessarOfertasDialog;
import br.com.fentanix.ionvendas.dialogs.ProdutosComImagemDialog;
import br.com.fentanix.ionvendas.dialogs.PromocaoValidacaoBaseDialog;
import br.com.fentanix.ionvendas.dialogs.PromocaoValidacaoDialog;
import br.com.fentanix.ionvendas.dialogs.SaldoFlexDialog;
import br.com.fentanix.ionvendas.dialogs.SelectVendedorDialog;
import br.com.fentanix.ionvendas.dialogs.SuggestionsDialog;
import br.com.fentanix.ionvendas.dialogs.TipoBonificacaoDialog;
import br.com.fentanix.ionvendas.dialogs.TipoEntregaDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.adapter4.AlertaDialogAdapter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

public final class PedidoAlertManager extends BaseAlertManager
{
    /**
     * List dialog that holds the merged informative and warning messages, under the tag
     * "wrng_info_dialog". It is kept so that onRestoreInstanceState can give it a new adapter.
     */
    private AlertDialogFragment warningDialog;
    /**
     * Field initializers run right after the superclass constructor, so findFragment can already
     * use the fragment manager passed up to it. No result receiver is attached because the error
     * list dialog is created with a null receiver.
     */
    private AlertDialogFragment erroDialog = (AlertDialogFragment) findFragment("dialog-image_erro");

    /**
     * Each of these fields holds the fragment for one custom alert id, tagged
     * "question_dialog_<id>". The constructor fills it when a dialog survived recreation;
     * onAlertsReceived fills it when the dialog is shown.
     */
    private PedidoBonificacaoDialog numeroPedidoDialog;
    private TipoBonificacaoDialog bonificacaoDialog;
    private ModoRecalculoDialog trocaPlanoDialog;
    private ModoDescontoFaixaValorDialog descontoFaixaDialog;
    private ModoProcessamentoPedidoDialog processamentoDialog;
    private AplicarDescontoDialog aplicacaoOfertasDialog;
    private TipoEntregaDialog tipoEntregaDialog;
    private SelectVendedorDialog rcaDialog;
    private SuggestionsDialog pedidoSugeridoDialog;
    private SaldoFlexDialog saldoFlexDialog;
    private PreConfiguracaoPedidoDialog preConfigDialog;
    private ClienteTituloDialog titulosAbertosDialog;
    private AlertDialogFragment escalonadoDialog;
    private AlertDialogFragment manterDescontoDialog;
    private ProcessarOfertasDialog ofertasDialog;
    private ObservacaoNegociacaoDialog negociacaoDialog;
    private PromocaoValidacaoBaseDialog validacoesPromocaoDialog;
    private ProcessarDescontosDialog processarDescontosDialog;
    private ProdutosComImagemDialog fotoDialog;

    /**
     * Id of the first custom alert handled by the last onAlertsReceived call, or -1 when none was
     * handled. onResultReceived branches on it to decide how to record the user's answer.
     */
    private int alertId;

    /**
     * After the activity is recreated, dialog fragments still held by the FragmentManager have
     * lost their result receiver. The constructor finds them by the same tags used with showNow
     * and attaches this manager's receiver again.
     */
    public PedidoAlertManager(BaseActivity activity, FragmentManager fragmentManager, String loaderManagerId)
    {
        super(activity, fragmentManager, loaderManagerId);

        warningDialog = (AlertDialogFragment) findFragment("wrng_info_dialog");

        if (warningDialog != null)
            warningDialog.setResultReceiver(getResultReceiver());

        // findResultFragment takes the receiver as an argument. The dialogs found with plain
        // findFragment below get the receiver through their own setters, and only when they exist.
        numeroPedidoDialog = (PedidoBonificacaoDialog) findResultFragment("question_dialog_10001", getResultReceiver());
        bonificacaoDialog = (TipoBonificacaoDialog) findResultFragment("question_dialog_10002", getResultReceiver());
        trocaPlanoDialog = (ModoRecalculoDialog) findResultFragment("question_dialog_10003", getResultReceiver());
        descontoFaixaDialog = (ModoDescontoFaixaValorDialog) findResultFragment("question_dialog_10009", getResultReceiver());
        processamentoDialog = (ModoProcessamentoPedidoDialog) findResultFragment("question_dialog_10005", getResultReceiver());
        aplicacaoOfertasDialog = (AplicarDescontoDialog) findResultFragment("question_dialog_10026", getResultReceiver());
        tipoEntregaDialog = (TipoEntregaDialog) findResultFragment("question_dialog_10017", getResultReceiver());
        rcaDialog = (SelectVendedorDialog) findResultFragment("question_dialog_10010", getResultReceiver());
        pedidoSugeridoDialog = (SuggestionsDialog) findResultFragment("question_dialog_10012", getResultReceiver());
        saldoFlexDialog = (SaldoFlexDialog) findResultFragment("question_dialog_10013", getResultReceiver());
        preConfigDialog = (PreConfiguracaoPedidoDialog) findResultFragment("question_dialog_10015", getResultReceiver());

        titulosAbertosDialog = (ClienteTituloDialog) findFragment("question_dialog_10007");
        escalonadoDialog = (AlertDialogFragment) findFragment("question_dialog_10006");
        manterDescontoDialog = (AlertDialogFragment) findFragment("question_dialog_10011");
        ofertasDialog = (ProcessarOfertasDialog) findFragment("question_dialog_10020");
        negociacaoDialog = (ObservacaoNegociacaoDialog) findFragment("question_dialog_10021");
        validacoesPromocaoDialog = (PromocaoValidacaoBaseDialog) findFragment("question_dialog_10023");
        fotoDialog = (ProdutosComImagemDialog) findFragment("question_dialog_10024");

        if (escalonadoDialog != null)
            escalonadoDialog.setResultReceiver(getResultReceiver());

        if (titulosAbertosDialog != null)
            titulosAbertosDialog.setResultReceiver(getResultReceiver());

        if (manterDescontoDialog != null)
            manterDescontoDialog.setResultReceiver(getResultReceiver());

        // saldoFlexDialog was already looked up through findResultFragment above; here it receives
        // the receiver a second time through its setter.
        if (saldoFlexDialog != null)
            saldoFlexDialog.setResultReceiver(getResultReceiver());

        if (ofertasDialog != null)
            ofertasDialog.setResultReceiver(getResultReceiver());

        if (negociacaoDialog != null)
            negociacaoDialog.setResultReceiver(getResultReceiver());

        // The dialog classes name their setters differently (setResultReceiver, setResult,
        // setReceiver), so each call must match its type.
        if (validacoesPromocaoDialog != null)
            validacoesPromocaoDialog.setResult(getResultReceiver());

        if (fotoDialog != null)
            fotoDialog.setReceiver(getResultReceiver());
    }

    @Override
    protected String getLogTag()
    {
        return "PedidoAlertManagerUtil";
    }

    @Override
    protected String getAlertManagerId()
    {
        return "AlertManagerID_PedidoManagerBase";
    }

    /**
     * Verifica a existência de um fragment sendo utilizado em uma question do alert
     *
     * @param dialogId ID do fragment a ser verificado
     * @return true - se o fragment existe, senão o fragment não existe e o processo pode continuar
     */
    private boolean hasExistingDialog(int dialogId)
    {
        // o gerenciador de fragments
        FragmentManager fragmentManager = getFragmentManager();

        // instanciar o tag do fragment gerado com o tipo de pergunta feita
        String tag = "question_dialog_".concat(String.valueOf(dialogId));

        // atribuir ao fragment criado a referencia ao dialog que já existe com a mesma tag
        Fragment dialog = fragmentManager.findFragmentByTag(tag);

        // se o fragment existe e está adicionado, já existe um fragment na tela para a mesma pergunta
        if (dialog != null && dialog.isAdded())
        {
            // Only a fragment that is both found and added counts as on screen. A fragment that is
            // found but not added returns false, so the question can be shown again. The tag must
            // match the showNow tag in onAlertsReceived; for example, id 10026 gives
            // "question_dialog_10026".
            getActivity().logInfo(String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.mensagem_log_fragment_existente), tag));

            return true;
        }
        else
            return false;
    }

    /**
     * Sends the currently stored alert list back for processing with the given status; insert and
     * stopProgress are passed through unchanged.
     */
    public void resolveAlerts(ResponseStatus status, boolean insert, boolean stopProgress)
    {
        processAlertsInBackground(getAlerts(), status, insert, stopProgress);
    }

    /**
     * Receives the result of the research activity opened from alert 10014. RESULT_OK confirms
     * with insert and stopProgress false. Any other code, including a cancel, aborts with both
     * true, the same as that alert's negative button.
     */
    public void onResearchResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            processAlertsInBackground(getAlerts(), ResponseStatus.PROCESSED_CONFIRM, false, false);
        } else {
            processAlertsInBackground(getAlerts(), ResponseStatus.PROCESSED_ABORT, true, true);
        }
    }

    /**
     * Must be set by the activity before the positive button of alert 10014 is pressed. Otherwise
     * the research screen is not opened: an IonException is logged and a toast is shown.
     */
    private ActivityResultLauncher<Intent> researchLauncher;

    public void setResearchLauncher(ActivityResultLauncher<Intent> launcher) {
        this.researchLauncher = launcher;
    }

    /**
     * Errors take priority and end the call. Otherwise the warning dialog and a custom question
     * dialog can both be shown in one call. In that case the custom list replaces the warning list
     * in setAlerts, so later answers refer to the custom alert.
     */
    @Override
    public void onAlertsReceived(int dialogId, AlertsResult alertsResult)
    {
        // Reset first, so that a result with no custom alerts does not leave an old id steering
        // onResultReceived.
        alertId = -1;

        // parar a exibição do diálogo de loading
        dismissLoading();

        Log.d(getLogTag(), "Act atual: " + getActivity().getClass().getName());

        // showNow cannot run once the FragmentManager has saved its state. In that case nothing is
        // shown or stored for this result.
        if (getFragmentManager().isStateSaved())
        {
            Log.d(getLogTag(), "FragmentManager is destroyed");
            return;
        }

        // lista de alertas, infos, warnings e erros informados para a criação do pedido.
        ArrayList<Message> infoAlerts = alertsResult.getInformative();
        // Any of the four lists may be null, so each one is checked before it is used.
        ArrayList<Message> warningAlerts = alertsResult.getWarnings();
        ArrayList<Message> erroAlerts = alertsResult.getErrors();
        ArrayList<Message> customAlerts = alertsResult.getCustomDialogs();

        Logger.debug(getLogTag(), "onAlerts");

        // se tem erros
        if (erroAlerts != null && !erroAlerts.isEmpty())
        {
            getActivity().logWarn("Exibindo alertas de ERROS no pedido!");

            // mantém a lista de erros como a lista de alertas atual
            setAlerts(new ArrayList<>(erroAlerts));

            // The error list is confirmed in the background right away, before the dialog is
            // shown. The error dialog has no receiver, so no answer from the user is awaited.
            processAlertsInBackground(erroAlerts, ResponseStatus.PROCESSED_CONFIRM, true, true);

            // dispara o diálogo que informa sobre as mensagens existentes na lista de erros
            erroDialog = AlertDialogFragment.newListInstance(getActivity(), erroAlerts, AlertDialogFragment.AlertType.ERRO, null);

            // The tag matches the lookup in the erroDialog initializer, so the dialog is found
            // again after recreation.
            erroDialog.showNow(getFragmentManager(), "dialog-image_erro");
            return;
        }

        // cria uma lista no qual a idéia é agregar os alertas a serem exibidos para o usuário
        // (warnings e/ou informativos)
        ArrayList<Message> alertasConselhosNegociacao = new ArrayList<>();

        if (infoAlerts != null && !infoAlerts.isEmpty())
            alertasConselhosNegociacao.addAll(infoAlerts);

        if (warningAlerts != null && !warningAlerts.isEmpty())
            alertasConselhosNegociacao.addAll(warningAlerts);

        if (!alertasConselhosNegociacao.isEmpty())
        {
            getActivity().logWarn("Exibindo alertas de WARNING no pedido!");

            // se existir pelo menos um warning, o diálogo é exibido com status de WARNING, senão como INFORMATIVE
            AlertDialogFragment.AlertType type = warningAlerts != null && !warningAlerts.isEmpty()
                    ? AlertDialogFragment.AlertType.WARNING
                    : AlertDialogFragment.AlertType.INFORMATIVE;

            // A copy is stored, so the list kept for answers is separate from the one handed to
            // the dialog.
            setAlerts(new ArrayList<>(alertasConselhosNegociacao));

            // cria e imediatamente adiciona o fragment na tela para que o mesmo seja exibido para o usuário
            warningDialog = AlertDialogFragment.newListInstance(getActivity(), alertasConselhosNegociacao, type, getResultReceiver());
            // The tag matches the lookup in the constructor. The dialog's type was chosen above:
            // for example, 2 informative and 0 warning messages give INFORMATIVE, and any single
            // warning gives WARNING.
            warningDialog.showNow(getFragmentManager(), "wrng_info_dialog");
        }

        // caso tenha algum alerta customizado da lista, é feito um tratamento
        if (customAlerts != null && !customAlerts.isEmpty())
        {
            // antes de processar as perguntas do alerta, mantém a lista de alertas customizados
            setAlerts(new ArrayList<>(customAlerts));

            // obtenção do id do fragment que sera aberto para a coleta da resposta.
            alertId = customAlerts.get(0).getId();

            // não exibe novamente uma pergunta cujo fragment já está na tela
            if (hasExistingDialog(alertId))
                return;

            // Only the first custom alert is dispatched; the remaining ones stay in the stored
            // list. Before this switch, the call returns if a dialog with tag
            // "question_dialog_<id>" is already added, so the same question is not opened twice.
            // Each case below shows its dialog under that same tag.
            switch (alertId)
            {
                // The offers-discount dialog is created without the message. Its answer is read
                // from aplicacaoOfertasDialog.isAplicarDesconto() in onResultReceived.
                case 10026:
                {
                    getActivity().logInfo("Questionando usuário sobre a aplicação dos descontos das ofertas");

                    // cria o fragmento e inicia a exibição para o usuário
                    aplicacaoOfertasDialog = AplicarDescontoDialog.newInstance(getResultReceiver());
                    aplicacaoOfertasDialog.showNow(getFragmentManager(), "question_dialog_10026");
                    break;
                }

                case 10009:
                {
                    getActivity().logInfo("Questionando usuário sobre o modo de processamento das politicas de desconto por faixa de valor");

                    descontoFaixaDialog = ModoDescontoFaixaValorDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    descontoFaixaDialog.showNow(getFragmentManager(), "question_dialog_10009");
                    break;
                }

                case 10001:
                {
                    getActivity().logInfo("Questionando usuário sobre número do pedido para TV5");

                    // cria um diálogo perguntando para o usuário qual é o número de pedido a ser utilizado
                    numeroPedidoDialog = PedidoBonificacaoDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    numeroPedidoDialog.showNow(getFragmentManager(), "question_dialog_10001");
                    break;
                }

                case 10003:
                {
                    getActivity().logInfo("Questionando usuário sobre o modo de recálculo para a troca de plano de pagamento");

                    // cria o fragmento e exibe para o usuário escolher o modo de recalculo
                    trocaPlanoDialog = ModoRecalculoDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    trocaPlanoDialog.showNow(getFragmentManager(), "question_dialog_10003");
                    break;
                }

                case 10005:
                {
                    getActivity().logInfo("Questionando usuário sobre o modo de processamento do pedido");

                    processamentoDialog = ModoProcessamentoPedidoDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    processamentoDialog.showNow(getFragmentManager(), "question_dialog_10005");
                    break;
                }

                case 10002:
                {
                    getActivity().logInfo("Questionando usuário sobre tipo de bonificação do pedido");

                    // cria o diálogo de seleção do tipo de bonificação do pedido
                    bonificacaoDialog = TipoBonificacaoDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    bonificacaoDialog.showNow(getFragmentManager(), "question_dialog_10002");
                    break;
                }

                case 10015:
                {
                    getActivity().logInfo("Exibindo para o usuário opção para pré configuração do pedido");

                    setAlerts(new ArrayList<>(customAlerts));

                    // cria o diálogo de opção para configurar o pedido
                    preConfigDialog = PreConfiguracaoPedidoDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    preConfigDialog.showNow(getFragmentManager(), "question_dialog_10015");
                    break;
                }
                case 10017:
                {
                    getActivity().logInfo("Questionando usuário sobre o tipo de entrega padrão do pedido");

                    // cria o fragmento para seleção do tipo de entrega
                    tipoEntregaDialog = TipoEntregaDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    tipoEntregaDialog.showNow(getFragmentManager(), "question_dialog_10017");
                    break;
                }

                case 10010:
                {
                    getActivity().logInfo("Solicitando ao usuário que selecione um RCA para o pedido");

                    // cria o diálogo que solicitará a seleção de um RCA para o pedido
                    rcaDialog = SelectVendedorDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    rcaDialog.showNow(getFragmentManager(), "question_dialog_10010");
                    break;
                }
                case 10016:
                {
                    getActivity().logInfo("Processando descontos do pedido");

                    setAlerts(new ArrayList<>(customAlerts));
                    // The "promocoes" extra is cast to a raw ArrayList and passed along with the
                    // message.
                    processarDescontosDialog = ProcessarDescontosDialog.newInstance(customAlerts.get(0), getResultReceiver(),
                            (ArrayList) customAlerts.get(0).getExtras().get("promocoes"));
                    processarDescontosDialog.showNow(getFragmentManager(), "question_dialog_10016");
                    break;
                }

                case 10012:
                {
                    getActivity().logInfo("Questionando usuário sobre pedido sugerido não incluído no pedido");

                    setAlerts(new ArrayList<>(customAlerts));

                    pedidoSugeridoDialog = SuggestionsDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    pedidoSugeridoDialog.showNow(getFragmentManager(), "question_dialog_10012");
                    break;
                }

                case 10013:
                {
                    getActivity().logInfo("Exibindo para o usuário o saldo flex virtual");

                    setAlerts(new ArrayList<>(customAlerts));

                    saldoFlexDialog = SaldoFlexDialog.newInstance(customAlerts.get(0), getResultReceiver());
                    saldoFlexDialog.showNow(getFragmentManager(), "question_dialog_10013");
                    break;
                }

                case 10007:
                {
                    getActivity().logInfo("Informando usuário sobre títulos em aberto para o cliente selecionado para iniciar pedido");

                    // constroi o diálogo para exibição ao usuário com a lista de títulos em aberto do cliente selecionado para o pedido
                    ClienteTitulosAbertoDialog.FragmentBuilder_ builder = ClienteTitulosAbertoDialog.newBuilder();
                    // The "codcli" extra is unboxed to int, so a missing value would throw a
                    // NullPointerException here.
                    builder.clienteId((int) customAlerts.get(0).getExtras().get("codcli"));
                    builder.resultReceiver(getResultReceiver());

                    titulosAbertosDialog = builder.build();
                    // Not cancelable, so back or an outside tap cannot dismiss it; the dialog must
                    // send its result through the receiver.
                    titulosAbertosDialog.setCancelable(false);
                    titulosAbertosDialog.showNow(getFragmentManager(), "question_dialog_10007");
                    break;
                }

                case 10006:
                {
                    getActivity().logInfo("Questionando usuário sobre processamento do desconto escalonado");

                    escalonadoDialog = AlertDialogFragment.newQuestionInstance(AlertDialogFragment.AlertType.QUESTION, customAlerts.get(0), getResultReceiver());
                    escalonadoDialog.showNow(getFragmentManager(), "question_dialog_10006");
                    break;
                }

                case 10011:
                {
                    getActivity().logInfo("Questionando usuário sobre manter desconto ao duplicar pedido");

                    setAlerts(new ArrayList<>(customAlerts));

                    // exibe a pergunta sobre a manutenção do desconto para o usuário
                    manterDescontoDialog = AlertDialogFragment.newQuestionInstance(AlertDialogFragment.AlertType.QUESTION, customAlerts.get(0), getResultReceiver());
                    manterDescontoDialog.showNow(getFragmentManager(), "question_dialog_10011");
                    break;
                }

                case 10014:
                {
                    setAlerts(new ArrayList<>(customAlerts));

                    // TARGETTYPE decides the message: CLIENTE shows the pending-client text, and
                    // any other type shows the pending-order text. This dialog is built with
                    // AlertDialog.Builder rather than as a tagged fragment, so hasExistingDialog
                    // cannot detect it and the constructor does not find it again.
                    Research.TargetType type = (Research.TargetType) customAlerts.get(0).getExtras().get("TARGETTYPE");
                    String message = type.equals(Research.TargetType.CLIENTE) ? IonApplication.getInstance().getString(R.string.pesquisa_cliente_pendente) : IonApplication.getInstance().getString(R.string.pesquisa_pedido_pendente);

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setTitle(IonApplication.getInstance().getString(R.string.responder_pesquisa_pendente));
                    alertBuilder.setMessage(message);
                    alertBuilder.setPositiveButton(IonApplication.getInstance().getString(R.string.responder_agora), (dialogInterface, i) -> {
                        try {
                            // The intent carries the CLIENTE extra and the research type. The
                            // outcome returns through researchLauncher into onResearchResult, not
                            // through onResultReceived.
                            Intent intent = ResearchActivity_.intentBuilder(this.getActivity())
                                    .setCliente((Cliente)customAlerts.get(0).getExtras().get("CLIENTE"))
                                    .setResearchType(type)
                                    .get();

                            if (this.researchLauncher != null) {
                                this.researchLauncher.launch(intent);
                            } else {
                                ErrorLogger.logException(new IonException("Erro: pesquisaLauncher está nulo ao tentar iniciar a pesquisa."));
                                android.widget.Toast.makeText(IonApplication.getInstance(), "Erro interno: Launcher de pesquisa não inicializado.", android.widget.Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // The error toast is posted to the main handler. A
                            // TransactionTooLargeException cause, raised when the intent payload
                            // is too large, selects the object-size message instead of the generic
                            // one.
                            IonApplication.getInstance().getMainHandler().post(() -> {
                                String msg = IonApplication.getInstance().getString(R.string.erro_ao_pesquisar);
                                if (e.getCause() != null && e.getCause() instanceof TransactionTooLargeException) {
                                    msg = IonApplication.getInstance().getString(R.string.erro_tamanho_exedido_do_objeto);
                                }
                                android.widget.Toast.makeText(IonApplication.getInstance(), msg, android.widget.Toast.LENGTH_LONG).show();
                            });
                        }
                    });
                    alertBuilder.setNegativeButton(R.string.cancelar, (dialogInterface, i) -> {
                        // Cancelling aborts the stored alerts with insert and stopProgress true,
                        // the same as a non-OK research result.
                        this.processAlertsInBackground(this.getAlerts(), ResponseStatus.PROCESSED_ABORT, true, true);
                    });
                    alertBuilder.show();
                    break;
                }

                case 10020:
                {
                    getActivity().logInfo("Processando ofertas");

                    setAlerts(new ArrayList<>(customAlerts));

                    // The offers dialog takes the "alerts" TreeMap and four Integer resource ids
                    // from the message extras. Its yes/no answer is written as "SIM" in
                    // onResultReceived.
                    ofertasDialog = ProcessarOfertasDialog.newInstance(customAlerts.get(0), getResultReceiver(), (TreeMap) customAlerts.get(0).getExtras().get("alerts"), (Integer) customAlerts.get(0).getExtras().get("dialogTitleId"), (Integer) customAlerts.get(0).getExtras().get("dialogMessageId"), (Integer) customAlerts.get(0).getExtras().get("notificationTitleId"), (Integer) customAlerts.get(0).getExtras().get("notificationTextId"));
                    ofertasDialog.showNow(getFragmentManager(), "question_dialog_10020");

                    break;
                }

                case 10021:
                {
                    getActivity().logInfo("Abre um dialog para informar a observação do Modo Negociação");

                    setAlerts(new ArrayList<>(customAlerts));

                    negociacaoDialog = ObservacaoNegociacaoDialog.newInstance(getResultReceiver());
                    negociacaoDialog.showNow(getFragmentManager(), "question_dialog_10021");

                    break;
                }

                case 10022:
                {
                    getActivity().logInfo("Informando usuário sobre ofertas não aplicadas ao pedido");

                    // A plain dialog with no result receiver: its two buttons report the answer
                    // directly instead of going through onResultReceived.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setTitle(IonApplication.getInstance().getString(R.string.ofertas_nao_aplicadas));
                    alertBuilder.setMessage(IonApplication.getInstance().getString(R.string.dialog_ofertas_nao_aplicadas_continuar));

                    alertBuilder.setPositiveButton(R.string.continuar, (dialogInterface, i) ->
                    {
                        processAlertsInBackground(getAlerts(), ResponseStatus.PROCESSED_CONFIRM, false, false);
                    });

                    alertBuilder.setNegativeButton(R.string.cancelar, (dialogInterface, i) ->
                    {
                        // Cancelling aborts with insert true and stopProgress false. When the host
                        // is a PedidoActivity, it is also notified with the code 4096.
                        processAlertsInBackground(getAlerts(), ResponseStatus.PROCESSED_ABORT, true, false);

                        if (getActivity() instanceof PedidoActivity)
                            ((PedidoActivity) getActivity()).notifyAlertCanceled(4096);
                    });

                    alertBuilder.show();
                    break;
                }

                case 10023:
                {
                    getActivity().logInfo("Informando usuário sobre requisitos da promoção de quantidade mínima de itens da família não atendidos");

                    PromocaoValidacaoDialog.Builder builder = PromocaoValidacaoDialog.builder();
                    // The "promocaoValidacoes" extra is passed to the dialog as a raw ArrayList.
                    builder.setPromocaoValidacoes((ArrayList) customAlerts.get(0).getExtras().get("promocaoValidacoes"));
                    builder.setResultReceiver(getResultReceiver());

                    validacoesPromocaoDialog = builder.build();
                    validacoesPromocaoDialog.showNow(getFragmentManager(), "question_dialog_10023");
                    break;
                }

                case 10024:
                {
                    getActivity().logInfo("Abre um dialog para informar que é necessário tirar uma foto para o pedido");

                    // captura da lista de produtos retornada na verificação
                    ArrayList produtos = (ArrayList) customAlerts.get(0).getExtras().get("PRODUTOS_FOTO");

                    setAlerts(new ArrayList<>(customAlerts));

                    // cria a instancia da caixa de diálogo e adiciona
                    fotoDialog = ProdutosComImagemDialog.newInstance(getResultReceiver(), produtos);
                    fotoDialog.showNow(getFragmentManager(), "question_dialog_10024");

                    break;
                }

                default:
                    // Unknown ids are logged and reported in an error dialog. No answer is sent
                    // back for processing from here.
                    getActivity().logWarn("Nenhum tratamento para o alerta customizado de ID = " + customAlerts.get(0).getId());

                    // informa ao usuário que não existe tratamento para o tipo de alerta
                    ErrorDialog.showMessage(getActivity(), "Nenhum tratamento para o alerta customizado de ID = " + customAlerts.get(0).getId());
                    break;
            }
        }
    }

    @Override
    public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle bundle, boolean onActivityResult)
    {
        // The answer goes into the response extras of the first stored alert, which is the custom
        // alert shown. For 10006, 10011 and 10020, the boolean onActivityResult is saved as "SIM"
        // and the alert is confirmed either way.
        if (alertId == 10006 || alertId == 10011 || alertId == 10020)
        {
            // a resposta do usuário é informada através do parâmetro SIM
            ((Message) getAlerts().get(0)).getResponse().getExtras().putBoolean("SIM", onActivityResult);

            processAlertsInBackground(getAlerts(), ResponseStatus.PROCESSED_CONFIRM, false, false);
        }
        else if (alertId == 10026)
        {
            // informa se os descontos das ofertas devem ser aplicados conforme a resposta do usuário
            Extras extras = ((Message) getAlerts().get(0)).getResponse().getExtras();
            // True only when the dialog reference exists and reports that the discount should be
            // applied; a null reference is recorded as false.
            extras.putBoolean("APLICAR_DESCONTO_OFERTA", aplicacaoOfertasDialog != null && aplicacaoOfertasDialog.isAplicarDesconto());

            processAlertsInBackground(getAlerts(), ResponseStatus.PROCESSED_CONFIRM, false, false);
        }
        else if (alertId == 10012)
        {
            // The first PedidoSugestao in the "items" extra decides the outcome. If it has an
            // error or the user declined, the alert is aborted; otherwise the base class handles
            // the result.
            PedidoSugestao sugestao = ((ArrayList<PedidoSugestao>) ((Message) getAlerts().get(0)).getExtras().get("items")).get(0);

            if (sugestao.isError() || !onActivityResult)
            {
                processAlertsInBackground(getAlerts(), ResponseStatus.PROCESSED_ABORT, false, false);
            }
            else
                super.onResultReceived(resultReceiver, resultCode, bundle, onActivityResult);
        }
        else
            super.onResultReceived(resultReceiver, resultCode, bundle, onActivityResult);
    }

    /**
     * The base class restores the alert list first. The list dialogs found by the constructor then
     * get a new adapter built from that list, because an adapter is not kept across recreation.
     */
    @Override public void onRestoreInstanceState(Bundle onSave)
    {
        super.onRestoreInstanceState(onSave);

        // verifica se foi salva a lista de alertas para a recuperação da instância do fragment
        if (hasSavedList(onSave))
        {
            // verifica a existência do dialogo de alertas para definir novamente o adapter
            if (warningDialog != null)
            {
                getActivity().logInfo("Adapter de alertas setado novamente no fragment");

                // um novo adapter é criado para cada fragment
                AlertaDialogAdapter adapter = new AlertaDialogAdapter(getActivity(), getAlerts());
                // The warning and error dialogs both get adapters over the same restored list,
                // which is whichever list was stored last with setAlerts.
                warningDialog.setAdapter(adapter);
            }

            // verifica a existência do dialogo de erros para definir novamente o adapter
            if (erroDialog != null)
            {
                getActivity().logInfo("Adapter de alertas setado novamente no fragment");

                // um novo adapter é criado para cada fragment
                AlertaDialogAdapter adapter = new AlertaDialogAdapter(getActivity(), getAlerts());
                erroDialog.setAdapter(adapter);
            }
        }
    }
}
