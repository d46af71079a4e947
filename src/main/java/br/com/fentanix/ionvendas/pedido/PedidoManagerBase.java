package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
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

/**
 * a classe PedidoManagerBase coordena o ciclo de vida de um pedido.
 */

public abstract class PedidoManagerBase extends TaskManager {

    public enum PedidoKeyType {
        PEDIDO_ID,
        NUMPED
    }

    Pedido pedido;
    private boolean duplicando;

    /**
     * Actions run in the order they are added. Action 309 runs only when outcome 913 is true, with
     * false assumed when it is absent.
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
            addConditionalAction(309, () -> getOutcome(913, Boolean.FALSE).booleanValue());
            addSimpleAction(116);
        }
    };

    private final TaskManager.Task editarPedido = new TaskManager.Task(1300) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(2000);
            // Action 2006 runs only when outcome 909 is true, with false assumed when it is
            // absent.
            addConditionalAction(2006, () -> getOutcome(909, Boolean.FALSE).booleanValue());
            addSimpleAction(203);
        }
    };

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
     * Each status lists the tasks it allows to start. Idle permits only starting, choosing a
     * branch, duplicating and editing.
     */
    public final TaskManager.ManagerStatus idleState = new TaskManager.ManagerStatus(this,
            1,
            "IDLE",
            etapaInicializar,
            etapaFilial,
            etapaDuplicar,
            editarPedido);

    public final TaskManager.ManagerStatus loadingState = new TaskManager.ManagerStatus(this, 2, "LOADING",
            atualizarDados
    );

    /**
     * Loaded is the working state. Nearly every editing task can start from it, and most
     * duplication steps return to it when they finish or fail.
     */
    public final TaskManager.ManagerStatus loadedState = new TaskManager.ManagerStatus(this, 4, "LOADED",
            alterarTipoVenda,
            etapaCondicoes,
            etapaPrecos,
            etapaSalvar,
            etapaRecalcular,
            etapaPlanoPagamento,
            alterarCodDistribuicao,
            etapaTransporte,
            salvando,
            alterarBonificado,
            etapaInserirProduto,
            etapaCancelar,
            atualizarDados,
            etapaDeposito,
            etapaAlertasPrint,
            etapaDuplicarPrint,
            etapaTipoVenda,
            etapaAlertas,
            etapaDuplicar,
            etapaCalcular,
            etapaFilial,
            etapaVendaMarketPlace,
            etapaResumo,
            etapaFinalizar,
            etapaTabelaVenda,
            etapaEntrega,
            etapaImpostos,
            etapaExcluir,
            cancelarAoSair,
            etapaAdicionarProduto,
            etapaRemoverProduto,
            adicionarBrinde,
            removerBrinde
    );

    /**
     * Cancelling only allows a data refresh. Duplication's cancel step moves from this state to
     * idle.
     */
    public final TaskManager.ManagerStatus cancellingState = new TaskManager.ManagerStatus(this,
            16,
            "CANCELLING",
            atualizarDados);

    private AlertsHandler alertHandler;


    /**
     * SneakyThrows lets checked exceptions, such as the rethrown aborted-alerts exception, leave a
     * method that declares none. Results are reported through posted events rather than a return
     * value.
     */
    @SneakyThrows
    private void duplicar(Object key, int codcli, String tag, PedidoKeyType keyType) {

        log("Duplicar pedido " + key + "  para o cliente " + codcli + "   TAG: " + tag);

        setMessage(tag);
        // Indica que este pedido está sendo duplicado
        duplicando = true;
        // Limpa o pedido atual
        pedido = null;

        AlertListener alertListener = null;

        try {
            MeasureTimer.getInstance().start("DUPLICAR_PEDIDO");

            // Carrega o pedido a partir da chave informada
            Pedido original;
            try (PedidoBLL dao = new PedidoBLL()) {
                switch (keyType) {
                    case NUMPED:
                        // With NUMPED the key is unboxed as a long, so the caller must pass a
                        // Long. Any other key type expects a String. A mismatch throws
                        // ClassCastException, which is rethrown as the generic load error.
                        original = dao.getPedidoHistorico((long) key);
                    break;
                    default:
                        original = dao.carregarPedidoParaExclusao((String) key);
                    break;
                }
            } catch (Exception e) {
                // The cause is not attached, so only this message reaches the outer handler. It
                // then runs the cancel step and posts a SaveFailure.
                throw new IonException("Não foi possivel carregar o pedido selecionado para duplicação");
            }
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "LOAD_PEDIDO");

            List<Message2> messages = new ArrayList<>();

            final boolean modoPermitirDesconto;

            final String preconfFilial;
            final Integer preconfTipoVenda;

            try {
                // Carrega a sessão atual para um novo pedido com o código do cliente
                TaskManager.Task.TaskBuilder builderInicializar = etapaInicializar.execute2(loadingState);
                builderInicializar.setStatusErrorHandler(idleState);
                // Every step of the duplication runs with the action classes of etapaDuplicar, not
                // its own. This keeps the whole sequence on one consistent action set.
                builderInicializar.setActionClasses(etapaDuplicar.getActionClasses());
                builderInicializar.putExtra("CODCLIENTE", codcli);
                // Each step gets DUPLICANDO_PEDIDO = true so its actions can tell duplication
                // apart from a normal edit. Only the final build step uses DUPLICANDO_PEDIDO_BUILD
                // instead.
                builderInicializar.putExtra("DUPLICANDO_PEDIDO", true);
                builderInicializar.setName(tag);
                builderInicializar.start();

                // captura os dados do extra (pré-configuração)
                modoPermitirDesconto = (Boolean) etapaInicializar.getBackupExtra("MODO_PERMITIR_DESCONTO");
                preconfFilial = (String) etapaInicializar.getBackupExtra("PRECONFIGURACAO_CODFILIAL");
                preconfTipoVenda = (Integer) etapaInicializar.getBackupExtra("PRECONFIGURACAO_CODTIPOVENDA");

            } catch (Exception e) {
                // falha ao iniciar o novo pedido encerra a duplicação sem emitir evento
                return;
            }
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "INICIAR_NOVO_PEDIDO");

            // Tipo de Venda
            if (preconfTipoVenda == null) {
                try {
                    TaskManager.Task.TaskBuilder builderTipoVenda = alterarTipoVenda
                            .execute2(loadingState);
                    builderTipoVenda.setStatusWhenFinished(loadedState);
                    builderTipoVenda.setStatusErrorHandler(loadedState);
                    builderTipoVenda.setHolder(pedido);
                    builderTipoVenda.setActionClasses(etapaDuplicar.getActionClasses());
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
                    // An aborted-alerts exception must escape every per-step catch. The outer
                    // handler turns it into a PrintFailure, while any other error becomes a
                    // SaveFailure. Swallowing it here would let duplication go on after the user
                    // aborted.
                    if (e instanceof IonAlertsAbortedException)
                        throw e;

                    // em caso de erro mantém o tipo de venda original
                    if (this.pedido != null)
                        messages.add(new Message2(9001, MessageType.WARNING,
                                String.format(
                                        "O tipo de venda do pedido foi mantido em %s por conta do seguinte problema: %s",
                                        pedido.getTipoVenda(), e.getMessage())));
                }
            }

            // Tabela de Venda
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_TIPO_VENDA");
            // The sale table is reapplied only when the new order uses sale tables, the original
            // has one, and the codes differ. The comparison uses !=, so it treats the codes as
            // primitives.
            if (pedido != null && pedido.isUtilizaTabelaVenda() && original.getTabelaVenda() != null
                    && (pedido.getTabelaVenda().getCodTabVenda() != original.getTabelaVenda()
                    .getCodTabVenda())) {
                try {
                    TaskManager.Task.TaskBuilder builderTabelaVenda = etapaTabelaVenda.execute2(loadingState);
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
                    if (e instanceof IonAlertsAbortedException)
                        throw e;

                    // em caso de erro mantém a tabela original
                    messages.add(new Message2(9012, MessageType.WARNING, String.format(
                            "A tabela de venda do pedido foi mantido em %s por conta do seguinte problema: %s",
                            pedido.getTabelaVenda(), e.getMessage())));
                }
            }

            // Filial
            if (preconfFilial == null) {
                try {
                    TaskManager.Task.TaskBuilder builderCondicoes = etapaCondicoes.execute2(loadingState);
                    builderCondicoes.setStatusWhenFinished(loadedState);
                    builderCondicoes.setStatusErrorHandler(loadedState);
                    builderCondicoes.setActionClasses(etapaDuplicar.getActionClasses());
                    builderCondicoes.setHolder(pedido);
                    builderCondicoes.putExtra("CODFILIAL", original.getFilial().getCodFilial());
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
                    if (e instanceof IonAlertsAbortedException)
                        throw e;

                    // em caso de erro mantém a filial original
                    messages.add(new Message2(9002, MessageType.WARNING,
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
                try {
                    // Verifica se o cliente tem acesso a nova filial nf do pedido antigo.
                    if (!pedido.isPermiteAlterarFilialNF() && !original.getFilialNF().equals(pedido.getFilialNF())) {
                        throw new IonRuntimeException("O cliente tem acesso somente a esta filial NF.");
                    }
                    TaskManager.Task.TaskBuilder builderPrecos = etapaPrecos.execute2(loadingState);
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
                        messages.add(new Message2(9003, MessageType.WARNING,
                                "O cliente não possui filial NF cadastrada."));
                    else {
                        messages.add(new Message2(9003, MessageType.WARNING, String.format(
                                "A filial NF do pedido foi mantida em %s por conta do seguinte problema: %s",
                                pedido.getFilialNF(), e.getMessage())));
                    }
                }
            }

            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_FILIAL_NF");
            // Cobrança
            try {
                String cobanca = original.getCobranca().getCodcob();

                // When the commercial-conditions lock setting is "Y" or "C" and the client has a
                // billing code, the client's code replaces the original order's. For example, an
                // original with code A and a client with code B under "Y" is recalculated with B.
                if (pedido != null &&
                        (pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("Y") ||
                            pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("C")) &&
                            !pedido.getCliente().getCodcob().isEmpty()) {
                    cobanca = pedido.getCliente().getCodcob();
                }

                TaskManager.Task.TaskBuilder builderRecalcular = etapaRecalcular.execute2(loadingState);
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
                if (e instanceof IonAlertsAbortedException)
                    throw e;

                // em caso de erro mantém a cobrança original
                if (pedido != null)
                    messages.add(new Message2(9004, MessageType.WARNING,
                            String.format(
                                    "A cobrança do pedido foi mantida em %s por conta do seguinte problema: %s",
                                    pedido.getCobranca(), e.getMessage())));
            }

            // Plano de Pagamento
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_COBRANCA");
            try {
                TaskManager.Task.TaskBuilder builderPlanoPagamento = etapaPlanoPagamento.execute2(loadingState);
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
                // Orders in payment-plan mode carry separate ethical and generic plans, so the
                // warning reports both. Other orders report only the common plan.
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

                messages.add(new Message2(9005, MessageType.WARNING, plan));
            }

            // Transportadora
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "ALTERAR_PLANO_PAGAMENTO");
            try {
                int codTransportadora = original.getTransportadoraDespacho().getCodfornec();
                // The client's freight carrier overrides the original despatch carrier only when
                // the UI freight-data setting is off and the client has one configured. The
                // redespatch carrier and the freight values always come from the original.
                if (pedido != null
                        && !UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_DADOS_FRETE)
                        && pedido.getCliente().getParamFrete().getCodfornecFrete() != null) {
                    // Usa a transportadora de frete do cliente.
                    codTransportadora = pedido.getCliente().getParamFrete().getCodfornecFrete();
                }

                TaskManager.Task.TaskBuilder builderTranspordadora = etapaTransporte.execute2(loadingState);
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
                if (e instanceof IonAlertsAbortedException)
                    throw e;

                // em caso de erro mantém a transportadora original
                if (pedido != null)
                    messages.add(new Message2(9011, MessageType.WARNING, String.format(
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

            // When the gift module is on, the original's saved gifts are cleared rather than
            // carried over, and the user is warned with 9016.
            if (pedido != null && GiftModuleUtil.isGiftModuleEnabledFor(pedido) &&
                    !original.getListBrindesSalvoPedido().isEmpty()) {
                original.getListBrindesSalvoPedido().clear();

                messages.add(new Message2(9016, MessageType.WARNING,  String.format("Os brindes do pedido original não serão mantidos")));
            }

            if (pedido != null) {
                // The origin records the key in string form. A NUMPED key is converted with
                // Long.toString, for example 12345L becomes "12345".
                pedido.setOrigemDuplicado(keyType == PedidoKeyType.NUMPED ? Long.toString((long) key) : (String) key);
            }

            // Calculation runs after every header field is set, so totals reflect the final sale
            // type, branch, billing, plan and carrier.
            TaskManager.Task.TaskBuilder builderAlertas = etapaCalcular.execute2(loadingState);
            builderAlertas.setStatusWhenFinished(loadedState);
            builderAlertas.setStatusErrorHandler(loadedState);
            builderAlertas.setActionClasses(etapaDuplicar.getActionClasses());
            builderAlertas.setHolder(pedido);
            builderAlertas.putExtra("DUPLICANDO_PEDIDO", true);
            builderAlertas.setName(tag);
            builderAlertas.start();

            // A fresh transaction id per duplication keeps this listener separate from alerts
            // raised by other runs. The tag matches the one passed to duplicarItens below.
            String transationIdAlertas = UUID.randomUUID().toString();

            // listener dos alertas gerados na duplicação dos itens
            AlertListener.Builder builderAlertaListener = new AlertListener.Builder();
            builderAlertaListener.setHandlerId("AlertManagerID_PedidoItemManagerBase");
            builderAlertaListener.setTag("pedido_manager_base_duplicar_itens");
            builderAlertaListener.setTransactionId(transationIdAlertas);

            // This callback answers alerts raised while duplicating items, with no user
            // interaction. The first non-empty source wins, in order: responses, alerts, alert
            // messages, pending alerts.
            builderAlertaListener.setCallback((handlerId, handler) -> {

                List<Message2> responses = new ArrayList<>();
                ResponseStatus status = null;

                if (handler.getResponses() != null && !handler.getResponses().isEmpty()) {

                    responses = handler.getResponses();
                    status = ResponseStatus.PROCESSED_CONFIRM;
                } else if (handler.getAlerts() != null && !handler.getAlerts().isEmpty()) {
                    responses.addAll(handler.getAlerts());
                    status = ResponseStatus.PROCESSED_CONFIRM;
                } else if (handler.getAlertsMessages() != null && !handler.getAlertsMessages().isEmpty()) {
                    responses.addAll(handler.getAlertsMessages());

                    // um único alerta 999999 é confirmado
                    if ((handler.getAlertsMessages().size() == 1) && (handler.getAlertsMessages().get(0).getId() == 999999)) {
                        status = ResponseStatus.PROCESSED_CONFIRM;
                    } else {
                        status = ResponseStatus.PROCESSED_ABORT;
                    }

                } else if (handler.getAlertasPendentes() != null && !handler.getAlertasPendentes().isEmpty()) {

                    // Only the first pending alert is answered, and only for ids 10004 and 10008.
                    // Other ids get no response. The responses list stays empty here, so the loop
                    // below does nothing for this branch.
                    switch (handler.getAlertasPendentes().get(0).getId()) {
                        case 10004:
                            handler.getAlertasPendentes().get(0).getResponse().getExtras().putExtra("TIPOTROCA", true);
                            handler.getAlertasPendentes().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            break;
                        case 10008:
                            handler.getAlertasPendentes().get(0).getResponse().getExtras().putExtra("SIM", true);
                            handler.getAlertasPendentes().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            break;
                    }
                }

                // atualiza todos os alertas respondidos
                for (Message2 resp : responses) {

                    Message2 msgProcessada = null;
                    // pega o alerta processado na service session
                    if (SessionServiceProvider.getInstance().getSession() != null) {
                        msgProcessada = SessionServiceProvider.getInstance().getSession().getAlertasProcessados().get(resp.getId());
                    }

                    if (msgProcessada != null) {
                        resp.setResponse(msgProcessada.getResponse());
                    } else {
                        resp.getResponse().setStatus(status);
                    }

                }

                // repassa as respostas dos alertas
                handler.getCallbackHandler().handleResponses(responses);
            });

            alertListener = builderAlertaListener.build();
            // The listener must be registered before duplicarItens runs, or alerts raised during
            // item duplication would have no one to answer them. The finally block removes it on
            // every path.
            AlertsManager.getInstance().addListener(alertListener);
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "PROCESSAMENTO");
            // Chama a busca de itens do pedido
            SessionServiceProvider.getInstance().duplicarItens(key, messages,
                    "pedido_manager_base_duplicar_itens", keyType, modoPermitirDesconto);

            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "DUPLICAR_ITENS");
            // The warnings gathered above either start the handler or are appended to a session
            // that is already running, so none are lost. The tag is set only when the handler is
            // started here.
            if (!alertHandler.isStarted()) {
                alertHandler.startWithAlerts(messages);
                alertHandler.setTag(tag);
            } else {
                for (Message2 msg : messages) {
                    alertHandler.addAlert(msg);
                }
            }

            // Monta o pedido duplicado
            TaskManager.Task.TaskBuilder builderSalvar = etapaDuplicar.execute2(loadingState);
            builderSalvar.setStatusWhenFinished(loadedState);
            builderSalvar.setStatusErrorHandler(idleState);
            builderSalvar.setHolder(pedido);
            builderSalvar.setBackupHolderEnabled(true);
            builderSalvar.setCleanupOnError(true);
            builderSalvar.putExtra("CODCLIENTENF", original.getCodigoClienteNF());
            builderSalvar.putExtra("CODTIPOVENDA", original.getTipoVenda().getCondVenda());
            builderSalvar.putExtra("DUPLICANDO_PEDIDO_BUILD", true);
            builderSalvar.setName(tag);
            builderSalvar.start();
            MeasureTimer.getInstance().getElapsedWithNote("DUPLICAR_PEDIDO", "DUPLICAR_PEDIDO");

            // Encerra o pedido original
            try {
                String tagEncerrar = tag;
                encerrarPedido(original.getPedidoID(), tagEncerrar);

                String encerramentoMsg = "Pedido original "
                        + original.getPedidoID()
                        + " encerrado após duplicação.";
                LogManager.info(TAG, encerramentoMsg);
                // The success message is also sent through the error logger as an Exception, so it
                // lands in that log as a record.
                ErrorLogger.d(new Exception(encerramentoMsg));
                log(encerramentoMsg);
            } catch (Exception e) {
                String message = "Erro ao encerrar pedido original após duplicação: "
                        + e.getMessage();
                ErrorLogger.d(new Exception(message));
            }
        } catch (Exception e) {
            // recuperando o estado se necessario
            if (getStatus2() != idleState) {
                try {
                    // caso atingido por um erro
                    // reseta o pedido/status
                    TaskManager.Task.TaskBuilder builder = etapaCancelar.execute2(cancellingState);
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
}
