package br.com.fentanix.ionvendas.pedido;

import android.text.TextUtils;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.PromocaoAutomaticaRemover;
import br.com.fentanix.ionvendas.entity.PromocaoProduto;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.events.StatusFlagEvent;
import br.com.fentanix.ionvendas.sales.events.ConnectionFailure;
import br.com.fentanix.ionvendas.sales.events.PriceRangeFailure;
import br.com.fentanix.ionvendas.sales.events.OrderItemFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Drives item edits through tasks that move the manager between states. Each public change method
 * starts its task in computingState and goes back to readyState or idleState when it finishes or
 * fails.
 */
public abstract class PedidoItemManagerBase extends TaskManager {
    private PedidoItem currentItem;
    private PedidoItem originalItem;

    /**
     * The integer passed to each Task looks like a single-bit flag (2, 4, 8, 32, 1024, 262144,
     * 2097152). Keep new values distinct powers of two so they don't collide with the existing
     * ones.
     */
    private final Task acaoCalculo = new ItemRulesSetV(this, 2);

    private final Task campaignItemHandler = new PriceRules(this, 4);
    private final Task changeBranchAction = new DiscountRules(this, 8);
    private final Task changeOrderNumberAction = new Task(2097152) {
        @Override
        protected void configure() {
            addSimpleAction(217);
        }
    };

    private final Task acaoItem = new ReturnRules(this, 32);

    private final Task itemSaveTask = new ProductRules(this, 1024);
    private final Task acaoFinalizar = new ItemRulesSetR(this, 262144);

    /**
     * A ManagerStatus lists the tasks that may run while it is current. computingState allows only
     * item insertion and calculation, so the other actions are available only in idle or ready.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE",
            acaoInserirItem,
            acaoCalculo, clearTask, alertsTask, finishHandler, acaoAlerta, itemSaveTask, editTask,
            readyRulesTask, cancelTask,
            abortAction);

    public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING",
            acaoInserirItem, acaoCalculo);

    public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY",
            acaoInserirItem, acaoCalculo, loadItemsTask, acaoPedido, acaoItem, acaoPrecoVenda,
            campaignItemHandler, changeBranchAction, descontoTask, alterarDataEntrega,
            acaoAprovacao, debitarCcSupervisor, acaoSequencia, alertsTask, finishHandler,
            acaoAlerta, acaoReinserir, acaoTabela, clearTask, abortAction,
            acaoFinalizar, reloadTask, itemSaveTask, readyRulesTask, calculoFrete, editTask,
            cancelTask, batchTask, acaoIgnorar, promoRulesTask
    );

    private final AlertsHandler transaction;

    public final void changeDiscount(Double discountPerc, boolean isUserInput, String discountTag) throws Exception {
        MeasureTimer.getInstance().start("TestePerformance: ");
        logInfo("Alterar desconto do item." +
                " Item: " + currentItem.getProtocolCode() +
                " Desconto: " + discountPerc +
                "  TAG:  " + discountTag);

        // The early return applies only when the presentation has no factory price. Both sides are
        // Double, so == compares references: a boxed value equal in number but a different object
        // still goes on to the task.
        if (currentItem.getApresentacao().getPrecoFabrica() == null &&
                currentItem.getPercentualDescontoInformado() == discountPerc) {
            logInfo("Desconto a ser aplicado é idêntico ao desconto atual");
            // The same value is posted as both bounds, so listeners learn the request was dropped
            // without any change in range.
            post2(new PriceRangeFailure(discountTag, discountPerc, discountPerc));
            return;
        }

        // Backup of the holder is enabled so a failing task can roll back to the item state from
        // before the change. The same pattern repeats in the other change methods.
        Task.TaskBuilder taskBuilder = acaoItem.execute(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.putExtra("PERCDESCINF", discountPerc);
        taskBuilder.putExtra("ALTERACAO_MANUAL", isUserInput);
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.setName(discountTag);
        taskBuilder.start();
        MeasureTimer.getInstance().endMeasure("TestePerformance: ");
    }

    /**
     * Puts the alerts handler and the listeners on a fresh transaction id and a promotion-specific
     * tag for the length of the run. The finally block puts everything back even when processing
     * throws.
     */
    public void applyAutomaticPromotions(Pedido pedido, PedidoManagerBase.ModoAtualizacao modoPromocao, Promocao promocao) throws Exception {
        final HashMap<AlertListener, String> transactionIds = new HashMap<>();
        final AlertsHandler alertsHandler = AlertsManager.getInstance().createHandler("AlertManagerID_PedidoItemManagerBase");
        // Saved before it is overwritten, so the finally block can restore it.
        final String tag = alertsHandler.getTag();

        try {
            final String transactionId = UUID.randomUUID().toString();

            alertsHandler.setTag(PrintServiceProvider.getInstance().getAlertTag());
            alertsHandler.setTransactionId(transactionId);

            // Listeners of the order manager are moved to the promotion tag while the items are processed
            for (AlertListener listener : AlertsManager.getInstance().getListeners("AlertManagerID_PedidoItemManagerBase", null)) {
                // Keeps each listener's previous transaction id so it can be put back later. A
                // listener registered during the run is not in this map, so on restore it gets
                // null.
                transactionIds.put(listener, listener.getTransactionId());
                listener.setTransactionId(transactionId);

                // Only listeners that were on the current alert tag are retagged. The restore loop
                // reverses exactly this set by matching the temporary tag.
                if (!TextUtils.isEmpty(listener.getTag()) && listener.getTag().equals(PrintServiceProvider.getInstance().getAlertTag())) {
                    listener.setTag("pedido_manager_base_promocoes_itens");
                }
            }

            processPromotionItems(pedido, "pedido_manager_base_promocoes_itens", modoPromocao, promocao);
        } finally {
            alertsHandler.setTag(tag);

            for (AlertListener listener : AlertsManager.getInstance().getListeners("AlertManagerID_PedidoItemManagerBase", null)) {
                listener.setTransactionId(transactionIds.get(listener));

                if (!TextUtils.isEmpty(listener.getTag()) && listener.getTag().equals("pedido_manager_base_promocoes_itens")) {
                    listener.setTag(PrintServiceProvider.getInstance().getAlertTag());
                }
            }
        }
    }

    /**
     * Compares package codes with equals, so the current item must have a package with a non-null
     * code. Equal codes log a warning and start no task.
     */
    public final void changePackaging(ProdutoEmbalagem newPackage, String packageTag) throws Exception {
        logInfo("Alterar embalagem do item. Item: " + currentItem.getProtocolCode() +
                " Emb: " + newPackage + "  TAG:  " + packageTag);
        if (currentItem.getEmbalagem().getCodembalagem().equals(newPackage.getCodembalagem())) {
            logWarn("Embalagens são iguais");
            return;
        }

        Task.TaskBuilder taskBuilder = campaignItemHandler.execute(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.putExtra("CODEMBALAGEM", newPackage.getCodembalagem());
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.setName(packageTag);
        taskBuilder.start();
    }

    /**
     * Reprices every item of the order against automatic promotions. An empty order returns before
     * the cache reset, but the finally block still runs onFinish, the disposals and
     * transaction.stop().
     */
    public final void processPromotionItems(Pedido pedido, String promoTag, PedidoManagerBase.ModoAtualizacao modoPromocao, Promocao promocao) throws Exception {
        PedidoItemPricing pedidoItemPricing = new PedidoItemPricing();
        PromocaoBll promocaoBll = new PromocaoBll();
        try {
            List<PedidoItem> listarItensPedido = pedidoItemPricing.listarItensPedido(pedido, false, false,
                    "processar Promoção Automática de Itens");
            if (listarItensPedido.isEmpty()) {
                return;
            }
            pedidoItemPricing.resetCache();

            // Version 2 matches promotions per product. REMOVER always takes the pending-promotion
            // path, whatever the version.
            boolean versaoPromocao2 = pedido.getConfiguracoes().IONV_PED_VERSAO_PROMOCAO.getValue().equals(2);
            if (versaoPromocao2 && !modoPromocao.equals(PedidoManagerBase.ModoAtualizacao.REMOVER)) {
                // Each item gets the promotion found for its product
                List<PromocaoProduto> promoProdutos = promocaoBll.listarProdutosPromocao(promocao);
                for (PedidoItem pedidoItem : listarItensPedido) {
                    int codPromo = findCodPromo(pedidoItem.getProduto().getCodprod(), promoProdutos);
                    // A promotion code of 0 means no promotion was found for the product, so the
                    // item is skipped.
                    if (codPromo == 0) {
                        continue;
                    }
                    PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_PROMO_AUTOMATICA_ITEMS",
                            listarItensPedido.indexOf(pedidoItem), listarItensPedido.size());
                    processCampaignDiscount(pedido, pedidoItem, codPromo, promoTag, modoPromocao);
                }
            } else {
                int totalPromocoes = promocaoBll.contarPromocoesPendentes();
                Integer ultimaPromocaoRemovida = null;
                Integer codPromo = null;

                // Either the given promotion is processed once, or every pending promotion in turn
                for (int i = 0; i <= totalPromocoes; i++) {
                    if (promocao != null) {
                        if (codPromo != null) {
                            break;
                        }
                        codPromo = promocao.getCodpromo();
                    } else {
                        codPromo = promocaoBll.proximaPromocaoPendente();
                        if (codPromo == null) {
                            break;
                        }
                    }

                    List<Integer> codProdutos = promocaoBll.listarCodprodPromocao(codPromo, modoPromocao);
                    for (PedidoItem pedidoItem : listarItensPedido) {
                        if (!codProdutos.contains(pedidoItem.getProduto().getCodprod())) {
                            continue;
                        }
                        PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_PROMO_AUTOMATICA_ITEMS",
                                listarItensPedido.indexOf(pedidoItem), listarItensPedido.size());
                        processCampaignDiscount(pedido, pedidoItem, codPromo, promoTag, modoPromocao);
                    }
                    // Registered even when no item of the order matched the promotion, so the
                    // promotion no longer counts as pending.
                    promocaoBll.registrarProcessamento(codPromo, modoPromocao);
                }

                // Final progress call with index equal to size, signalling completion.
                PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_PROMO_AUTOMATICA_ITEMS",
                        listarItensPedido.size(), listarItensPedido.size());
                if (modoPromocao.equals(PedidoManagerBase.ModoAtualizacao.AUTOMATICO)) {
                    List<PromocaoAutomaticaRemover> removers = promocaoBll.listarPromocoesRemover();
                    if (!removers.isEmpty()) {
                        for (PromocaoAutomaticaRemover remover : removers) {
                            // For each removal, the item is first loaded and recalculated by
                            // acaoCalculo. acaoFinalizar then removes the promotion from the
                            // current item, so the two tasks must stay in this order.
                            Task.TaskBuilder taskBuilder = acaoCalculo.execute(computingState);
                            taskBuilder.setStatusErrorHandler(readyState);
                            taskBuilder.setStatusWhenFinished(readyState);
                            taskBuilder.putExtra("CODPROD", remover.getCodProduto());
                            taskBuilder.putExtra("CODEMBALAGEM", remover.getCodEmbalagem());
                            taskBuilder.putExtra("SEQUENCIA", remover.getSequencia());
                            taskBuilder.putExtra("PEDIDO", pedido);
                            taskBuilder.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                            taskBuilder.setName(promoTag);
                            taskBuilder.start();

                            taskBuilder = acaoFinalizar.execute(computingState);
                            taskBuilder.setStatusErrorHandler(idleState);
                            taskBuilder.setStatusWhenFinished(idleState);
                            taskBuilder.setHolder(currentItem);
                            taskBuilder.putExtra("PEDIDO", pedido);
                            taskBuilder.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                            taskBuilder.putExtra("CODPROD", remover.getCodProduto());
                            taskBuilder.putExtra("CODPROMO", remover.getCodPromocao());
                            taskBuilder.putExtra("MODOPROCESSAMENTOPROMOCAO",
                                    PedidoManagerBase.ModoAtualizacao.REMOVER_AUTOMATICO);
                            taskBuilder.putExtra("CODEMBALAGEM", remover.getCodEmbalagem());
                            taskBuilder.putExtra("SEQUENCIA", remover.getSequencia());
                            taskBuilder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                            taskBuilder.setName(promoTag);
                            taskBuilder.start();

                            // Each removed promotion is registered only once in a row
                            if (ultimaPromocaoRemovida != null && ultimaPromocaoRemovida.intValue()
                                    == remover.getCodPromocao()) {
                                continue;
                            }
                            ultimaPromocaoRemovida = remover.getCodPromocao();
                            promocaoBll.registrarProcessamento(remover.getCodPromocao(),
                                    PedidoManagerBase.ModoAtualizacao.REMOVER);
                        }
                    }
                }
            }

            // Auto-update is turned back on only on success. Any failure leaves it off.
            pedidoItemPricing.setAutoUpdate(true);
        } catch (Exception e) {
            pedidoItemPricing.setAutoUpdate(false);
            // Runtime exceptions are turned into checked equivalents, keeping the cause and, for
            // IonRuntimeException, the code. For a generic exception, getCause() is passed, not e
            // itself, so the original exception is not kept as the cause.
            if (e instanceof IonAlertsAbortedRuntimeException) {
                throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
            } else if (e instanceof IonRuntimeException) {
                throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException) e).getCode());
            } else if (e instanceof IonException) {
                throw e;
            } else {
                throw new IonException("Não foi possivel concluir o processamento dos itens para esse pedido. \nErro:"
                        + e.getMessage(), e.getCause());
            }
        } finally {
            this.onFinish();
            pedidoItemPricing.dispose();
            promocaoBll.dispose();
            // The shared transaction is stopped here whatever the outcome.
            transaction.stop();
        }
    }

    public final void changeBranch(Filial newBranch, String orderTag) throws Exception {
        logInfo("Alterar filial retira do item. Item: " + currentItem.getProtocolCode() +
                " Filial: " + newBranch + "  TAG:  " + orderTag);
        if (currentItem.getFilialRetira().getCodFilial().equals(newBranch.getCodFilial())) {
            logWarn("Filiais são iguais");
            return;
        }
        Task.TaskBuilder taskBuilder = changeBranchAction.execute(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        taskBuilder.setBackupHolderEnabled(true);
        // The start object carries the item so listeners can tie the branch-change task back to
        // it.
        taskBuilder.setStartObject(new OrderItemFailure(null, currentItem));
        taskBuilder.putExtra("FILIALRETIRA", newBranch.getCodFilial());
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.setName(orderTag);
        taskBuilder.start();
    }

    public void removePromotion(Promocao promocao, String promoTag) throws Exception {
        Task.TaskBuilder taskBuilder = promoRulesTask.execute(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        taskBuilder.setErrorObject(new ConnectionFailure(promoTag, null));
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.putExtra("CODPROMO", promocao.getCodpromo());
        taskBuilder.putExtra("MODOPROCESSAMENTOPROMOCAO", PedidoManagerBase.ModoAtualizacao.REMOVER);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setName(promoTag);
        taskBuilder.start();
    }

    public void changeOrderNumber(String orderNum) throws Exception {
        logInfo("Alterar número do pedido no cliente." +
                " Número: " + currentItem.getNumPedCliente());

        // Checks the number already stored on the item, not the orderNum argument. A null argument
        // still starts the task when the item has a number.
        if (currentItem.getNumPedCliente() == null) {
            logWarn("Digite o número do pedido no cliente");
            return;
        }

        final Task.TaskBuilder taskBuilder = changeOrderNumberAction.execute(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.putExtra("NUMPEDCLIENTEPROD", orderNum);
        taskBuilder.start();
    }

    public final void recalculate() throws Exception {
        recalculateWithTag(null);
    }

    /**
     * Recalculates each item under the new payment plan. For each item, acaoCalculo loads it into
     * currentItem and originalItem, and then itemSaveTask saves it with its quantity.
     */
    public final void changePaymentPlan(Pedido pedido, PedidoManagerBase.AlterationMode alterationMode, String planTag) throws Exception {
        PedidoItemPricing pedidoItemPricing = new PedidoItemPricing();
        try {
            List<PedidoItem> listarItensPedido = pedidoItemPricing.listarItensPedido(pedido, false, false, "alterar Plano de Pagamento");
            if (listarItensPedido.isEmpty()) {
                return;
            }
            pedidoItemPricing.resetCache();

            for (PedidoItem pedidoItem : listarItensPedido) {
                // Each item gets its own transaction with the plan tag. Stop is called per item on
                // success and again in the finally block.
                transaction.start();
                transaction.setTag(planTag);

                PrintServiceProvider.getInstance().mostrarMensagem("CHANGE_PLPAG_ITEMS", listarItensPedido.indexOf(pedidoItem),
                        listarItensPedido.size());

                Task.TaskBuilder taskBuilder = acaoCalculo.execute(computingState);
                // If loading fails, the manager falls back to idle rather than ready.
                taskBuilder.setStatusErrorHandler(idleState);
                taskBuilder.setStatusWhenFinished(readyState);
                taskBuilder.putExtra("CODPROD", pedidoItem.getProduto().getCodprod());
                taskBuilder.putExtra("CODEMBALAGEM", pedidoItem.getEmbalagem().getCodembalagem());
                taskBuilder.putExtra("SEQUENCIA", pedidoItem.getSequencia());
                taskBuilder.putExtra("PEDIDO", pedido);
                taskBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                taskBuilder.setName(planTag);
                taskBuilder.start();

                // A null currentItem means the load did not produce an item, which aborts the
                // whole plan change with an item-specific error.
                if (currentItem != null) {
                    PedidoItem pedidoItem2 = currentItem;
                    PedidoItem pedidoItem3 = originalItem;
                    // Treated as false when there is no commercial policy or the flag is null.
                    boolean turnOffQuestionPriority = pedidoItem3.getPoliticaComercial() != null &&
                            ObjectFallbacks.defaultIfNull(pedidoItem3.getPoliticaComercial().isQuestionausoprioritaria(), Boolean.FALSE).booleanValue();

                    double value = pedidoItem2.getQuantidadeInformada();
                    if (pedidoItem2.getProduto().isProdutoFrios()) {
                        // Chilled products take their quantity from the stored quantity divided by
                        // the package factor. For example, 12 units with a factor of 6 gives 2.0.
                        // A factor of 0 gives Infinity or NaN rather than an exception.
                        value = pedidoItem2.getQuantidade() / pedidoItem2.getEmbalagem().getFator();
                    }

                    taskBuilder = itemSaveTask.execute(computingState);
                    taskBuilder.setStatusErrorHandler(idleState);
                    taskBuilder.setStatusWhenFinished(idleState);
                    taskBuilder.setHolder(pedidoItem2);
                    taskBuilder.setBackupHolderEnabled(true);
                    taskBuilder.putExtra("QUANTIDADEINF", value);
                    taskBuilder.putExtra("MODO_ALTERACAO", alterationMode);
                    taskBuilder.putExtra("PERCDESCINF_ALTERACAO", Boolean.TRUE);
                    taskBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                    taskBuilder.putExtra("ALTERACAO_ITEM_IGNORE_WARNING", Boolean.TRUE);
                    taskBuilder.putExtra("PEDIDO", pedido);
                    taskBuilder.putExtra("POSSUI_POLITICA_QUESTIONA_USO", turnOffQuestionPriority);
                    taskBuilder.setName(planTag);
                    taskBuilder.start();
                    transaction.stop();

                } else {
                    throw new IonException(String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração",
                            pedidoItem.getProduto().getCodprod(), pedidoItem.getProduto().getDescricao(), pedidoItem.getSequencia()));
                }
            }

            PrintServiceProvider.getInstance().mostrarMensagem("CHANGE_PLPAG_ITEMS", listarItensPedido.size(),listarItensPedido.size());
            pedidoItemPricing.setAutoUpdate(true);
            // The CHANGE_PLPAG status flag is posted only for this specific tag, so other callers
            // that reuse the method don't raise it.
            if (planTag.equals("pedido_manager_base_alterar_plano")) {
                this.post2(new StatusFlagEvent("CHANGE_PLPAG", true));
            }
        } catch (Exception e) {
            pedidoItemPricing.setAutoUpdate(false);
            if (e instanceof IonAlertsAbortedRuntimeException) {
                throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
            } else if (e instanceof IonRuntimeException) {
                throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException) e).getCode());
            } else if (e instanceof IonException) {
                throw e;
            } else {
                throw new IonException("Não foi possivel concluir a alteração do plano de pagamento para esse pedido", e.getCause());
            }
        } finally {
            this.onFinish();
            pedidoItemPricing.dispose();
            transaction.stop();
        }
    }

    public final void recalculateWithTag(String tag) throws Exception {
        recalculateWithFlag(false, tag);
    }
}
