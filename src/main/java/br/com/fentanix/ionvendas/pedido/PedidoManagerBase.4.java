package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionKindFilter;
import br.com.fentanix.ionvendas.events.ClienteEnderecoEvent;
import br.com.fentanix.ionvendas.core.pedido.events.task.DescontoCabecalhoFinished;
import br.com.fentanix.ionvendas.events.EmptyAlert;
import br.com.fentanix.ionvendas.events.EmptyInfo;
import br.com.fentanix.ionvendas.events.EmptyNotice;
import br.com.fentanix.ionvendas.events.ErrorNotice;
import br.com.fentanix.ionvendas.events.FilialChange;
import br.com.fentanix.ionvendas.core.pedido.events.task.ImportarItensFinished;
import br.com.fentanix.ionvendas.events.ObjectInfo;
import br.com.fentanix.ionvendas.events.ObjectWarning;
import br.com.fentanix.ionvendas.events.ParseFailure;
import br.com.fentanix.ionvendas.events.StorageFailure;
import br.com.fentanix.ionvendas.events.SyncFailure;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.ClienteConsumidorFinal;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoStatusFromHistory;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import java.util.HashMap;

public abstract class PedidoManagerBase extends TaskManager {

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    private final Task atualizarDados = new Task(1000, true) {
        @Override
        protected void configure() {
            addSimpleAction(134);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };
    private final Task alterarCodDistribuicao = new Task(1100) {
        @Override
        protected void configure() {
            addSimpleAction(120);
            addConditionalAction(167, () -> getOutcome(915, false));
            addSimpleAction(119);
        }
    };
    private final Task salvando = new SalvarPedidoTask(this, 200);
    private final Task etapaAlertasAbort = new Task(2300) {
        @Override
        protected void configure() {
            addSimpleAction(145);
            addSimpleAction(134);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };
    private final Task etapaEntrega = new Task(2900) {
        @Override
        protected void configure() {
            addSimpleAction(222);
        }
    };
    private final Task etapaCancelar = new Task(2800) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(221);
            addSimpleAction(226);
        }
    };
    private final Task aplicarPrecificacao = new Task(3200) {
        @Override
        protected void configure() {
            addSimpleAction(225);
        }
    };
    private final Task etapaCliente = new ProcessarDescontosTask(this, 1500);
    private final Task etapaDesconto = new Task(1900) {
        @Override
        protected void configure() {
            addSimpleAction(302);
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
//</editor-fold>

    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", iniciarPedidoTask, carregarPedidoTask, duplicarPedidoTask, editarPedido);
    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING", atualizarDados);
    /**
     * Every change to an open order must be listed here, or it cannot start from the loaded state.
     */
    public final ManagerStatus loadedState = new ManagerStatus(this, 4, "LOADED", alterarClienteTask, alterarFilialTask, alterarFilialNFTask, alterarFilialRetiraTask, alterarCobrancaTask, alterarPlanoPagamentoTask, alterarPlanoPagamentoEticoTask, alterarPlanoPagamentoGenericoTask, alterarTipoVendaTask, alterarCodDistribuicao, salvando, alterarItemTask, atualizarDados, alterarPrazoTask, etapaCliente, alterarDescontoItemTask, alterarQuantidadeItemTask, alterarPrecoItemTask, duplicarPedidoTask, adicionarItemTask, carregarPedidoTask, etapaDesconto,
                                                    aplicarOfertaTask, etapaAlertasAbort, alterarTransporteTask, alterarEnderecoTask, importarItensTask, removerItemTask, etapaCancelar, etapaEntrega, alterarEntregaTask, alterarObservacaoTask, aplicarPrecificacao);

    public final ManagerStatus computingState = new ManagerStatus(this, 8, "COMPUTING", atualizarDados);
    /**
     * No tasks are allowed while deleting, so any request during a deletion cannot start.
     */
    public final ManagerStatus deletingState = new ManagerStatus(this, 32, "DELETING");
    public final ManagerStatus savingState = new ManagerStatus(this, 64, "SAVING", atualizarDados);
    
    private String message = "";
    private AlertsHandler alertHandler;

    Pedido pedido;
    private boolean duplicando;

    /**
     * Closes a pending ready-delivery order on the agent's behalf, cancels it and saves it;
     * returns true only when the order was actually closed.
     */
    public boolean encerrarPedidoRca(String tag, String motivo) throws Exception { 
       
        try (
        
            PedidoBLL pedidoBLL = new PedidoBLL();
            ProntaEntregaService proEntregaService = new ProntaEntregaService()
                
        ) {


            Pedido p = pedidoBLL.loadPedido(tag);

            // Only a ready-delivery order waiting on a pending action can be closed here; any
            // other order, or an unknown tag, falls through and returns false without touching
            // storage.
            if (p != null && p.getTipoVenda().isProntaEntrega() && p.getStatus().equals(Pedido.StatusPedido.ACAO_PENDENTE)) {

                String msg = "Encerramento do pedido pelo RCA " +p.getPedidoID()+"  "
                            + "para o cliente "+p.getCliente().getClientID()+"   TAG: "+motivo;

                LogManager.info(logTag, msg);

                // The order is returned to the ready-delivery service before its status changes,
                // so a failure there aborts the closing and nothing is saved.
                proEntregaService.devolverPedido(
                                p.getNumero(),
                                p.getDadosExtraCritica());

                msg = "Pedido nro " +p.getNumero()+"/ id: "+p.getPedidoID()+"  "
                            + "devolvido automaticamente: 100% recusa na negociação.";

                LogManager.info(logTag, msg);

                p.setStatus(Pedido.StatusPedido.CANCELADO);

                msg = "Encerrado PELO RCA EM "+org.joda.time.b_2.S().E("dd/MM/yyyy HH:mm:ss");
                // A null registration note is treated as empty so the appended text never starts
                // with "null".
                String cadastro = p.getObservacoes().getCadastro() != null ? p.getObservacoes().getCadastro() : "";

                LogManager.info(logTag, msg);

                p.getObservacoes().setCadastro(cadastro +" "+ msg);

                pedidoBLL.savePedido(p);

                return true;

        }

        return false;

        } catch (Exception e) {
          
            // Every failure, including a failed return or save, is rethrown as this single
            // IonException and the original cause is not attached.
            throw new IonException("Não foi possivel carregar o pedido selecionado para encerramento");
        
        } 
    
    }

    public final void processarCodigoDistribuicao(String codNovo, String _tag) throws Exception {
        logInfo("Processar Código de distribuição: " + codNovo + "   TAG: " + _tag);
        
        // Runs in the computing state and returns to loaded on both success and error; the order
        // is backed up first so a failure can restore it.
        Task.TaskBuilder execute = alterarCodDistribuicao.execute2(computingState);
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
        
        // Deletion runs through the edit task, finishing in idle whether it succeeds or fails;
        // errors are ignored and an ErrorNotice with this tag is posted when it finishes.
        Task.TaskBuilder execute = editarPedido.execute2(deletingState);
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

        // MODO chooses whether the value in DESCONTO is set on the header.
        Task.TaskBuilder execute = etapaAlertasAbort.execute2(computingState);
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

        // This task's start object is a PromotionKindFilter, and errors are reported as
        // SyncFailure with the caller's tag.
        Task.TaskBuilder execute = etapaCliente.execute2(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setErrorObject(new SyncFailure(_tag, null));
        execute.setStartObject(new PromotionKindFilter());
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.setName(_tag);
        // When true, asks the task to create the dynamic offer even if it would not be created
        // otherwise.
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

        Task.TaskBuilder execute = etapaDesconto.execute2(computingState);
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

    /**
     * Remove o desconto da configuração utilizada.
     */
    public void removerDescontoPoliticaIncentivo() throws Exception {
        // A nonzero incentive discount is zeroed and the discounts are recomputed before the
        // flexible order is dropped; with no discount to clear, the order is dropped at once and a
        // warning event is posted instead of recomputing.
        if (pedido.getPedidoFlexivel() != null && pedido.getPedidoFlexivel().getPoliticaIncentivo() != null && !NumberUtils2.isNullOrZero(pedido.getPedidoFlexivel().getPoliticaIncentivo().getPercDesc())) {
            pedido.getPedidoFlexivel().getPoliticaIncentivo().setPercDesc(0d);
            processarDescontos("REMOVER_DESCONTO_POLITICA_INCENTIVO");
            // processarDescontos only starts a task, so this clears the flexible order while that
            // task may still be running on the same order.
            pedido.setPedidoFlexivel(null);

            return;
        }
        pedido.setPedidoFlexivel(null);
        post2(new ObjectWarning("REMOVER_DESCONTO_POLITICA_INCENTIVO", pedido));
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

        Task.TaskBuilder execute = etapaCancelar.execute2(loadingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        // Uses the import task's action classes so removal acts on the same kinds of items that
        // the import added.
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

        Task.TaskBuilder execute = importarItensTask.execute2(loadingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        execute.setActionClasses(importarItensTask.getActionClasses());
        execute.setHolder(pedido);
        execute.setFinishedObject(new ImportarItensFinished());
        execute.setStartObject(new EmptyAlert());
        execute.setErrorObject(new StorageFailure(null, null));
        execute.putExtra("PATH_ARQUIVO", nomeArquivo);
        execute.setName(_tag);
        execute.start();

        // Processar as apresentações
        logInfo("Processar apresentacao  TAG: " + _tag);

        // This second task is started right after the import task without waiting for it, and runs
        // with no save options.
        Task.TaskBuilder execute1 = atualizarDados.execute2(computingState);
        execute1.setStatusErrorHandler(loadedState);
        execute1.setStatusWhenFinished(loadedState);
        execute1.setHolder(pedido);
        execute1.setBackupHolderEnabled(true);
        execute1.putExtra("SAVE_OPTIONS", null);
        execute1.setName(_tag);
        execute1.start();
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

        logInfo("Salvar pedido. Tipo: " + saveOptions.getTipoConfeccao() + " Bloquear envio: " + saveOptions.isReterPedido() + "  TAG: " + tag);

        // On success the manager goes back to idle, but on error it returns to loaded so the order
        // stays open for changes.
        Task.TaskBuilder execute = salvando.execute2(savingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(idleState);
        // Errors are ignored so the task runs to its end state instead of stopping halfway through
        // the save.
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

        Task.TaskBuilder execute = iniciarPedidoTask.execute2(loadingState);
        execute.setStatusErrorHandler(idleState);
        // A failed start cleans up and returns to idle, so no half-built order is left in the
        // manager.
        execute.setCleanupOnError(true);
        execute.putExtra("CODCLIENTE", codCliente);
        // Caller extras are added after CODCLIENTE, so an extra under the same key can replace the
        // client code.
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
     * Copies status and transport data from the history record onto the stored order when they
     * differ, then saves it and starts an order sync.
     */
    public void atualizarStatusHistorico(Long pedidoID) {
        try (PedidoBLL pedidoBLL = new PedidoBLL()) {

            LogManager.info(logTag, "Carregando pedido do historico para manutenção de status. Pedido "+pedidoID);

            PedidoStatusFromHistory pedidoHistorico = pedidoBLL.loadStatusFromHistory(pedidoID);
            // A missing history record or order ends the method quietly with no log of the miss.
            if (pedidoHistorico == null) return;

            Pedido pedido = pedidoBLL.loadPedido(pedidoHistorico.getPedidoID());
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

            // Compares only a hash of status, reason and the five transport fields; if both hashes
            // match, the stored order is left untouched and nothing is synced or broadcast.
            if (pedidoHistorico.hashCode() == compareObject.hashCode()) {
                LogManager.info(logTag, "Pedido "+pedidoID+" não possui diferenca de status. Atualizacao nao será executada");
                return;
            }

            pedido.setStatus(pedidoHistorico.getStatus());
            pedido.setStatusMotivo(pedidoHistorico.getStatusMotivo());

            pedido.getTransporte().setFornecedor(pedidoHistorico.getFornecedor());
            pedido.getTransporte().setMotoristaDetalhe(pedidoHistorico.getMotoristaDetalhe());
            pedido.getTransporte().setMotorista(pedidoHistorico.getMotorista());
            pedido.getTransporte().setNumcarga(pedidoHistorico.getNumcarga());
            pedido.getTransporte().setNumnota(pedidoHistorico.getNumnota());

            // The sync service is started and the update event fired only when
            // updateStatusTimestamp reports success, so a rejected timestamp leaves the local
            // order changed in memory but not announced.
            if (pedidoBLL.updateStatusTimestamp(pedidoHistorico.getTStamp(), pedido)) {
                // The database name is built from the customer, user and company IDs of the
                // order's own user, so the sync targets the account that owns this order rather
                // than the current session.
                String companyID = TokenManager.Instance().buildDatabaseName(pedido.getUsuario().getCustomerID(), pedido.getUsuario().getUserID(), pedido.getUsuario().getCompanyID());

                Bundle params = new Bundle();
                params.putSerializable("Threads", CommunicationService.SyncTarget.Orders);
                params.putString("CompanyID", companyID);
                ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, params);
                BroadcastHelper.getInstance().getEvents().onPedidoAtualizado(null, pedido);
            }
        }
    }

    public boolean isIdle() {
        // The state is compared with the one held by PrintServiceProvider, not with this manager's
        // own idleState field.
        return getStatus2().equals(PrintServiceProvider.getInstance().idleState);
    }

    public boolean isLoaded() {
        // Like isIdle, this checks against PrintServiceProvider's loadedState rather than this
        // manager's field.
        return getStatus2().equals(PrintServiceProvider.getInstance().loadedState);
    }

    @Override
    protected void resetStatus() {
        super.resetStatus();
        pedido = null;

        // The alert handler is stopped only if it was started, so resetting an idle manager does
        // not stop it twice.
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

        Task.TaskBuilder execute = etapaEntrega.execute2(computingState);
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

        // Choosing the charge the order already has does nothing and posts no event, unlike
        // alterarFilial and alterarEndereco.
        if (pedido.getCobranca() != null && pedido.getCobranca().getCodcob().equals(novaCob.getCodcob())) {
            logWarn("Cobrança é a mesma do pedido!");
            return;
        }

        Task.TaskBuilder execute = alterarCobrancaTask.execute2(computingState);
        execute.setStatusErrorHandler(loadedState);
        execute.setStatusWhenFinished(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODCOB", novaCob.getCodcob());
        // The current plan codes of all three kinds are sent with the new charge so the task can
        // check or restore them against it.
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

        Task.TaskBuilder execute = aplicarPrecificacao.execute2(computingState);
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

        // The same address code counts as no change, but a FilialChange-style event is still
        // posted so the caller gets an answer.
        if (pedido.getEnderecoEntrega() != null && pedido.getEnderecoEntrega().getCodendereco() == novoEndereco.getCodendereco()) {
            logWarn("Endereço e o mesmo do pedido!");
            post2(new ClienteEnderecoEvent(_tag, pedido.getEnderecoEntrega(), novoEndereco));

            return;
        }

        // An ID equal to "nulo", or an address matching the current one in code, client and type,
        // is ignored without posting any event.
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

        Task.TaskBuilder execute = alterarEnderecoTask.execute2(computingState);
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

        // Choosing the invoice branch the order already has returns quietly with no event.
        if (pedido.getFilialNF() != null && pedido.getFilialNF().getCodFilial().equals(novaFilial.getCodFilial())) {
            logWarn("Filial NF é a mesma do pedido!");
            return;
        }

        Task.TaskBuilder execute = alterarFilialNFTask.execute2(computingState);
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

        // The same branch code counts as no change; the FilialChange event is still posted so
        // listeners that wait on it are not left hanging.
        if (pedido.getFilial() != null && pedido.getFilial().getCodFilial().equals(novaFilial.getCodFilial())) {
            logWarn("Filial é a mesma do pedido!");
            post2(new FilialChange(_tag, pedido.getFilial(), novaFilial));
            return;
        }

        Task.TaskBuilder execute = alterarFilialTask.execute2(computingState);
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

        // Choosing the pickup branch the order already has returns quietly with no event.
        if (pedido.getFilialRetira() != null && pedido.getFilialRetira().getCodFilial().equals(novaFilial.getCodFilial())) {
            logWarn("Filial retira é a mesma do pedido!");
            return;
        }

        Task.TaskBuilder execute = alterarFilialRetiraTask.execute2(computingState);
        execute.setStatusWhenFinished(loadedState);
        execute.setStatusErrorHandler(loadedState);
        execute.setHolder(pedido);
        execute.setBackupHolderEnabled(true);
        execute.putExtra("CODFILIALRETIRA", novaFilial.getCodFilial());
        execute.setName(_tag);
        execute.start();
    }
}
