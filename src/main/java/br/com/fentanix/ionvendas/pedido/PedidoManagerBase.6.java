package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteCredDisp;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.events.LabeledRange;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.TabelaVendaEvent;
import br.com.fentanix.ionvendas.events.LoadFailure;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import app.query.FilterSet;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public abstract class PedidoManagerBase extends TaskManager {
    /**
     * Bundle key under which saveState stores the order id for restoreState.
     */
    private static String CHAVE_PEDIDO_ID = "PMANAGER_PEDIDO_ID";

    Pedido pedido;
    private boolean duplicando;
    private Queue<Runnable> filaExecucao;

    public enum TipoOrigem {
        ORCAMENTO(1),
        PEDIDO(2),
        /**
         * AMBOS is the bitwise OR of the other two values, 1 | 2 = 3, so a mask test against
         * either ORCAMENTO or PEDIDO also matches AMBOS.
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

    public enum ModoRecalculo implements Serializable {
        /**
         * The values are distinct powers of two, but getModoById maps only the exact single values
         * 1, 2 and 4. A combined value such as 3 falls through to NENHUM.
         */
        NENHUM(0),
        NORMAL(1),
        MANTER_PRECO(2),
        MANTER_DESCONTO(4);

        private int value;

        ModoRecalculo(int value) {
            this.value = value;
        }

        /**
         * Any id other than 1, 2 or 4, including 0 and negatives, yields NENHUM rather than an
         * exception.
         */
        public static ModoRecalculo getModoById(int modo) {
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


    public enum PedidoKeyType {
        PEDIDO_ID,
        NUMPED
    }

    public enum PedidoAtributo {
        PRODUTO_MEDICAMENTO
    }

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
         * Any id outside 1 to 3 yields NENHUM, so an unknown stored value silently turns into "no
         * discount mode".
         */
        public static DiscountMode getModoById(int modo) {
            switch (modo) {
                case 1:
                    return UTILIZAR_CC;

                case 2:
                    return REMOVER_DESCONTO;

                case 3:
                    return ATUALIZAR_POLITICA;

            }

            return NENHUM;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ModoAtualizacao implements Serializable {
        AUTOMATICO(1, "A"),
        SELECIONADA(2, "SE"),
        REMOVER(3, "R"),
        REMOVER_AUTOMATICO(4, "RA");

        int id;
        String chave;

        ModoAtualizacao(int id, String chave) {
            this.id = id;
            this.chave = chave;
        }

        public String getChave() {
            return chave;
        }
    }

    private final Task etapaSalvar = new Task(2200) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(135);
            addSimpleAction(116);
        }
    };

    private final Task atualizarDados = new Task(1000, true) {
        @Override
        protected void configure() {
            addSimpleAction(134);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    private final Task aplicarPrecificacao = new Task(3200) {
        @Override
        protected void configure() {addSimpleAction(225); }
    };

    private final Task etapaImprimir = new Task(4400) {
        @Override
        protected void configure() {
            addSimpleAction(236);
        }
    };

   private final Task editarPedido = new Task(1300) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(2000);

            addConditionalAction(2006, () -> getOutcome(909, false));
            addSimpleAction(203);
        }
    };

    private final Task etapaItens = new Task(1400) {
        @Override
        protected void configure() {
            addConditionalAction(202, () -> getOutcome(906, false));
        }
    };

    private final Task etapaCliente = new
                ItemRulesSetT(this, 1500);

    private final Task etapaPagamento = new Task(1700) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(208);
            addSimpleAction(224);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE",
            etapaCriar,
            carregarEdicao,
            etapaDuplicar,
            editarPedido);

    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING",
            atualizarDados);

    public final ManagerStatus loadedState = new ManagerStatus(this, 4, "LOADED",
            etapaTipoVenda,
            etapaPrecificar,
            etapaRetirada,
            etapaBeneficio,
            etapaRecalculo,
            etapaFrete,
            etapaFreteDespacho,
            etapaTransportadora,
            etapaSalvar,
            alterarCodDistribuicao,
            salvando,
            etapaCancelarPedido,
            atualizarDados,
            etapaItens,
            etapaCliente,
            etapaTransporte,
            etapaPagamento,
            etapaObservacao,
            etapaDuplicar,
            etapaCalcular,
            carregarEdicao,
            etapaDesconto,
            etapaLimparItens,
            etapaAlertasAbort,
            etapaTabelaVenda,
            etapaResumo,
            etapaAlertas,
            etapaAlertasFinal,
            etapaCancelar,
            etapaEntrega,
            etapaImpostos,
            etapaExcluir,
            aplicarPrecificacao);

    public final ManagerStatus computingState = new ManagerStatus(this, 8, "COMPUTING",
            atualizarDados);

    public final ManagerStatus cancellingState = new ManagerStatus(this, 16, "CANCELLING",
            atualizarDados);

    private AlertsHandler alertHandler;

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
            post2(new TabelaVendaEvent(tag, pedido.getTabelaVenda(), destino));
            return;
        }

        // The task runs in computingState and returns to loadedState whether it succeeds or fails.
        // The backup holder is enabled so the order can be restored on failure, and the failure
        // event carries the tag.
        Task.TaskBuilder builder = etapaTabelaVenda.execute2(computingState);

        builder.setStatusWhenFinished(loadedState);
        builder.setStatusErrorHandler(loadedState);
        builder.setErrorObject(new LoadFailure(tag, null));

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        builder.putExtra("CODTABELAVENDA", destino.getCodTabVenda());

        // The current payment plans of all three kinds are passed along, so the task can re-apply
        // them under the new table.
        builder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
        builder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
        builder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));

        builder.setName(tag);
        builder.start();
    }

    @Override
    protected Holder<Object> cloneValue (Holder<Object> value) {
        // The backup copy is built by OrderUtils.copyOrder. The holder must contain a Pedido, or
        // the cast throws.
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

        Task.TaskBuilder builder = etapaSalvar.execute2(computingState);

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
        setMessage(task.getName());
        // The alert handler is started only by the first task that finds it stopped. Only that
        // task's name becomes its tag, and later tasks leave the tag unchanged.
        if (!this.alertHandler.isStarted()) {
            this.alertHandler.start();
            this.alertHandler.setTag(task.getName());
        }
        Integer codigoClienteNF = null;

        // Primeiro iremos tratar da criação do objeto de pedido.
        if (task.equals(etapaCriar)) {
            pedido = new Pedido();
            pedido.setProductId(1);

            pedido.setPermiteAntecipacao(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_EXIBIR_CHECK_PODE_ANTECIPAR));
            pedido.setDataAbertura(new Date(System.currentTimeMillis()));
            pedido.setSessionID(UUID.randomUUID().toString());

            pedido.setDatabaseId(TokenManager.getInstance().
                    buildDatabaseNameFromEntry(TokenManager.getInstance().loadCurrentToken(), TokenManager.getInstance().getCurrentCompany())
                    + ".s3db");
            task.setHolderValue(pedido);
        } else if (task.equals(etapaItens)) {
            if (task.getExtra("ATRIBUTO") == PedidoAtributo.PRODUTO_MEDICAMENTO)
                task.putOutcome(906, true);
        } else if (task.equals(etapaDuplicar)) {
            duplicando = true;
            // For a duplication, the NF client code comes from the task extra. For an edit, it
            // comes from the loaded order further below. Either way it is applied only after the
            // holder is set.
            codigoClienteNF = (Integer) etapaDuplicar.getExtra("CODCLIENTENF");
        }

        /* Agora trataremos da exibição do diálogo de progresso, caso seja um dos estados que a exija.*/
        switch (task.getTaskFlag()) {
            // Flags 1 and 100 show a progress notice, and 300 shows an alert. This is skipped when
            // the task already has an action of that class, so the same message is never shown
            // twice. Other flags show nothing.
            case 1:
            case 100:
                if (!task.containsActionClass(SimpleNotice.class))
                    post2(new SimpleNotice(task.getName()));

                break;

            case 300:
                if (!task.containsActionClass(SimpleAlert.class))
                    post2(new SimpleAlert(task.getName()));

                break;
        }

        /* Depois verificaremos se é uma edição */
        if (task.equals(carregarEdicao)) {
            PedidoBLL bll = task.getDisposable(PedidoBLL.class);

            if (bll == null) {
                task.addDisposable(bll = new PedidoBLL());
            }

            // The RECOVERABLE extra is unboxed to boolean, so a task started without it fails here
            // with a NullPointerException. False loads the order for editing through the alert
            // handler, and true reloads a stored order.
            if (!(boolean) task.getExtra("RECOVERABLE"))
                task.setHolderValue(bll.getPedidoParaEdicao(alertHandler, (String) task.getExtra("PEDIDO_ID")));
            else
                task.setHolderValue(bll.carregarPedido((String) task.getExtra("PEDIDO_ID")));

            if (task.getHolderValue() == null) {
                logInfo("Não foi possível carregar o pedido ao Editar");
                throw new IonException("Não foi possível carregar o pedido");
            }

            // This local variable shadows the pedido field. The edited order lives only in the
            // task holder at this point, and the field is left untouched here.
            Pedido pedido = (Pedido) task.getHolderValue();

            // A complementary order keeps its original opening date and records the edit time
            // separately. Any other order gets a new opening date.
            if (pedido.isPedidoComplementar()) {
                pedido.setDataAberturaEdicao(new Date(System.currentTimeMillis()));
            } else {
                pedido.setDataAbertura(new Date(System.currentTimeMillis()));
            }

            // Each edit gets a new session id. Dynamic-offer status and the bonification type are
            // cleared, so nothing from the previous session carries over.
            pedido.setSessionID(UUID.randomUUID().toString());
            pedido.getStatusProviderOfertaDinamicaPedido().clear();
            codigoClienteNF = pedido.getCodigoClienteNF();
            pedido.getTipoVenda().setTipoBonificacao(null);

            // The edit flags are set only on a non-recoverable load. A recovered order keeps the
            // flags it was saved with.
            if (!(boolean) task.getExtra("RECOVERABLE")) {
                pedido.setEdicao(true);
                pedido.setEdicaoOrcamento(pedido.getTipoConfeccao().equals(Pedido.TipoConfeccao.ORCAMENTO));
            }

            // The billing, payment-plan and client codes are saved as backup extras at load time,
            // so they reflect the order as it was before this edit changed anything.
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

            task.setHolderValue(bll.carregarPedidoParaExclusao((String) task.getExtra("PEDIDO_ID")));

            if (task.getHolderValue() == null) {
                logInfo("Não foi possível carregar o pedido");
                throw new IonException ("Não foi possível carregar o pedido");
            }

            Pedido pedido = (Pedido) task.getHolderValue();

            // Outcome 909 is true only when the order has an appointment id and that id is not the
            // literal "DUMMY". It gates the conditional action 2006 in editarPedido.
            task.putOutcome(909, pedido.getCompromissoID() != null && !pedido.getCompromissoID().equals("DUMMY"));
        }

        // Every task reaching this point must have a Pedido, or null, in its holder. The cast
        // fails on any other type, and a null holder fails below when an NF client code is
        // present.
        Pedido pedido = (Pedido) task.getHolderValue();

        // Defini o CODCLIENTENF, se assim couber
        if (codigoClienteNF != null){
            ClienteBLL clienteBLL = task.getDisposable(ClienteBLL.class);

            if (clienteBLL == null)
                task.addDisposable(clienteBLL = new ClienteBLL());

            pedido.setCodigoClienteNF(codigoClienteNF);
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

        Task.TaskBuilder builder = etapaFreteDespacho.execute2(computingState);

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
        // An empty tag is passed, so this bar has no distinguishing origin.
        mostrarBarraProgresso("", message, value, maximo);
    }
    
    @Override
    public void restoreState(Bundle savedInstanceState) {
        Logger.debug(logTag, "onRestoreInstanceState - Before: " + getStatus2().getStatusName());

        // The parent restore runs first so getStatus2 already reports the saved state below.
        super.restoreState(savedInstanceState);

        Logger.debug(logTag, "onRestoreInstanceState - After: " + getStatus2().getStatusName());

        setMessage(savedInstanceState.getString("tag"));
        this.alertHandler.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.getString(CHAVE_PEDIDO_ID) != null) {
            // The order is reloaded from its id only when none is in memory. A load failure is
            // rethrown unchecked, so the restore cannot end half done.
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

        // Without an order, the loaded, loading and cancelling states cannot continue, so the
        // manager falls back to idle.
        if(pedido == null && (getStatus2().equals(loadedState) || getStatus2().equals(loadingState) || getStatus2().equals(cancellingState))){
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

        Task.TaskBuilder builder = etapaTipoVenda.execute2(computingState);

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
        // The value and maximum are both 0 because the PROGRESS style shows no bar.
        enfileirarMensagem(tag, message, 0, 0, ProgressNotice.ProgressStyle.PROGRESS);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        super.saveState(savedInstanceState);

        // A null id is written when there is no order, so restoreState skips the reload.
        savedInstanceState.putString(CHAVE_PEDIDO_ID, pedido != null ? pedido.getPedidoID() : null);

        if(pedido != null){
            // The order is persisted on a separate thread, so saveState returns before the write
            // ends. A failure there is only logged, and the bundle still holds the id.
            new Thread(() -> {
                try {
                    persistPedido(pedido);
                } catch (Exception ex) {
                    logError(ex, "onSaveInstanceState - Erro ao tentar persistir pedido temporádio");
                }
            }).start();
        }

        // The current progress message is saved under "tag" and put back with setMessage on
        // restore.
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

        Task.TaskBuilder builder = etapaTransportadora.execute2(computingState);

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
        enfileirarMensagem(tag, message, value, maximo, ProgressNotice.ProgressStyle.PROGRESSBAR);
    }

    /**
     *
     * @param destino Planilha de pagamento a qual você deseja que o pedido recalcule.
     * @throws Exception
     */
    public final void alterarVencimentos(final Plpag destino) throws Exception {
        // Delegates with a null tag, so the result events carry no origin.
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
        // The first argument is the manager's current message, normally the running task's name,
        // so listeners can tell which operation the progress belongs to.
        post2(new ProgressNotice(getMessage(), tag, message, value, maximo, style));
    }

    /**
     *
     * @param destino  Planilha de pagamento a qual você deseja que o pedido recalcule.
     * @param tag Tag qual será passado ao evento de resultado da operação, utilizada para identificar a origem do mesmo.
     * @throws Exception
     */
    public final void alterarVencimentosComTag(final Plpag destino, String tag) throws Exception {
        logInfo("Alterar Vencimentos " + destino + "   TAG: " + tag);

        Task.TaskBuilder builder = etapaTransporte.execute2(computingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(loadedState);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        builder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
        builder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
        builder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));

        // The plan codes are sent with recalculation mode NENHUM, so changing due dates does not
        // reprice the items.
        builder.putExtra("MODO_RECALCULO", ModoRecalculo.NENHUM);

        builder.setName(tag);
        builder.start();
    }

    /**
     * Recarrega o limite de crédito do cliente do pedido e avisa caso ele tenha mudado
     * @param codigoCliente O código do cliente
     */
    public void verificarLimiteCredito(int codigoCliente){
        // The check is skipped while idle, with no order loaded, or when the order belongs to a
        // different client. The old limit would be meaningless in those cases.
        if (getStatus2().equals(idleState) || pedido == null || pedido.getCliente().getCodcli() != codigoCliente) {
            // Não é possível analisar o limite antigo no momento, saímos silenciosamente. :)
            return;
        }

        // Salva o limite de crédito que o cliente possui, não iremos poder comparar caso seja trocado de cliente.
        ClienteCredDisp ccd = pedido.getCliente().getCreddisp();
        FilterSet filterSetAtualizacaoCliente = new FilterSet();

        filterSetAtualizacaoCliente.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));

        try (ClienteBLL bll = new ClienteBLL()) {
            Cliente cli = pedido.getCliente();
            bll.carregarDetalhes(cli, filterSetAtualizacaoCliente, 8);

            ClienteCredDisp temp = pedido.getCliente().getCreddisp();

            if (ccd.getVllimite() != temp.getVllimite()) {
                // Avisa sobre a alteração do limite de crédito
                BroadcastHelper.getInstance().getEvents().limiteCreditoAlterado(null,
                        cli.getCodcli(),
                        cli.getRazaoSocial(),
                        ccd.getVllimite(),
                        temp.getVllimite(),
                        temp.getSaldoDisponivelReal()
                );
            }
        } catch (Exception ex) {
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

        // The task sets only the export flag extra and starts even when the value is unchanged.
        Task.TaskBuilder builder = etapaImprimir.execute2(computingState);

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
        post2(new LabeledRange(getMessage(), tag, inicial, max));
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
        if (task.equals(etapaCriar)) {
            // Inicia a criação de um pedido
            if (PermissionsManager.getInstance().isDenied(PermissionsManager.ORDER_201)) {
                throw new IonInvalidOperationException(IonApplication.getInstance().getString(R.string.voce_nao_possui_permissao_iniciar_pedido));
            }

        } else if (task.equals(etapaDuplicar)) {
            if (PermissionsManager.getInstance().isDenied(PermissionsManager.ORDER_203)) {
                throw new IonInvalidOperationException(IonApplication.getInstance().getString(R.string.voce_nao_possui_permissao_duplicar_pedido));
            }
        }
    }

    /**
     * Cancela o pedido atual
     */
    public final void cancelarPedido() {
        try {
            // Checked exceptions from the tagged variant are wrapped in IonRuntimeException, so
            // this method can be called without a throws clause.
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

        Task.TaskBuilder builder = etapaCancelarPedido.execute2(cancellingState);

        builder.setStatusErrorHandler(loadedState);
        builder.setStatusWhenFinished(idleState);
        // The cancel finishes in idleState with errors ignored. The errors are ignored so a
        // failing step does not leave the manager stuck with a half-cancelled order.
        builder.setIgnoreErrors(true);

        builder.setHolder(pedido);
        builder.setBackupHolderEnabled(true);

        builder.setName(tag);
        builder.start();
    }

    public final void finalizarSessao(){
        // Listeners are notified only when alerts remain unprocessed, so ending a session without
        // pending alerts posts nothing.
        if (this.alertHandler.hasUnprocessed()) {
            this.alertHandler.notifyListeners();
        }
    }

    // Relança qualquer exceção sem que ela precise ser declarada.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so any Throwable, checked ones included,
        // leaves here without being declared. The RuntimeException return type only lets callers
        // write "throw rethrow(e)".
        throw (T) thrown;
    }

}
