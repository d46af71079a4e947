package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.ConnectionFailure;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityRangeFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.core.transaction.ItemTransaction;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoManagerBase;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import java.util.List;

// This file shows one piece of a larger class. The piece holds the item-level change operations
// (price, quantity, promotion, delivery type, payment plan and sales table) and their task setup.
// Used here, declared in other parts:
//   private final Task campaignItemHandler
//   private final Task changeBranchAction
//   private final Task alterarDataEntrega
//   private final Task acaoAprovacao
//   private final Task debitarCcSupervisor
//   private final Task batchTask
//   private final Task acaoItem
//   private final Task alertsTask
//   private final Task acaoReinserir
//   private final Task itemSaveTask
//   private final Task readyRulesTask
//   private final Task cancelTask
//   private final Task clearTask
//   private final Task acaoTabela
//   private final Task abortAction
//   private final Task reloadTask
//   private final Task loadItemsTask
//   private final Task promoRulesTask
//   private final Task calculoFrete
//   private final Task acaoIgnorar
//   public boolean isProcessando()
//   public final void changeBranch(Filial filial, String tag) throws Exception
public abstract class PedidoItemManagerBase extends TaskManager {
    private PedidoItem currentItem;
    private PedidoItem itemReferencia;
    private final Task acaoInserirItem = new FullRules(this, 1);
    private final Task acaoCalculo = new CalculationRules(this, 2);
    private final Task acaoPedido = new CampaignRules(this, 16);
    private final Task acaoPrecoVenda = new ExchangeRules(this, 64);
    private final Task acaoSequencia = new PaymentRules(this, 128);
    private final Task descontoTask = new Task(524288) {
        @Override
        protected void configure() {
            addSimpleAction(214);
            addSimpleAction(215);
        }
    };
    private final Task changeOrderNumberAction = new Task(2097152) {
        @Override
        protected void configure() {
            addSimpleAction(217);
        }
    };
    private final Task finishHandler = new Task(536870912) {
        @Override
        protected void configure() {
            addSimpleAction(601);
        }
    };
    private final Task acaoAlerta = new Task(1073741824) {
        @Override
        protected void configure() {
            addSimpleAction(602);
        }
    };
    private final Task editTask = new ShippingRules(this, 16777216);
    private final Task acaoFinalizar = new FinalizeRules(this, 262144);
    /**
     * Each status lists the tasks that may run while the manager is in it. Only insert and
     * calculation are allowed while computing.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", acaoInserirItem, acaoCalculo, clearTask, alertsTask, finishHandler, acaoAlerta, itemSaveTask, editTask, readyRulesTask, cancelTask, abortAction);
    public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);
    public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY", acaoInserirItem, acaoCalculo, loadItemsTask, acaoPedido, acaoItem, acaoPrecoVenda, campaignItemHandler, changeBranchAction, descontoTask, alterarDataEntrega, acaoAprovacao, debitarCcSupervisor, acaoSequencia, alertsTask, finishHandler, acaoAlerta, acaoReinserir, acaoTabela, clearTask, abortAction, acaoFinalizar, reloadTask, itemSaveTask, readyRulesTask, calculoFrete, editTask, cancelTask, batchTask, acaoIgnorar, promoRulesTask);
    private boolean busy = false;;
    private final ItemTransaction transaction;
    private static final class AlertsSession extends PedidoManagerBase {
        @Override
        public void unregisterAlerts() {
            super.unregisterAlerts();
        }
    }
    /**
     * Reprices every item of the order one at a time. Each item runs the calculation task and then
     * the edit task inside its own transaction, and a progress report is sent for each item. If
     * the order has no items, the method returns before the pricing cache is reset. In every case
     * the finally block clears the current item and disposes the pricing helper.
     */
    public final void alterarPlanoPagamento(Pedido pedido, AlterationMode modo, String tag) throws Exception {
        final PedidoItem[] item_lote = new PedidoItem[1];
        PedidoItemPricing pricing = new PedidoItemPricing();
        try {
            List<PedidoItem> itens = pricing.listarItensPedido(pedido, false, false, "alterar precificação");
            if (itens.isEmpty()) {
                return;
            }
            pricing.resetCache();
            for (PedidoItem item : itens) {
                transaction.start();
                transaction.setTag(tag);
                PrintServiceProvider.getInstance().reportarProgresso("CHANGE_PRECIFICACAO_ITEMS", itens.indexOf(item), itens.size());
                // This task is expected to leave the loaded item in currentItem. The null check
                // below depends on that, and a null there aborts the whole batch.
                Task.TaskBuilder taskBuilder = acaoCalculo.execute2(computingState);
                taskBuilder.setStatusErrorHandler(idleState);
                taskBuilder.setStatusWhenFinished(readyState);
                taskBuilder.putExtra("CODPROD", item.getProduto().getCodprod());
                taskBuilder.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                taskBuilder.putExtra("SEQUENCIA", item.getSequencia());
                taskBuilder.putExtra("PEDIDO", pedido);
                taskBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                taskBuilder.setName(tag);
                taskBuilder.start();
                // After the task runs, currentItem holds the freshly calculated item. Its state is
                // captured into the single-slot holder before the edit task starts.
                if (currentItem != null) {
                    item_lote[0] = currentItem;
                    // The flag is true only when the item has a commercial policy and that policy
                    // answers true. A null answer from the policy counts as false.
                    boolean itemPossuiPoliticaComercial = (itemReferencia.getPoliticaComercial() != null && ObjectFallbacks.defaultIfNull(itemReferencia.getPoliticaComercial().isQuestionausoprioritaria(), Boolean.FALSE));
                    double qtdeInformada = item_lote[0].getQuantidadeInformada();
                    // For this product kind the entered quantity is rebuilt from the total
                    // quantity and the packaging factor. For example, a total of 12 with a factor
                    // of 6 gives 2.
                    if (item_lote[0].getProduto().isProdutoFrios()) {
                        qtdeInformada = item_lote[0].getQuantidade() / item_lote[0].getEmbalagem().getFator();
                    }
                    Task.TaskBuilder modificarBuilder = editTask.execute2(computingState);
                    modificarBuilder.setStatusErrorHandler(idleState);
                    modificarBuilder.setStatusWhenFinished(idleState);
                    modificarBuilder.setHolder(item_lote[0]);
                    modificarBuilder.setBackupHolderEnabled(true);
                    modificarBuilder.putExtra("QUANTIDADEINF", qtdeInformada);
                    modificarBuilder.putExtra("MODO_ALTERACAO", modo);
                    modificarBuilder.putExtra("PERCDESCINF_ALTERACAO", Boolean.TRUE);
                    modificarBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                    modificarBuilder.putExtra("ALTERACAO_ITEM_IGNORE_WARNING", Boolean.TRUE);
                    modificarBuilder.putExtra("PEDIDO", pedido);
                    modificarBuilder.putExtra("POSSUI_POLITICA_QUESTIONA_USO", itemPossuiPoliticaComercial);
                    modificarBuilder.putExtra("CODEMBALAGEM", item_lote[0].getEmbalagem().getCodembalagem());
                    modificarBuilder.setName(tag);
                    modificarBuilder.start();
                    // Stops the transaction for this item so the next iteration can start a fresh
                    // one.
                    transaction.stop();
                } else {
                    throw new IonException(String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia()));
                }
            }
            // Final progress report, with the position equal to the size, so a listener can see
            // that the batch is complete.
            PrintServiceProvider.getInstance().reportarProgresso("CHANGE_PRECIFICACAO_ITEMS", itens.size(), itens.size());
            pricing.setAutoUpdate(true);
        } catch (Exception e) {
            // Any failure turns automatic price updates off before the exception is translated.
            pricing.setAutoUpdate(false);
            Exception cause = e;
            // The runtime alert abort is rethrown as the checked variant so callers can tell an
            // alert abort apart from other failures.
            if (cause instanceof IonAlertsAbortedRuntimeException) {
                String message = cause.getMessage();
                Throwable cause2 = cause.getCause();
                throw new IonAlertsAbortedException(message, cause2);
            }
            // Keeps the error code of the runtime exception when converting it to the checked
            // IonException.
            if (cause instanceof IonRuntimeException) {
                throw new IonException(cause.getMessage(), cause.getCause(), ((IonRuntimeException)cause).getCode());
            }
            if (cause instanceof IonException) {
                throw cause;
            }
            throw new IonException("Não foi possivel concluir a alteração do plano de pagamento para esse pedido", cause.getCause());
        } finally {
            // Runs even on the early return for an empty list. The manager always leaves this
            // method with no current item, and the transaction is always stopped.
            resetStatus();
            pricing.dispose();
            transaction.stop();
        }
    }

    /**
     * Runs the payment-rules task for the current item. Errors are ignored by the task runner. The
     * session failure object is attached only for single-item saves, not batch saves.
     */
    public final void salvarItem(final boolean operacaoLote, String str) throws Exception {
        logInfo("Salvar item: " + (currentItem == null ? "Item está nulo!" : currentItem.getProtocolCode()) + "  TAG:  " + str);
        Task.TaskBuilder taskBuilder = acaoSequencia.execute2(computingState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setIgnoreErrors(true);
        taskBuilder.setStartObject(operacaoLote ? null : new SessionFailure(str));
        taskBuilder.setHolder(currentItem);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
        taskBuilder.putExtra("OPERACAO_EM_LOTE", operacaoLote);
        taskBuilder.setName(str);
        taskBuilder.start();
    }

    public final void alterarPreco(Double str, boolean z, String str2) throws Exception {
        alterarPrecoOferta(str, z, false,false, str2);
    }

    public final void substituirItemPedidoIa(SolicitacaoPedidoCabecalhoItemModel sequencia, SolicitacaoPedidoItemProduto produto) throws Exception {
        logInfo("Substituir item do Pedido IA. Sequencia captura: "+sequencia.getSequencia()+" Novo produto: "+produto.getCodprod());

        String tag = "pedido_manager_base_pedido_ia_excluir";
        // The status and processing flag are captured before the task starts, so the task receives
        // them as extras and can refer back to the state from before the replacement.
        ManagerStatus statusAntes = getStatus2();
        boolean changedAntes = isProcessando();
        AlertsSession alertsSession = new AlertsSession();
        try {
            // Item alerts are registered only while the task runs. The finally block unregisters
            // them even when starting the task throws.
            alertsSession.registerItemAlerts(false, tag);
            Task.TaskBuilder taskBuilder = finishHandler.execute2(computingState);
            taskBuilder.setStatusWhenFinished(idleState);
            taskBuilder.setStatusErrorHandler(idleState);
            // This task runs without an item holder. The header and the new product are passed as
            // extras instead.
            taskBuilder.setNoHolder(true);
            taskBuilder.setStartObject(new SessionFailure(tag));
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
            taskBuilder.putExtra("CABECALHO", sequencia);
            taskBuilder.putExtra("PRODUTO", produto);
            taskBuilder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
            taskBuilder.putExtra("STATUS_ANTES", statusAntes);
            taskBuilder.putExtra("PEDIDO_ITEM_CHANGED_ANTES", changedAntes);
            taskBuilder.setName(tag);
            taskBuilder.start();
        } finally {
            alertsSession.unregisterAlerts();
        }
    }

    public final void alterarPrecoManual(Double str, boolean z, boolean z2, String str2) throws Exception {
        alterarPrecoCompleto(str, z, false,false, false, z2, str2);
    }

    public final void alterarPrecoOferta(Double str, boolean z, boolean z2, boolean operacaoLote, String str2) throws Exception {
        alterarPrecoFlags(str, z, operacaoLote, z2, false, str2);
    }

    //limpa os dados do item atual
    @Override
    protected void resetStatus() {
        super.resetStatus();
        currentItem = null;
        itemReferencia = null;
        // busy is cleared together with the item references.
        busy = false;
    }

    public final void alterarPrecoFlags(Double str, boolean z, boolean operacaoLote, boolean z2, boolean z3, String str2) throws Exception {
        alterarPrecoCompleto(str, z, operacaoLote, z2, z3, false, str2);
    }

    /**
     * currentItem is dereferenced directly here, so a current item must be loaded before calling.
     */
    public final void alterarPrecoCompleto(Double str, boolean isUnitario, boolean operacaoLote, boolean z, boolean z2, boolean z3, String str2) throws Exception {
        logInfo("Alterar preço do item. Item: " + currentItem.getProtocolCode() + " Preço: " + str + "  Unit?  " + isUnitario + "  TAG: " + str2);
        // The price is compared by exact double equality against the unit price or the full price,
        // depending on isUnitario. When they match, no task runs; instead, an event is posted
        // carrying the same value as both the old and the new price.
        if (isUnitario && currentItem.getApresentacao().getPrecoVendaUnitario() == str.doubleValue()
                || !isUnitario && currentItem.getApresentacao().getPrecoVenda() == str.doubleValue()) {
            logWarn("Os preços do item e novo preço são iguais");
            post2(new QuantityRangeFailure(str2, str, str));
        } else {
            Task.TaskBuilder taskBuilder = acaoPrecoVenda.execute2(computingState);
            taskBuilder.setStatusWhenFinished(readyState);
            taskBuilder.setStatusErrorHandler(readyState);
            // With the backup holder enabled, onTaskError can restore the item as it was before
            // the change.
            taskBuilder.setHolder(currentItem);
            taskBuilder.setBackupHolderEnabled(true);
            taskBuilder.putExtra("PRECOINF", str);
            taskBuilder.putExtra("ISPRECOUNITARIO", isUnitario);
            taskBuilder.putExtra("ALTERACAO_MANUAL", z3);
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
            taskBuilder.putExtra("OPERACAO_EM_LOTE", operacaoLote);
            taskBuilder.putExtra("OFERTA_DINAMICA", z);
            taskBuilder.putExtra("ISPRECOCOMIMPOSTO", z2);
            taskBuilder.setName(str2);
            taskBuilder.start();
        }
    }

    public final void alterarPromocao(Promocao promocao) throws Exception {
        alterarPromocaoTag(promocao, null);
    }

    public final void alterarPromocaoTag(Promocao promocao, String tag) throws Exception {
        // The early return for an unchanged promotion applies only when the current item already
        // has a promotion. A null current item, or an item with no promotion, always goes on to
        // start the task.
        if (currentItem != null && currentItem.getPromocao() != null) {
            if (currentItem.getPromocao().equals(promocao)) {
                logInfo("Promoção enviada igual a do produto e não será alterada. TAG:  " + tag);
                return;
            }
            logInfo("Alterando promocao do produto: " + currentItem.getPromocao().getCodigo() + "  TAG:  " + tag);
        }

        Task.TaskBuilder taskBuilder = loadItemsTask.execute2(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        // The connection failure object is set as this task's error object, so it is what gets
        // reported when the task fails.
        taskBuilder.setErrorObject(new ConnectionFailure(tag, null));
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
        taskBuilder.putExtra("PROMOCAO", promocao);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    public final void alterarQuantidade(Double str) throws Exception {
        alterarQuantidadeTag(str, null);
    }

    public final void alterarQuantidadeCampanha(Double qtde, ItemCampanha brinde, String tag) throws Exception {
        // Returns silently when no item is loaded, so nothing is logged and no event is posted.
        if (currentItem == null) {
            return;
        }
        logInfo("Alterar quantidade do item. Item: " + currentItem.getProtocolCode() + " Qtde: " + qtde + "  TAG: " + tag);
        // An exactly equal quantity skips the task and posts an event with the same value as both
        // bounds.
        if (currentItem.getApresentacao().getQuantidade() == qtde.doubleValue()) {
            logWarn("Quantidades são iguais.");
            post2(new DiscountRangeFailure(tag, qtde, qtde));
        } else {
            Task.TaskBuilder taskBuilder = acaoPedido.execute2(computingState);
            taskBuilder.setStatusWhenFinished(readyState);
            taskBuilder.setStatusErrorHandler(readyState);
            taskBuilder.setHolder(currentItem);
            taskBuilder.setBackupHolderEnabled(true);
            taskBuilder.putExtra("QUANTIDADEINF", qtde);
            taskBuilder.putExtra("ITEMCAMPANHA", brinde);
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
            taskBuilder.setName(tag);
            taskBuilder.start();
        }
    }

    public final void alterarQuantidadeTag(Double str, String str2) throws Exception {
        alterarQuantidadeCampanha(str, null, str2);
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    /**
     * Moves every item to a new sales table by inserting a fresh copy of each item under the next
     * order sequence and then applying the old quantity, discount and price to that copy. Failure
     * handling and cleanup mirror alterarPlanoPagamento.
     */
    public final void alterarTabelaVenda(Pedido pedido, AlterationMode modo, String tag) throws Exception {
        PedidoItem[] item_lote = new PedidoItem[1];
        PedidoItemPricing pricing = new PedidoItemPricing();
        try {
            List<PedidoItem> itens = pricing.listarItensPedido(pedido, false, false, "alterar Tabela de Venda");
            if (itens.isEmpty()) {
                return;
            }
            pricing.resetCache();
            for (PedidoItem current : itens) {
                transaction.start();
                transaction.setTag(tag);
                PrintServiceProvider.getInstance().reportarProgresso("CHANGE_TABVENDA_ITEMS", itens.indexOf(current), itens.size());
                // The original values are read before saveItemData and before the new item is
                // built, so the copy can be given the quantity, discount and price the old item
                // had.
                int codprod = current.getProduto().getCodprod();
                String codembalagem = current.getEmbalagem().getCodembalagem();
                double quantidade = current.getQuantidade();
                double percentualDescontoInformado = current.getPercentualDescontoInformado();
                double precoVendaDaUnidade = current.getPrecoVenda();
                pricing.saveItemData(pedido, current);
                // The new item gets the configured number of decimal places for sale values and a
                // new sequence taken from the order.
                PedidoItem novoItem = new PedidoItem(
                        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(),
                        pedido.nextSequence());
                Task.TaskBuilder taskBuilder = acaoInserirItem.execute2(computingState);
                taskBuilder.setHolder(novoItem);
                taskBuilder.setStatusErrorHandler(idleState);
                taskBuilder.setStatusWhenFinished(readyState);
                taskBuilder.putExtra("CODPROD", codprod);
                taskBuilder.putExtra("CODEMBALAGEM",  codembalagem);
                taskBuilder.putExtra("SEQUENCIA", novoItem.getSequencia());
                taskBuilder.putExtra("PEDIDO", pedido);
                taskBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                taskBuilder.putExtra("TROCA_TABELA_VENDA", Boolean.TRUE);
                taskBuilder.setName(tag);
                taskBuilder.start();
                if (currentItem != null) {
                    item_lote[0] = currentItem;
                    // The total quantity is turned back into packages using the new item's factor.
                    // For example, 24 units with a factor of 12 gives 2.
                    double qtdeInformada = quantidade / item_lote[0].getFatorEmbalagem();
                    Task.TaskBuilder editariBuilder = readyRulesTask.execute2(computingState);
                    editariBuilder.setStatusErrorHandler(idleState);
                    editariBuilder.setStatusWhenFinished(idleState);
                    editariBuilder.setHolder(item_lote[0]);
                    editariBuilder.setBackupHolderEnabled(true);
                    editariBuilder.putExtra("QUANTIDADEINF", qtdeInformada);
                    editariBuilder.putExtra("MODO_ALTERACAO", modo);
                    editariBuilder.putExtra("PERCDESCINF_ALTERACAO", Boolean.TRUE);
                    editariBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                    editariBuilder.putExtra("PEDIDO", pedido);
                    editariBuilder.putExtra("TROCA_TABELA_VENDA", Boolean.TRUE);
                    editariBuilder.putExtra("PERCENTUAL_DESCONTO_INFORMADO", percentualDescontoInformado);
                    editariBuilder.putExtra("PRECO_VENDA_INFORMADO", precoVendaDaUnidade);
                    editariBuilder.setName(tag);
                    editariBuilder.start();
                    transaction.stop();
                } else {
                    throw new IonException(String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", novoItem.getProduto().getCodprod(), novoItem.getProduto().getDescricao(), novoItem.getSequencia()));
                }
            }
            PrintServiceProvider.getInstance().reportarProgresso("CHANGE_TABVENDA_ITEMS", itens.size(), itens.size());
            pricing.setAutoUpdate(true);
        } catch (Exception e) {
            pricing.setAutoUpdate(false);
            Exception cause = e;
            if (cause instanceof IonAlertsAbortedRuntimeException) {
                String message = cause.getMessage();
                Throwable cause2 = cause.getCause();
                throw new IonAlertsAbortedException(message, cause2);
            }
            if (cause instanceof IonRuntimeException) {
                throw new IonException(cause.getMessage(), cause.getCause(), ((IonRuntimeException)cause).getCode());
            }
            if (cause instanceof IonException) {
                throw cause;
            }
            throw new IonException("Não foi possivel concluir a alteração da tabela de venda para esse pedido", cause.getCause());
        } finally {
            resetStatus();
            pricing.dispose();
            transaction.stop();
        }
    }

    public final void alterarTipoEntrega(TipoEntrega tipo, String tag) throws Exception {
        // currentItem and tipo are both dereferenced here, so neither may be null.
        logInfo("Alterar tipo de entrega do item. Item: " + currentItem.getProtocolCode() + " Tipo de entrega: " + tipo.getDescricao() + "  TAG:  " + tag);
        // The task runs when the item has no delivery type yet or when the type differs.
        if (currentItem.getTipoEntrega() == null || !currentItem.getTipoEntrega().equals(tipo)) {
            Task.TaskBuilder taskBuilder = descontoTask.execute2(computingState);
            taskBuilder.setStatusWhenFinished(readyState);
            taskBuilder.setStatusErrorHandler(readyState);
            taskBuilder.setHolder(currentItem);
            taskBuilder.setBackupHolderEnabled(true);
            taskBuilder.putExtra("TIPOENTREGA", tipo);
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
            taskBuilder.setName(tag);
            taskBuilder.start();
            // For these two delivery types, the branch is switched to the order's pickup branch
            // after the item task has been started.
            if (tipo == TipoEntrega.RETIRA_IMEDIATA || tipo == TipoEntrega.ENTREGA) {
                changeBranch(PrintServiceProvider.getInstance().getPedidoAtual().getFilialRetira(), tag);
            }
        } else {
            logWarn("Tipo de entrega são iguais");
        }
    }

    @Override
    protected void onTaskError(Task task, Exception failure) throws Exception {
        String str2;
        if (task.hasBackupHolderValue()) {
            currentItem = (PedidoItem) task.getBackupHolderValue();
        }
        // A transaction left open by the failed task is closed here, so a later operation can
        // start a new one.
        if (transaction.isStarted()) {
            transaction.stop();
        }
        // All four alert groups are carried over into the checked exception.
        if (failure instanceof IonAlertsAbortedRuntimeException) {
            throw new IonAlertsAbortedException(failure.getMessage(), failure.getCause(), ((IonAlertsAbortedRuntimeException) failure).getFirstAlerts(), ((IonAlertsAbortedRuntimeException) failure).getSecondAlerts(), ((IonAlertsAbortedRuntimeException) failure).getThirdAlerts(), ((IonAlertsAbortedRuntimeException) failure).getFourthAlerts());
        }
        if (failure instanceof IonException) {
            throw failure;
        }
        // When a cause is present, only the cause is logged; otherwise the failure itself is
        // logged. Either way, the caller receives an IonException.
        if (failure.getCause() != null) {
            ErrorLogger.log(failure.getCause());
            str2 = failure.getMessage();
            Throwable cause = failure.getCause();
            throw new IonException(str2, cause);
        }
        ErrorLogger.log(failure);
        str2 = failure.getMessage();
        Throwable cause2 = failure.getCause();
        throw new IonException(str2, cause2);
    }
}
