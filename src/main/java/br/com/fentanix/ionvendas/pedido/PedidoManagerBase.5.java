package br.com.fentanix.ionvendas.pedido;

import android.text.TextUtils;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.behavior.BehaviorManager;
import br.com.fentanix.ionvendas.events.AuthFailure;
import br.com.fentanix.ionvendas.events.CalculationFailure;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.ExportFailure;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.events.ObjectAlert;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.SegmentoEvent;
import br.com.fentanix.ionvendas.events.SimpleWarning;
import br.com.fentanix.ionvendas.events.StatusFlagEvent;
import br.com.fentanix.ionvendas.events.TimeoutFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.BehaviorItem;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.io.Serializable;
import java.util.Queue;

/**
 * Base for the order managers. It keeps the current order in pedido and replaces it with each
 * finished task's holder. On failure it restores the backup copy, so changes made by a failed step
 * never stay on the working order.
 */
public abstract class PedidoManagerBase extends TaskManager {

    /**
     * The save step has task flag 200, and onTaskFinished handles that flag by calling
     * onPedidoSaved.
     */
    private final TaskManager.Task salvando = new SalvarPedidoTask(this, 200);

    private final TaskManager.Task aplicarConfiguracoes = new TaskManager.Task(1000, true) {
        @Override
        protected void configure() {
            addSimpleAction(134);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    private final TaskManager.Task alterarCodDistribuicao = new TaskManager.Task(1100) {
        @Override
        protected void configure() {
            addSimpleAction(120);
            // Action 167 runs only when outcome 915 is true. When the outcome was never set it is
            // treated as false.
            addConditionalAction(167, ()->getOutcome(915, false));
            addSimpleAction(119);
        }
    };

    private final TaskManager.Task aplicarPrecificacao = new TaskManager.Task(3200) {
        @Override
        protected void configure() {
            addSimpleAction(225);
        }
    };

    private final TaskManager.Task etapaImprimir = new TaskManager.Task(4400) {
        @Override
        protected void configure() {
            addSimpleAction(236);
        }
    };

    private final TaskManager.Task editarPedido = new TaskManager.Task(1300, true) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(2000);
            // Action 2006 depends on outcome 909 and is skipped when that outcome was never set.
            addConditionalAction(2006, ()->getOutcome(909, false));
            addSimpleAction(203);
        }
    };

    private final TaskManager.Task etapaItens = new TaskManager.Task(1400, true) {
        @Override
        protected void configure() {
            addConditionalAction(202, ()-> getOutcome(906, false));
        }
    };

    private final TaskManager.Task etapaCliente = new ProcessarDescontosTask(this, 1500);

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

    private final TaskManager.Task etapaObservacao = new TaskManager.Task(2600) {
        @Override
        protected void configure() {
            addSimpleAction(217);
            addSimpleAction(116);
        }
    };

    private final TaskManager.Task etapaImpostos = new TaskManager.Task(4300) {
        @Override
        protected void configure() {
            addSimpleAction(235);
        }
    };

    public final ManagerStatus loadedState = new ManagerStatus(this, 4, "LOADED",
            etapaFilial, etapaCondicao, etapaTabela,
            etapaTipoVenda, etapaPrazo,
            etapaPlanoPagamento, etapaTransportadora, etapaRegiao,
            etapaSalvar, alterarCodDistribuicao, salvando,
            importarPedido, aplicarConfiguracoes,
            etapaItens, etapaCliente, etapaTransporte,
            etapaPagamento, etapaObservacao, etapaDuplicar,
            etapaCalcular, iniciarEdicao, etapaDesconto,
            etapaSegmento,
            etapaAlertasAbort,
            etapaVencimentos,
            etapaResumo,
            etapaAlertas, etapaAlertasFinal,
            etapaCancelar, etapaEntrega,
            etapaImpostos, etapaExcluir, aplicarPrecificacao);

    /**
     * While computing, aplicarConfiguracoes is the only task listed in the status.
     */
    public final ManagerStatus computingState = new ManagerStatus(this, 8, "COMPUTING", aplicarConfiguracoes);

    private boolean duplicando;

    private Queue<Runnable> filaExecucao;

    private AlertsHandler alertHandler;

    private String message = "";

    Pedido pedido;

    @Override
    protected void onTaskError(TaskManager.Task task, Exception e) throws Exception {
        logError(e, "Erro na manipulação do pedido");
        if (task.equals(iniciarNovoPedido) || task.equals(etapaDuplicar)
                || task.equals(iniciarEdicao) || task.equals(editarPedido)) {
            // The failing task may have no holder yet. In that case the id is looked up in the
            // PEDIDO_ID extra before deciding whether an order row was already created and must be
            // deleted.
            Pedido errorHolder = task.hasHolder()? (Pedido) task.getHolder() : null;
            String pedidoId = null != errorHolder ? errorHolder.getPedidoID() : null;
            // excluir o pedido se não tiver sido concluído
            if (!TextUtils.isEmpty(TextUtils.isEmpty(pedidoId)
                    ? (String) task.getExtra("PEDIDO_ID") : pedidoId)) {
                PedidoBLL pedidoBLL = task.getDisposable(PedidoBLL.class);
                if (pedidoBLL == null) {
                    pedidoBLL = new PedidoBLL();
                    task.addDisposable(pedidoBLL);
                }
                try {
                    // Deleting a half-started order is best effort. A failure here is only logged
                    // so that the original error is still the one reported below.
                    pedidoBLL.validarExclusaoPedido(errorHolder, true);
                } catch(Exception ex) {
                    LogManager.warn(ex, TAG, "O pedido iniciado durante a execução do manager que nao pôde ser concluida, não pôde ser excluido");
                }
            } else {
                // No order was created, so only the manager status is reset. There is nothing to
                // delete.
                resetStatus();
            }

            // Any scheduled appointment is cancelled. An automatic check-out is done only when
            // check-in is not manual and a visit is open, so a failed start does not leave the
            // visit running.
            try {
                AppointmentsManager.getInstance().cancelAppointment();
                if(!AttendanceManager.getInstance().isManualCheckingEnabled() && AttendanceManager.getInstance().isAttending()
                ) {
                    AttendanceManager.getInstance().checkOut(1);
                }
            } catch(Exception ex) {
                // This keeps the message and cause of the cleanup failure, but it replaces the
                // task error that got here.
                throw new IonException(ex.getMessage(), ex.getCause());
            }
            duplicando = false;
        }
        // Tasks started with setBackupHolderEnabled(true) get the order from before the step put
        // back here.
        if (task.hasBackupHolder()) {
            pedido = (Pedido) task.getBackupHolder();
        }
        // While an order is being duplicated the alert handler keeps running across the chained
        // tasks. It is only stopped for other tasks.
        if (alertHandler.isStarted() && !task.getBooleanExtra("DUPLICANDO_PEDIDO", false)) {
            alertHandler.stop();
        }
        // Unchecked exceptions are turned into checked ones. An alert abort stays an abort, an
        // IonRuntimeException keeps its code, and an IonException passes through unchanged. Only
        // other exceptions are sent to ErrorLogger before being wrapped.
        if (e instanceof IonAlertsAbortedRuntimeException) {
            throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
        } else if (e instanceof IonRuntimeException) {
            throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException) e).getCode());
        } else if (e instanceof IonException) {
            throw e;
        }
        ErrorLogger.report(e);
        throw new IonException(e.getMessage(), e.getCause());
    }

    /**
     * Altera o Modo de Processamento.
     *
     * @param tag identificação da task, repassada aos eventos de retorno.
     */
    public final void alterarModoProcessamento(ModoProcessamento modoProcessamento, String tag) throws Exception {
        logInfo("Alterar Modo de processamento: "+modoProcessamento.toString()+ " TAG: "+tag);
        // The mode is compared by its code. Asking for the mode the order already has starts no
        // task.
        if(pedido.getModoProcessamentoPedido().equals(modoProcessamento.getCodigo())) {
            logWarn("O modo de processamento é o mesmo do pedido");
            return;
        }
        // All the change methods follow one pattern. They run in computingState and go back to
        // loadedState whether they finish or fail, and they keep a backup copy of the order for
        // onTaskError.
        TaskManager.Task.TaskBuilder taskbuilder = etapaPagamento.execute2(computingState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setStatusWhenFinished(loadedState);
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
        logError(e, "Erro ao executar a task "+task.getTaskFlag()+": "+e.getMessage());
        // Each failure event is posted only when the task has not already been given that event
        // class. This keeps a listener from getting the same failure twice.
        if (task.equals(iniciarNovoPedido) || task.equals(iniciarEdicao)) {
            if (!(e instanceof IonAlertsAbortedException)
                    && !task.containsActionClass(SaveFailure.class)) {
                post2(new SaveFailure(task.getName(), e));
            }
        } else if (task.equals(salvando)) {
            if (!(e instanceof IonAlertsAbortedException)
                    && !task.containsActionClass(ConnectionFailure.class)) {
                post2(new ConnectionFailure(task.getName(), e));
            }
        } else if (task.equals(importarPedido) && !task.containsActionClass(ImportFailure.class)) {
            post2(new ImportFailure(task.getName(), e));
        }
        // For these editing steps an alert abort is reported as AuthFailure. Any other error is
        // reported as TimeoutFailure, unless one was already posted.
        if (task.equals(etapaTabela) || task.equals(etapaTipoVenda) || task.equals(etapaTransportadora)
                || task.equals(etapaCondicao) || task.equals(etapaPrazo) || task.equals(etapaPlanoPagamento)
                || task.equals(etapaPagamento) || task.equals(etapaObservacao)|| task.equals(alterarCodDistribuicao)
                || task.equals(aplicarConfiguracoes) || task.equals(etapaItens)|| task.equals(etapaRegiao)
                || task.equals(etapaTransporte) || task.equals(etapaSegmento) || task.equals(etapaFilial)
                || task.equals(etapaVencimentos) || task.equals(salvando) || task.equals(aplicarPrecificacao)
                || task.equals(etapaResumo)){
            if (e instanceof IonAlertsAbortedException) {
                post2(new AuthFailure(task.getName(), e));
            } else if (!task.containsActionClass(TimeoutFailure.class)) {
                post2(new TimeoutFailure(task.getName(), e));
            }
        }
        if (alertHandler.isStarted() && !task.getBooleanExtra("DUPLICANDO_PEDIDO", false)) {
            alertHandler.stop();
        }
        // Errors are thrown again only while duplicating, or from the duplicate step itself. An
        // edit error becomes IonInvalidOperationException. For every other task the error ends
        // here, after the events above.
        if (task.getBooleanExtra("DUPLICANDO_PEDIDO", false) || task.equals(etapaDuplicar)) {
            throw e;
        } else if (task.equals(editarPedido)) {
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
        // This is an exact double comparison. A value that differs only by rounding still starts
        // the task.
        if(pedido.getPercentualAbatimento()==percentagemAbatimentor) {
            logWarn("O Percentual de abatimento do rodape e o mesmo do pedido");
            return;
        }
        TaskManager.Task.TaskBuilder taskbuilder = etapaObservacao.execute2(computingState);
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
        Pedido result = (Pedido) task.getHolder();
        pedido = result;
        if (pedido != null) {
            alertHandler.copyAlertsInto(pedido.getAlertasProcessados());
        }

        Behavior behavior = BehaviorManager.getInstance().getBehavior("ORDER");
        Behavior behaviorRecommendation = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");

        // The task flag picks the follow-up. Any flag not listed falls to default and persists the
        // order. Flags 1000, 1300 and 1400 finish without persisting.
        switch (task.getTaskFlag()) {
            case 1:
                logInfo("Fim INICIAR_NOVO_PEDIDO");
                finishLoad((Pedido) task.getHolder(), task.getBooleanExtra("ANALISE_CONSISTENCIA", false));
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
                // The old branch code is taken from the backup holder, which exists only when
                // backup was enabled. Without it the old value is logged as null.
                if (pedido != null && behavior != null) {
                    behavior.putArg("codfilial", pedido.getFilial().getCodFilial());
                    BehaviorManager.getInstance().addItem(behavior.getParentType(),
                            new BehaviorItem("ALTERAR_FILIAL")
                                    .putArg("codFilialOld", task.hasBackupHolder() ? ((Pedido) task.getBackupHolder()).getFilial().getCodFilial() : null)
                                    .putArg("codFilialNew", pedido.getFilial().getCodFilial())
                    );
                }
                if (pedido != null && behaviorRecommendation != null) {
                    behaviorRecommendation.putArg("codfilial", pedido.getFilial().getCodFilial());
                }
                break;
            case 700:
                if (pedido != null && behavior != null) {
                    behavior.putArg("codcob", pedido.getCobranca().getCodcob());
                    BehaviorManager.getInstance().addItem(behavior.getParentType(),
                            new BehaviorItem("ALTERAR_COBRANCA")
                                    .putArg("codCobOld", task.hasBackupHolder() ? ((Pedido) task.getBackupHolder()).getCobranca().getCodcob() : null)
                                    .putArg("codCodlNew", pedido.getCobranca().getCodcob())
                    );
                }
                if (pedido != null && behaviorRecommendation != null) {
                    behaviorRecommendation.putArg("codcob", pedido.getCobranca().getCodcob());
                }
                break;
            case 800:
                if (behavior != null) {
                    // In payment plan mode both ETICO and GENERICO plans are logged. Otherwise
                    // only the COMUM plan is logged. getPlan is used with no null check here.
                    if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                        behavior.putArg("codPlPagEtico", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag());
                        behavior.putArg("codPlPagGenerico", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag());
                        BehaviorManager.getInstance().addItem(behavior.getParentType(),
                                new BehaviorItem("ALTERAR_PLANO_PAGAMENTO")
                                        .putArg("codPlPagEticoOld", (task.hasBackupHolder() ? Integer.valueOf(PaymentPlanHelper.getPlan((Pedido) task.getBackupHolder(), PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag()) : null))
                                        .putArg("codPlPagEticoNew", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag())
                                        .putArg("codPlPagGenericoOld", (task.hasBackupHolder() ? Integer.valueOf(PaymentPlanHelper.getPlan((Pedido) task.getBackupHolder(), PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag()) : null))
                                        .putArg("codPlPagGenericoNew", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag())
                        );
                    } else {
                        behavior.putArg("codplpag", PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag());
                        BehaviorManager.getInstance().addItem(behavior.getParentType(),
                                new BehaviorItem("ALTERAR_PLANO_PAGAMENTO")
                                        .putArg("codPlPagOld", (task.hasBackupHolder() ? Integer.valueOf(PaymentPlanHelper.getPlan((Pedido) task.getBackupHolder(), PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()) : null))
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
                break;
            case 1000:
            case 1300:
            case 1400:
                break;
            case 1100:
                logInfo("Fim ALTERAR_CODDISTRIBUICAO");
                // After a distribution code change, the order is persisted only when outcome 907
                // is set. The default is false, so nothing is saved otherwise.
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
                if (!task.containsActionClass(ObjectAlert.class)) {
                    post2(new ObjectAlert(task.getName(), pedido));
                }
                break;
            default:
                persistPedido(pedido);
                break;
        }
        // Queued runnables run once each, in queue order, after the flag handling. The queue is
        // then dropped, so later tasks do not run them again.
        if (filaExecucao != null) {
            while(!filaExecucao.isEmpty()) {
                filaExecucao.poll().run();
            }
            filaExecucao = null;
        }
        if (alertHandler.isStarted() && !task.getBooleanExtra("DUPLICANDO_PEDIDO", false)) {
            alertHandler.stop();
        }
    }

    public final void alterarPlanoPagamento(Plpag plpag, String tag, PaymentPlanHelper.PaymentPlanKind tipoPlano) throws Exception {
        logInfo("Alterar Plano de Pagamento "+plpag+"   TAG: "+tag);
        // An unchanged plan code is skipped, except for code 99. That code always starts the task
        // even when it matches the order.
        if(PaymentPlanHelper.getPlan(pedido,tipoPlano)!=null &&
                PaymentPlanHelper.getPlan(pedido,tipoPlano).getCodplpag()==plpag.getCodplpag() && plpag.getCodplpag()!=99) {
            logWarn("Plano de Pagamento é o mesmo do pedido!");
            return;
        }
        TaskManager.Task.TaskBuilder taskbuilder = etapaPlanoPagamento.execute2(computingState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setStatusWhenFinished(loadedState);
        taskbuilder.setHolder(pedido);
        taskbuilder.setBackupHolderEnabled(true);
        taskbuilder.setName(tag);
        taskbuilder.putExtra("TIPOPLPAG", tipoPlano);
        // The plan code goes under a different extra key for each plan kind. Any kind other than
        // ETICO or GENERICO uses CODPLPAG.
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
        // The status event is posted right after start() returns, not when the task finishes.
        post2(new StatusFlagEvent("CHANGE_PLPAG", false));
    }

    public final void alterarPrioridadeEntrega(Pedido.PrioridadeEntrega prioridadeEntrega, String tag) throws Exception {
        // 'N' é tratado como ausência de prioridade
        if (prioridadeEntrega == Pedido.PrioridadeEntrega.N) {
            prioridadeEntrega = null;
        }

        logInfo("Alterar Prioridade de Entrega: "+prioridadeEntrega+ " TAG: "+tag);
        if(pedido.getPrioridadeEntrega()==prioridadeEntrega) {
            logWarn("A prioridade de entrega e a mesma do pedido");
            return;
        }

        TaskManager.Task.TaskBuilder taskbuilder = etapaImpostos.execute2(computingState);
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

        // When the segment is the same, no task runs, but a SegmentoEvent is still posted so the
        // caller always gets a reply. An order with no segment always starts the task.
        if(pedido.getSegmento()!=null && pedido.getSegmento().getCodSegmento()== segmento.getCodSegmento()) {
            logWarn("Segmento é o mesmo do pedido!");
            post2(new SegmentoEvent(tag, pedido.getSegmento(), segmento));
            return;
        }

        TaskManager.Task.TaskBuilder taskbuilder = etapaSegmento.execute2(computingState);
        taskbuilder.setStatusWhenFinished(loadedState);
        taskbuilder.setStatusErrorHandler(loadedState);
        taskbuilder.setErrorObject(new CalculationFailure(tag, null));

        taskbuilder.setHolder(pedido);
        taskbuilder.setBackupHolderEnabled(true);
        taskbuilder.putExtra("CODSEGMENTO", segmento.getCodSegmento());
        // The current codes for all three plan kinds are passed along with the new segment.
        taskbuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
        taskbuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
        taskbuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));
        taskbuilder.setName(tag);
        taskbuilder.start();
    }

    public enum PedidoAtributo {
        PRODUTO_MEDICAMENTO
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

        int id;
        String chave;

        public String getChave() {
            return chave;
        }
    }

    // Modos do Recalculo do Pedido
    public enum ModoRecalculo implements Serializable{
        NENHUM(0),
        NORMAL(1),
        MANTER_PRECO(2),
        MANTER_DESCONTO(4);

        private int value;

        ModoRecalculo(int value) {
            this.value = value;
        }

        /**
         * Any id not listed, including 0, maps to NENHUM. Unknown ids never fail.
         */
        public static ModoRecalculo getModoById(int id) {
            ModoRecalculo modo;
            switch (id) {
                case 1:
                    modo = NORMAL;
                    break;
                case 2:
                    modo = MANTER_PRECO;
                    break;
                case 4:
                    modo = MANTER_DESCONTO;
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
         * Any id other than 1 to 3 maps to NENHUM, so 0 and unknown ids behave the same.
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


}
