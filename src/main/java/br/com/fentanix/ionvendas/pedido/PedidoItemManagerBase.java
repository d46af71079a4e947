package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.bll.ItemGradeBll;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PromocaoProduto;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.util.ManagedComponent;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Each Task is built with a distinct power of two (1, 2, 4 … 1073741824), so any set of tasks can
 * be held as one int bit mask; a new task needs a bit no other task uses.
 */
public abstract class PedidoItemManagerBase extends TaskManager  {

    private static final class UnregisterAlertsManager extends ManagedComponent {

        @Override
        public void unregisterAlerts() {
            super.unregisterAlerts();
        }
    }

    private PedidoItem currentItem;

    private PedidoItem previousItem;

    private final AlertsHandler transaction;

    private final Task acaoInserirItem = new AcaoInserirItemTask(this, 1);

    private final Task acaoCalculo = new AcaoCalculoTask(this, 2);

    private final Task campaignItemHandler = new CampaignItemHandlerTask(this, 4);

    private final Task changeBranchAction = new ChangeBranchActionTask(this, 8);

    private final Task descontoTask = new Task(524288) {

        @Override
        protected void configure() {

            addSimpleAction(214);

            addSimpleAction(215);

        }
    };

    private final Task alterarDataEntrega= new Task(1048576) {

        @Override
        protected void configure() {

            addSimpleAction(215);

        }
    };

    private final Task changeOrderNumberAction = new Task(2097152) {

        @Override
        protected void configure() {

            addSimpleAction(217);

        }
    };

    private final Task acaoAprovacao = new Task(8388608) {

        @Override
        protected void configure() {

            addSimpleAction(218);

            addSimpleAction(325);

        }
    };

    private final Task debitarCcSupervisor = new Task(268435456) {

        @Override
        protected void configure() {

            addSimpleAction(223);

        }

    };

    private final Task batchTask = new BatchTask(this, 33554432);

    private final Task acaoPedido = new AcaoPedidoTask(this, 16);

    private final Task acaoItem = new AcaoItemTask(this, 32);

    private final Task acaoPrecoVenda = new AcaoPrecoVendaTask(this, 64);

    private final Task acaoSequencia = new AcaoSequenciaTask(this, 128);

    private final Task alertsTask = new AlertsTask(this, 256);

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

    private final Task acaoReinserir = new AcaoReinserirTask(this, 512);

    private final Task itemSaveTask = new ItemSaveTask(this, 1024);

    private final Task editTask = new EditTask(this, 16777216);

    private final Task readyRulesTask = new Task(32768) {
        @Override
        protected void configure() {

            addSimpleAction(302);

            addSimpleAction(108);

            addSimpleAction(118);

            addSimpleAction(201);

            addSimpleAction(206);

            addSimpleAction(301);

            addSimpleAction(304);

            addSimpleAction(205);

            addSimpleAction(212);

            addSimpleAction(305);

            addSimpleAction(306);

            addSimpleAction(308);

            addSimpleAction(340);

            // Actions run in the order they are added, so their order here is their run order.
            // Actions 310 and 311 are added twice on purpose, once before and once after 339.
            addConditionalAction(332, () -> getOutcome(945, false));

            addSimpleAction(309);

            addSimpleAction(310);

            addSimpleAction(316);

            addSimpleAction(320);

            addSimpleAction(311);

            addSimpleAction(314);

            addSimpleAction(407);

            addSimpleAction(339);

            addSimpleAction(310);

            addSimpleAction(311);

            addSimpleAction(329);

            addSimpleAction(325);

            addSimpleAction(337);

            // 313 is added twice with opposite conditions on outcome 927, so it runs exactly once:
            // before 312 when 927 is false, after 312 when it is true (927 defaults to true).
            addConditionalAction(313, () -> !getOutcome(927, true));

            addSimpleAction(312);

            addConditionalAction(313, () -> getOutcome(927, true));

            addSimpleAction(317);

            // 312 runs a second time, after 317, only when outcome 925 is true.
            addConditionalAction(312, () -> getOutcome(925, false));

            addSimpleAction(315);

            addSimpleAction(322);

            addSimpleAction(318);

            addConditionalAction(321, () -> getOutcome(941, false));

            addSimpleAction(330);

            addSimpleAction(314);

            addSimpleAction(408);

            // 401 and 404 share the 941 condition with 321, so all three run or none do.
            addConditionalAction(401, () -> getOutcome(941, false));

            addConditionalAction(404, () -> getOutcome(941, false));
        }
    };

    private final Task cancelTask = new CancelTask(this, 4194304);

    private final Task clearTask = new ClearTask(this, 2048);

    private final Task acaoTabela = new AcaoTabelaTask(this, 4096);

    private final Task abortAction = new AbortActionTask(this, 8192);

    private final Task acaoFinalizar = new AcaoFinalizarTask(this, 262144);

    private final Task reloadTask = new ReloadTask(this, 65536);

    private final Task loadItemsTask = new Task(16384) {
        @Override
        protected void configure() {

            addSimpleAction(210);

            // With outcome 945 false, only 210, 310, 314, 407 and the 904-gated actions run.
            addConditionalAction(332, () -> getOutcome(945, false));

            addConditionalAction(309, () -> getOutcome(945, false));

            addSimpleAction(310);

            addConditionalAction(311, () -> getOutcome(904, false));

            addConditionalAction(329, () -> getOutcome(945, false));

            addConditionalAction(325, () -> getOutcome(904, false));

            addConditionalAction(312, () -> getOutcome(904, false));

            addConditionalAction(313, () -> getOutcome(904, false));

            addSimpleAction(314);

            addSimpleAction(407);
        }
    };

    private final Task promoRulesTask = new Task(134217728) {
        @Override
        protected void configure() {

            addSimpleAction(341);

            addSimpleAction(309);

            // 310, 311 and 325 run when either 904 or 902 is set. The later actions need 904
            // alone.
            addConditionalAction(310, () -> getOutcome(904, false) || getOutcome(902, false));

            addConditionalAction(311, () -> getOutcome(904, false) || getOutcome(902, false));

            addConditionalAction(325, () -> getOutcome(904, false) || getOutcome(902, false));

            addConditionalAction(312, () -> getOutcome(904, false));

            addConditionalAction(313, () -> getOutcome(904, false));

            addConditionalAction(330, () -> getOutcome(904, false));

            addConditionalAction(208, () -> getOutcome(904, false));

            addConditionalAction(314, () -> getOutcome(904, false));

            // This action's condition reads an outcome with the same number as the action.
            addConditionalAction(407, () -> getOutcome(407, false));

            addSimpleAction(408);
        }
    };

    private final Task calculoFrete = new Task(131072) {
        @Override
        protected void configure() {

            addSimpleAction(340);
        }
    };

    private final Task acaoIgnorar = new Task(67108864) {
        @Override
        protected void configure() {

            addSimpleAction(409);
        }
    };

    /**
     * Each status lists the tasks it accepts. Status codes are also powers of two (1 to 32).
     * LOADING, ALERTS_WAITING and ALERTS_ABORT list no tasks at all.
     */
    public final ManagerStatus idleState        = new ManagerStatus(this, 1, "IDLE", acaoInserirItem,
                                                            acaoCalculo, clearTask, alertsTask, finishHandler, acaoAlerta, itemSaveTask, editTask, readyRulesTask, cancelTask, abortAction);

    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");

    public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);


    public final ManagerStatus alertsWaitingState = new ManagerStatus(this, 8, "ALERTS_WAITING");

    /**
     * READY is the only status that accepts every task, including batch, discount, approval and
     * promotion rules.
     */
    public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY", acaoInserirItem, acaoCalculo,
                                                                         loadItemsTask, acaoPedido, acaoItem, acaoPrecoVenda, campaignItemHandler, changeBranchAction,
                                                                         descontoTask, alterarDataEntrega, acaoAprovacao, debitarCcSupervisor, acaoSequencia, alertsTask, finishHandler, acaoAlerta,
                                                                         acaoReinserir, acaoTabela, clearTask, abortAction, acaoFinalizar, reloadTask, itemSaveTask, readyRulesTask, calculoFrete, editTask, cancelTask, batchTask, acaoIgnorar, promoRulesTask);

    public final ManagerStatus alertsAbortState = new ManagerStatus(this, 32, "ALERTS_ABORT");

    private boolean busy = false;

    public PedidoItemManagerBase() {
        super("PedidoItemManagerBase");
        AlertsHandler.Builder builder = new AlertsHandler.Builder();
        builder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
        builder.setCallbacks(new HandlerCallbacks() {

            @Override
            public void onDispatchStarted(int type) {

            }

            // The status set when dispatch ends comes from the "COORD_STATUS" entry of the request
            // data. An abort moves the manager to ALERTS_ABORT instead. abort is a Boolean that is
            // unboxed here, so a null value throws NullPointerException.
            @Override
            public void onDispatchComplete(int type, HashMap<String, Object> requestData, Boolean abort) {
                if (abort == false)
                    setStatus((ManagerStatus)requestData.get("COORD_STATUS"));
                else
                    setStatus(alertsAbortState);
                logDebug("(onFinish) Status do manager de PedidoItem: " + getCurrentStatus().getStatusName());
            }
        });
        transaction = builder.build();

        // The handler is registered once, per manager instance, when it is built.
        AlertsManager.getInstance().registerHandler(transaction);
    }

    /**
     * Removes an item, or every grade child when the product is a grade parent. isParent null
     * means "look it up", which costs a ProdutoBll query. A save of false skips both the per-item
     * order save and the StockFailure event.
     */
    private void excluirItem(final Integer codProd, final String codEmbalagem, final Integer sequencia, final Boolean isParent, final String tag, final Boolean save) throws Exception {


        logInfo("Excluir tem: " + codProd + ":" + codEmbalagem + ":" + sequencia+ "  TAG:  " + tag);
        final Pedido pedido = PrintServiceProvider.getInstance().getPedidoAtual();

        ItemGradeBll gradeBLL = null;
        PromocaoBll promocaoBLL = null;
        PedidoItemPricing rules = null;
        PedidoBLL bll = null;
        ProdutoBll produtoBll = null;

        // All helpers start as null and are created only when needed. The finally block disposes
        // only the ones that exist and stops the transaction on every path.
        try {
            transaction.start();
            transaction.setTag(tag);
            rules = new PedidoItemPricing();
            bll = new PedidoBLL();
            final ArrayList<PedidoItem> itens = new ArrayList<PedidoItem>();

            // produtoBll is assigned inside this expression only when isParent is null. That is
            // why its disposal is guarded.
            final Boolean isOk = (isParent != null) ? isParent : (produtoBll = new ProdutoBll()).isProdutoGradePai(codProd);
            if (isOk == false)
                itens.add(rules.findPedidoItem(pedido, codProd, codEmbalagem, sequencia));
            else {
                gradeBLL = new ItemGradeBll();
                for (ItemGrade itemGrade : gradeBLL.findItemGradesFiltered(pedido, codProd, true)) {
                    final PedidoItem item = rules.findPedidoItem(pedido, itemGrade.getCodprod(), itemGrade.getCodembalagem(), itemGrade.getSequencia());
                    itens.add(item);
                }
            }
            // A parent with no matching grade rows also ends here, not only a missing item.
            if (itens.isEmpty())
                throw new IonRuntimeException(String.format("O produto %s, Embalagem %s, Sequencia %s não pôde ser localizado", codProd, codEmbalagem, sequencia));
            final PedidoManagerBase pcInstance = PrintServiceProvider.getInstance();
            pcInstance.getPedidoAtual().getCodigoDistribuicao();
            // set when the removed item is the one currently selected
            boolean actualSelected = false;
            PedidoItem item = null;
            for (Iterator<PedidoItem> iterator = itens.iterator(); iterator.hasNext();) {

                item = iterator.next();

                rules.checkCampaignEdit(pcInstance.getPedidoAtual(), item, false, tag);

                // The current selection is checked for every removed item, but resetStatus runs
                // only once, after the loop.
                if (!actualSelected && getItemAtual() != null && getItemAtual().isSameItem(item))
                    actualSelected = true;

                // The item data is saved before the investment and tiered-discount changes that
                // follow.
                rules.saveItemData(pedido, item);

                rules.removeInvestmentItem(pedido, item);

                rules.processarDescontoEscalonado(pedido, item, 256);

                // Psychotropic products, and those of merchandise type "M" or "MA", are reported
                // to the order with INSERT=false so that its medicine attributes are recalculated.
                if (item.getProduto().getParamComl().isPsicotropico() ||
                        item.getProduto().getTipoMercadoria().equals("M") || item.getProduto().getTipoMercadoria().equals("MA")) {

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("INSERT", false);
                    map.put("CODPROD", item.getProduto().getCodprod());
                    map.put("SEQUENCE", item.getSequencia());
                    map.put("TIPOMERC", item.getProduto().getTipoMercadoria());
                    map.put("PSICOTROPICO", item.getProduto().getParamComl().isPsicotropico());
                    pcInstance.processAttributes(PedidoManagerBase.PedidoAtributo.PRODUTO_MEDICAMENTO, map, pcInstance.getPedidoTag());
                }

                // With save set, the order is saved once per removed item, not once at the end.
                if (save)
                    pcInstance.saveOrder(pcInstance.getPedidoTag(), null);

                rules.updateItensSemEstoque(pedido, item, alertsTask);
                // Promotions are refreshed only when the order's automatic-promotion setting is
                // anything but "N" and the branch also enables promotions.
                if (!pcInstance.getPedidoAtual().getConfiguracoes().IONV_PED_PROMOCAO_AUTOMATICA.getValue().equals("N") &&
                        pcInstance.getPedidoAtual().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
                    promocaoBLL = new PromocaoBll();
                    promocaoBLL.atualizarItemPromocao(item);
                }

            }

            if (actualSelected)
                resetStatus();
            if (pedido.isIonIAEnabled()) {
                AssociationRuleService bllR = new AssociationRuleService();
                bllR.updateRulesEnabled();
                bllR.dispose();
            }

            // item holds the last element of the loop here. A grade parent with several children
            // produces a single event, for the last child.
            if (save)
                postEvent(new StockFailure(tag, item));
            pcInstance.atualizarPedido(null, pcInstance.getPedidoTag());
        } finally {
            transaction.stop();
            if (rules != null)
                rules.dispose();
            if (produtoBll != null)
                produtoBll.dispose();
            if (gradeBLL != null)
                gradeBLL.dispose();
            if (bll != null)
                bll.dispose();
            if (promocaoBLL != null)
                promocaoBLL.dispose();
        }
    }

    /**
     * Returns the promotion of the first entry matching codProd. It returns 0 when the list is
     * null or has no match, so 0 means "no promotion".
     */
    private int findCodPromo(final int codProd, List<PromocaoProduto> promocoes) {
        if (promocoes == null)
            return 0;
        for (PromocaoProduto produto : promocoes) {
            if (produto.getCodprod() == codProd)
                return produto.getCodpromo();
        }
        return 0;
    }

    /**
     * Runs the calculation task for every item of the order in turn and feeds each result into the
     * value-range discount policies. Auto update is turned on only after all items succeed.
     */
    public final void processarDescontoFaixaValor(Pedido pedido, String processName, AlertsHandler handler) throws Exception {
        PedidoItemPricing rules = new PedidoItemPricing();
        List<PedidoItem> itens = null;

        try {
            try {
                FilterSet filters = new FilterSet();
                filters.addFilter(PedidoItemFilter.FILTER_VALUE(""));
                // A limit of Integer.MAX_VALUE with offset 0 loads every item in one page.
                filters.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
                filters.addFilter(ConfigFilter.OFFSET(0));
                itens = rules.queryItens(pedido, filters, false, false, true);
            } catch (Exception e) {
                throw new IonException("Não foi possivel carregar os itens do pedido para processar o desconto faixa de valor");
            }
            if (itens.isEmpty())
                return;
            rules.resetCache();
            for (PedidoItem item : itens) {
                // indexOf finds the first equal element, so equal items report the same step. The
                // final call after the loop reports size/size, e.g. 5/5 for five items.
                PrintServiceProvider.getInstance().reportarProgresso("PROCCESS_DESC_FAIXA_VALOR_ITEMS", itens.indexOf(item), itens.size());
                Task.TaskBuilder builder = acaoCalculo.prepare(computingState);
                builder.setStatusErrorHandler(readyState);
                builder.setStatusWhenFinished(readyState);
                builder.putExtra("CODPROD", item.getProduto().getCodprod());
                builder.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                builder.putExtra("SEQUENCIA", item.getSequencia());
                builder.putExtra("PEDIDO", pedido);
                builder.putExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS", true);
                builder.setName(processName);
                // The task runs synchronously, with errors returning to READY. It is expected to
                // leave the calculated item in currentItem, which is checked next.
                builder.start();
                if (currentItem == null)
                    throw new IonException(String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia()));
                rules.addItemToFaixaValorPolicies(pedido, currentItem);
            }
            PrintServiceProvider.getInstance().reportarProgresso("PROCCESS_DESC_FAIXA_VALOR_ITEMS", itens.size(), itens.size());
            rules.setAutoUpdate(true);
        } catch(Exception e) {
            rules.setAutoUpdate(false);
            if (e instanceof IonAlertsAbortedRuntimeException)
                throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
            if (e instanceof IonRuntimeException)
                throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException) e).getCode());
            if (e instanceof IonException)
                throw e;
            throw new IonException("Não foi possivel concluir o processamento dos itens para esse pedido. \nErro:" + e.getMessage(), e.getCause());
        } finally {
            resetStatus();
            rules.dispose();
            transaction.stop();
        }
    }

    /**
     * A null item leaves the task's outcomes untouched. Otherwise outcomes 921, 907, 922, 926, 923
     * and 924 are overwritten with the item's policy flags.
     */
    protected void applyPolicyFlags(final PedidoItem item, final Task task) {
        if (item == null)
            return;
        task.putOutcome(921, item.isPossuiPoliticasDesconto());
        task.putOutcome(907, item.isPossuiPoliticaEstoquePromocional());
        task.putOutcome(922, item.isPossuiPoliticasDescontoQuantidade());
        task.putOutcome(926, item.isPossuiPoliticasFaixaValor());
        task.putOutcome(923, item.isPossuiPoliticaPrecoFixo());
        task.putOutcome(924, item.isPossuiPoliticaPrecoFixoPorEmbalagem());
    }
}
