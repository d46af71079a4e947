/*
 * Coordinates one sales order (Pedido) through its life: creating it, loading it to edit,
 * duplicating it or building a complement from a stored order, changing its header fields,
 * recalculating, saving, cancelling and deleting it. Each public entry point picks one of the Task
 * fields and starts it through a TaskBuilder. A Task is an ordered list of numbered actions, some
 * with conditions. The builder carries the current order as holder, the request values as extras,
 * the caller's tag as task name, and the statuses to take on finish or on error. The overridden
 * hooks onTaskStart, onTaskFinished, onTaskError, onErrorHandler and onStatusChanged do several
 * jobs: they prepare the holder, store each result back into the shared pedido field, post the
 * event the tag waits for, and record behavior data. The alertHandler built in the constructor
 * gathers alerts over a run and switches status when an alert dispatch completes or is rolled
 * back.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.ui.pedido.screens.ItemRulesSetDiscounts;
import br.com.fentanix.ionvendas.ui.pedido.screens.ItemRulesSetDynamicOffers;
import br.com.fentanix.ionvendas.ui.pedido.screens.ItemRulesSetMain;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.core.pedido.rules.events.StepAbortedEvent;
import br.com.fentanix.ionvendas.core.pedido.rules.events.SaveAbortedEvent;
import br.com.fentanix.ionvendas.core.pedido.rules.events.LoadAbortedEvent;
import br.com.fentanix.ionvendas.core.pedido.rules.events.AlertsAbortedEvent;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoObservacao;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import lombok.SneakyThrows;
import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.behavior.BehaviorManager;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.ObjectWarning;
import br.com.fentanix.ionvendas.inteligencia.SalesProjection;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.Holder;
import java.util.Arrays;
import java.util.Queue;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.events.ObjectAlert;
import br.com.fentanix.ionvendas.events.UploadFailure;
import java.util.HashMap;
import android.os.Bundle;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionKindFilter;
import br.com.fentanix.ionvendas.events.ClienteEnderecoEvent;
import br.com.fentanix.ionvendas.core.pedido.events.task.DescontoCabecalhoFinished;
import br.com.fentanix.ionvendas.events.EmptyAlert;
import br.com.fentanix.ionvendas.events.EmptyInfo;
import br.com.fentanix.ionvendas.events.EmptyNotice;
import br.com.fentanix.ionvendas.events.ErrorNotice;
import br.com.fentanix.ionvendas.events.CobrancaChange;
import br.com.fentanix.ionvendas.events.FilialChange;
import br.com.fentanix.ionvendas.events.PlpagChange;
import br.com.fentanix.ionvendas.events.TipoVendaChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.ClienteChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.CondicaoPagamentoChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.TabelaPrecoChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.DescontoChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.TipoCobrancaChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.TransportadoraChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.VendedorChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.EntregaChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.ObservacaoChange;
import br.com.fentanix.ionvendas.events.ItemListChange;
import br.com.fentanix.ionvendas.core.pedido.events.task.ImportarItensFinished;
import br.com.fentanix.ionvendas.events.ObjectInfo;
import br.com.fentanix.ionvendas.events.ParseFailure;
import br.com.fentanix.ionvendas.events.StorageFailure;
import br.com.fentanix.ionvendas.events.SyncFailure;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.ClienteConsumidorFinal;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.PedidoStatusFromHistory;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import android.text.TextUtils;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.events.AuthFailure;
import br.com.fentanix.ionvendas.events.CalculationFailure;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.ExportFailure;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.events.SegmentoEvent;
import br.com.fentanix.ionvendas.events.SimpleWarning;
import br.com.fentanix.ionvendas.events.StatusFlagEvent;
import br.com.fentanix.ionvendas.events.TimeoutFailure;
import br.com.fentanix.ionvendas.entity.BehaviorItem;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import java.io.Serializable;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteCredDisp;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.events.LabeledRange;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.TabelaVendaEvent;
import br.com.fentanix.ionvendas.events.LoadFailure;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.libraries.ionutilities.Logger;
import app.query.FilterSet;
import java.util.Date;
import java.util.LinkedList;

/**
 * a classe PedidoManagerBase coordena o ciclo de vida de um pedido.
 */

public abstract class PedidoManagerBase extends TaskManager {

    /**
     * Selects how duplicar reads its key. NUMPED casts the key to long and loads the order from
     * history with getPedidoHistorico; PEDIDO_ID casts it to String and loads it with
     * carregarPedidoParaExclusao. The same choice decides how the key is written into
     * origemDuplicado on the copy.
     */
    public enum PedidoKeyType {
        PEDIDO_ID,
        NUMPED
    }

    /**
     * The order the manager works on, shared by every entry point as the holder of new tasks.
     * onTaskFinished replaces it with each finished task's holder value; onTaskError puts the
     * backup back. resetStatus, duplicar and createComplementOrder set it to null. It is
     * package-private, unlike the other fields.
     */
    Pedido pedido;

    /**
     * Set by duplicar and again whenever etapaDuplicar starts. Cleared by onPedidoDuplicated, by
     * duplicar's outer failure path and by onTaskError for one of the four load tasks.
     */
    private boolean duplicando;

    /**
     * Reads the same flag as isDuplicando.
     */
    public boolean isDuplicatingPedido() {
        return duplicando;
    }

    /**
     * Task 2400 registers its actions in the order below. duplicar runs it once on the assembled
     * header, just before the items are copied, with DUPLICANDO_PEDIDO set. No onTaskFinished case
     * matches 2400, so its finish falls to the default and persists the order.
     */
    private final TaskManager.Task etapaCalcular = new TaskManager.Task(2400) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(128);
            addSimpleAction(306);
            addSimpleAction(303);
            addSimpleAction(401);
            addSimpleAction(313);
            addSimpleAction(312);
            addSimpleAction(301);
            addSimpleAction(304);
            addSimpleAction(305);
            addSimpleAction(307);
            // getOutcome returns the FALSE default when no earlier action in this run stored
            // outcome 913, so action 309 is skipped unless something asked for it.
            addConditionalAction(309, () -> getOutcome(913, Boolean.FALSE).booleanValue());
            addSimpleAction(116);
        }
    };

    /**
     * Task 1300 is the deletion path started by excluirPedido. onTaskStart loads the order with
     * carregarPedidoParaExclusao and writes outcome 909 before these actions run. onErrorHandler
     * turns its errors into IonInvalidOperationException, and applyAndVerify can rename it to a
     * new tag.
     */
    private final TaskManager.Task editarPedido = new TaskManager.Task(1300) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(2000);
            // Outcome 909 is true when the loaded order has a compromissoID other than "DUMMY".
            // For example, a null id or the literal "DUMMY" skips action 2006, while any other id
            // runs it.
            addConditionalAction(2006, () -> getOutcome(909, Boolean.FALSE).booleanValue());
            addSimpleAction(203);
        }
    };

    /**
     * Task 1700, started by alterarTipoVenda, duplicar and createComplementOrder with CODTIPOVENDA
     * in its extras. It has the same id and the same actions as etapaPagamento, so onTaskFinished
     * treats both alike: it posts TipoVendaChange and then persists the order.
     */
    private final TaskManager.Task etapaTipoVenda = new TaskManager.Task(1700) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(208);
            addSimpleAction(224);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    /**
     * Built once in the constructor and registered with AlertsManager. onTaskStart starts it when
     * it is not running. duplicar and createComplementOrder feed it their step messages. After
     * each task it is stopped unless the task carries DUPLICANDO_PEDIDO, so alerts from all copy
     * steps pile up in one run.
     */
    private AlertsHandler alertHandler;

    /**
     * Lombok's SneakyThrows lets the checked IonException and the rethrown exceptions leave
     * duplicar without a throws clause. The method rebuilds a stored order as a new order for
     * codcli, one step per header field, each fed with the original's codes. A step that fails
     * becomes a warning Message, and the copy goes on with whatever the new order already holds.
     * Only an alert abort escapes to the outer catch, which cancels the copy and posts a failure
     * event.
     */
    @SneakyThrows
    private void duplicar(Object key, int codcli, String tag, PedidoKeyType keyType) {

        logInfo("Duplicar pedido " + key + "  para o cliente " + codcli + "   TAG: " + tag);

        // The tag becomes the current message so canResumePedido and the progress events can match
        // it while the copy runs.
        setMessage(tag);
        // Indica que este pedido está sendo duplicado
        duplicando = true;
        // Limpa o pedido atual
        pedido = null;

        AlertListener alertListener = null;

        try {
            // Starts the DUPLICAR_PEDIDO timer. Each getElapsedWithNote call below marks a
            // finished stage, and the finally block ends the measure on every path out of the
            // outer try.
            MeasureTimer.getInstance().start("DUPLICAR_PEDIDO");

            // Carrega o pedido a partir da chave informada
            Pedido original;
            // The BLL is closed by try-with-resources before any step runs. Any load failure,
            // including a key of the wrong type failing its cast, is replaced by an IonException
            // with a fixed text, which the outer catch reports as SaveFailure.
            try (PedidoBLL dao = new PedidoBLL()) {
                switch (keyType) {
                    case NUMPED:
                        // The long cast unboxes a Long key, as loadOrderByNumero supplies it; a
                        // key of any other boxed type fails with ClassCastException and becomes
                        // the IonException above.
                        original = dao.getPedidoHistorico((long) key);
                    break;
                    default:
                        original = dao.carregarPedidoParaExclusao((String) key);
                    break;
                }
            } catch (Exception e) {
                throw new IonException("Não foi possivel carregar o pedido selecionado para duplicação");
            }
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "LOAD_PEDIDO");

            // Warnings from steps that failed but did not abort. They are passed to duplicateItems
            // and then handed to alertHandler before the final build.
            List<Message> messages = new ArrayList<>();

            // Assigned exactly once inside the try below, from the start step's backup extras, and
            // read later by the item copy and the skip checks.
            final boolean modoPermitirDesconto;

            final String preconfFilial;
            final Integer preconfTipoVenda;

            // Declared outside the try so the catch can tell whether execute returned a builder.
            // Null means execute itself threw and nothing was started.
            TaskManager.Task.TaskBuilder builderInicializar = null;
            try {
                // Carrega a sessão atual para um novo pedido com o código do cliente
                builderInicializar = etapaInicial.execute(loadingState);
                builderInicializar.setStatusErrorHandler(idleState);
                // Every step of the copy borrows etapaDuplicar's action classes: the eleven change
                // event classes, from ClienteChange to ObservacaoChange.
                builderInicializar.setActionClasses(etapaDuplicar.getActionClasses());
                builderInicializar.putExtra("CODCLIENTE", codcli);
                builderInicializar.putExtra("DUPLICANDO_PEDIDO", true);
                builderInicializar.setName(tag);
                builderInicializar.start();

                // captura os dados do extra (pré-configuração)
                // No start step sets the discount mode: unset, the copy keeps no discount (duplicateItems' forceReplace).
                modoPermitirDesconto = Boolean.TRUE.equals(etapaInicial.getBackupExtra("MODO_PERMITIR_DESCONTO"));
                // A non-null preconfigured branch or sale type means the start step already chose
                // one, so the TipoVenda and Filial steps below are skipped for that field.
                preconfFilial = (String) etapaInicial.getBackupExtra("PRECONFIGURACAO_CODFILIAL");
                preconfTipoVenda = (Integer) etapaInicial.getBackupExtra("PRECONFIGURACAO_CODTIPOVENDA");

            } catch (Exception e) {
                // a falha da etapa já iniciada foi emitida pelo onErrorHandler, exceto o aborto; as
                // demais seguem ao tratamento externo
                if (builderInicializar != null && !(e instanceof IonAlertsAbortedException))
                    return;
                throw e;
            }
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "INICIAR_NOVO_PEDIDO");

            // Tipo de Venda
            if (preconfTipoVenda == null) {
                // The copy's sale type is set to the original's CondVenda. The original's cobrança
                // and all three payment plan codes go with it. The step returns to loadedState
                // whether it finishes or fails.
                try {
                    TaskManager.Task.TaskBuilder builderTipoVenda = etapaTipoVenda
                            .execute(loadingState);
                    builderTipoVenda.setStatusWhenFinished(loadedState);
                    builderTipoVenda.setStatusErrorHandler(loadedState);
                    // setHolder hands over the order left by the previous step. onTaskFinished
                    // then replaces pedido with this step's result, so each later step builds on
                    // the one before.
                    builderTipoVenda.setHolder(pedido);
                    builderTipoVenda.setActionClasses(etapaDuplicar.getActionClasses());
                    // The original's sale type is read without a null check, so the stored order
                    // must carry one.
                    builderTipoVenda.putExtra("CODTIPOVENDA",
                            original.getTipoVenda().getCondVenda());
                    builderTipoVenda.putExtra("CODCOB", original.getCobranca().getCodcob());
                    builderTipoVenda.putExtra("CODPLPAG",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.COMUM));
                    builderTipoVenda.putExtra("CODPLPAGETICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.ETICO));
                    builderTipoVenda.putExtra("CODPLPAGGENERICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.GENERICO));
                    builderTipoVenda.putExtra("DUPLICANDO_PEDIDO", true);
                    builderTipoVenda.setName(tag);
                    builderTipoVenda.start();
                } catch (Exception e) {
                    // An alert abort stops the whole copy. Any other failure becomes warning 9001,
                    // and the copy keeps the sale type etapaInicial chose.
                    if (e instanceof IonAlertsAbortedException)
                        throw e;

                    // em caso de erro mantém o tipo de venda original
                    if (this.pedido != null)
                        messages.add(new Message(9001, MessageType.WARNING,
                                String.format(
                                        "O tipo de venda do pedido foi mantido em %s por conta do seguinte problema: %s",
                                        pedido.getTipoVenda(), e.getMessage())));
                }
            }

            // Tabela de Venda
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_TIPO_VENDA");
            // Runs only when the new order uses a sales table, the original has one, and the two
            // table codes differ. For example, both on table 5 skip the step, while 5 against 7
            // reprices with table 7.
            if (pedido != null && pedido.isUtilizaTabelaVenda() && original.getTabelaVenda() != null
                    && (pedido.getTabelaVenda().getCodTabVenda() != original.getTabelaVenda()
                    .getCodTabVenda())) {
                try {
                    // Under DUPLICANDO_PEDIDO, etapaTabelaVenda skips actions 303, 301, 304 and
                    // 305 in this copy step.
                    TaskManager.Task.TaskBuilder builderTabelaVenda = etapaTabelaVenda.execute(loadingState);
                    builderTabelaVenda.setStatusWhenFinished(loadedState);
                    builderTabelaVenda.setStatusErrorHandler(loadedState);
                    builderTabelaVenda.setHolder(pedido);
                    builderTabelaVenda.setActionClasses(etapaDuplicar.getActionClasses());
                    builderTabelaVenda.putExtra("CODTABELAVENDA",
                            original.getTabelaVenda().getCodTabVenda());
                    builderTabelaVenda.putExtra("CODPLPAG",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.COMUM));
                    builderTabelaVenda.putExtra("CODPLPAGETICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.ETICO));
                    builderTabelaVenda.putExtra("CODPLPAGGENERICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.GENERICO));
                    builderTabelaVenda.putExtra("DUPLICANDO_PEDIDO", true);
                    builderTabelaVenda.setName(tag);
                    builderTabelaVenda.start();
                } catch (Exception e) {
                    // Failure becomes warning 9012, naming the table the new order kept.
                    if (e instanceof IonAlertsAbortedException)
                        throw e;

                    // em caso de erro mantém a tabela original
                    messages.add(new Message(9012, MessageType.WARNING, String.format(
                            "A tabela de venda do pedido foi mantido em %s por conta do seguinte problema: %s",
                            pedido.getTabelaVenda(), e.getMessage())));
                }
            }

            // Filial
            if (preconfFilial == null) {
                // The branch step gets the original branch, its pickup branch, the cobrança and
                // the three plan codes. It is skipped when the start step preconfigured a branch.
                try {
                    TaskManager.Task.TaskBuilder builderCondicoes = etapaFilial.execute(loadingState);
                    builderCondicoes.setStatusWhenFinished(loadedState);
                    builderCondicoes.setStatusErrorHandler(loadedState);
                    builderCondicoes.setActionClasses(etapaDuplicar.getActionClasses());
                    builderCondicoes.setHolder(pedido);
                    builderCondicoes.putExtra("CODFILIAL", original.getFilial().getCodFilial());
                    // Stays null when the original has no pickup branch, and that null is passed
                    // on as CODFILIALRETIRA.
                    String filialRetira = null;
                    if (original.getFilialRetira() != null) {
                        filialRetira = original.getFilialRetira().getCodFilial();
                    }
                    builderCondicoes.putExtra("CODFILIALRETIRA", filialRetira);
                    builderCondicoes.putExtra("CODCOB", original.getCobranca().getCodcob());
                    builderCondicoes.putExtra("CODPLPAG",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.COMUM));
                    builderCondicoes.putExtra("CODPLPAGETICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.ETICO));
                    builderCondicoes.putExtra("CODPLPAGGENERICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.GENERICO));
                    builderCondicoes.putExtra("DUPLICANDO_PEDIDO", true);
                    builderCondicoes.setName(tag);
                    builderCondicoes.start();
                } catch (Exception e) {
                    // Failure becomes warning 9002, naming the branch the new order kept.
                    if (e instanceof IonAlertsAbortedException)
                        throw e;

                    // em caso de erro mantém a filial original
                    messages.add(new Message(9002, MessageType.WARNING,
                            String.format(
                                    "A filial do pedido foi mantida em %s por conta do seguinte problema: %s",
                                    pedido.getFilial(), e.getMessage())));
                }
            }

            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_FILIAL");
            // Filial NF
            if (pedido != null && original.getFilialNF() != null
                    && original.getFilialNF().getCodFilial() != null && (
                    pedido.getFilialNF() == null || !pedido.getFilialNF().equals(original.getFilialNF()))) {
                // The NF branch step runs only when the original has an NF branch with a code and
                // the new order's NF branch is unset or not equal to it.
                try {
                    // Verifica se o cliente tem acesso a nova filial nf do pedido antigo.
                    if (!pedido.isPermiteAlterarFilialNF() && !original.getFilialNF().equals(pedido.getFilialNF())) {
                        throw new IonRuntimeException("O cliente tem acesso somente a esta filial NF.");
                    }
                    TaskManager.Task.TaskBuilder builderPrecos = etapaFilialNf.execute(loadingState);
                    builderPrecos.setStatusWhenFinished(loadedState);
                    builderPrecos.setStatusErrorHandler(loadedState);
                    builderPrecos.setActionClasses(etapaDuplicar.getActionClasses());
                    builderPrecos.setHolder(pedido);
                    builderPrecos.putExtra("CODFILIALNF", original.getFilialNF().getCodFilial());
                    builderPrecos.putExtra("CODCOB", original.getCobranca().getCodcob());
                    builderPrecos.putExtra("CODPLPAG",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.COMUM));
                    builderPrecos.putExtra("CODPLPAGETICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.ETICO));
                    builderPrecos.putExtra("CODPLPAGGENERICO",
                            PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.GENERICO));
                    builderPrecos.putExtra("DUPLICANDO_PEDIDO", true);
                    builderPrecos.setName(tag);
                    builderPrecos.start();
                } catch (Exception e) {
                    if (e instanceof IonAlertsAbortedException)
                        throw e;

                    // em caso de erro mantém a filial NF original
                    if (this.pedido.getFilialNF() == null)
                        messages.add(new Message(9003, MessageType.WARNING,
                                "O cliente não possui filial NF cadastrada."));
                    else {
                        // Both texts use id 9003: the first when the new order has no NF branch at
                        // all, this one naming the NF branch it kept.
                        messages.add(new Message(9003, MessageType.WARNING, String.format(
                                "A filial NF do pedido foi mantida em %s por conta do seguinte problema: %s",
                                pedido.getFilialNF(), e.getMessage())));
                    }
                }
            }

            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_FILIAL_NF");
            // Cobrança
            try {
                // Billing defaults to the original's code. When IONV_PED_BLOQ_CONDICOES_COMERCIAIS
                // is "Y" or "C" and the client's codcob is not empty, the client's code replaces
                // it. For example, original "A1", setting "Y" and client "B2" send "B2"; with
                // setting "N", "A1" is sent.
                String cobanca = original.getCobranca().getCodcob();

                if (pedido != null &&
                        (pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("Y") ||
                            pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("C")) &&
                            !pedido.getCliente().getCodcob().isEmpty()) {
                    cobanca = pedido.getCliente().getCodcob();
                }

                // There is no skip check on this step, so the copy always runs the billing step.
                // Under DUPLICANDO_PEDIDO, etapaCobranca skips 115, 303, 312, 316, 301, 315 and
                // 304.
                TaskManager.Task.TaskBuilder builderRecalcular = etapaCobranca.execute(loadingState);
                builderRecalcular.setStatusWhenFinished(loadedState);
                builderRecalcular.setStatusErrorHandler(loadedState);
                builderRecalcular.setActionClasses(etapaDuplicar.getActionClasses());
                builderRecalcular.setHolder(pedido);
                builderRecalcular.putExtra("CODCOB", cobanca);
                builderRecalcular.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.COMUM));
                builderRecalcular.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.ETICO));
                builderRecalcular.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.GENERICO));
                builderRecalcular.putExtra("DUPLICANDO_PEDIDO", true);
                builderRecalcular.setName(tag);
                builderRecalcular.start();
            } catch (Exception e) {
                // Failure becomes warning 9004, naming the billing the new order kept.
                if (e instanceof IonAlertsAbortedException)
                    throw e;

                // em caso de erro mantém a cobrança original
                if (pedido != null)
                    messages.add(new Message(9004, MessageType.WARNING,
                            String.format(
                                    "A cobrança do pedido foi mantida em %s por conta do seguinte problema: %s",
                                    pedido.getCobranca(), e.getMessage())));
            }

            // Plano de Pagamento
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_COBRANCA");
            try {
                // The plan step gets the original's three plan codes. Under DUPLICANDO_PEDIDO,
                // etapaPlanoPagamento skips 115, 303, 312, 316, 301, 304, 315 and 305.
                TaskManager.Task.TaskBuilder builderPlanoPagamento = etapaPlanoPagamento.execute(loadingState);
                builderPlanoPagamento.setStatusWhenFinished(loadedState);
                builderPlanoPagamento.setStatusErrorHandler(loadedState);
                builderPlanoPagamento.setActionClasses(etapaDuplicar.getActionClasses());
                builderPlanoPagamento.setHolder(pedido);
                builderPlanoPagamento.putExtra("CODPLPAG",
                        PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.COMUM));
                builderPlanoPagamento.putExtra("CODPLPAGETICO",
                        PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.ETICO));
                builderPlanoPagamento.putExtra("CODPLPAGGENERICO",
                        PaymentPlanHelper.getPlanCode(original, PaymentPlanHelper.PaymentPlanKind.GENERICO));
                builderPlanoPagamento.putExtra("DUPLICANDO_PEDIDO", true);
                builderPlanoPagamento.setName(tag);
                builderPlanoPagamento.start();
            } catch (Exception e) {
                if (e instanceof IonAlertsAbortedException)
                    throw e;

                // em caso de erro mantém o plano original
                String plan = "";
                // The text depends on the plan mode. In payment-plan mode it names the ETICO and
                // GENERICO plans; otherwise it names the single COMUM plan, as the new order now
                // holds them.
                if (PaymentPlanHelper.isPaymentPlanMode(pedido))
                    plan = String.format(
                            "Os planos de pagamentos  do pedido foram aplicados como %s (Plano Ético) e %s (Plano Genérico) por conta do seguinte problema: %s",
                            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO),
                            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO),
                            e.getMessage());
                else
                    plan = String.format(
                            "O plano de pagamento do pedido foi mantido em %s por conta do seguinte problema: %s",
                            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM),
                            e.getMessage());

                // Warning 9005 is added in both plan modes.
                messages.add(new Message(9005, MessageType.WARNING, plan));
            }

            // Transportadora
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_PLANO_PAGAMENTO");
            try {
                // The despatch carrier defaults to the original's supplier code. When the UI
                // setting IONV_PEDIDO_DADOS_FRETE is off and the client has a freight carrier,
                // that carrier wins. The redespatch carrier and the three freight values come from
                // the original in every case.
                int codTransportadora = original.getTransportadoraDespacho().getCodfornec();
                if (pedido != null
                        && !UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_DADOS_FRETE)
                        && pedido.getCliente().getParamFrete().getCodfornecFrete() != null) {
                    // Usa a transportadora de frete do cliente.
                    codTransportadora = pedido.getCliente().getParamFrete().getCodfornecFrete();
                }

                // etapaTransportadora, task 3400, runs actions 100, 239, 115 and 116, none of them
                // gated by the duplication flag.
                TaskManager.Task.TaskBuilder builderTranspordadora = etapaTransportadora.execute(loadingState);
                builderTranspordadora.setStatusWhenFinished(loadedState);
                builderTranspordadora.setStatusErrorHandler(loadedState);
                builderTranspordadora.setActionClasses(etapaDuplicar.getActionClasses());
                builderTranspordadora.setHolder(pedido);
                builderTranspordadora.putExtra("CODTRANSPORTADORADESPACHO", codTransportadora);
                builderTranspordadora.putExtra("CODTRANSPORTADORAREDESPACHO", original.getTransportadoraRedespacho().getCodfornec());
                builderTranspordadora.putExtra("FRETEDESPACHO", original.getFreteDespacho());
                builderTranspordadora.putExtra("FRETEREDESPACHO", original.getFreteRedespacho());
                builderTranspordadora.putExtra("FRETENEGOCIACAO", original.getFreteNegociacao());
                builderTranspordadora.putExtra("DUPLICANDO_PEDIDO", true);
                builderTranspordadora.setName(tag);
                builderTranspordadora.start();
            } catch (Exception e) {
                // Failure becomes warning 9011, naming the despatch supplier code the new order
                // kept.
                if (e instanceof IonAlertsAbortedException)
                    throw e;

                // em caso de erro mantém a transportadora original
                if (pedido != null)
                    messages.add(new Message(9011, MessageType.WARNING, String.format(
                            "A transportadora do pedido foi mantida em %s por conta do seguinte problema: %s",
                            pedido.getTransportadoraDespacho().getCodfornec(), e.getMessage())));
            }

            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_TRANSPORTADORA");

            // Observações
            PedidoObservacao pedidoObservacaoOriginal = new ObjectCloner().deepClone(original.getObservacoes());
            if (pedido != null) {
                pedido.getObservacoes().setCadastro(pedidoObservacaoOriginal.getCadastro());
                pedido.getObservacoes().setEntrega(pedidoObservacaoOriginal.getEntrega());
                pedido.getObservacoes().setNumPedCliente(pedidoObservacaoOriginal.getNumPedCliente());
            }

            // With the gift module on for the new order, the gifts saved on the in-memory original
            // are cleared, and warning 9016 tells the user they are not carried over.
            if (pedido != null && GiftModuleUtil.isGiftModuleEnabledFor(pedido) &&
                    !original.getListBrindesSalvoPedido().isEmpty()) {
                original.getListBrindesSalvoPedido().clear();

                messages.add(new Message(9016, MessageType.WARNING,  String.format("Os brindes do pedido original não serão mantidos")));
            }

            if (pedido != null) {
                // origemDuplicado records the source key as text. A NUMPED key becomes its decimal
                // string, so 123456L gives "123456"; a PEDIDO_ID key is stored as it is.
                pedido.setOrigemDuplicado(keyType == PedidoKeyType.NUMPED ? Long.toString((long) key) : (String) key);
            }

            // Runs task 2400 on the assembled header, still under DUPLICANDO_PEDIDO, so
            // alertHandler keeps collecting. It finishes and fails into loadedState.
            TaskManager.Task.TaskBuilder builderAlertas = etapaCalcular.execute(loadingState);
            builderAlertas.setStatusWhenFinished(loadedState);
            builderAlertas.setStatusErrorHandler(loadedState);
            builderAlertas.setActionClasses(etapaDuplicar.getActionClasses());
            builderAlertas.setHolder(pedido);
            builderAlertas.putExtra("DUPLICANDO_PEDIDO", true);
            builderAlertas.setName(tag);
            builderAlertas.start();

            // A fresh transaction id per duplication keeps this listener separate from alerts
            // raised by other runs. The tag matches the one passed to duplicateItems below.
            String transationIdAlertas = UUID.randomUUID().toString();

            // listener dos alertas gerados na duplicação dos itens
            AlertListener.Builder builderAlertaListener = new AlertListener.Builder();
            builderAlertaListener.setHandlerId("AlertManagerID_PedidoItemManagerBase");
            builderAlertaListener.setTag("pedido_manager_base_duplicar_itens");
            builderAlertaListener.setTransactionId(transationIdAlertas);

            // This callback answers alerts raised while duplicating items, with no user
            // interaction. The first non-empty source wins, in order: informative, warnings, errors,
            // custom dialogs.
            builderAlertaListener.setCallback((handlerId, handler) -> {

                // Starts empty. The informative branch replaces it with the handler's own list;
                // the warning and error branches copy into it.
                List<Message> responses = new ArrayList<>();
                ResponseStatus status = null;

                // When every list is empty or null, status stays null, responses stays empty and
                // the loop below does nothing.
                if (handler.getInformative() != null && !handler.getInformative().isEmpty()) {

                    responses = handler.getInformative();
                    status = ResponseStatus.PROCESSED_CONFIRM;
                } else if (handler.getWarnings() != null && !handler.getWarnings().isEmpty()) {
                    responses.addAll(handler.getWarnings());
                    status = ResponseStatus.PROCESSED_CONFIRM;
                } else if (handler.getErrors() != null && !handler.getErrors().isEmpty()) {
                    responses.addAll(handler.getErrors());

                    // um único alerta 999999 é confirmado
                    if ((handler.getErrors().size() == 1) && (handler.getErrors().get(0).getId() == 999999)) {
                        status = ResponseStatus.PROCESSED_CONFIRM;
                    } else {
                        // Two or more errors, or a single error with any id other than 999999, are
                        // all answered with PROCESSED_ABORT.
                        status = ResponseStatus.PROCESSED_ABORT;
                    }

                } else if (handler.getCustomDialogs() != null && !handler.getCustomDialogs().isEmpty()) {

                    // Only the first custom dialog is answered: 10004 gets TIPOTROCA true and
                    // 10008 gets SIM true, both confirmed. Other ids are left unanswered. Dialog
                    // answers are written on the dialog itself and not added to responses, so
                    // handleResponses receives an empty list in this branch.
                    switch (handler.getCustomDialogs().get(0).getId()) {
                        case 10004:
                            handler.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("TIPOTROCA", true);
                            handler.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            break;
                        case 10008:
                            handler.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("SIM", true);
                            handler.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            break;
                    }
                }

                // atualiza todos os alertas respondidos
                for (Message resp : responses) {

                    // An answer already recorded for the same alert id on the session's current
                    // item takes precedence over the automatic status. With no current item, the
                    // automatic status is used.
                    Message msgProcessada = null;
                    // pega o alerta processado na service session
                    if (SessionServiceProvider.getInstance().getItemAtual() != null) {
                        msgProcessada = SessionServiceProvider.getInstance().getItemAtual().getAlertasProcessados().get(resp.getId());
                    }

                    if (msgProcessada != null) {
                        resp.setResponse(msgProcessada.getResponse());
                    } else {
                        // With no earlier answer, the status chosen above is applied. For example,
                        // a warning gets PROCESSED_CONFIRM.
                        resp.getResponse().setStatus(status);
                    }

                }

                // repassa as respostas dos alertas
                handler.getHandler().handleResponses(responses);
            });

            alertListener = builderAlertaListener.build();
            // The listener must be registered before duplicateItems runs, or alerts raised during
            // item duplication would have no one to answer them. The finally block removes it on
            // every path.
            AlertsManager.getInstance().addListener(alertListener);
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "PROCESSAMENTO");
            // Chama a busca de itens do pedido
            SessionServiceProvider.getInstance().duplicateItems(key, messages,
                    "pedido_manager_base_duplicar_itens", keyType, modoPermitirDesconto);

            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "DUPLICAR_ITENS");
            // The collected warnings reach alertHandler after the item copy. If it is not running,
            // it starts with them and takes the tag; otherwise each one is appended to the alerts
            // the steps already gathered.
            if (!alertHandler.isStarted()) {
                alertHandler.startWithAlerts(messages);
                alertHandler.setTag(tag);
            } else {
                for (Message msg : messages) {
                    alertHandler.addAlert(msg);
                }
            }

            // Monta o pedido duplicado
            TaskManager.Task.TaskBuilder builderSalvar = etapaDuplicar.execute(loadingState);
            builderSalvar.setStatusWhenFinished(loadedState);
            builderSalvar.setStatusErrorHandler(idleState);
            builderSalvar.setHolder(pedido);
            builderSalvar.setBackupHolderEnabled(true);
            builderSalvar.setCleanupOnError(true);
            // CODCLIENTENF is read in onTaskStart. When it is not null, that method stores it on
            // the order and sets the NF client's name from ClienteBLL.
            builderSalvar.putExtra("CODCLIENTENF", original.getCodigoClienteNF());
            builderSalvar.putExtra("CODTIPOVENDA", original.getTipoVenda().getCondVenda());
            builderSalvar.putExtra("DUPLICANDO_PEDIDO_BUILD", true);
            builderSalvar.setName(tag);
            builderSalvar.start();
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "DUPLICAR_PEDIDO");

            // Encerra o pedido original
            try {
                // Closes the source order. The original's PedidoID goes in as the first argument
                // and the tag as the logged motive. encerrarPedidoRca changes the order only when
                // its sale type is pronta entrega and its status is ACAO_PENDENTE.
                encerrarPedidoRca(original.getPedidoID(), tag);

                String encerramentoMsg = "Pedido original "
                        + original.getPedidoID()
                        + " encerrado após duplicação.";
                LogManager.info(logTag, encerramentoMsg);
                // The closure is also passed to ErrorLogger as a new Exception carrying the text,
                // so it shows up in the error report stream as well as the two logs.
                ErrorLogger.logException(new Exception(encerramentoMsg));
                logInfo(encerramentoMsg);
            } catch (Exception e) {
                String message = "Erro ao encerrar pedido original após duplicação: "
                        + e.getMessage();
                // Failing to close the original is only reported; the duplicated order stays
                // loaded and duplicando was already cleared by onPedidoDuplicated.
                ErrorLogger.logException(new Exception(message));
            }
        } catch (Exception e) {
            // recuperando o estado se necessario
            if (getStatus() != idleState) {
                // If the failure left the manager outside idle, etapaCancelar (task 2800: actions
                // 100, 221 and 226) runs from cancellingState and ends in idle either way. A
                // failure of this cancel is swallowed.
                try {
                    // caso atingido por um erro
                    // reseta o pedido/status
                    TaskManager.Task.TaskBuilder builder = etapaCancelar.execute(cancellingState);
                    builder.setActionClasses(etapaDuplicar.getActionClasses());
                    builder.setStatusErrorHandler(idleState);
                    builder.setStatusWhenFinished(idleState);
                    builder.setHolder(pedido);
                    builder.setName(tag);
                    builder.start();
                } catch (Exception e2) {
                    // Foi tentado cancelar o pedido mas nenhuma outra ação será tomada caso não seja possível cancelar o pedido mesmo.
                }
            }

            // Emite o evento de falha
            if (e instanceof IonAlertsAbortedException)
                post(new PrintFailure(tag, e));
            else
                post(new SaveFailure(tag, e));

            // Status is forced to idle even after the cancel step, and duplicando is cleared, so
            // this failure path does not leave the manager marked as duplicating.
            setStatus(idleState);

            // Limpa o indicador de duplicando pedido
            duplicando = false;
        } finally {
            // remove o listener e encerra a medição
            if (alertListener != null) {
                AlertsManager.getInstance().removeListener(alertListener);
            }
            MeasureTimer.getInstance().endMeasure("DUPLICAR_PEDIDO");
        }
    }

    // Cada task recebe seu id e registra, em ordem, os ids das ações que executa
    private final TaskManager.Task aplicarPrecificacao = new TaskManager.Task(3200) {
        @Override
        protected void configure() {
            // Task 3200 has a single action, 225. alterarDebitarCcSupervisor runs it with
            // DEBITARCCSUPERVISOR; no onTaskFinished case matches 3200, so the order is persisted
            // after it.
            addSimpleAction(225);
        }
    };

    /**
     * Task 4400 has a single action, 236. alterarExportacaoIndireta starts it with
     * VENDAEXPORTACAOINDIRETA, and its finish falls to the default persist.
     */
    private final TaskManager.Task etapaImprimir = new TaskManager.Task(4400) {
        @Override
        protected void configure() {
            addSimpleAction(236);
        }
    };

    /**
     * Same id and actions as etapaTipoVenda. alterarModoProcessamento starts it with
     * MODOPROCESSAMENTO, so its finish also goes through case 1700 and posts TipoVendaChange
     * before persisting.
     */
    private final TaskManager.Task etapaPagamento = new TaskManager.Task(1700) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(208);
            addSimpleAction(224);
            addSimpleAction(115);
            addSimpleAction(116);
        }

    };

    /**
     * Tag of the operation in progress, kept as "" rather than null by setMessage. saveState
     * stores it and restoreState reads it back, canResumePedido compares against it, and the
     * progress events carry it as their first argument.
     */
    private String message = "";

    /**
     * Called by restoreState when an order id was saved but pedido is null. It loads that order
     * into pedido and, when found, calls saveOrder(null), which runs atualizarDados through
     * processPresentation. A null result leaves pedido null and returns; any failure is logged and
     * rethrown as IonRuntimeException.
     */
    private void loadPedido(String id) {
        try (PedidoBLL bll = new PedidoBLL()) {
            logDebug("Carregando pedido (loadPedidoForRecovery) : " + id);
            // The Holder only wraps the loaded value, and pd.value is read straight back.
            Holder<Pedido> pd = new Holder<>(bll.carregarPedido(id));
            this.pedido = pd.value;

            logDebug("Chamando atualização da apresentação do pedido ...");
            if (pedido == null) {
                return;
            }
            saveOrder(null);
        } catch (Exception ex) {
            logError(ex, "Erro ao tentar restaurar estado do manager de pedidos: " + ex.getMessage());
            throw new IonRuntimeException("Erro ao tentar restaurar estado do manager de pedidos. ", ex);
        }
    }

    /**
     * Finish routine of task 300. It clears the CLIENTE key in error reports and closes the ORDER
     * behavior with result CANCELLED. While recommendations are active, it also closes
     * RECOMMENDATION with ORDER_DISCARDED. Last, it posts ObjectNotice with the order.
     */
    private void cancelOrder(Task t) {
        ErrorLogger.setCustomKey("CLIENTE", null);

        Behavior bh = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bh != null) {
            bh.putArg("result", "CANCELLED");
            BehaviorManager.getInstance().endBehavior("ORDER");
        }

        //Outro behavior de rastreamento de comportamento
        if (RecommendationManager.isActive()) {
            Behavior bhReco = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
            if (bhReco != null) {
                bhReco.putArg("result", "ORDER_DISCARDED");
                BehaviorManager.getInstance().endBehavior("RECOMMENDATION");
            }
        }

        // containsActionClass lets a task opt out of the default event: when ObjectNotice is among
        // its action classes, nothing is posted here. The same check guards ObjectEvent,
        // ObjectWarning, ObjectMessage and ObjectAlert elsewhere.
        if (!t.containsActionClass(ObjectNotice.class)) {
            post(new ObjectNotice(t.getName(), this.pedido));
        }
    }

    /**
     * Calls processarDescontos(null, true) only when the current task id is 100 (etapaPadrao) and
     * the dynamic offers module is on. onPedidoLoaded calls it for tasks 1 and 100, so a new order
     * from task 1 does not trigger it. Checked exceptions are wrapped in RuntimeException.
     */
    private void refreshDynamicOffers() {
        try {
            //Só atua quando a task corrente é a de carga do pedido
            boolean isLoading = (this.getCurrentTaskId() == 100);
            boolean dynamicEnabled = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS);

            if (isLoading && dynamicEnabled) {
                //Atualiza ofertas dinâmicas se estiver configurado
                processarDescontos(null, true);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Called only when task 1 finishes. It hands the order and the ANALISE_CONSISTENCIA extra to
     * PedidoBLL.initializeOrder. Any failure becomes an IonRuntimeException whose text has the
     * stack trace array appended.
     */
    private void finishLoad(Pedido pedido, boolean duplicado) {

        try (PedidoBLL bll = new PedidoBLL()) {
            bll.initializeOrder(pedido, duplicado);
        } catch (Exception e) {
            throw new IonRuntimeException("Erro ao finalizar carregamento do pedido: " + e.getMessage() + Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Shared finish for tasks 1 and 100. It marks the order initialized, stores it through
     * persistPedido and sets loadedState. It then opens an ORDER behavior keyed by the order id
     * with its header codes and, when IA is enabled on the order, a RECOMMENDATION behavior with
     * the same fields. The dynamic offer refresh and ObjectEvent come last, after pedido is set.
     */
    private void onPedidoLoaded(Pedido pedido, TaskManager.Task t) {
        pedido.setInitialized(true);
        this.persistPedido(pedido);

        setStatus(this.loadedState);
        logInfo("Pedido carregado com sucesso: " + pedido.getPedidoID());

        this.pedido = pedido;

        //Inicia o monitoramento de comportamento do usuário durante a venda neste pedido
        BehaviorManager.getInstance().startBehavior(pedido.getPedidoID(), "ORDER");

        Behavior bh = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bh != null) {
            bh.putArg("edicao", pedido.isEdicao());

            bh.putArg("pedido_id", pedido.getPedidoID());
            bh.putArg("sysRecEnabled", pedido.isIonIAEnabled());
            bh.putArg("codcli", pedido.getCliente().getCodcli());
            bh.putArg("codfilial", pedido.getFilial().getCodFilial());
            bh.putArg("codplpag", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
            // The COMUM plan code is recorded in every case; the ETICO and GENERICO codes only in
            // payment-plan mode.
            if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                bh.putArg("codplpagetico", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
                bh.putArg("codplpaggenerico", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));
            }
            bh.putArg("codcob", pedido.getCobranca().getCodcob());

            bh.putArg("sessionId", IonApplication.getSessionId());
            bh.putArg("codvendedor", pedido.getVendedor().getCodvendedor());
        }

        //Outro behavior de rastreamento de comportamento
        if (pedido.isIonIAEnabled()) {
            // startBehavior is followed by getBehavior, and the arguments are only filled when a
            // behavior object comes back.
            BehaviorManager.getInstance().startBehavior(pedido.getPedidoID(), "RECOMMENDATION");
            Behavior bhReco = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
            if (bhReco != null) {
                bhReco.putArg("edicao", pedido.isEdicao());
                bhReco.putArg("pedido_id", pedido.getPedidoID());
                bhReco.putArg("codcli", pedido.getCliente().getCodcli());
                bhReco.putArg("codfilial", pedido.getFilial().getCodFilial());
                bhReco.putArg("codplpag", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
                if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                    bhReco.putArg("codplpagetico", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
                    bhReco.putArg("codplpaggenerico", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));
                }
                bhReco.putArg("codcob", pedido.getCobranca().getCodcob());

                bhReco.putArg("sessionId", IonApplication.getSessionId());
                bhReco.putArg("codvendedor", pedido.getVendedor().getCodvendedor());
            }
        }

        // Must run after setStatus above, since processarDescontos starts its task from
        // computingState and returns to loadedState.
        this.refreshDynamicOffers();

        // The message is cleared only when the event is posted here, so a task that carries
        // ObjectEvent itself keeps its tag as the current message.
        if (!t.containsActionClass(ObjectEvent.class)) {
            post(new ObjectEvent(t.getName(), this.pedido));
            this.setMessage(null);
        }
    }

    /**
     * Finish of task 1200. It marks the order initialized, stores it with finalizarPedido(pedido,
     * true, null) and flags the ORDER behavior as duplicated. It then clears duplicando and posts
     * ObjectEvent with no containsActionClass check, unlike onPedidoLoaded.
     */
    private void onPedidoDuplicated(Task t) {
        pedido.setInitialized(true);
        try (PedidoBLL bll = new PedidoBLL()) {
            bll.finalizarPedido(pedido, true, null);
        }
        logInfo("Pedido duplicado com sucesso: " + pedido.getPedidoID());

        //indica que o pedido foi duplicado
        Behavior bhPedido = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bhPedido != null) {
            bhPedido.putArg("duplicado", Boolean.TRUE);
        }

        duplicando = false;
        post(new ObjectEvent(t.getName(), this.pedido));
        this.setMessage(null);
    }

    /**
     * Finish of task 1500. It posts ObjectWarning with the order unless the task carries that
     * class, so removerDescontoPoliticaIncentivo's first path also ends with this event.
     */
    private void onDiscountsProcessed(Pedido pedido, TaskManager.Task t) {
        logInfo("Processamento de descontos finalizado!");

        if (!t.containsActionClass(ObjectWarning.class)) {
            post(new ObjectWarning(t.getName(), this.pedido));
        }
    }

    /**
     * Finish of task 200. It calls finalizarPedido with false and the save options, and refreshes
     * the sales projection when a license exists and either IA setting is on. It then closes ORDER
     * as SAVED and, while recommendations are active, RECOMMENDATION as ORDER_SAVED. Last, it
     * clears the CLIENTE key and posts ObjectMessage.
     */
    private void onPedidoSaved(Pedido pedido, PedidoSaveOptions saveOptions, Task t) {

        try (PedidoBLL bll = new PedidoBLL()) {
            bll.finalizarPedido(pedido, false, saveOptions);
        }

        logInfo("Pedido salvo com sucesso: " + pedido.getPedidoID());

        //Após um pedido ser salvo, atualiza a projeção de vendas, caso esteja configurada
        if (LicenseChecks.hasLicense()
                && (
                GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_PROJECAO_VENDA)
                        || GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_NOTIFICACAO_DESEMPENHO)
        )) {
            SalesProjection.getInstance().refreshTarget();
        }

        Behavior bh = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bh != null) {
            bh.putArg("result", "SAVED");
            BehaviorManager.getInstance().endBehavior("ORDER");
        }

        //Outro behavior de rastreamento de comportamento
        if (RecommendationManager.isActive()) {
            Behavior bhReco = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
            if (bhReco != null) {
                bhReco.putArg("result", "ORDER_SAVED");
                BehaviorManager.getInstance().endBehavior("RECOMMENDATION");
            }
        }

        ErrorLogger.setCustomKey("CLIENTE", null);

        if (!t.containsActionClass(ObjectMessage.class)) {
            post(new ObjectMessage(t.getName(), this.pedido));
        }
    }

    /**
     * Appends a callback to the given queue. A null queue is not an error here: it is reported
     * through ErrorLogger with the current task id and the callback is dropped.
     */
    private void registerCallback(Queue<Runnable> callbacks, Runnable cb) {
        if (callbacks != null) {
            callbacks.add(cb);
        } else {
            ErrorLogger.logException(new Exception("FutureCallbacks com valor null ao tentar registrar pela task: " + getCurrentTaskId()));
        }
    }

    /**
     * Maps null to "", so message is never null and getMessage can be compared without a null
     * check.
     */
    private void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    /**
     * Stores the order through PedidoBLL.finalizarPedido(pedido, true, null) and closes the BLL.
     * Exceptions are not caught here. It runs after loads, as the default finish of tasks without
     * their own case, for task 1100 when outcome 907 is set, and on saveState's background thread.
     */
    private void persistPedido(Pedido pedido) {
        try (PedidoBLL bll = new PedidoBLL()) {
            bll.finalizarPedido(pedido, true, null);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    private final Task atualizarDados = new Task(1000, true) {
        @Override
        protected void configure() {
            // Task 1000 is started by processPresentation, importarItens and, through saveOrder,
            // loadPedido. Every ManagerStatus in this class except deletingState and alertsWaiting
            // lists it. onTaskFinished has an empty case for 1000, so its finish neither posts nor
            // persists.
            addSimpleAction(134);
            addSimpleAction(115);
            addSimpleAction(116);
            // The order's alerts follow its totals, as at its start: item changes and the review run this task.
            addSimpleAction(149);
        }
    };

	/**
	 * An ItemRulesSetDynamicOffers task with id 3100. createDynamicOffers starts it, and
	 * onTaskFinished case 3100 posts ObjectAlert unless the task carries that class.
	 */
	private final Task etapaExcluir = new ItemRulesSetDynamicOffers(this, 3100);

	private final Task etapaItens = new Task(1400) {
		@Override
		protected void configure() {
			// Outcome 906 is set in onTaskStart only when the ATRIBUTO extra is
			// PRODUTO_MEDICAMENTO. For any other attribute this task runs no action at all.
			addConditionalAction(202, () -> getOutcome(906, false));
		}
	};

	// ===========================================================
	// Enums
	// ===========================================================

	public enum PedidoAtributo {
		/**
		 * The only value; onTaskStart turns it into outcome 906 for etapaItens.
		 */
		PRODUTO_MEDICAMENTO
	}

	/**
	 * Builds a complementary order for a parent already accepted by the ERP. It follows duplicar's
	 * step chain without etapaCalcular and without the item copy, keeping the parent's branch, NF
	 * branch, billing, plan and carrier codes. Failing steps add MessageType.ERROR messages
	 * instead of warnings. The pickup branch and the freight values are not passed, and the parent
	 * is not closed afterwards.
	 */
	public void createComplementOrder(final String pedidoPai, final String tag) {
		logInfo("Criando pedido complementar do pedido " + pedidoPai + " TAG: " + tag);
		setMessage(tag);
		pedido = null;

		try {
			Pedido paiPed = null;
			try (PedidoBLL pedBll = new PedidoBLL()) {
				paiPed = pedBll.carregarPedidoParaExclusao(pedidoPai);
			} catch (Exception e) {
				throw new IonException("Não foi possivel carregar o pedido selecionado para criação do complemento");
			}

			// A NumeroERP of 0 rejects the parent as not yet accepted by the ERP. A parent that is
			// itself a complement is also refused, pointing to the original's RCA number.
			if (paiPed.getNumeroERP() == 0) {
				throw new IonRuntimeException("O pedido informado para ser complementado ainda não foi transmitido/aceito pelo ERP.");
			}

			if (paiPed.isPedidoComplementar()) {
				throw new IonRuntimeException("Somente o pedido original (número " + paiPed.getNumPedRcaOriginal() + ") pode receber complementos de pedido.");
			}

			final List<Message> warnings = new ArrayList<>();

			MeasureTimer.getInstance().start("COMPLEMENTAR_PEDIDO");
			// One builder variable is reused for every step. The first catch only returns quietly
			// when the builder exists, meaning the failure came after execute and onErrorHandler
			// has already posted SaveFailure for task 1.
			Task.TaskBuilder taskBuilder = null;
			try {
				taskBuilder = etapaInicial.execute(loadingState);
				taskBuilder.setStatusErrorHandler(idleState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.putExtra("CODCLIENTE", paiPed.getCliente().getCodcli());
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				// A falha da cópia já iniciada foi emitida pelo onErrorHandler, exceto o aborto; as
				// demais seguem ao tratamento externo
				if (taskBuilder != null && !(e instanceof IonAlertsAbortedException))
					return;
				throw e;
			}

			MeasureTimer.getInstance().getElapsedWithNote("COMPLEMENTAR_PEDIDO", "INICIAR_NOVO_PEDIDO");
			try {
				// The sale type step has no preconfiguration check here, unlike duplicar, so it
				// runs with the parent's CondVenda in every case.
				taskBuilder = etapaTipoVenda.execute(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setHolder(pedido);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				// Processar Dados Comerciais
				taskBuilder.putExtra("CODTIPOVENDA", paiPed.getTipoVenda().getCondVenda());
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				// Same pattern in each later step: an alert abort is rethrown; anything else
				// becomes an ERROR message with the step's code (9001 to 9005, 9011), and the
				// order keeps its current value.
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message(9001, MessageType.ERROR, String.format("Não foi possível selecionar o tipo de venda do pedido original por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().getElapsedWithNote("COMPLEMENTAR_PEDIDO", "ALTERAR_TIPO_VENDA");

			try {
				taskBuilder = etapaFilial.execute(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				taskBuilder.putExtra("CODFILIAL", paiPed.getFilial().getCodFilial());
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message(9002, MessageType.ERROR, String.format("Não foi possivel selecionar a filial do pedido original por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().getElapsedWithNote("COMPLEMENTAR_PEDIDO", "ALTERAR_FILIAL");
			// Same NF branch rule as duplicar, without the check that the parent's NF branch has a
			// code.
			if (pedido != null && paiPed.getFilialNF() != null && (pedido.getFilialNF() == null || !pedido.getFilialNF().equals(paiPed.getFilialNF()))) {
				try {
					if (!pedido.isPermiteAlterarFilialNF()) {
						if (!paiPed.getFilialNF().equals(pedido.getFilialNF())) {
							throw new IonRuntimeException("O cliente tem acesso somente a esta filial NF.");
						}
					}
					taskBuilder = etapaFilialNf.execute(loadingState);
					taskBuilder.setStatusWhenFinished(loadedState);
					taskBuilder.setStatusErrorHandler(loadedState);
					taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
					taskBuilder.setHolder(pedido);
					taskBuilder.putExtra("CODFILIALNF", paiPed.getFilialNF().getCodFilial());
					taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
					taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
					taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
					taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
					taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
					taskBuilder.setName(tag);
					taskBuilder.start();
				} catch (Exception e) {
					if (e instanceof IonAlertsAbortedException) {
						throw e;
					}
					warnings.add(new Message(9003, MessageType.ERROR, String.format("Não foi possivel alterar a filial NF por conta do seguinte problema: %s", e.getMessage())));
				}
			}
			MeasureTimer.getInstance().getElapsedWithNote("COMPLEMENTAR_PEDIDO", "ALTERAR_FILIAL_NF");

			try {
				taskBuilder = etapaCobranca.execute(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message(9004, MessageType.ERROR, String.format("Não foi possivel alterar a cobrança do pedido por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().getElapsedWithNote("COMPLEMENTAR_PEDIDO", "ALTERAR_COBRANCA");

			try {
				taskBuilder = etapaPlanoPagamento.execute(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				// Unlike duplicar, the plan step here also receives CODCOB.
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message(9005, MessageType.ERROR, String.format("Não foi possivel alterar o plano de pagamento por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().getElapsedWithNote("COMPLEMENTAR_PEDIDO", "ALTERAR_PLANO_PAGAMENTO");

			try {
				taskBuilder = etapaTransportadora.execute(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				taskBuilder.putExtra("CODTRANSPORTADORADESPACHO", paiPed.getTransportadoraDespacho().getCodfornec());
				taskBuilder.putExtra("CODTRANSPORTADORAREDESPACHO", paiPed.getTransportadoraRedespacho().getCodfornec());
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message(9011, MessageType.ERROR, String.format("Não foi possivel alterar a transportadora por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().getElapsedWithNote("COMPLEMENTAR_PEDIDO", "ALTERAR_TRANSPORTADORA");

			ObjectCloner objectCloner = new ObjectCloner();
			// Only the delivery note and the customer order number are copied; the registration
			// note is not, unlike duplicar.
			PedidoObservacao copyPedidoObservacao = objectCloner.deepClone(paiPed.getObservacoes());
			if (pedido != null) {
				pedido.getObservacoes().setEntrega(copyPedidoObservacao.getEntrega());
				pedido.getObservacoes().setNumPedCliente(copyPedidoObservacao.getNumPedCliente());

				// The complement records its parent: origin key, complementary flag, the parent's
				// RCA and ERP numbers, and the parent's opening date. onTaskStart later keeps that
				// date on edits by setting dataAberturaEdicao instead.
				pedido.setOrigemDuplicado(pedidoPai);
				pedido.setPedidoComplementar(true);
				pedido.setNumPedRcaOriginal(paiPed.getNumero());
				pedido.setNumPedErpOriginal(paiPed.getNumeroERP());
				pedido.setDataAbertura(paiPed.getDataAbertura());
			}

			// The messages reach alertHandler the same way as in duplicar. Here no item copy runs
			// between the steps and this hand-off.
			if (!alertHandler.isStarted()) {
				alertHandler.startWithAlerts(warnings);
				alertHandler.setTag(tag);
			} else {
				for (Message alert : warnings) {
					alertHandler.addAlert(alert);
				}
			}

			// Neither DUPLICANDO_PEDIDO nor DUPLICANDO_PEDIDO_BUILD is set on this build, so
			// etapaDuplicar runs 303, 401, 301, 304 and 305 here. onTaskFinished then stops
			// alertHandler after it.
			taskBuilder = etapaDuplicar.execute(loadingState);
			taskBuilder.setStatusWhenFinished(loadedState);
			taskBuilder.setStatusErrorHandler(idleState);
			taskBuilder.setHolder(pedido);
			taskBuilder.setBackupHolderEnabled(true);
			taskBuilder.setCleanupOnError(true);
			taskBuilder.putExtra("CODCLIENTENF", paiPed.getCodigoClienteNF());
			taskBuilder.putExtra("CODTIPOVENDA", paiPed.getTipoVenda().getCondVenda());
			taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
			taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
			taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
			taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));

			taskBuilder.setName(tag);
			taskBuilder.start();
		} catch (Exception e) {
			// Recovery uses etapaCancelarPedido (task 300), not duplicar's etapaCancelar. A
			// successful recovery therefore reaches onTaskFinished case 300 and cancelOrder, which
			// closes the behaviors and posts ObjectNotice.
			if (!(getStatus() == idleState)) {
				try {
					Task.TaskBuilder taskBuilder = etapaCancelarPedido.execute(cancellingState);
					taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
					taskBuilder.setStatusErrorHandler(idleState);
					taskBuilder.setStatusWhenFinished(idleState);
					taskBuilder.setHolder(pedido);
					taskBuilder.setName(tag);
					taskBuilder.start();
				} catch (Exception e1) {
				}
			}
			// An alert abort is posted as PrintFailure and anything else as SaveFailure, both
			// addressed to the tag, as in duplicar.
			if (e instanceof IonAlertsAbortedException) {
				post(new PrintFailure(tag, e));
			} else {
				post(new SaveFailure(tag, e));
			}
			setStatus(idleState);
		} finally {
			// Closes the overall timer opened for COMPLEMENTAR_PEDIDO on every path, including a
			// failed client copy.
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO");
		}
	}

	/**
	 * Processa os alertas pendentes e repassa a TAG à etapa em execução.
	 *
	 * @param tag
	 * @return true caso ainda existam alertas a serem processados, contrário para false.
	 */
	public final boolean applyAndVerify(final String tag) {
		// Status is read from the PrintServiceProvider singleton and compared with that instance's
		// alertsWaiting, not with this manager's own fields. When alerts are waiting and some are
		// unprocessed, the tag moves onto alertHandler and onto the task the singleton names as
		// current, and the listeners are notified. The method then reports again whether any
		// alerts remain.
		if (PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().alertsWaiting)) {
			if (alertHandler.hasUnprocessed()) {
				alertHandler.setTag(tag);
				// Only task ids 1, 1200 and 1300 are renamed to the new tag; any other current
				// task keeps its old name.
				switch (PrintServiceProvider.getInstance().getCurrentTaskId()) {
					case 1:
						etapaInicial.setName(tag);
						break;
					case 1200:
						etapaDuplicar.setName(tag);
						break;
					case 1300:
						editarPedido.setName(tag);
						break;
				}
				alertHandler.notifyListeners();
				return alertHandler.hasUnprocessed();
			} else {
				return false;
			}
		}
		return false;
	}

	public void createDynamicOffers() throws Exception {
		createDynamicOffers(null);
	}

	/**
	 * Despite the name, this only runs atualizarDados through processPresentation in
	 * computingState; salvarPedido is the path that runs the salvando task.
	 */
	public final void saveOrder(PedidoSaveOptions opcoes) throws Exception {
		saveOrder(null, opcoes);
	}

	public void createDynamicOffers(String tag) throws Exception {
		logInfo("Criando pedido de ofertas dinamicas. TAG: " + tag);
		setMessage(tag);
		// Starts from loadingState and returns to loadedState whether the task finishes or fails.
		Task.TaskBuilder taskBuilder = etapaExcluir.execute(loadingState);
		taskBuilder.setStatusWhenFinished(loadedState);
		taskBuilder.setStatusErrorHandler(loadedState);
		// `etapaExcluir` is an ItemRulesSetDynamicOffers task run with the action classes of
		// `etapaAlertas`. Errors are reported as UploadFailure, and ObjectAlert is posted on start.
		taskBuilder.setErrorObject(new UploadFailure(tag, null));
		taskBuilder.setStartObject(new ObjectAlert(tag, null));
		taskBuilder.setActionClasses(etapaAlertas.getActionClasses());
		taskBuilder.setHolder(pedido);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

	public final void saveOrder(String tag, PedidoSaveOptions opcoes) throws Exception {
		processPresentation(tag, false, opcoes);
	}

	/**
	 * Despite the name, this duplicates the stored order with that number for the given client.
	 * The long is boxed to Long, which duplicar casts back.
	 */
	public final void loadOrderByNumero(long pedido, int codigo, String tag) throws Exception {
		duplicar(pedido, codigo, tag, PedidoKeyType.NUMPED);
	}

	/**
	 * With useCurrentState, the manager's present status is used for start, finish and error
	 * alike; otherwise the task starts in computingState and returns to loadedState. The backup
	 * holder lets onTaskError restore pedido if the refresh fails.
	 */
	public final void processPresentation(final String tag, boolean useCurrentState, PedidoSaveOptions opcoes) throws Exception {
		logInfo("Processar apresentacao" + " " + " TAG: " + tag);
		Task.TaskBuilder taskBuilder = atualizarDados.execute(useCurrentState ? getStatus() : computingState);
		taskBuilder.setStatusErrorHandler(useCurrentState ? getStatus() : loadedState);
		taskBuilder.setStatusWhenFinished(useCurrentState ? getStatus() : loadedState);
		taskBuilder.setHolder(pedido);
		taskBuilder.setBackupHolderEnabled(true);
		// SAVE_OPTIONS may be null, as saveOrder(null) from loadPedido and importarItens pass it.
		taskBuilder.putExtra("SAVE_OPTIONS", opcoes);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

	/**
	 * Duplicates the stored order with this PedidoID for the given client, through duplicar with
	 * the PEDIDO_ID key type.
	 */
	public final void loadOrderById(String pedidoId, int codigo, String tag) throws Exception {
		duplicar(pedidoId, codigo, tag, PedidoKeyType.PEDIDO_ID);
	}

	public final void processAttributes(PedidoAtributo atr, HashMap<String, Object> map, String tag) throws Exception {
		processAttributes(atr, map, false, tag);
	}

	/**
	 * Inicia a edição do pedido informado.
	 *
	 * @param recoverable
	 * @throws Exception
	 */
	public final void editOrder(String pedidoId, boolean recoverable, String tag) throws Exception {
		logInfo("Editar pedido " + pedidoId + " Recoverable: " + recoverable + "   TAG: " + tag);
		// etapaPadrao (task 100) loads the order in onTaskStart. With RECOVERABLE false it loads
		// through getPedidoParaEdicao and marks the order as an edit; with true it reloads through
		// carregarPedido without the edit flags. RECARREGAR_ATRIBUTOS receives the same value.
		// Cleanup on error and a return to idle undo a failed load.
		Task.TaskBuilder taskBuilder = etapaPadrao.execute(loadingState);
		taskBuilder.setStatusErrorHandler(idleState);
		taskBuilder.setCleanupOnError(true);
		taskBuilder.setBackupHolderEnabled(true);
		taskBuilder.putExtra("RECARREGAR_ATRIBUTOS", recoverable);
		taskBuilder.putExtra("RECOVERABLE", recoverable);
		taskBuilder.putExtra("PEDIDO_ID", pedidoId);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

	public final void processAttributes(final PedidoAtributo atr, final HashMap<String, Object> attributes, boolean useCurrentState, String tag) throws Exception {
		logInfo("Processar atributos do pedido. TAG: " + tag);
		// execute receives getStatus(), so etapaItens starts from whatever status the manager is
		// in. The useCurrentState flag only chooses the error and finish statuses.
		Task.TaskBuilder taskBuilder = etapaItens.execute(getStatus());
		taskBuilder.setStatusErrorHandler(useCurrentState ? getStatus() : loadedState);
		taskBuilder.setStatusWhenFinished(useCurrentState ? getStatus() : loadedState);
		taskBuilder.setHolder(pedido);
		taskBuilder.setBackupHolderEnabled(true);
		taskBuilder.putExtra("ATRIBUTO", atr);
		taskBuilder.putAllExtras(attributes);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

    private final TaskManager.Task alterarCodDistribuicao = new TaskManager.Task(1100) {
        @Override
        protected void configure() {
            addSimpleAction(120);
            // Action 167 runs only when outcome 915 was set by an earlier action of the same run.
            addConditionalAction(167, ()->getOutcome(915, false));
            addSimpleAction(119);
        }
    };

    /**
     * ItemRulesSetMain task with id 200. salvarPedido runs it; onTaskFinished case 200 calls
     * onPedidoSaved, and a rollback with request code 200 posts SaveAbortedEvent.
     */
    private final TaskManager.Task salvando = new ItemRulesSetMain(this, 200);

    /**
     * Task 2300, started by processarDescontoCabecalho with MODO and DESCONTO. The builder sets
     * DescontoCabecalhoFinished as finish object and ParseFailure as error object, and
     * onTaskFinished persists the order by default.
     */
    private final Task etapaAlertasAbort = new Task(2300) {
        @Override
        protected void configure() {
            addSimpleAction(145);
            addSimpleAction(134);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    /**
     * Task 2900 with a single action, 222, run by alterarClienteConsumidorFinal with
     * CLIENTECONSUMIDORFINAL.
     */
    private final Task etapaEntrega = new Task(2900) {
        @Override
        protected void configure() {
            addSimpleAction(222);
        }
    };

    /**
     * Task 2800, used by duplicar's failure recovery and by removerProdutosImportados. No
     * onTaskFinished case matches 2800, so its finish persists the order.
     */
    private final Task etapaCancelar = new Task(2800) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(221);
            addSimpleAction(226);
        }
    };

    /**
     * ItemRulesSetDiscounts task with id 1500, run by processarDescontos; onTaskFinished case 1500
     * calls onDiscountsProcessed.
     */
    private final TaskManager.Task etapaCliente = new ItemRulesSetDiscounts(this, 1500);

    /**
     * Task 1900 with action 302, run by processarTabelaPromocoes with CODPROMO. It is
     * package-private, unlike the other task fields.
     */
    final Task etapaDesconto = new Task(1900) {
        @Override
        protected void configure() {
            addSimpleAction(302);
        }
    };

    /**
     * Closes a stored order by id. The first argument (named tag) is the id given to
     * carregarPedido; motivo is only logged. It returns true after closing an order, and false for
     * a missing order or one that does not match. Any failure, including the transactional save,
     * is replaced by an IonException with a fixed text.
     */
    public boolean encerrarPedidoRca(String tag, String motivo) throws Exception { 
       
        try (
        
            PedidoBLL pedidoBLL = new PedidoBLL();
            ProntaEntregaService proEntregaService = new ProntaEntregaService()
                
        ) {


            Pedido p = pedidoBLL.carregarPedido(tag);

            // Only an order with a pronta entrega sale type in ACAO_PENDENTE status is closed;
            // every other order is left unchanged.
            if (p != null && p.getTipoVenda().isProntaEntrega() && p.getStatus().equals(Pedido.StatusPedido.ACAO_PENDENTE)) {

                String msg = "Encerramento do pedido pelo RCA " +p.getPedidoID()+"  "
                            + "para o cliente "+p.getCliente().getClientID()+"   TAG: "+motivo;

                LogManager.info(logTag, msg);

                // The entry is cancelled by the order number and its critique data before the
                // local status changes, so a cancel failure leaves the order untouched.
                proEntregaService.cancelEntrada(
                                p.getNumero(),
                                p.getDadosExtraCritica());

                msg = "Pedido nro " +p.getNumero()+"/ id: "+p.getPedidoID()+"  "
                            + "devolvido automaticamente: 100% recusa na negociação.";

                LogManager.info(logTag, msg);

                p.setStatus(Pedido.StatusPedido.CANCELADO);

                // The time comes from Joda-Time's current time, formatted dd/MM/yyyy HH:mm:ss.
                msg = "Encerrado PELO RCA EM "+org.joda.time.DateTime.now().toString("dd/MM/yyyy HH:mm:ss");
                // A null registration note counts as empty, so the result starts with a space
                // before the closure text.
                String cadastro = p.getObservacoes().getCadastro() != null ? p.getObservacoes().getCadastro() : "";

                LogManager.info(logTag, msg);

                p.getObservacoes().setCadastro(cadastro +" "+ msg);

                // Status and note go to storage together in savePedidoInTransaction.
                pedidoBLL.savePedidoInTransaction(p);

                return true;

        }

        return false;

        } catch (Exception e) {
          
            throw new IonException("Não foi possivel carregar o pedido selecionado para encerramento");
        
        } 
    
    }

    public final void processarCodigoDistribuicao(String codNovo, String _tag) throws Exception {
        logInfo("Processar Código de distribuição: " + codNovo + "   TAG: " + _tag);
        
        // Task 1100 gets the new code in CODDISTRIBUICAOITEM. On finish, onTaskFinished persists
        // the order only when outcome 907 is true.
        Task.TaskBuilder execute = alterarCodDistribuicao.execute(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODDISTRIBUICAOITEM", codNovo);
        execute.setName(_tag);
        execute.start();
    }

    
    /**
     * Exclui o pedido informado.
     *
     * @param tag
     * @throws Exception
     */
    public final void excluirPedido(String pedidoID, String tag) throws Exception {
        logInfo("Excluir o pedido    TAG:  " + tag);
        
        // Deletion runs editarPedido (1300) from deletingState and returns to idle whether it
        // finishes or fails. setIgnoreErrors is on, and ErrorNotice with the tag is the finish
        // object. onTaskStart loads the order named by PEDIDO_ID.
        Task.TaskBuilder execute = editarPedido.execute(deletingState);
        execute.setStatusWhenFinished(idleState);
        execute.setStatusErrorHandler(idleState);
        execute.setFinishedObject(new ErrorNotice(tag, null));
        execute.setIgnoreErrors(true);
        execute.putExtra("PEDIDO_ID", pedidoID);
        execute.setName(tag);
        execute.start();
    }

    /**
     * Processa o desconto do cabeçalho.
     *
     * @param codDesc
     * @param setDesconto
     * @param _tag TAG para identificar quem está chamando o método
     * @throws Exception
     */
    public final void processarDescontoCabecalho(double codDesc, boolean setDesconto, String _tag) throws Exception {
        logInfo("Processar desconto cabeçalho  TAG: " + _tag);

        // setDesconto travels as MODO and codDesc as DESCONTO. ObjectInfo is the start object;
        // with the backup holder enabled, onTaskError can restore the order.
        Task.TaskBuilder execute = etapaAlertasAbort.execute(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setFinishedObject(new DescontoCabecalhoFinished(_tag));
        execute.setStartObject(new ObjectInfo(_tag, null));
        execute.setErrorObject(new ParseFailure(_tag, null));
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("MODO", setDesconto);
        execute.putExtra("DESCONTO", codDesc);
        execute.setName(_tag);
        execute.start();
    }

    public void processarDescontos(String _tag) throws Exception {
        processarDescontos(_tag, false);
    }

    public void processarDescontos() throws Exception {
        processarDescontos(null, false);
    }

    /**
     * The descontos allowed for this order.
     *
     * @param _tag
     * @param forceCreateOfertaDinamica
     * @throws Exception
     */
    public void processarDescontos(String _tag, boolean forceCreateOfertaDinamica) throws Exception {
        logInfo("Processando descontos . TAG: " + _tag);

        // FORCE_CREATE_OFERTA_DINAMICA_REQUEST is true only when refreshDynamicOffers calls
        // through here. The start object is a PromotionKindFilter, and errors are reported as
        // SyncFailure.
        Task.TaskBuilder execute = etapaCliente.execute(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setErrorObject(new SyncFailure(_tag, null));
        execute.setStartObject(new PromotionKindFilter());
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.setName(_tag);
        execute.putExtra("FORCE_CREATE_OFERTA_DINAMICA_REQUEST", forceCreateOfertaDinamica);
        execute.start();
    }

    /**
     * Processa a tabela de promoções.
     *
     * @param codPromo
     * @param _tag
     * @throws Exception
     */
    public final void processarTabelaPromocoes(int codPromo, String _tag) throws Exception {
        logInfo("Processar tabela de promoções. Código: " + codPromo + "   TAG: " + _tag);

        // Task 1900 gets the promotion code as CODPROMO; no onTaskFinished case matches 1900, so
        // its finish persists the order.
        Task.TaskBuilder execute = etapaDesconto.execute(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODPROMO", codPromo);
        execute.setName(_tag);
        execute.start();
    }

    public Pedido getPedido() {
        return pedido;
    }

    protected AlertsHandler getAlertHandler() {
        return alertHandler;
    }

    /**
     * Remove o desconto da configuração utilizada.
     */
    public void removerDescontoPoliticaIncentivo() throws Exception {
        // With a flexible order whose incentive policy has a non-zero discount, the discount is
        // set to 0d and processarDescontos runs with the order still attached. Only after that
        // call is the flexible order dropped. Its finish posts ObjectWarning through
        // onDiscountsProcessed under the same name.
        if (pedido.getPedidoFlexivel() != null && pedido.getPedidoFlexivel().getPoliticaIncentivo() != null && !NumberUtils2.isNullOrZero(pedido.getPedidoFlexivel().getPoliticaIncentivo().getPercDesc())) {
            pedido.getPedidoFlexivel().getPoliticaIncentivo().setPercDesc(0d);
            processarDescontos("REMOVER_DESCONTO_POLITICA_INCENTIVO");
            pedido.setPedidoFlexivel(null);

            return;
        }
        // No discount to remove: the flexible order is dropped at once and ObjectWarning is posted
        // here, since no task will post it.
        pedido.setPedidoFlexivel(null);
        post(new ObjectWarning("REMOVER_DESCONTO_POLITICA_INCENTIVO", pedido));
    }

    public String getMessage() {
        return message;
    }

    public void removerProdutosImportados() throws Exception {
        removerProdutosImportados(null);
    }

    /**
     * Remove products that were imported using
     * {@link #importarItens(java.lang.String)}
     *
     * @param _tag
     * @throws Exception
     * @see #importarItens(java.lang.String)
     */
    public void removerProdutosImportados(String _tag) throws Exception {
        logInfo("Removendo produtos importados do pedido. TAG: " + _tag);
        setMessage(_tag);

        // Runs etapaCancelar (2800) with importarItensTask's action classes, which include
        // ImportFailure. EmptyInfo, EmptyNotice and StorageFailure are the start, finish and error
        // objects, and the task starts from loadingState and returns to loadedState.
        Task.TaskBuilder execute = etapaCancelar.execute(loadingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        execute.setActionClasses(importarItensTask.getActionClasses());
        execute.setHolder(pedido);
        execute.setFinishedObject(new EmptyNotice());
        execute.setStartObject(new EmptyInfo());
        execute.setErrorObject(new StorageFailure(null, null));
        execute.setName(_tag);
        execute.start();
    }

    /**
     * Import the items contained in a file into the order.
     *
     * @param nomeArquivo Nome do arquivo.
     * @throws Exception
     */
    public void importarItens(String nomeArquivo) throws Exception {
        importarItens(nomeArquivo, null);
    }

    /**
     * Import the items contained in a file into the order.
     *
     * @param nomeArquivo Nome do arquivo.
     * @param _tag
     * @throws Exception
     */
    public void importarItens(String nomeArquivo, String _tag) throws Exception {
        logInfo("Importando itens para o pedido. TAG: " + _tag);

        setMessage(_tag);

        // Two tasks in a row: importarItensTask (3800) gets the file path in PATH_ARQUIVO, then
        // atualizarDados runs with no save options. ImportFailure among the task's action classes
        // keeps onErrorHandler from posting its own ImportFailure.
        Task.TaskBuilder importarBuilder = importarItensTask.execute(loadingState);
        importarBuilder.setStatusWhenFinished(loadedState);
        importarBuilder.setStatusErrorHandler(loadedState);
        importarBuilder.setActionClasses(importarItensTask.getActionClasses());
        importarBuilder.setHolder(pedido);
        importarBuilder.setFinishedObject(new ImportarItensFinished());
        importarBuilder.setStartObject(new EmptyAlert());
        importarBuilder.setErrorObject(new StorageFailure(null, null));
        importarBuilder.putExtra("PATH_ARQUIVO", nomeArquivo);
        importarBuilder.setName(_tag);
        importarBuilder.start();

        // Processar as apresentações
        logInfo("Processar apresentacao  TAG: " + _tag);

        // The refresh task starts in computingState and returns to loadedState on finish or error.
        Task.TaskBuilder atualizarBuilder = atualizarDados.execute(computingState);
        atualizarBuilder.setStatusErrorHandler(loadedState);
        atualizarBuilder.setStatusWhenFinished(loadedState);
        atualizarBuilder.setHolder(pedido);
        atualizarBuilder.setBackupHolderEnabled(true);
        atualizarBuilder.putExtra("SAVE_OPTIONS", null);
        atualizarBuilder.setName(_tag);
        atualizarBuilder.start();
    }

    /**
     * Save the changes to the order.
     *
     * @param saveOptions Options to utilize when saving the order.
     * @throws Exception
     */
    public final void salvarPedido(PedidoSaveOptions saveOptions) throws Exception {
        salvarPedido(null, saveOptions);
    }

    /**
     * Save the changes to the order.
     *
     * @param tag
     * @param saveOptions Options to utilize when saving the order.
     * @throws Exception
     */
    public final void salvarPedido(String tag, PedidoSaveOptions saveOptions) throws Exception {

        // saveOptions is read in this log line, so a null options object throws here before the
        // task starts.
        logInfo("Salvar pedido. Tipo: " + saveOptions.getTipoConfeccao() + " Bloquear envio: " + saveOptions.isReterPedido() + "  TAG: " + tag);

        // salvando starts from savingState with errors ignored. It ends in idle on success and in
        // loadedState on error, where onErrorHandler posts ConnectionFailure and TimeoutFailure,
        // or AuthFailure on an alert abort.
        Task.TaskBuilder execute = salvando.execute(savingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(idleState);
        execute.setIgnoreErrors(true);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("SAVE_OPTIONS", saveOptions);
        execute.setName(tag);
        execute.start();
    }

    /**
     * Inicia um novo pedido.
     *
     * @param codCliente Código do cliente.
     * @param _tag
     * @throws Exception
     */
    public final void iniciarPedido(int codCliente, String _tag) throws Exception {
        iniciarPedido(codCliente, null, _tag);
    }

    /**
     * Inicia um novo pedido.
     *
     * @param codCliente Código do cliente.
     * @param extras Extras necessários.
     * @param _tag
     * @throws Exception
     */
    public final void iniciarPedido(int codCliente, HashMap<String, Object> extras, String _tag) throws Exception {
        logInfo("Iniciar pedido para o cliente " + codCliente + "  TAG: " + _tag);

        // onTaskStart builds a fresh Pedido for etapaInicial, and onStatusChanged checks
        // permission ORDER_201. The caller's extras, such as INICIAR_PEDIDO_UTILIZANDO_XLS,
        // INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA or PEDIDO_IA, switch actions 148, 319 and 233.
        Task.TaskBuilder execute = etapaInicial.execute(loadingState);
        execute.setStatusErrorHandler(idleState);
        execute.setCleanupOnError(true);
        execute.putExtra("CODCLIENTE", codCliente);
        execute.putAllExtras(extras);
        execute.setName(_tag);
        execute.start();
    }

    /**
     * @return the duplicando
     */
    public boolean isDuplicando() {
        return duplicando;
    }

    /**
     * Brings a stored order's status and transport fields in line with its history record. A
     * PedidoStatusFromHistory is built from the local order and its hash code compared with the
     * history one. When they differ, the fields are copied over and updateStatusTimestamp decides
     * whether the orders sync and the status broadcast start. Exceptions from PedidoBLL reach the
     * caller.
     */
    public void atualizarStatusHistorico(Long pedidoID) {
        try (PedidoBLL pedidoBLL = new PedidoBLL()) {

            LogManager.info(logTag, "Carregando pedido do historico para manutenção de status. Pedido "+pedidoID);

            PedidoStatusFromHistory pedidoHistorico = pedidoBLL.getStatusHistorico(pedidoID);
            // No history record, or no local order for the id it names, ends the method without
            // changes.
            if (pedidoHistorico == null) return;

            Pedido pedido = pedidoBLL.carregarPedido(pedidoHistorico.getPedidoID());
            if (pedido == null) return;

            LogManager.info(logTag, "Pedido "+pedidoID+" carregado com sucesso");

            PedidoStatusFromHistory compareObject = new PedidoStatusFromHistory();
            compareObject.setStatus(pedido.getStatus());
            compareObject.setStatusMotivo(pedido.getStatusMotivo());
            compareObject.setFornecedor(pedido.getTransporte().getFornecedor());
            compareObject.setMotoristaDetalhe(pedido.getTransporte().getMotoristaDetalhe());
            compareObject.setMotorista(pedido.getTransporte().getMotorista());
            compareObject.setNumcarga(pedido.getTransporte().getNumcarga());
            compareObject.setNumnota(pedido.getTransporte().getNumnota());

            // The comparison uses hashCode alone, over the seven fields copied into compareObject
            // above.
            if (pedidoHistorico.hashCode() == compareObject.hashCode()) {
                LogManager.info(logTag, "Pedido "+pedidoID+" não possui diferenca de status. Atualizacao nao será executada");
                return;
            }

            // Only the status, its motive and the five transport fields are taken from history;
            // every other field keeps its local value.
            pedido.setStatus(pedidoHistorico.getStatus());
            pedido.setStatusMotivo(pedidoHistorico.getStatusMotivo());

            pedido.getTransporte().setFornecedor(pedidoHistorico.getFornecedor());
            pedido.getTransporte().setMotoristaDetalhe(pedidoHistorico.getMotoristaDetalhe());
            pedido.getTransporte().setMotorista(pedidoHistorico.getMotorista());
            pedido.getTransporte().setNumcarga(pedidoHistorico.getNumcarga());
            pedido.getTransporte().setNumnota(pedidoHistorico.getNumnota());

            if (pedidoBLL.updateStatusTimestamp(pedidoHistorico.getTStamp(), pedido)) {
                // The database name is rebuilt from the order's user customer, user and company
                // ids and passed to the communication service as CompanyID.
                String companyID = TokenManager.getInstance().buildDatabaseName(pedido.getUsuario().getCustomerID(), pedido.getUsuario().getUserID(), pedido.getUsuario().getCompanyID());

                Bundle params = new Bundle();
                params.putSerializable("Threads", CommunicationService.SyncTarget.Orders);
                params.putString("CompanyID", companyID);
                // The service starts only when updateStatusTimestamp returns true, with the Orders
                // target, and the status broadcast follows it.
                ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, params);
                BroadcastHelper.getInstance().getEvents().onPedidoStatusChanged(null, pedido);
            }
        }
    }

    /**
     * Compares this manager's status with the idleState of the PrintServiceProvider singleton, not
     * with this instance's own idleState.
     */
    public boolean isIdle() {
        return getStatus().equals(PrintServiceProvider.getInstance().idleState);
    }

    /**
     * Same comparison against the singleton's loadedState.
     */
    public boolean isLoaded() {
        return getStatus().equals(PrintServiceProvider.getInstance().loadedState);
    }

    /**
     * Indica se um pedido iniciado com esta tag ainda está em processamento (nem ocioso, nem já
     * carregado): o resultado chegará aos eventos dessa tag.
     */
    public boolean canResumePedido(String tag) {
        // A null tag returns false without touching status. Otherwise it is true only while the
        // tag is the current message and the status is neither idle nor loaded, for example during
        // loading or computing.
        return tag != null && tag.equals(getMessage()) && !isIdle() && !isLoaded();
    }

    @Override
    protected void resetStatus() {
        // After the parent reset, the order is dropped and alertHandler is stopped if running.
        // onTaskError calls this when a failed load has no order id to delete.
        super.resetStatus();
        pedido = null;

        if (alertHandler.isStarted()) {
            alertHandler.stop();
        }
    }

    /**
     * Altera o consumidor final cadastrado no pedido.
     *
     * @param clienteConsumidorFinal
     * @param _tag Tag used to identify who is making the change.
     * @throws Exception
     */
    public void alterarClienteConsumidorFinal(ClienteConsumidorFinal clienteConsumidorFinal, String _tag) throws Exception {
        logInfo("Alterar ClienteConsumidorFinal: " + clienteConsumidorFinal.toString() + " TAG: " + _tag);

        // There is no same-value check here, so etapaEntrega runs with the new consumer in
        // CLIENTECONSUMIDORFINAL on every call.
        Task.TaskBuilder execute = etapaEntrega.execute(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CLIENTECONSUMIDORFINAL", clienteConsumidorFinal);
        execute.setName(_tag);
        execute.start();

    }

    /**
     * Altera a cobrança cadastrada no pedido.
     *
     * @param novaCob
     * @param _tag
     * @throws Exception
     */
    public final void alterarCobranca(Cobranca novaCob, String _tag) throws Exception {
        logInfo("Alterar Cobrança " + novaCob + "   TAG: " + _tag);

        // The same billing code returns early without an event. When the order has no billing, the
        // task is started in every case.
        if (pedido.getCobranca() != null && pedido.getCobranca().getCodcob().equals(novaCob.getCodcob())) {
            logWarn("Cobrança é a mesma do pedido!");
            return;
        }

        Task.TaskBuilder execute = etapaCobranca.execute(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODCOB", novaCob.getCodcob());
        // The order's current three plan codes go with the new billing code.
        execute.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
        execute.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
        execute.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));
        execute.setName(_tag);
        execute.start();
    }

    /**
     * Altera o débito na conta corrente do supervisor.
     *
     * @param novoValor
     * @param _tag
     * @throws Exception
     */
    public final void alterarDebitarCcSupervisor(boolean novoValor, String _tag) throws Exception {
        logInfo("Alterar Debitar CC Supervisor " + novoValor + "   TAG: " + _tag);

        // No same-value check; task 3200 runs with DEBITARCCSUPERVISOR, and its finish persists
        // the order by default.
        Task.TaskBuilder execute = aplicarPrecificacao.execute(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("DEBITARCCSUPERVISOR", novoValor);
        execute.setName(_tag);
        execute.start();
    }

    /**
     * Altera o endereço do pedido.
     *
     * @param novoEndereco Novo endereço a ser setado no pedido.
     * @param _tag Determina a tag que quem está chamando o método.
     * @throws java.lang.Exception
     */
    public final void alterarEndereco(ClienteEndereco novoEndereco, String _tag) throws Exception {
        logInfo("Alterar Endereco " + novoEndereco.getEnderecoID() + " TAG: " + _tag);

        // The same address code logs and posts ClienteEnderecoEvent with the current and new
        // addresses, so the caller still gets an answer.
        if (pedido.getEnderecoEntrega() != null && pedido.getEnderecoEntrega().getCodendereco() == novoEndereco.getCodendereco()) {
            logWarn("Endereço e o mesmo do pedido!");
            post(new ClienteEnderecoEvent(_tag, pedido.getEnderecoEntrega(), novoEndereco));

            return;
        }

        // An address whose id is the literal "nulo" is not applied, and nothing is posted for it.
        if ((novoEndereco.getEnderecoID() != null && novoEndereco.getEnderecoID().equals("nulo"))
                || (
                pedido.getEnderecoEntrega() != null
                        && pedido.getEnderecoEntrega().getCodendereco() == novoEndereco.getCodendereco()
                        && pedido.getEnderecoEntrega().getCodcli() == novoEndereco.getCodcli()
                        && pedido.getEnderecoEntrega().getTipo() == novoEndereco.getTipo()
        )
        ) {
            logWarn("Endereço não sera alterado!");
            return;
        }

        // alterarEnderecoTask (3600) runs 100, 241, 115 and 116. onErrorHandler posts its failure
        // events; with no finish case of its own, the order is persisted.
        Task.TaskBuilder execute = alterarEnderecoTask.execute(computingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CLIENTEENDERECO", novoEndereco);
        execute.setName(_tag);
        execute.start();
    }

    public final void alterarFilialNF(Filial novaFilial, String _tag) throws Exception {
        logInfo("Alterar Filial NF " + novaFilial + "   TAG: " + _tag);

        if (pedido.getFilialNF() != null && pedido.getFilialNF().getCodFilial().equals(novaFilial.getCodFilial())) {
            logWarn("Filial NF é a mesma do pedido!");
            return;
        }

        // The NF branch task gets only CODFILIALNF, unlike the copy flows that also send the
        // billing and plan codes. Outcome 912 from onHolderValueSet decides whether action 110
        // runs.
        Task.TaskBuilder execute = etapaFilialNf.execute(computingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODFILIALNF", novaFilial.getCodFilial());
        execute.setName(_tag);
        execute.start();
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        // The manager starts idle, where only the four load tasks are listed.
        return idleState;
    }

    /**
     * Altera a Filial do pedido.
     *
     * @param novaFilial Nova Filial a ser utilizada.
     * @param _tag
     * @throws Exception
     */
    public final void alterarFilial(Filial novaFilial, String _tag) throws Exception {
        logInfo("Alterar Filial " + novaFilial + "   TAG: " + _tag);

        // The same branch code posts FilialChange with the current and requested branches, so the
        // caller gets an answer. A real change is posted from onTaskFinished case 500 instead.
        if (pedido.getFilial() != null && pedido.getFilial().getCodFilial().equals(novaFilial.getCodFilial())) {
            logWarn("Filial é a mesma do pedido!");
            post(new FilialChange(_tag, pedido.getFilial(), novaFilial));
            return;
        }

        // Task 500 gets only CODFILIAL here; onHolderValueSet writes outcome 901 from the order
        // before the actions run.
        Task.TaskBuilder execute = etapaFilial.execute(computingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODFILIAL", novaFilial.getCodFilial());
        execute.setName(_tag);
        execute.start();
    }

    /**
     * Altera a Filial de retirada do pedido.
     *
     * @param novaFilial Nova Filial a ser utilizada.
     * @param _tag
     * @throws Exception
     */
    public final void alterarFilialRetira(Filial novaFilial, String _tag) throws Exception {
        logInfo("Alterar Filial Retira " + novaFilial + "   TAG: " + _tag);

        // The same pickup branch returns without an event. alterarFilialRetiraTask (3700) has no
        // finish case, so its finish persists the order.
        if (pedido.getFilialRetira() != null && pedido.getFilialRetira().getCodFilial().equals(novaFilial.getCodFilial())) {
            logWarn("Filial retira é a mesma do pedido!");
            return;
        }

        Task.TaskBuilder execute = alterarFilialRetiraTask.execute(computingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODFILIALRETIRA", novaFilial.getCodFilial());
        execute.setName(_tag);
        execute.start();
    }


    /**
     * Task 2600 runs 217 and then 116. alterarPercentualAbatimento starts it with PERCABATIMENTO,
     * and onErrorHandler posts TimeoutFailure or AuthFailure for it.
     */
    private final TaskManager.Task etapaObservacao = new TaskManager.Task(2600) {
        @Override
        protected void configure() {
            addSimpleAction(217);
            addSimpleAction(116);
        }
    };

    /**
     * Task 4300 with a single action, 235, started by alterarPrioridadeEntrega with
     * PRIORIDADE_ENTREGA.
     */
    private final TaskManager.Task etapaImpostos = new TaskManager.Task(4300) {
        @Override
        protected void configure() {
            addSimpleAction(235);
        }
    };

    // Tabela de venda (CODTABELAVENDA), re-aplicando os planos de pagamento CODPLPAG*
    private final TaskManager.Task etapaTabelaVenda = new TaskManager.Task(1800) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(237);
            addSimpleAction(113);
            addSimpleAction(306);
            // 303, 301, 304 and 305 run only outside a duplication; the Boolean cast expects the
            // extra, when present, to be a Boolean.
            addConditionalAction(303, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addConditionalAction(301, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addConditionalAction(304, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addConditionalAction(305, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addSimpleAction(307);
            // 309 follows outcome 913, which an earlier action in the same run must set; its
            // default is false.
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
        }
    };

    // Segmento (CODSEGMENTO) e as tabelas de venda dele (131), re-aplicando os planos de pagamento CODPLPAG*
    private final TaskManager.Task etapaSegmento = new TaskManager.Task(3300) {
        @Override
        protected void configure() {
            // Task 3300 has no duplication gating: alterarSegmento starts it with CODSEGMENTO and
            // the order's current plan codes, using a SegmentoEvent as finish object.
            addSimpleAction(100);
            addSimpleAction(238);
            addSimpleAction(131);
            addSimpleAction(113);
            addSimpleAction(306);
            addSimpleAction(301);
            addSimpleAction(304);
            addSimpleAction(305);
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
        }
    };

    // Transportadoras de despacho e redespacho (CODTRANSPORTADORADESPACHO / CODTRANSPORTADORAREDESPACHO)
    private final TaskManager.Task etapaTransportadora = new TaskManager.Task(3400) {
        @Override
        protected void configure() {
            // No action in task 3400 depends on extras; duplicar, createComplementOrder and
            // alterarTransportadora feed it the carrier codes.
            addSimpleAction(100);
            addSimpleAction(239);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    // Tipo de frete de despacho (TIPOFRETEDESPACHO); o frete entra no preço dos itens
    private final TaskManager.Task etapaFreteDespacho = new TaskManager.Task(3500) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            // Task 3500 runs 301 and 307 between the freight change and 115, with no conditions.
            addSimpleAction(240);
            addSimpleAction(301);
            addSimpleAction(307);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    // Endereço de entrega (CLIENTEENDERECO)
    private final TaskManager.Task alterarEnderecoTask = new TaskManager.Task(3600) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(241);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    // Filial de retirada (CODFILIALRETIRA): o estoque e os preços dos itens vêm dessa filial
    private final TaskManager.Task alterarFilialRetiraTask = new TaskManager.Task(3700) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(242);
            addSimpleAction(306);
            addSimpleAction(301);
            addSimpleAction(307);
            addSimpleAction(116);
        }
    };

    // Importação de itens de arquivo (PATH_ARQUIVO); seus itens são os que removerProdutosImportados remove
    private final TaskManager.Task importarItensTask = new TaskManager.Task(3800) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(243);
            addSimpleAction(301);
            addSimpleAction(307);
            addSimpleAction(116);
            // Registering ImportFailure as an action class keeps onErrorHandler from posting a
            // second ImportFailure. removerProdutosImportados borrows this class list.
            addActionClass(ImportFailure.class);
        }
    };

    /**
     * Queue of callbacks deferred to the end of a task. onTaskStart creates a fresh LinkedList,
     * and onTaskFinished runs the queued callbacks in insertion order and then sets it to null. A
     * task that fails does not drain it; the next onTaskStart replaces it.
     */
    private Queue<Runnable> filaExecucao;

    @Override
    protected void onTaskError(TaskManager.Task task, Exception e) throws Exception {
        // For the four load tasks (1, 1200, 100, 1300), a failure does one of two things. If an
        // order id is known, the half-built order is deleted; if not, the manager is reset. The
        // appointment is then cancelled, an automatic attendance is checked out and duplicando is
        // cleared. For every task, pedido is restored from the backup holder, alerts are stopped
        // outside a duplication, and the error is rethrown as a checked type.
        logError(e, "Erro na manipulação do pedido");
        if (task.equals(etapaInicial) || task.equals(etapaDuplicar)
                || task.equals(etapaPadrao) || task.equals(editarPedido)) {
            Pedido errorHolder = task.hasHolderValue()? (Pedido) task.getHolderValue() : null;
            // The id comes from the holder's order first, and from the PEDIDO_ID extra when the
            // holder has no id. A new order that already got an id is deleted; a failure before
            // any id exists resets the manager.
            String pedidoId = null != errorHolder ? errorHolder.getPedidoID() : null;
            // excluir o pedido se não tiver sido concluído
            if (!TextUtils.isEmpty(TextUtils.isEmpty(pedidoId)
                    ? (String) task.getExtra("PEDIDO_ID") : pedidoId)) {
                // The BLL is taken from the task's disposables, or created and added there.
                PedidoBLL pedidoBLL = task.getDisposable(PedidoBLL.class);
                if (pedidoBLL == null) {
                    pedidoBLL = new PedidoBLL();
                    task.addDisposable(pedidoBLL);
                }
                try {
                    // A failed deletion is only logged as a warning; the error handling continues.
                    pedidoBLL.validarExclusaoPedido(errorHolder, true);
                } catch(Exception ex) {
                    LogManager.warn(ex, logTag, "O pedido iniciado durante a execução do manager que nao pôde ser concluida, não pôde ser excluido");
                }
            } else {
                resetStatus();
            }

            try {
                // The appointment is cancelled for every failed load task, whether the order was
                // deleted or the manager reset.
                AppointmentsManager.getInstance().cancelAppointment();
                if(!AttendanceManager.getInstance().isManualCheckingEnabled() && AttendanceManager.getInstance().isAttending()
                ) {
                    // checkOut(1) runs only while attending with manual checking off.
                    AttendanceManager.getInstance().checkOut(1);
                }
            } catch(Exception ex) {
                // The new IonException takes the caught exception's message and cause, not the
                // caught exception itself.
                throw new IonException(ex.getMessage(), ex.getCause());
            }
            duplicando = false;
        }
        // With a backup holder, pedido goes back to the order as it was kept when the task began.
        if (task.hasBackupHolderValue()) {
            pedido = (Pedido) task.getBackupHolderValue();
        }
        if (alertHandler.isStarted() && !task.getExtraOrDefault("DUPLICANDO_PEDIDO", false)) {
            alertHandler.stop();
        }
        // An IonAlertsAbortedRuntimeException becomes IonAlertsAbortedException, and an
        // IonRuntimeException becomes IonException with its code kept. An IonException is rethrown
        // unchanged. Each new exception gets e.getCause(), not e.
        if (e instanceof IonAlertsAbortedRuntimeException) {
            throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
        } else if (e instanceof IonRuntimeException) {
            throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException) e).getCode());
        } else if (e instanceof IonException) {
            throw e;
        }
        // Any other exception is logged before being wrapped in IonException.
        ErrorLogger.logException(e);
        throw new IonException(e.getMessage(), e.getCause());
    }

    /**
     * Altera o Modo de Processamento.
     *
     * @param tag identificação da task, repassada aos eventos de retorno.
     */
    public final void alterarModoProcessamento(ModoProcessamento modoProcessamento, String tag) throws Exception {
        logInfo("Alterar Modo de processamento: "+modoProcessamento.toString()+ " TAG: "+tag);
        // The order's processing-mode code is compared with the mode's code; equal values return
        // without starting the task.
        if(pedido.getModoProcessamentoPedido().equals(modoProcessamento.getCodigo())) {
            logWarn("O modo de processamento é o mesmo do pedido");
            return;
        }
        TaskManager.Task.TaskBuilder taskbuilder = etapaPagamento.execute(computingState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setStatusWhenFinished(loadedState);
        // The start object SimpleWarning and the error object ExportFailure are both named
        // CHANGE_MODO_PAGAMENTO_FLAG, not the caller's tag.
        taskbuilder.setStartObject(new SimpleWarning("CHANGE_MODO_PAGAMENTO_FLAG"));
        taskbuilder.setErrorObject(new ExportFailure("CHANGE_MODO_PAGAMENTO_FLAG", null));
        taskbuilder.setHolder(pedido);
        taskbuilder.setBackupHolderEnabled(true);
        taskbuilder.putExtra("MODOPROCESSAMENTO", modoProcessamento);
        taskbuilder.setName(tag);
        taskbuilder.start();
    }

    @Override
    protected void onErrorHandler(TaskManager.Task task, Exception e) throws Exception {
        // Posts the failure event a caller waits for, then decides whether to rethrow. Tasks 1 and
        // 100 post SaveFailure, salvando posts ConnectionFailure, and the import posts
        // ImportFailure unless the task carries it. The tasks in the second list post AuthFailure
        // on an alert abort, or TimeoutFailure otherwise. Copy steps and etapaDuplicar rethrow;
        // editarPedido rethrows as IonInvalidOperationException; other tasks stop here.
        logError(e, "Erro ao executar a task "+task.getTaskFlag()+": "+e.getMessage());
        // duplicar and createComplementOrder rely on this SaveFailure when their first
        // etapaInicial start fails after execute.
        if (task.equals(etapaInicial) || task.equals(etapaPadrao)) {
            if (!(e instanceof IonAlertsAbortedException)
                    && !task.containsActionClass(SaveFailure.class)) {
                post(new SaveFailure(task.getName(), e));
            }
        } else if (task.equals(salvando)) {
            // salvando is also in the second list. A plain save failure therefore posts
            // ConnectionFailure and then TimeoutFailure, while an alert abort posts only
            // AuthFailure.
            if (!(e instanceof IonAlertsAbortedException)
                    && !task.containsActionClass(ConnectionFailure.class)) {
                post(new ConnectionFailure(task.getName(), e));
            }
        } else if (task.equals(importarItensTask) && !task.containsActionClass(ImportFailure.class)) {
            post(new ImportFailure(task.getName(), e));
        }
        // The list names the tasks that report plain failures through TimeoutFailure; a task
        // carrying TimeoutFailure among its action classes skips it.
        if (task.equals(etapaTabelaVenda) || task.equals(etapaTipoVenda) || task.equals(etapaTransportadora)
                || task.equals(etapaCobranca) || task.equals(etapaFreteDespacho) || task.equals(etapaPlanoPagamento)
                || task.equals(etapaPagamento) || task.equals(etapaObservacao)|| task.equals(alterarCodDistribuicao)
                || task.equals(atualizarDados) || task.equals(etapaItens)|| task.equals(etapaRegiao)
                || task.equals(etapaTransporte) || task.equals(etapaSegmento) || task.equals(etapaFilial)
                || task.equals(alterarEnderecoTask) || task.equals(salvando) || task.equals(aplicarPrecificacao)
                || task.equals(etapaResumo)){
            if (e instanceof IonAlertsAbortedException) {
                post(new AuthFailure(task.getName(), e));
            } else if (!task.containsActionClass(TimeoutFailure.class)) {
                post(new TimeoutFailure(task.getName(), e));
            }
        }
        if (alertHandler.isStarted() && !task.getExtraOrDefault("DUPLICANDO_PEDIDO", false)) {
            alertHandler.stop();
        }
        // Copy steps carry DUPLICANDO_PEDIDO, so their errors are rethrown to duplicar's and
        // createComplementOrder's per-step catch blocks, which turn them into messages.
        if (task.getExtraOrDefault("DUPLICANDO_PEDIDO", false) || task.equals(etapaDuplicar)) {
            throw e;
        } else if (task.equals(editarPedido)) {
            // The deletion task's error is rethrown as IonInvalidOperationException with the same
            // message and cause.
            throw new IonInvalidOperationException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Responsável por alterar o percentual de abatimento.
     *
     * @param tag identificação da task, repassada aos eventos de retorno.
     */
    public final void alterarPercentualAbatimento(double percentagemAbatimentor, String tag) throws Exception {
        logInfo("Alterar Percentual de Abatimento de Rodape: "+percentagemAbatimentor+ " TAG: "+tag);
        // Exact double equality decides the no-change case. For example, 5.0 against 5.0 returns
        // early, while 5.0 against 5.000001 starts etapaObservacao.
        if(pedido.getPercentualAbatimento()==percentagemAbatimentor) {
            logWarn("O Percentual de abatimento do rodape e o mesmo do pedido");
            return;
        }
        TaskManager.Task.TaskBuilder taskbuilder = etapaObservacao.execute(computingState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setStatusWhenFinished(loadedState);
        taskbuilder.setHolder(pedido);
        taskbuilder.setBackupHolderEnabled(true);
        taskbuilder.putExtra("PERCABATIMENTO", percentagemAbatimentor);
        taskbuilder.setName(tag);
        taskbuilder.start();
    }

    @Override
    protected void onTaskFinished(TaskManager.Task task) {
        // capturar o objeto resultante
        Pedido result = (Pedido) task.getHolderValue();
        // Every finished task lands here. Its holder becomes pedido and the processed alerts are
        // copied into the order. A switch on the task id then posts the change event or runs the
        // finish routine. Last, the queued callbacks are drained and alerts are stopped outside a
        // duplication. Ids with no case, such as 2400, 2800, 3200 or 3600, fall to default and
        // persist the order.
        pedido = result;
        if (pedido != null) {
            // Alerts answered during the task are copied into the order's processed alerts before
            // any finish routine stores it.
            alertHandler.copyAlertsInto(pedido.getAlertasProcessados());
        }

        Behavior behavior = BehaviorManager.getInstance().getBehavior("ORDER");
        Behavior behaviorRecommendation = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");

        switch (task.getTaskFlag()) {
            case 1:
                logInfo("Fim INICIAR_NOVO_PEDIDO");
                // finishLoad reads the holder directly, which is the same object as pedido after
                // the assignment above.
                finishLoad((Pedido) task.getHolderValue(), task.getExtraOrDefault("ANALISE_CONSISTENCIA", false));
                onPedidoLoaded(pedido, task);
                break;
            case 100:
                logInfo("Fim EDITAR_PEDIDO");
                onPedidoLoaded(pedido, task);
                break;
            case 200:
                logInfo("Fim SALVAR_PEDIDO");
                onPedidoSaved(pedido, (PedidoSaveOptions) task.getExtra("SAVE_OPTIONS"), task);
                break;
            case 300:
                logInfo("Fim CANCELAR_PEDIDO");
                cancelOrder(task);
                break;
            case 500:
                if (pedido != null && behavior != null) {
                    behavior.putArg("codfilial", pedido.getFilial().getCodFilial());
                    // The old branch code comes from the backup holder value; without a backup it
                    // is recorded as null.
                    BehaviorManager.getInstance().addItem(behavior.getParentType(),
                            new BehaviorItem("ALTERAR_FILIAL")
                                    .putArg("codFilialOld", task.hasBackupHolderValue() ? ((Pedido) task.getBackupHolderValue()).getFilial().getCodFilial() : null)
                                    .putArg("codFilialNew", pedido.getFilial().getCodFilial())
                    );
                }
                if (pedido != null && behaviorRecommendation != null) {
                    behaviorRecommendation.putArg("codfilial", pedido.getFilial().getCodFilial());
                }
                // The screen that asked for the change (the task's name is its tag) waits for this answer.
                post(new FilialChange(task.getName(), task.hasBackupHolderValue() ? ((Pedido) task.getBackupHolderValue()).getFilial() : null, pedido.getFilial()));
                break;
            case 700:
                if (pedido != null && behavior != null) {
                    behavior.putArg("codcob", pedido.getCobranca().getCodcob());
                    BehaviorManager.getInstance().addItem(behavior.getParentType(),
                            new BehaviorItem("ALTERAR_COBRANCA")
                                    .putArg("codCobOld", task.hasBackupHolderValue() ? ((Pedido) task.getBackupHolderValue()).getCobranca().getCodcob() : null)
                                    .putArg("codCodlNew", pedido.getCobranca().getCodcob())
                    );
                }
                if (pedido != null && behaviorRecommendation != null) {
                    behaviorRecommendation.putArg("codcob", pedido.getCobranca().getCodcob());
                }
                // Posts CobrancaChange to the tag with the previous billing from the backup and
                // the current one.
                post(new CobrancaChange(task.getName(), task.hasBackupHolderValue() ? ((Pedido) task.getBackupHolderValue()).getCobranca() : null, pedido.getCobranca()));
                break;
            case 800:
                if (behavior != null) {
                    // In payment-plan mode the ETICO and GENERICO codes are recorded; otherwise
                    // the COMUM code. Integer.valueOf boxes the old code so it matches the null
                    // branch of the conditional.
                    if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                        behavior.putArg("codPlPagEtico", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag());
                        behavior.putArg("codPlPagGenerico", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag());
                        BehaviorManager.getInstance().addItem(behavior.getParentType(),
                                new BehaviorItem("ALTERAR_PLANO_PAGAMENTO")
                                        .putArg("codPlPagEticoOld", (task.hasBackupHolderValue() ? Integer.valueOf(PaymentPlanHelper.getPlan((Pedido) task.getBackupHolderValue(), PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag()) : null))
                                        .putArg("codPlPagEticoNew", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag())
                                        .putArg("codPlPagGenericoOld", (task.hasBackupHolderValue() ? Integer.valueOf(PaymentPlanHelper.getPlan((Pedido) task.getBackupHolderValue(), PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag()) : null))
                                        .putArg("codPlPagGenericoNew", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag())
                        );
                    } else {
                        behavior.putArg("codplpag", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag());
                        BehaviorManager.getInstance().addItem(behavior.getParentType(),
                                new BehaviorItem("ALTERAR_PLANO_PAGAMENTO")
                                        .putArg("codPlPagOld", (task.hasBackupHolderValue() ? Integer.valueOf(PaymentPlanHelper.getPlan((Pedido) task.getBackupHolderValue(), PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()) : null))
                                        .putArg("codPlPagNew", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag())
                        );
                    }
                }
                if (behaviorRecommendation != null) {
                    if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                        behaviorRecommendation.putArg("codPlPagEtico", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag());
                        behaviorRecommendation.putArg("codPlPagGenerico", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag());
                    } else {
                        behaviorRecommendation.putArg("codplpag", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag());
                    }
                }
                // TIPOPLPAG is set by alterarPlanoPagamento. Tasks without it, such as the copy
                // steps, report the COMUM plan.
                PaymentPlanHelper.PaymentPlanKind tipoPlano = task.getExtraOrDefault("TIPOPLPAG", PaymentPlanHelper.PaymentPlanKind.COMUM);
                post(new PlpagChange(task.getName(), task.hasBackupHolderValue() ? PaymentPlanHelper.getPlan((Pedido) task.getBackupHolderValue(), tipoPlano) : null, PaymentPlanHelper.getPlan(pedido, tipoPlano)));
                break;
            // Tasks 1000, 1300 and 1400 end with no event and no persistence.
            case 1000:
            case 1300:
            case 1400:
                break;
            case 1100:
                logInfo("Fim ALTERAR_CODDISTRIBUICAO");
                // Outcome 907 decides whether task 1100 persists the order; without it the new
                // distribution code stays in memory only.
                if (task.getOutcome(907, false)) {
                    persistPedido(pedido);
                }
                break;
            case 1200:
                logInfo("Fim DUPLICAR_PEDIDO");
                onPedidoDuplicated(task);
                break;
            case 1500:
                logInfo("Fim PROCESSAR_DESCONTOS");
                onDiscountsProcessed(pedido, task);
                break;
            case 3100:
                logInfo("Fim CREATE_OFERTAS_DINAMICAS");
                // ObjectAlert carries the order that createDynamicOffers' task produced.
                if (!task.containsActionClass(ObjectAlert.class)) {
                    post(new ObjectAlert(task.getName(), pedido));
                }
                break;
            case 1700:
                // The screen that asked for the sale type waits for this answer; the order is then saved as by default.
                post(new TipoVendaChange(task.getName(), task.hasBackupHolderValue() ? ((Pedido) task.getBackupHolderValue()).getTipoVenda() : null, pedido.getTipoVenda()));
            // Case 1700 has no break, so it falls into this default after posting TipoVendaChange,
            // for both etapaTipoVenda and etapaPagamento.
            default:
                persistPedido(pedido);
                break;
        }
        if (filaExecucao != null) {
            // Callbacks run in insertion order. A callback that throws stops the rest and leaves
            // filaExecucao set until the next task start.
            while(!filaExecucao.isEmpty()) {
                filaExecucao.poll().run();
            }
            filaExecucao = null;
        }
        if (alertHandler.isStarted() && !task.getExtraOrDefault("DUPLICANDO_PEDIDO", false)) {
            alertHandler.stop();
        }
    }

    public final void alterarPlanoPagamento(Plpag plpag, String tag, PaymentPlanHelper.PaymentPlanKind tipoPlano) throws Exception {
        logInfo("Alterar Plano de Pagamento "+plpag+"   TAG: "+tag);
        // A matching plan code returns early except for code 99, which restarts the step in every
        // case. For example, current 99 and new 99 still run the task, while current 10 and new 10
        // return.
        if(PaymentPlanHelper.getPlan(pedido,tipoPlano)!=null &&
                PaymentPlanHelper.getPlan(pedido,tipoPlano).getCodplpag()==plpag.getCodplpag() && plpag.getCodplpag()!=99) {
            logWarn("Plano de Pagamento é o mesmo do pedido!");
            return;
        }
        TaskManager.Task.TaskBuilder taskbuilder = etapaPlanoPagamento.execute(computingState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setStatusWhenFinished(loadedState);
        taskbuilder.setHolder(pedido);
        taskbuilder.setBackupHolderEnabled(true);
        taskbuilder.setName(tag);
        taskbuilder.putExtra("TIPOPLPAG", tipoPlano);
        // Only the extra for the chosen plan kind receives the new code: ETICO, GENERICO, or
        // CODPLPAG for COMUM.
        switch (tipoPlano) {
            case ETICO:
                taskbuilder.putExtra("CODPLPAGETICO", plpag.getCodplpag());
                break;
            case GENERICO:
                taskbuilder.putExtra("CODPLPAGGENERICO", plpag.getCodplpag());
                break;
            default:
                taskbuilder.putExtra("CODPLPAG", plpag.getCodplpag());
        }
        taskbuilder.start();
        // StatusFlagEvent CHANGE_PLPAG with false is posted after start() returns.
        post(new StatusFlagEvent("CHANGE_PLPAG", false));
    }

    public final void alterarPrioridadeEntrega(Pedido.PrioridadeEntrega prioridadeEntrega, String tag) throws Exception {
        // 'N' é tratado como ausência de prioridade
        if (prioridadeEntrega == Pedido.PrioridadeEntrega.N) {
            prioridadeEntrega = null;
        }

        logInfo("Alterar Prioridade de Entrega: "+prioridadeEntrega+ " TAG: "+tag);
        // Enum references are compared with ==. For example, N mapped to null above, on an order
        // that has no priority, returns early.
        if(pedido.getPrioridadeEntrega()==prioridadeEntrega) {
            logWarn("A prioridade de entrega e a mesma do pedido");
            return;
        }

        TaskManager.Task.TaskBuilder taskbuilder = etapaImpostos.execute(computingState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setStatusWhenFinished(loadedState);
        taskbuilder.setHolder(pedido);
        taskbuilder.setBackupHolderEnabled(true);
        taskbuilder.putExtra("PRIORIDADE_ENTREGA", prioridadeEntrega);
        taskbuilder.setName(tag);
        taskbuilder.start();
    }

    public final void alterarSegmento(Segmento segmento, String tag) throws Exception {
        logInfo("Alterar Segmento "+segmento+ " TAG: "+tag);

        // The same segment code posts SegmentoEvent and returns.
        if(pedido.getSegmento()!=null && pedido.getSegmento().getCodSegmento()== segmento.getCodSegmento()) {
            logWarn("Segmento é o mesmo do pedido!");
            post(new SegmentoEvent(tag, pedido.getSegmento(), segmento));
            return;
        }

        TaskManager.Task.TaskBuilder taskbuilder = etapaSegmento.execute(computingState);
        taskbuilder.setStatusWhenFinished(loadedState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setErrorObject(new CalculationFailure(tag, null));
        // The finish event is built now, with the order's segment before the change and the
        // requested one; CalculationFailure is the error object.
        taskbuilder.setFinishedObject(new SegmentoEvent(tag, pedido.getSegmento(), segmento));

        taskbuilder.setHolder(pedido);
        taskbuilder.setBackupHolderEnabled(true);
        taskbuilder.putExtra("CODSEGMENTO", segmento.getCodSegmento());
        taskbuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
        taskbuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
        taskbuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));
        taskbuilder.setName(tag);
        taskbuilder.start();
    }

    // Modos de Atualização de Pedido
    public enum ModoAtualizacao implements Serializable {
        AUTOMATICO(1, "A"),
        SELECIONADA(2, "SE"),
        REMOVER(3, "R"),
        REMOVER_AUTOMATICO(4, "RA");

        ModoAtualizacao(int id, String chave) {
            this.id = id;
            this.chave = chave;
        }

        /**
         * id is package-visible with no getter; chave is read through getChave.
         */
        int id;
        String chave;

        public String getChave() {
            return chave;
        }
    }

    // Modos do Recalculo do Pedido
    public enum AlterationMode implements Serializable {
        NENHUM(0),
        NORMAL(1),
        MANTER_PRECO(2),
        MANTER_DESCONTO(4);

        private int value;

        AlterationMode(int value) {
            this.value = value;
        }

        /**
         * Maps 1, 2 and 4 to their modes. Any other value, including 0 and 3, gives NENHUM.
         */
        public static AlterationMode getModoById(int modo) {
            switch (modo) {
                case 1:
                    return NORMAL;
                case 2:
                    return MANTER_PRECO;
                case 4:
                    return MANTER_DESCONTO;
            }

            return NENHUM;
        }

        public int getValue() {
            return value;
        }
    }

    // Modos do Aplicar Desconto do Pedido
    public enum DiscountMode implements Serializable {
        NENHUM(0),
        UTILIZAR_CC(1),
        REMOVER_DESCONTO(2),
        ATUALIZAR_POLITICA(3);

        private int value;

        DiscountMode(int value) {
            this.value = value;
        }

        /**
         * 1 to 3 map to their modes; anything else, such as 0 or 7, gives NENHUM.
         */
        public static DiscountMode getModoById(int id) {
            DiscountMode modo;
            switch (id) {
                case 1:
                    modo = UTILIZAR_CC;
                    break;
                case 2:
                    modo = REMOVER_DESCONTO;
                    break;
                case 3:
                    modo = ATUALIZAR_POLITICA;
                    break;
                default:
                    modo = NENHUM;
            }
            return modo;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Bundle key under which saveState stores the order id and restoreState reads it back.
     */
    private static String CHAVE_PEDIDO_ID = "PMANAGER_PEDIDO_ID";

    public enum TipoOrigem {
        ORCAMENTO(1),
        PEDIDO(2),
        /**
         * AMBOS is the bitwise OR of the other two values: 1 | 2 = 3.
         */
        AMBOS(ORCAMENTO.getValue() | PEDIDO.getValue());

        private int value;

        TipoOrigem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Task 2200 runs 100, 135 and 116. alterarTipoDocumento starts it with TIPODOCUMENTO; the
     * order save itself goes through salvando.
     */
    private final Task etapaSalvar = new Task(2200) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(135);
            addSimpleAction(116);
        }
    };

    /**
     * Task 1200 is the last step of duplicar and createComplementOrder. onTaskStart sets
     * duplicando and reads CODCLIENTENF, and onStatusChanged checks permission ORDER_203. 316 and
     * 317 need the offer module and 319 a license. The action classes registered at the end are
     * the ones every copy step borrows.
     */
    private final Task etapaDuplicar = new Task(1200) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(140);
            this.addSimpleAction(128);
            this.addSimpleAction(115);
            this.addSimpleAction(306);
            // Tests DUPLICANDO_PEDIDO_BUILD, not DUPLICANDO_PEDIDO. duplicar's final build
            // therefore skips these actions, while createComplementOrder's build runs them.
            this.addConditionalAction(303, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addConditionalAction(401, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addSimpleAction(313);
            this.addSimpleAction(312);
            // Module and license checks are read when the action list is built.
            this.addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            this.addConditionalAction(317, () -> OfferManager.getInstance().isModuleEnabled());
            this.addConditionalAction(319, () -> LicenseChecks.hasLicense());
            this.addConditionalAction(301, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addConditionalAction(304, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addConditionalAction(305, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addSimpleAction(307);
            this.addConditionalAction(309, () -> getOutcome(913, false));
            this.addSimpleAction(116);
            this.addSimpleAction(146);
            this.addSimpleAction(132);
            this.addSimpleAction(119);

            // The eleven change event classes other tasks copy through getActionClasses;
            // etapaAlertas and etapaAlertasFinal register the same list.
            this.addActionClass(ClienteChange.class);
            this.addActionClass(CondicaoPagamentoChange.class);
            this.addActionClass(TabelaPrecoChange.class);
            this.addActionClass(DescontoChange.class);
            this.addActionClass(FilialChange.class);
            this.addActionClass(TipoCobrancaChange.class);
            this.addActionClass(TransportadoraChange.class);
            this.addActionClass(VendedorChange.class);
            this.addActionClass(ItemListChange.class);
            this.addActionClass(EntregaChange.class);
            this.addActionClass(ObservacaoChange.class);
        }
    };

    /**
     * Task 2700 runs 100, 219, 220 and 226. createDynamicOffers copies its action classes, and a
     * rollback with request code 2700 posts AlertsAbortedEvent.
     */
    private final Task etapaAlertas = new Task(2700) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(219);
            this.addSimpleAction(220);
            this.addSimpleAction(226);

            this.addActionClass(ClienteChange.class);
            this.addActionClass(CondicaoPagamentoChange.class);
            this.addActionClass(TabelaPrecoChange.class);
            this.addActionClass(DescontoChange.class);
            this.addActionClass(FilialChange.class);
            this.addActionClass(TipoCobrancaChange.class);
            this.addActionClass(TransportadoraChange.class);
            this.addActionClass(VendedorChange.class);
            this.addActionClass(ItemListChange.class);
            this.addActionClass(EntregaChange.class);
            this.addActionClass(ObservacaoChange.class);
        }
    };

    /**
     * Task 2750, like etapaAlertas but with 230 and 231 before 220 and 226; it is listed in
     * loadedState.
     */
    private final Task etapaAlertasFinal = new Task(2750) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(230);
            this.addSimpleAction(231);
            this.addSimpleAction(220);
            this.addSimpleAction(226);

            this.addActionClass(ClienteChange.class);
            this.addActionClass(CondicaoPagamentoChange.class);
            this.addActionClass(TabelaPrecoChange.class);
            this.addActionClass(DescontoChange.class);
            this.addActionClass(FilialChange.class);
            this.addActionClass(TipoCobrancaChange.class);
            this.addActionClass(TransportadoraChange.class);
            this.addActionClass(VendedorChange.class);
            this.addActionClass(ItemListChange.class);
            this.addActionClass(EntregaChange.class);
            this.addActionClass(ObservacaoChange.class);
        }
    };

    /**
     * Task 1600, started by alterarVencimentosComTag. Most of its actions depend on outcome 910
     * from an earlier action. 315 also needs the offer module outside a duplication, and 9999 runs
     * last.
     */
    private final Task etapaTransporte = new Task(1600) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(205);
            this.addConditionalAction(113, () -> getOutcome(910, false));
            this.addSimpleAction(310);
            this.addConditionalAction(114, () -> getOutcome(910, false));
            this.addConditionalAction(115, () -> getOutcome(910, false));
            this.addConditionalAction(301, () -> getOutcome(910, false));
            this.addConditionalAction(315, () -> OfferManager.getInstance().isModuleEnabled() && !getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            this.addConditionalAction(116, () -> getOutcome(910, false));
            this.addSimpleAction(9999);
        }
    };

    /**
     * Task 2500. A rollback with request code 2500 posts StepAbortedEvent, and onErrorHandler
     * lists it among the tasks that report AuthFailure or TimeoutFailure.
     */
    private final Task etapaResumo = new Task(2500) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(150);
            this.addSimpleAction(104);
            this.addSimpleAction(134);
            this.addConditionalAction(304, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            this.addSimpleAction(224);
            this.addSimpleAction(115);
            this.addSimpleAction(116);
            this.addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled() && !getExtraOrDefault("DUPLICANDO_PEDIDO", false));
        }
    };

    /**
     * Task 1, the new-order load, started by iniciarPedido, duplicar and createComplementOrder.
     * onTaskStart replaces the holder with a fresh Pedido before the actions run. Under
     * DUPLICANDO_PEDIDO it skips 303, 401, 301 and 402.
     */
    private final Task etapaInicial = new Task(1) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(160);
            addSimpleAction(101);
            addSimpleAction(133);
            addSimpleAction(102);
            addSimpleAction(107);
            addSimpleAction(108);
            // 148 runs in any of four cases: the global pre-configuration setting is on, the order
            // starts from XLS, it starts from an IA order, or the duplication pre-configuration
            // setting is on and this is a copy.
            addConditionalAction(148, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_PEDIDO)
                    || (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_XLS", false)
                    || (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", false)
                    || (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO)
                    && (Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false)));
            // 142 needs both research settings on.
            addConditionalAction(142, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_ENABLED)
                    && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_OBRIGA_RESPONDER_PESQUISA_PEDIDO));
            addSimpleAction(2000);
            addSimpleAction(2001);
            addSimpleAction(2007);
            addConditionalAction(3000, () -> AttendanceManager.getInstance().isCheckingEnabled());
            addSimpleAction(2008);
            addSimpleAction(110);
            addSimpleAction(151);
            addConditionalAction(152, () -> HomeCenterUtils.isHomeCenterEnabled());
            addSimpleAction(214);
            addSimpleAction(109);
            addSimpleAction(130);
            addSimpleAction(131);
            addSimpleAction(111);
            addSimpleAction(127);
            addSimpleAction(112);
            addSimpleAction(120);
            addSimpleAction(113);
            addSimpleAction(135);
            addSimpleAction(103);
            addSimpleAction(104);
            addSimpleAction(146);
            addSimpleAction(128);
            addSimpleAction(136);
            addSimpleAction(134);
            addSimpleAction(143);
            addSimpleAction(129);
            addSimpleAction(105);
            addSimpleAction(118);
            addSimpleAction(306);
            addSimpleAction(308);
            addConditionalAction(303, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addConditionalAction(401, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addSimpleAction(313);
            addSimpleAction(312);
            addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(317, () -> OfferManager.getInstance().isModuleEnabled());
            // 319 needs IA order access and the INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA extra.
            addConditionalAction(319, () -> LicenseChecks.hasIaPedidoAccess()
                    && (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", false));
            addConditionalAction(301, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addConditionalAction(315, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(318, () -> GiftModuleUtil.isGiftModuleEnabled());
            addSimpleAction(311);
            addSimpleAction(304);
            addSimpleAction(99);
            // 402 needs both suggested-order settings on and a non-duplicated order.
            addConditionalAction(402, () -> {
                return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_PEDIDO_SUGERIDO)
                        && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INICIAR_PEDIDO_COM_SUGESTOES_INSERIDAS)
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            // 233 needs the IA extra and a non-null PEDIDO_IA extra.
            addConditionalAction(233, () -> {
                return (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", false)
                        && getExtra("PEDIDO_IA") != null;
            });
            addSimpleAction(144);
            addSimpleAction(115);
            addSimpleAction(140);
            addSimpleAction(305);
            addSimpleAction(307);
            addSimpleAction(314);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(310);
            addSimpleAction(213);
            addSimpleAction(116);
            addSimpleAction(149);
            addSimpleAction(119);
        }
    };

    /**
     * Loads an order for editing (request code 100). It registers 303, 401 and 301
     * unconditionally, unlike etapaInicial, so they also run while duplicating.
     */
    private final Task etapaPadrao = new Task(100) {
        @Override
        protected void configure() {
            // Action 100 runs after onTaskStart has set the loaded order as holder and stored the
            // billing, plan and client codes as backup extras.
            addSimpleAction(100);
            addSimpleAction(160);
            addSimpleAction(107);
            addSimpleAction(133);
            addSimpleAction(108);
            addSimpleAction(2000);
            addSimpleAction(2003);
            addSimpleAction(2007);
            addConditionalAction(3000, () -> AttendanceManager.getInstance().isCheckingEnabled());
            addSimpleAction(2008);
            addSimpleAction(403);
            addSimpleAction(112);
            addSimpleAction(308);
            addSimpleAction(113);
            addSimpleAction(114);
            addSimpleAction(128);
            addSimpleAction(207);
            addSimpleAction(105);
            addSimpleAction(115);
            addSimpleAction(156);
            addSimpleAction(306);
            addSimpleAction(303);
            addSimpleAction(401);
            addSimpleAction(313);
            addSimpleAction(312);
            addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(317, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(319, LicenseChecks::hasIaPedidoAccess);
            addSimpleAction(301);
            addSimpleAction(304);
            addConditionalAction(315, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(318, () -> GiftModuleUtil.isGiftModuleEnabled());
            addSimpleAction(311);
            addSimpleAction(116);
            addSimpleAction(149);
            addSimpleAction(151);
            addSimpleAction(146);
            addSimpleAction(121);
            addSimpleAction(305);
            addSimpleAction(307);
            addSimpleAction(314);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(140);
            addSimpleAction(213);
            addSimpleAction(122);
            addSimpleAction(132);
            addSimpleAction(310);
            addSimpleAction(227);
            addSimpleAction(119);
        }
    };

    /**
     * Cancels the order (request code 300). 3001 and 1001 depend on attendance state and check-in
     * rules.
     */
    private final Task etapaCancelarPedido = new Task(300) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(2005);
            // 3001 needs an ongoing attendance with an attendance object. Then any one of these
            // suffices: ION_ROTEIRO_CERCA_ELETRONICA_CHECK_IN is off, the attendance is remote,
            // automatic checking is on with neighbour clients, or the client has no coordinates.
            // Java's && binds tighter than ||, so isAutomaticChecking and isThereNeighbourClients
            // form one term.
            addConditionalAction(3001, () -> AttendanceManager.getInstance().isAttending()
                    && AttendanceManager.getInstance().getAttendance() != null
                    && (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_CHECK_IN)
                    || AttendanceManager.getInstance().getAttendance().isRemote()
                    || AttendanceManager.getInstance().isAutomaticChecking()
                    && AttendanceManager.getInstance().getAttendance().isThereNeighbourClients()
                    || !AttendanceManager.getInstance().getAttendance().getCliente().hasCoordinates()));
            addSimpleAction(117);
            // 1001 runs only while RecommendationManager is active.
            addConditionalAction(1001, RecommendationManager::isActive);
        }
    };

    /**
     * Task 400, listed in loadedState. A rollback with request code 400 posts StepAbortedEvent,
     * and its finish persists the order by default.
     */
    private final Task etapaTributos = new Task(400) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(109);
            addSimpleAction(111);
            addSimpleAction(104);
            addSimpleAction(130);
            addSimpleAction(131);
            addSimpleAction(118);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(128);
            addSimpleAction(401);
            addSimpleAction(306);
            addSimpleAction(307);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(223);
            addSimpleAction(119);
        }
    };

    /**
     * Task 500, run by alterarFilial and the copy flows with CODFILIAL. Outside a duplication it
     * also runs 146, 303, 401, 312, 316, 301, 318, 315, 304 and 305. onTaskFinished case 500
     * records the branch change and posts FilialChange.
     */
    private final Task etapaFilial = new Task(500) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(110);
            addSimpleAction(127);
            // 109, 130 and 131 depend on outcomes 911 and 903, which earlier actions of the same
            // run must store.
            addConditionalAction(109, () -> (Boolean) getOutcome(911, false));
            addConditionalAction(130, () -> (Boolean) getOutcome(903, false));
            addConditionalAction(131, () -> (Boolean) getOutcome(903, false));
            // 901 is written by onHolderValueSet below from the incoming order's settings.
            addConditionalAction(111, () -> (Boolean) getOutcome(901, false));
            addSimpleAction(104);
            addSimpleAction(134);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(118);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(310);
            addSimpleAction(128);
            addSimpleAction(129);
            addSimpleAction(306);
            addSimpleAction(308);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(401, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(318, () -> {
                return GiftModuleUtil.isGiftModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addSimpleAction(314);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(152, () -> HomeCenterUtils.isHomeCenterEnabled());
            addConditionalAction(158, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(119);
        }

        @Override
        protected void onHolderValueSet(Object input) {
            super.onHolderValueSet(input);
            // Outcome 901 is true when the order's IONV_PED_IGUALAR_FILIALNF_AO_ALTERAR_FILIAL
            // setting is on, or when its sale type is pronta entrega. A null input writes nothing,
            // and 111 then falls back to false.
            if (input != null) {
                var pedido = (Pedido) input;
                putOutcome(901, pedido.getConfiguracoes().IONV_PED_IGUALAR_FILIALNF_AO_ALTERAR_FILIAL.getValue()
                        || pedido.getTipoVenda().isProntaEntrega());
            }
        }
    };

    /**
     * NF branch stage. It mirrors etapaFilial, but 110 is gated by outcome 912, which onHolderValueSet
     * sets.
     */
    private final Task etapaFilialNf = new Task(600) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            // Without outcome 912, action 110 is skipped.
            addConditionalAction(110, () -> (Boolean) getOutcome(912, false));
            addConditionalAction(109, () -> (Boolean) getOutcome(911, false));
            addConditionalAction(130, () -> (Boolean) getOutcome(903, false));
            addConditionalAction(131, () -> (Boolean) getOutcome(903, false));
            addSimpleAction(111);
            addSimpleAction(104);
            addConditionalAction(112, () -> (Boolean) getOutcome(903, false));
            addConditionalAction(113, () -> (Boolean) getOutcome(903, false));
            addSimpleAction(306);
            addSimpleAction(308);
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(401, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(119);
        }

        // Same cast rule as etapaFilial.onHolderValueSet: a non-Pedido input throws, and a null input
        // stores nothing.
        @Override
        protected void onHolderValueSet(Object input) {
            super.onHolderValueSet(input);
            if (input != null) {
                var pedido = (Pedido) input;
                putOutcome(912, pedido.getConfiguracoes().IONV_PED_ALTERAR_FILIAL_AO_ALTERAR_FILIAL_NF.getValue());
            }
        }
    };

    /**
     * Task 2000, listed in loadedState. It uses the same duplication gating as etapaFilial, with
     * 313 added to the gated actions.
     */
    private final Task etapaConfirmacao = new Task(2000) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(130);
            addSimpleAction(131);
            addSimpleAction(111);
            addSimpleAction(104);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(141);
            addSimpleAction(310);
            addSimpleAction(128);
            addSimpleAction(306);
            addSimpleAction(308);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(401, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(313, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(152, () -> HomeCenterUtils.isHomeCenterEnabled());
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(119);
        }
    };

    /**
     * Task 2100 runs 303, 313, 312, 301 and 304 without conditions; only 316 and 315 have
     * conditions, and only 315 checks duplication.
     */
    private final Task etapaRevisao = new Task(2100) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(131);
            addSimpleAction(111);
            addSimpleAction(104);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(141);
            addSimpleAction(115);
            addSimpleAction(128);
            addSimpleAction(306);
            addSimpleAction(303);
            addSimpleAction(313);
            addSimpleAction(312);
            addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            addSimpleAction(301);
            addSimpleAction(304);
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(314);
            addSimpleAction(116);
            addSimpleAction(119);
        }
    };

    /**
     * Task 700. onTaskFinished case 700 records the billing change and posts CobrancaChange.
     */
    private final Task etapaCobranca = new Task(700) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(114);
            addSimpleAction(128);
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(306);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            // 158 runs when the dynamic offers module is on, after 116 has run.
            addConditionalAction(158, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(119);
        }
    };

    /**
     * Changes the payment plan (request code 800). 157 and 158 are gated by the same dynamic-offers
     * flag, with 116 and 146 registered between them.
     */
    private final Task etapaPlanoPagamento = new Task(800) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(113);
            addSimpleAction(310);
            addSimpleAction(114);
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(128);
            addSimpleAction(306);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            // 157 and 158 share the same setting check, read separately each time.
            addConditionalAction(157, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(158, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(119);
        }
    };

    /**
     * Task 900. 301, 304, 315, 305 and 115 are skipped in a duplication, and onErrorHandler lists
     * it among the tasks reporting TimeoutFailure.
     */
    private final Task etapaRegiao = new Task(900) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(103);
            addSimpleAction(134);
            addSimpleAction(234);
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(116);
        }
    };

    /**
     * Task 3000. A rollback with request code 3000 posts StepAbortedEvent.
     */
    private final Task etapaEnvio = new Task(3000) {
        @Override
        protected void configure() {
            // 116 is registered before 100 here, the reverse of the other tasks that use both.
            addSimpleAction(116);
            addSimpleAction(100);
            addSimpleAction(153);
            addSimpleAction(310);
            addSimpleAction(154);
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(128);
            addSimpleAction(306);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(313);
            addSimpleAction(312);
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
        }
    };

    /**
     * Declared after every Task field, so Java's field initialization order gives each status
     * non-null tasks; a task field moved below these would be passed as null. The status flags 1,
     * 2, 4, 8, 16, 32, 64, 128 and 256 are distinct powers of two.
     */
    public final TaskManager.ManagerStatus idleState = new TaskManager.ManagerStatus(this,
            1,
            "IDLE",
            etapaInicial,
            etapaPadrao,
            etapaDuplicar,
            editarPedido);

    /**
     * Flag 2, built with atualizarDados only. The start, copy, import and dynamic-offer entry
     * points execute from it.
     */
    public final TaskManager.ManagerStatus loadingState = new TaskManager.ManagerStatus(this, 2, "LOADING",
            atualizarDados
    );

    /**
     * Flag 4, built with forty tasks. Only etapaInicial and editarPedido are missing from it.
     */
    public final TaskManager.ManagerStatus loadedState = new TaskManager.ManagerStatus(this, 4, "LOADED",
            etapaTributos,
            etapaFilial,
            etapaFilialNf,
            etapaDesconto,
            etapaCobranca,
            etapaPlanoPagamento,
            etapaEnvio,
            etapaRegiao,
            etapaSalvar,
            alterarCodDistribuicao,
            salvando,
            etapaCancelarPedido,
            atualizarDados,
            etapaItens,
            etapaCliente,
            etapaTransporte,
            etapaPagamento,
            etapaTipoVenda,
            etapaObservacao,
            etapaDuplicar,
            etapaCalcular,
            etapaPadrao,
            etapaConfirmacao,
            etapaAlertasAbort,
            etapaRevisao,
            etapaResumo,
            etapaAlertas,
            etapaAlertasFinal,
            etapaCancelar,
            etapaEntrega,
            etapaImpostos,
            etapaExcluir,
            aplicarPrecificacao,
            etapaTabelaVenda,
            etapaSegmento,
            etapaTransportadora,
            etapaFreteDespacho,
            alterarEnderecoTask,
            alterarFilialRetiraTask,
            importarItensTask
    );

    /**
     * Flag 16; the cancel entry points and the copy recovery execute from it.
     */
    public final TaskManager.ManagerStatus cancellingState = new TaskManager.ManagerStatus(this,
            16,
            "CANCELLING",
            atualizarDados);


    /**
     * While computing, atualizarDados is the only task listed in the status.
     */
    public final ManagerStatus computingState = new ManagerStatus(this, 8, "COMPUTING", atualizarDados);

    /**
     * Flag 32, built with no tasks; excluirPedido starts editarPedido from it.
     */
    public final ManagerStatus deletingState = new ManagerStatus(this, 32, "DELETING");

    /**
     * Flag 64; salvarPedido starts salvando from it.
     */
    public final ManagerStatus savingState = new ManagerStatus(this, 64, "SAVING", atualizarDados);

    /**
     * Flag 128. applyAndVerify compares with the PrintServiceProvider instance's copy of this
     * field.
     */
    public final ManagerStatus alertsWaiting = new ManagerStatus(this, 128, "ALERTS_WAITING");

    /**
     * Flag 256, set by the alert callback when a dispatch is rolled back.
     */
    public final ManagerStatus alertsAbortState = new ManagerStatus(this, 256, "ALERTS_ABORT");


    /**
     * super gives the manager the name PedidoManagerBase. The alert handler is built here, after
     * every field initializer has run, so its callbacks can read the tasks and statuses.
     */
    public PedidoManagerBase() {
        super("PedidoManagerBase");
        AlertsHandler.Builder builder = new AlertsHandler.Builder();
        builder.setHandlerId("AlertManagerID_PedidoManagerBase");
        builder.setCallbacks(new HandlerCallbacks() {

            @Override
            public void onDispatchStarted(int requestCode) {
            }

            @Override
            public void onDispatchComplete(int requestCode, HashMap<String, Object> extras, Boolean rollback) {
                // Without rollback, the status becomes the ManagerStatus the dispatcher put in the
                // extras as COORD_STATUS. With rollback, the manager enters alertsAbortState and
                // the request code picks the step whose abort event is posted. Codes not listed
                // post nothing.
                if (!rollback) {
                    setStatus((ManagerStatus) extras.get("COORD_STATUS"));
                } else {
                    setStatus(alertsAbortState);
                    // Re-posts the aborted step's event unless that step already handles it
                    switch (requestCode) {
                        case 1:
                            if (!etapaInicial.containsActionClass(LoadAbortedEvent.class))
                                PedidoManagerBase.this.post(new LoadAbortedEvent(etapaInicial.getName(), null));
                            break;
                        case 100:
                            if (!etapaPadrao.containsActionClass(LoadAbortedEvent.class))
                                PedidoManagerBase.this.post(new LoadAbortedEvent(etapaPadrao.getName(), null));
                            break;
                        case 200:
                            if (!salvando.containsActionClass(SaveAbortedEvent.class))
                                PedidoManagerBase.this.post(new SaveAbortedEvent(salvando.getName(), null));
                            break;
                        case 400:
                            if (!etapaTributos.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.post(new StepAbortedEvent(etapaTributos.getName(), null));
                            break;
                        case 800:
                            if (!etapaPlanoPagamento.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.post(new StepAbortedEvent(etapaPlanoPagamento.getName(), null));
                            break;
                        case 2500:
                            if (!etapaResumo.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.post(new StepAbortedEvent(etapaResumo.getName(), null));
                            break;
                        case 2700:
                            if (!etapaAlertas.containsActionClass(AlertsAbortedEvent.class))
                                PedidoManagerBase.this.post(new AlertsAbortedEvent(etapaAlertas.getName(), null));
                            break;
                        case 3000:
                            if (!etapaEnvio.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.post(new StepAbortedEvent(etapaEnvio.getName(), null));
                            break;
                    }
                }
            }
        });
        alertHandler = builder.build();
        // Registering here means a second instance registers a second handler, each under its own
        // builder.
        AlertsManager.getInstance().registerHandler(alertHandler);
    }

    /**
     *
     * @param destino TabelaVenda a qual você deseja que o pedido recalcule.
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     * @throws Exception
     */
    public final void alterarTabelaVenda(TabelaVenda destino, String tag) throws Exception {
        logInfo("Alterar TabelaVenda " + destino + " TAG: " + tag);

        // Não há do que alterar, logo sai da função avisando que deu tudo certo.
        if (pedido.getTabelaVenda() != null && pedido.getTabelaVenda().getCodTabVenda() == destino.getCodTabVenda()) {
            logWarn("TabelaVenda é o mesmo do pedido!");
            post(new TabelaVendaEvent(tag, pedido.getTabelaVenda(), destino));
            return;
        }

        // The change goes through etapaTabelaVenda with LoadFailure as error object and the
        // order's current plan codes. Without DUPLICANDO_PEDIDO, 303, 301, 304 and 305 run.
        Task.TaskBuilder builder = etapaTabelaVenda.execute(computingState);

        builder.setStatusWhenFinished(loadedState);
        builder.setStatusErrorHandler(loadedState);
        builder.setErrorObject(new LoadFailure(tag, null));

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        builder.putExtra("CODTABELAVENDA", destino.getCodTabVenda());

        builder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
        builder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
        builder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));

        builder.setName(tag);
        builder.start();
    }

    /**
     * Copies a holder by running OrderUtils.copyOrder on its value and wrapping the result in a
     * new Holder. The held value must be a Pedido, or the cast throws ClassCastException.
     */
    @Override
    protected Holder<Object> cloneValue (Holder<Object> value) {
        return new Holder<Object>(OrderUtils.copyOrder((Pedido)value.value));
    }

    /**
     *
     * @param tipoDocumento TipoDocumento qual o pedido será alterado.
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     * @throws Exception
     */
    public final void alterarTipoDocumento(Pedido.TipoDocumento tipoDocumento, String tag) throws Exception {

        logInfo("Alterar Tipo Documento " + tipoDocumento + "   TAG: " + tag);

        // Evita o recálculo se já estiver setado no pedido
        if (pedido.getTipoDocumentoVenda() != null && pedido.getTipoDocumentoVenda().equals(tipoDocumento)) {
            logWarn("Tipo de documento é a mesma do pedido");
            return;
        }

        // etapaSalvar (2200) carries TIPODOCUMENTO. An order with no document type starts it in
        // every case.
        Task.TaskBuilder builder = etapaSalvar.execute(computingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(loadedState);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        // Parâmetros específicos para a tarefa de alterar o tipo de documento
        builder.putExtra("TIPODOCUMENTO", tipoDocumento);

        builder.setName(tag);
        builder.start();

    }

    /* Incrementa @{link TaskManager#onTaskStart(Task)} que é disparado quando uma tarefa inicia */
    /*
        Método incrementado:
            - Controla a exibição das mensagens de progresso
            - Duplicando um pedido
            - Editando um pedido
            - Cria um pedido
     */
    @Override
    protected void onTaskStart(Task task) throws Exception {
        // The task name becomes the current message, and alertHandler is started under that name
        // when not already running.
        setMessage(task.getName());
        if (!this.alertHandler.isStarted()) {
            this.alertHandler.start();
            this.alertHandler.setTag(task.getName());
        }
        Integer codigoClienteNF = null;

        // Primeiro iremos tratar da criação do objeto de pedido.
        if (task.equals(etapaInicial)) {
            // A new order gets product id 1, the anticipation flag from the UI setting, the
            // current time as opening date and a random session id. Its database id is the file
            // name for the current token and company with ".s3db" appended.
            pedido = new Pedido();
            pedido.setProductId(1);

            pedido.setPermiteAntecipacao(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_EXIBIR_CHECK_PODE_ANTECIPAR));
            pedido.setDataAbertura(new Date(System.currentTimeMillis()));
            pedido.setSessionID(UUID.randomUUID().toString());

            pedido.setDatabaseId(TokenManager.getInstance().
                    buildDatabaseNameFromEntry(TokenManager.getInstance().loadCurrentToken(), TokenManager.getInstance().getCurrentCompany())
                    + ".s3db");
            // The holder is replaced here, so any holder the caller set is ignored for task 1.
            task.setHolderValue(pedido);
        } else if (task.equals(etapaItens)) {
            // Compares with == against the enum constant. For any other attribute, outcome 906
            // stays unset and etapaItens' action 202 is skipped.
            if (task.getExtra("ATRIBUTO") == PedidoAtributo.PRODUTO_MEDICAMENTO)
                task.putOutcome(906, true);
        } else if (task.equals(etapaDuplicar)) {
            duplicando = true;
            // For a copy, the NF client code comes from the CODCLIENTENF extra of the final build;
            // a null value skips the lookup below.
            codigoClienteNF = (Integer) etapaDuplicar.getExtra("CODCLIENTENF");
        }

        /* Agora trataremos da exibição do diálogo de progresso, caso seja um dos estados que a exija.*/
        switch (task.getTaskFlag()) {
            // Tasks 1 and 100 post a SimpleNotice at start, unless they carry that class.
            case 1:
            case 100:
                if (!task.containsActionClass(SimpleNotice.class))
                    post(new SimpleNotice(task.getName()));

                break;

            // Task 300 posts a SimpleAlert at start under the same rule.
            case 300:
                if (!task.containsActionClass(SimpleAlert.class))
                    post(new SimpleAlert(task.getName()));

                break;
        }

        /* Depois verificaremos se é uma edição */
        if (task.equals(etapaPadrao)) {
            // The BLL is kept as a task disposable and reused if already present.
            PedidoBLL bll = task.getDisposable(PedidoBLL.class);

            if (bll == null) {
                task.addDisposable(bll = new PedidoBLL());
            }

            // RECOVERABLE is unboxed with a primitive cast. editOrder sets it on every call; a
            // task started without it would fail here.
            if (!(boolean) task.getExtra("RECOVERABLE"))
                task.setHolderValue(bll.getPedidoParaEdicao(alertHandler, (String) task.getExtra("PEDIDO_ID")));
            else
                task.setHolderValue(bll.carregarPedido((String) task.getExtra("PEDIDO_ID")));

            if (task.getHolderValue() == null) {
                logInfo("Não foi possível carregar o pedido ao Editar");
                throw new IonException("Não foi possível carregar o pedido");
            }

            Pedido pedido = (Pedido) task.getHolderValue();

            // A complementary order keeps the parent's opening date and records the edit time
            // separately; any other order reopens with the current time.
            if (pedido.isPedidoComplementar()) {
                pedido.setDataAberturaEdicao(new Date(System.currentTimeMillis()));
            } else {
                pedido.setDataAbertura(new Date(System.currentTimeMillis()));
            }

            pedido.setSessionID(UUID.randomUUID().toString());
            // The dynamic offer status is cleared and the sale type's bonus type reset, so the
            // edit starts without them.
            pedido.getStatusProviderOfertaDinamicaPedido().clear();
            codigoClienteNF = pedido.getCodigoClienteNF();
            pedido.getTipoVenda().setTipoBonificacao(null);

            // Only a non-recoverable load is marked as an edit. An order whose TipoConfeccao is
            // ORCAMENTO is also marked as an ORCAMENTO edit.
            if (!(boolean) task.getExtra("RECOVERABLE")) {
                pedido.setEdicao(true);
                pedido.setEdicaoOrcamento(pedido.getTipoConfeccao().equals(Pedido.TipoConfeccao.ORCAMENTO));
            }

            // The loaded billing, the three plan codes and the client code are stored as backup
            // extras, the same mechanism duplicar uses to read etapaInicial's preconfiguration.
            task.putBackupExtra("CODCOB", pedido.getCobranca().getCodcob());
            task.putBackupExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
            task.putBackupExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
            task.putBackupExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));

            task.putBackupExtra("CODCLIENTE", pedido.getCliente().getCodcli());
        } else if (task.equals(editarPedido)) {
            PedidoBLL bll = task.getDisposable(PedidoBLL.class);

            if (bll == null) {
                task.addDisposable(bll = new PedidoBLL());
            }

            logInfo("preparando para excluir pedido: " + task.getExtra("PEDIDO_ID"));

            // Deletion loads through carregarPedidoParaExclusao; excluirPedido starts this task
            // with setIgnoreErrors(true).
            task.setHolderValue(bll.carregarPedidoParaExclusao((String) task.getExtra("PEDIDO_ID")));

            if (task.getHolderValue() == null) {
                logInfo("Não foi possível carregar o pedido");
                throw new IonException ("Não foi possível carregar o pedido");
            }

            Pedido pedido = (Pedido) task.getHolderValue();

            // Outcome 909 gates action 2006 of task 1300.
            task.putOutcome(909, pedido.getCompromissoID() != null && !pedido.getCompromissoID().equals("DUMMY"));
        }

        // Read after the branches above may have replaced the holder. For a task without a holder
        // it is null, and the NF client lookup below only runs when a code was found.
        Pedido pedido = (Pedido) task.getHolderValue();

        // Defini o CODCLIENTENF, se assim couber
        if (codigoClienteNF != null){
            // The ClienteBLL is kept among the task's disposables, like the PedidoBLL above.
            ClienteBLL clienteBLL = task.getDisposable(ClienteBLL.class);

            if (clienteBLL == null)
                task.addDisposable(clienteBLL = new ClienteBLL());

            pedido.setCodigoClienteNF(codigoClienteNF);
            // The NF client's razaoSocial is filled from getStatusCliente for that code.
            pedido.setRazaoSocialClienteNF(clienteBLL.getStatusCliente(pedido.getCodigoClienteNF()));
        }

        /* A fila de execução pendente também é criada aqui. */
        filaExecucao = new LinkedList<Runnable>();
    }

    /**
     *
     * @param frete String com o Tipo de Frate usado para salvar no pedido.
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     * @throws Exception
     */
    public final void alterarFreteDespacho(String frete, String tag) throws Exception {
        logInfo("Alterar Frete Despacho: "+" " + frete + " TAG: " + tag);

        // Evita o recálculo se já estiver setado no pedido
        if (pedido.getFreteDespacho() != null && pedido.getFreteDespacho().equals(frete)) {
            logWarn("Tipo Frete é a mesma do pedido");
            return;
        }

        // TIPOFRETEDESPACHO carries the new freight type into etapaFreteDespacho (3500); its
        // finish persists the order by default.
        Task.TaskBuilder builder = etapaFreteDespacho.execute(computingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(loadedState);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        // Parâmetros específicos para a tarefa de alterar tipo de frete
        builder.putExtra("TIPOFRETEDESPACHO", frete);

        builder.setName(tag);
        builder.start();

    }

    /* Adição de um método de conveniência para enfileirar uma mensagem de progresso padrão */
    /**
     *
     * @param message Mensagem que será mostrada enquanto a aplicação aguarda o resultado do processamento.
     * @param value Valor do progresso atual.
     * @param maximo Valor máximo do progresso atual.
     */
    public void mostrarProgresso(String message, double value, double maximo){
        // Same as mostrarBarraProgresso with an empty tag. For example, value 3 and maximo 10 post
        // a PROGRESSBAR notice carrying 3 and 10.
        mostrarBarraProgresso("", message, value, maximo);
    }

    
    @Override
    public void restoreState(Bundle savedInstanceState) {
        Logger.debug(logTag, "onRestoreInstanceState - Before: " + getStatus().getStatusName());

        // The parent restore runs first so getStatus already reports the saved state below.
        super.restoreState(savedInstanceState);

        Logger.debug(logTag, "onRestoreInstanceState - After: " + getStatus().getStatusName());

        // The saved tag becomes the current message again. A missing key gives null from
        // Bundle.getString, which setMessage maps to "".
        setMessage(savedInstanceState.getString("tag"));
        this.alertHandler.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.getString(CHAVE_PEDIDO_ID) != null) {
            // The order is reloaded from storage only when this instance has none; loadPedido then
            // starts a refresh through saveOrder.
            if (pedido == null) {
                try {
                    String pedidoId = savedInstanceState.getString(CHAVE_PEDIDO_ID);
                    logDebug("Restaurando pedido com ID igual a " + pedidoId);

                    this.loadPedido(pedidoId);
                } catch (Exception ex) {
                    throw new IonRuntimeException(ex);
                }
            }
        }

        // When no order came back but the restored status is loaded, loading or cancelling, the
        // manager falls back to idle.
        if(pedido == null && (getStatus().equals(loadedState) || getStatus().equals(loadingState) || getStatus().equals(cancellingState))){
            setStatus(idleState);
        }

        /* A parte responsável pelo gerenciamento de compromissos será aqui já que o mesmo está atrelado ao pedido. */
        AppointmentsManager.getInstance().restoreState(savedInstanceState);
    }

    /**
     *
     * @param tipoVenda TipoVenda a qual você deseja que o pedido recalcule.
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     * @throws Exception
     */
    public final void alterarTipoVenda(TipoVenda tipoVenda, String tag) throws Exception {
        logInfo("Alterar Tipo de Venda " + tipoVenda + "   TAG: " + tag);

        // Não há do que alterar, logo sai da função avisando que deu tudo certo.
        if (pedido.getTipoVenda() != null && pedido.getTipoVenda().getCondVenda() == tipoVenda.getCondVenda()) {
            logWarn("Tipo de venda é o mesmo do pedido!");
            return;
        }

        Task.TaskBuilder builder = etapaTipoVenda.execute(computingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(loadedState);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        // Parâmetros específicos para a tarefa de alterar o tipo de venda
        builder.putExtra("CODTIPOVENDA", tipoVenda.getCondVenda());

        builder.setName(tag);
        builder.start();

    }

    /**
     * Método de conveniência para enfileirar uma mensagem de progresso padrão
     * @param message O texto a ser exibido durante o processamento
     * @param tag   A tag desta mensagem de progresso
     */
    public void mostrarProgressoSimples(String message, String tag){
        // Posts a PROGRESS-style notice with value and maximum both 0.
        enfileirarMensagem(tag, message, 0, 0, ProgressNotice.ProgressStyle.PROGRESS);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        // The id is written even when null, so restoreState then skips the reload.
        super.saveState(savedInstanceState);

        savedInstanceState.putString(CHAVE_PEDIDO_ID, pedido != null ? pedido.getPedidoID() : null);

        if(pedido != null){
            // Persistence runs on a new thread so saveState returns at once; a failure is only
            // logged. The thread reads the pedido field when it runs.
            new Thread(() -> {
                try {
                    persistPedido(pedido);
                } catch (Exception ex) {
                    logError(ex, "onSaveInstanceState - Erro ao tentar persistir pedido temporádio");
                }
            }).start();
        }

        // The tag and the alert handler state go into the same bundle for restoreState.
        savedInstanceState.putString("tag", this.getMessage());
        this.alertHandler.onSaveInstanceState(savedInstanceState);

        /* A parte responsável pelo gerenciamento de compromissos será aqui já que o mesmo está atrelado ao pedido. */
        AppointmentsManager.getInstance().saveState(savedInstanceState);
    }

    /**
     *
     * @param farete Transportadora de despacho.
     * @param redespacho Transportadora de redespacho.
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     * @throws Exception
     */
    public final void alterarTransportadora(Fornecedor farete, Fornecedor redespacho, String tag) throws Exception {
        logInfo("Alterar Transportadora - Despacho:  " + farete + "  Redespacho: " + redespacho + " TAG: " + tag);

        //Evita alteração se for a mesma do pedido
        if ((pedido.getTransportadoraDespacho() != null && pedido.getTransportadoraDespacho().getCodfornec() == farete.getCodfornec()) &&
                (pedido.getTransportadoraRedespacho() != null && pedido.getTransportadoraRedespacho().getCodfornec() == redespacho.getCodfornec())) {
            logWarn("Transportadora é a mesma do pedido");
            return;
        }

        // Returns early only when both carriers match. A change in either one, or a missing
        // current carrier, starts etapaTransportadora with both codes.
        Task.TaskBuilder builder = etapaTransportadora.execute(computingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(loadedState);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        //Parâmetros específicos para a tarefa de alterar a transportadora
        builder.putExtra("CODTRANSPORTADORADESPACHO", farete.getCodfornec());
        builder.putExtra("CODTRANSPORTADORAREDESPACHO", redespacho.getCodfornec());

        builder.setName(tag);
        builder.start();
    }

    /**
     * Método de conveniência para enfileirar uma mensagem de progresso com barra de progresso padrão
     * @param tag   A tag desta mensagem de progresso
     * @param message O texto a ser exibido durante o processamento
     * @param value O progresso atualmente concluído
     * @param maximo O progresso total
     */
    public void mostrarBarraProgresso(String tag, String message, double value, double maximo){
        // Same notice as enfileirarMensagem with the PROGRESSBAR style.
        enfileirarMensagem(tag, message, value, maximo, ProgressNotice.ProgressStyle.PROGRESSBAR);
    }

    /**
     *
     * @param destino Planilha de pagamento a qual você deseja que o pedido recalcule.
     * @throws Exception
     */
    public final void alterarVencimentos(final Plpag destino) throws Exception {
        // Same as alterarVencimentosComTag with a null tag.
        alterarVencimentosComTag(destino, null);
    }

    /**
     * Método de conveniência para enfileirar uma mensagem de progresso padrão
     * @param tag   A tag desta mensagem de progresso
     * @param message O texto a ser exibido durante o processamento
     * @param value O progresso atualmente concluído
     * @param maximo O progresso total
     * @param style O estilo de progresso a ser exibido
     */
    public void enfileirarMensagem(String tag, String message, double value, double maximo, ProgressNotice.ProgressStyle style){
        // The current message goes first and the caller's tag second, so listeners can match the
        // notice to the operation in progress.
        post(new ProgressNotice(getMessage(), tag, message, value, maximo, style));
    }

    /**
     *
     * @param destino  Planilha de pagamento a qual você deseja que o pedido recalcule.
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     * @throws Exception
     */
    public final void alterarVencimentosComTag(final Plpag destino, String tag) throws Exception {
        logInfo("Alterar Vencimentos " + destino + "   TAG: " + tag);

        // etapaTransporte gets the order's current three plan codes.
        Task.TaskBuilder builder = etapaTransporte.execute(computingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(loadedState);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        builder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
        builder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
        builder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));

        // MODO_RECALCULO NENHUM has value 0.
        builder.putExtra("MODO_RECALCULO", AlterationMode.NENHUM);

        builder.setName(tag);
        builder.start();
    }

    /**
     * Recarrega o limite de crédito do cliente do pedido e avisa caso ele tenha mudado
     * @param codigoCliente O código do cliente
     */
    public void verificarLimiteCredito(int codigoCliente){
        // Works only on a loaded order of the same client. When idle, with no order, or for
        // another client code it returns without any effect.
        if (getStatus().equals(idleState) || pedido == null || pedido.getCliente().getCodcli() != codigoCliente) {
            // Não é possível analisar o limite antigo no momento, saímos silenciosamente. :)
            return;
        }

        // Salva o limite de crédito que o cliente possui, não iremos poder comparar caso seja trocado de cliente.
        ClienteCredDisp ccd = pedido.getCliente().getCreddisp();
        FilterSet filterSetAtualizacaoCliente = new FilterSet();

        filterSetAtualizacaoCliente.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));

        try (ClienteBLL bll = new ClienteBLL()) {
            Cliente cli = pedido.getCliente();
            // carregarDetalhes reloads the client in place with the CODCLI filter and the argument
            // 8. The limit read before is then compared with the one read after.
            bll.carregarDetalhes(cli, filterSetAtualizacaoCliente, 8);

            ClienteCredDisp temp = pedido.getCliente().getCreddisp();

            // Any difference, for example 5000 against 4500, broadcasts the client's code, name,
            // old and new limits and the real available balance.
            if (ccd.getVllimite() != temp.getVllimite()) {
                // Avisa sobre a alteração do limite de crédito
                BroadcastHelper.getInstance().getEvents().onClienteCreditLimitChanged(null,
                        cli.getCodcli(),
                        cli.getRazaoSocial(),
                        ccd.getVllimite(),
                        temp.getVllimite(),
                        temp.getSaldoDisponivelReal()
                );
            }
        } catch (Exception ex) {
            // A reload failure is only logged as a warning naming the client code.
            Logger.warn(logTag, "Problemas durante o carregamento dos dados de limite de credito atual para o cliente " + codigoCliente);
        }
    }

    /**
     * Altera para vendo como exportação indireta ou não
     * @param exportacaoIndireta é a venda para exportação indireta?
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     */
    public final void alterarExportacaoIndireta(boolean exportacaoIndireta, String tag) throws Exception{
        logInfo("Alterar Venda para Exportacao Indireta " + exportacaoIndireta + "   TAG: " + tag);

        // No same-value check; etapaImprimir (4400) runs with VENDAEXPORTACAOINDIRETA.
        Task.TaskBuilder builder = etapaImprimir.execute(computingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(loadedState);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        // Parâmetros específicos para a tarefa de alterar a exportação indireta
        builder.putExtra("VENDAEXPORTACAOINDIRETA", exportacaoIndireta);

        builder.setName(tag);
        builder.start();
    }

    /* O mesmo processo feito para repassar a mensagem */
    /**
     *
     * @param tag Tag para identificar a origem do evento.
     * @param inicial Valor inicial da barra de progresso.
     * @param max Valor máximo da barra de progresso
     */
    public void mostrarMensagem(String tag, double inicial, double max){
        // Posts a LabeledRange under the current message and the given tag, with the start and
        // maximum values.
        post(new LabeledRange(getMessage(), tag, inicial, max));
    }

    /* Método responsável pela validação das permissões do usuário logado ao tentar criar ou duplicar um pedido */
    /**
     *
     * @param task A tarefa responsável pela mudança de estado.
     * @param novoStatus O novo estado.
     * @throws IonInvalidOperationException
     */
    @Override
    protected void onStatusChanged(Task task, ManagerStatus novoStatus) throws IonInvalidOperationException {
        // Permission check for starting orders (ORDER_201) and duplicating them (ORDER_203). A
        // denied permission throws IonInvalidOperationException with the localized text. duplicar
        // meets both checks, first through etapaInicial and then through etapaDuplicar.
        if (task.equals(etapaInicial)) {
            // Inicia a criação de um pedido
            if (PermissionsManager.getInstance().isDenied(PermissionsManager.ORDER_201)) {
                throw new IonInvalidOperationException(IonApplication.getInstance().getString(R.string.voce_nao_possui_permissao_iniciar_pedido));
            }

        } else if (task.equals(etapaDuplicar)) {
            // Other tasks pass this method without any check.
            if (PermissionsManager.getInstance().isDenied(PermissionsManager.ORDER_203)) {
                throw new IonInvalidOperationException(IonApplication.getInstance().getString(R.string.voce_nao_possui_permissao_duplicar_pedido));
            }
        }
    }

    /**
     * Cancela o pedido atual
     */
    public final void cancelarPedido() {
        // Wraps the checked exception of cancelarPedidoComTag in IonRuntimeException, so callers
        // need no throws clause.
        try {
            cancelarPedidoComTag(null);
        } catch (Exception ex) {
            throw new IonRuntimeException(ex);
        }
    }

    /**
     *
     * @param tag Tag para identificar a origem do evento.
     * @throws Exception
     */
    public final void cancelarPedidoComTag(final String tag) throws Exception {
        logInfo("Cancelar o pedido    TAG:  " + tag);

        // etapaCancelarPedido (300) starts from cancellingState with errors ignored. It ends idle
        // on success and in loadedState on error; case 300 in onTaskFinished runs cancelOrder.
        Task.TaskBuilder builder = etapaCancelarPedido.execute(cancellingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(idleState);
        builder.setIgnoreErrors(true);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        builder.setName(tag);
        builder.start();
    }

    public final void finalizarSessao(){
        // Notifies alert listeners only when the handler still has unprocessed alerts; otherwise
        // nothing happens.
        if (this.alertHandler.hasUnprocessed()) {
            this.alertHandler.notifyListeners();
        }
    }

    // Relança qualquer exceção sem que ela precise ser declarada.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type lets a checked exception pass without a throws
        // clause. The RuntimeException return type lets a caller write throw rethrow(e).
        throw (T) thrown;
    }
}
