package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.util.PedidoManagerBase;
import br.com.fentanix.libraries.ionutilities.Logger;

import c.h.k.d_2;
import app.query.j_2;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class PedidoItemManagerBase extends TaskManager {

    private PedidoItem currentItem;

    private PedidoItem originalItem;

    /**
     * The number passed to each task is its flag; onTaskStart relies on flags 1 and 2 identifying
     * the insert and calculation tasks.
     */
    private final Task acaoInserirItem = new FullRules(this, 1);

    private final Task acaoCalculo = new CalculationRules(this, 2);

    private final Task campaignItemHandler = new PriceRules(this, 4);

    private final Task acaoSequencia = new PaymentRules(this, 128);

    private final Task alertsTask = new StockRules(this, 256);

    private final Task finishHandler = new Task(536870912) {

        @Override
        protected void configure() {
            addSimpleAction(601);
        }
    };

    private final Task acaoReinserir = new TimingRules(this, 512);

    private final Task acaoTabela = new ConfirmRules(this, 4096);

    private final Task acaoFinalizar = new FinalizationRules(this, 262144);

    private final Task calculoFrete = new Task(131072) {
        @Override
        protected void configure() {
            addSimpleAction(340);
        }
    };

    /**
     * Each status lists the tasks allowed to run in it; READY accepts nearly every item action,
     * LOADING accepts none, and COMPUTING only allows inserting or recalculating.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", acaoInserirItem, acaoCalculo, clearTask, alertsTask, finishHandler, acaoAlerta, itemSaveTask, editTask, readyRulesTask, cancelTask, abortAction);
    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");
    public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);
    public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY", acaoInserirItem, acaoCalculo, loadItemsTask, acaoPedido, acaoItem, acaoPrecoVenda, campaignItemHandler, changeBranchAction, descontoTask, alterarDataEntrega, acaoAprovacao, debitarCcSupervisor, acaoSequencia, alertsTask, finishHandler, acaoAlerta, acaoReinserir, acaoTabela, clearTask, abortAction, acaoFinalizar, reloadTask, itemSaveTask, readyRulesTask, calculoFrete, editTask, cancelTask, batchTask, acaoIgnorar, promoRulesTask);

    private boolean busy = false;
    private final AlertsHandler transaction;

    /**
     * Realiza cancelamento do item atual
     * @throws Exception
     */
    public final void cancelItem() throws Exception {
        this.cancelItem((String)null);
    }

    /**
     * Realiza cancelamento do item atual
     * @param tag Tag opcional para vincular evento a uma ação
     * @throws Exception
     */
    public final void cancelItem(String tag) throws Exception {
        this.cancelItem(false, tag);
    }

    /**
     * Inicia a transação, se ainda não iniciada, e limpa os itens nas tarefas de flag 1 e 2
     * @param task  Reference to task
     */
    @Override
    protected void onTaskStart(Task task){

        // The transaction is started once per sequence of tasks and tagged with the name of the
        // first task that started it; later tasks reuse it.
        if (!transaction.isStarted()) {
            transaction.start();
            transaction.setTag(task.getName());
        }

        // Flags 1 and 2 are the insert and calculation tasks, which load a fresh item, so any
        // previous item and its original copy are dropped before they run.
        switch (task.getTaskFlag()) {
            case 1:
            case 2:
                currentItem = null;
                originalItem = null;
                break;
        }

    }


    /**
     * Realiza cancelamento do item atual informando se há motivo ou não
     * @param semMotivo Se verdadeiro, cancela sem informar motivo
     * @param tag Tag opcional para vincular evento a uma ação
     * @throws Exception
     */
    public final void cancelItem(boolean semMotivo, String tag) throws Exception{

        if(currentItem != null){
            logInfo("Cancelar item: " + currentItem.getProtocolCode() + "  TAG:  " + tag );
        }
        // Cancellation runs in COMPUTING and always ends in IDLE; if it fails it returns to READY
        // so the item can still be handled.
        Task.TaskBuilder tb = this.acaoReinserir.execute(this.computingState);
        tb.setStatusErrorHandler(this.readyState);
        tb.setStatusWhenFinished(this.idleState);
        // A cancel without reason sends no start event object; otherwise an ItemFailure carrying
        // the tag is raised.
        tb.setStartObject(semMotivo?null:new ItemFailure(tag));
        // Errors are ignored and a backup of the holder is kept so the current item can be
        // restored if reinsertion fails.
        tb.setIgnoreErrors(true);
        tb.setHolder(currentItem);
        tb.setBackupHolderEnabled(true);
        tb.putExtra("PEDIDO", PrintServiceProvider.getInstance().getCurrentPedido());
        tb.setName(tag);
        tb.start();
    }

    @Override
    public void restoreState(Bundle state) {
        Logger.debug(logTag, "onRestoreInstanceState - Before: " + this.getStatus2().getStatusName());
        super.restoreState(state);

        Logger.debug(logTag, "onRestoreInstanceState - After: " + this.getStatus2().getStatusName());
        // Fields already set by the parent restore take precedence; only null fields are read back
        // from the bundle, using the same keys written by saveState.
        if (currentItem == null) {
            logDebug("(restoreInstanceState) Status do manager de PedidoItem: " + getStatus2().getStatusName());
            currentItem = (PedidoItem) state.getSerializable("PIMANAGER_ITEM");
        }

        if (originalItem == null) {
            logDebug("(restoreInstanceState) Status do manager de PedidoItem Original: " + getStatus2().getStatusName());
            originalItem = (PedidoItem) state.getSerializable("PIMANAGER_ITEM_ORIGINAL");
        }

        transaction.onRestoreInstanceState(state);
    }

    /**
     * Carrega informações do produto
     * @param pedido Pedido relacionado
     * @param codProduto Código do produto
     * @param codEmbalagem Embalagem do produto
     * @param sequencia Sequência que será aberta
     * @throws Exception
     */
    public final void loadProduct(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia) throws Exception {
        this.loadProduct(pedido, codProduto, codEmbalagem, sequencia, null, null, null);
    }

    /**
     * Salva o estado do manager
     * @param state Estado
     */
    @Override
    public void saveState(Bundle state) {
        super.saveState(state);
        logDebug("(saveInstanceState) Status do manager de PedidoItem: " + getStatus2().getStatusName());
        // Both items and the transaction are saved after the parent state so restoreState can read
        // them back in the same order.
        state.putSerializable("PIMANAGER_ITEM", currentItem);
        state.putSerializable("PIMANAGER_ITEM_ORIGINAL", originalItem);
        transaction.onSaveInstanceState(state);
    }

    /**
     * Carrega informações do produto
     * @param pedido Pedido relacionado
     * @param codProduto Código do produto
     * @param codEmbalagem Embalagem do produto
     * @param sequencia Sequência que será aberta
     * @param campanha Utilizar campanha
     * @param promocao Referência à promoção
     * @param tag Tag opcional para vincular evento a uma ação
     * @throws Exception
     */
    public final void loadProduct(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia, ItemCampanha campanha, Promocao promocao, String tag) throws Exception {
        this.loadProductInternal(pedido, codProduto, codEmbalagem, sequencia, campanha, promocao, false,false, false, null, tag);
    }

    public final void loadProductInternal(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia, ItemCampanha campanha, Promocao promocao, boolean operacaoEmLote, boolean validarSeExisteCampanha, boolean isPrecoComImposto, String embalagemNova, String tag) throws Exception {

        logInfo("Carregar produto. Pedido: " + pedido.getNumero() + "  Produto: " + codProduto + "   TAG: " + tag);

        // Captured before the sequence lookup, which may replace codEmbalagem with the packaging
        // of an existing item; the later packaging switch compares against this requested value,
        // not the one found.
        String embalagem = embalagemNova != null ? embalagemNova : codEmbalagem;

        // With no sequence given, looks for an item already in the order for this product,
        // packaging, campaign and promotion, so the same product is reopened instead of added
        // twice.
        if (sequencia == null) {
            try (PedidoItemPricing itemPricing = new PedidoItemPricing()) {
                d_2 sequenciaEmbalagem = itemPricing.pesquisarItensPedido(
                        pedido,
                        codProduto,
                        codEmbalagem,
                        campanha != null ? Integer.valueOf(campanha.getCodcampanha()) : null,
                        promocao != null ? Integer.valueOf(promocao.getCodpromo()) : null);
                if (sequenciaEmbalagem != null) {
                    sequencia = (Integer) sequenciaEmbalagem.a;
                    codEmbalagem = (String) sequenciaEmbalagem.b;
                } else if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM) || campanha != null || promocao != null) {
                    sequencia = null;
                } else {
                    codEmbalagem = null;
                }
            }
        } else if (codProduto == null) {
            try (PedidoItemPricing itemPricing = new PedidoItemPricing()) {
                d_2 itemData = itemPricing.findItemIds(pedido, sequencia, codEmbalagem);
                if (itemData != null) {
                    sequencia = (Integer) itemData.a;
                    codProduto = (Integer) itemData.b;
                }
            }
        }

        Task.TaskBuilder tb;
        // A known sequence opens the existing item through the calculation task; otherwise a new
        // item is built with the next order sequence and inserted through the insert task.
        if (sequencia != null) {
            tb = this.acaoCalculo.execute(loadingState);
            tb.putExtra("SEQUENCIA", sequencia);
        } else {
            PedidoItem pedidoItem = new PedidoItem(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA), pedido.nextSequence());
            pedidoItem.setCampanhaDesconto(campanha);
            pedidoItem.setPromocao(promocao);
            try (ProdutoBll bll = new ProdutoBll()) {
                j_2 filters = new j_2();
                // Only the first product returned is used to copy masks; if none is found the new
                // item keeps no masks.
                filters.addFilter(ConfigFilter.OFFSET(0));
                filters.addFilter(ConfigFilter.LIMIT(10));
                filters.addFilter(ProdutoFilter.FILTER_NUMBER(codProduto));
                List<Produto> produtos = bll.listProdutosPorMascara(pedido, filters, null);
                if (!produtos.isEmpty()) {
                    pedidoItem.setItemMasks(produtos.get(0).getMasks());
                }
            }

            tb = this.acaoInserirItem.execute(loadingState);
            tb.setHolder(pedidoItem);
        }

        tb.setStatusErrorHandler(idleState);
        tb.setStatusWhenFinished(readyState);
        // Batch operations pass no start or error event objects, so no per-item failure events are
        // raised while processing many items.
        tb.setErrorObject(operacaoEmLote?null:new ShippingFailure(tag, null));
        tb.setStartObject(operacaoEmLote?null:new QuantityFailure(tag));
        // Both tasks leave READY on success and IDLE on error; cleanup on error discards the
        // partially loaded item.
        tb.setCleanupOnError(true);
        tb.putExtra("CODPROD", codProduto);
        tb.putExtra("CODEMBALAGEM", codEmbalagem);
        tb.putExtra("FILIALRETIRA", null);
        tb.putExtra("OPERACAO_EM_LOTE", operacaoEmLote);
        tb.putExtra("ISPRECOCOMIMPOSTO", isPrecoComImposto);
        tb.putExtra("VALIDARSEEXISTECAMPANHA", validarSeExisteCampanha);
        tb.putExtra("ITEMCAMPANHA", campanha);
        tb.putExtra("PEDIDO", pedido);
        tb.putExtra("PROMOCAO", promocao);
        tb.putExtra("RECSYS_ENABLED_FOR_ORDER", pedido.isIonIAEnabled());
        tb.putExtra("TAG", tag);
        tb.setName(tag);
        tb.start();
        // Troca a embalagem do item carregado quando ela difere da informada
        if (PedidoItemPricing.TipoChaveTripla.valueOf(pedido.getConfiguracoes().IONV_PED_CHAVE_TRIPLA.getValue()) == PedidoItemPricing.TipoChaveTripla.UNICO) {
            if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM) || StringUtils.isNoneEmpty(embalagemNova))
                    && StringUtils.isNoneEmpty(embalagem)
                    && (currentItem != null && !currentItem.getEmbalagem().getCodembalagem().equals(embalagem))) {
                tb = this.campaignItemHandler.execute(this.computingState);
                tb.setStatusWhenFinished(this.readyState);
                tb.setStatusErrorHandler(this.readyState);
                tb.setHolder(currentItem);
                tb.setBackupHolderEnabled(true);
                tb.putExtra("CODEMBALAGEM", embalagem);
                tb.putExtra("PEDIDO", PrintServiceProvider.getInstance().getCurrentPedido());
                tb.setName(tag);
                tb.start();
            }
        }
    }

    /**
     * Carrega informações do produto
     * @param pedido Pedido relacionado
     * @param codProduto Código do produto
     * @param codEmbalagem Embalagem do produto
     * @param sequencia Sequência que será aberta
     * @param campanha Utilizar campanha
     * @throws Exception
     */
    public final void loadProductWithCampaign(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia, ItemCampanha campanha, String tag) throws Exception {
        this.loadProduct(pedido, codProduto, codEmbalagem, sequencia, campanha, null, tag);
    }

    /**
     * Carrega informações do produto
     * @param pedido Pedido relacionado
     * @param codProduto Código do produto
     * @param codEmbalagem Embalagem do produto
     * @param sequencia Sequência que será aberta
     * @param promocao Referência à promoção
     * @throws Exception
     */
    public final void loadProductWithPromotion(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia, Promocao promocao, String tag) throws Exception {
        this.loadProduct(pedido, codProduto, codEmbalagem, sequencia, null, promocao, tag);
    }

    /**
     * Carrega informações do produto
     * @param pedido Pedido relacionado
     * @param codProduto Código do produto
     * @param codEmbalagem Embalagem do produto
     * @param sequencia Sequência que será aberta
     * @param tag Tag opcional para vincular evento a uma ação
     * @throws Exception
     */
    public final void loadProduct(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia, String tag) throws Exception {
        this.loadProduct(pedido, codProduto, codEmbalagem, sequencia, null, null, tag);
    }

    /**
     * Carrega informações de um produto trazendo do Mix
     * @param pedido Pedido relacionado
     * @param codProduto Código do produto
     * @param codEmbalagem Embalagem do produto
     * @param sequencia Sequência que será aberta
     * @param desconto Desconto
     * @param tag Tag para vincular a um evento a uma ação
     * @throws Exception
     */
    public final void loadProductFromMix(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia, double desconto, String tag) throws Exception {

        logInfo("Carregar produto do Mix. Pedido: " + pedido.getNumero() + "  Produto: " + codProduto + " Embalagem: "+codEmbalagem+ "  TAG: " + tag);
        // Carrega produto
        this.loadProduct(pedido, codProduto, codEmbalagem, sequencia, null, null, tag);

        // currentItem is only non-null here if the load task completed synchronously and left an
        // item; otherwise the packaging and discount steps are skipped.
        if (this.currentItem != null) {
            try {
                // Define embalagem, que pode ser diferente da padrão
                if (this.currentItem.getEmbalagem() != null && !StringUtils.isEmpty(codEmbalagem)
                        && !this.currentItem.getEmbalagem().getCodembalagem().equals(codEmbalagem)) {
                    ProdutoEmbalagem pe = new ProdutoEmbalagem();
                    pe.setCodembalagem(codEmbalagem);
                    this.changePackaging(pe, tag);
                }
                // Carrega último desconto
                if (pedido.getConfiguracoes().IONV_PED_CARREGAR_ULTIMO_DESCONTO_MIX.getValue() && !this.currentItem.isInseridoPedido()) {
                    this.applyDiscount(desconto, tag);
                }
            } catch (Exception e) {
                // Se erro, deve-se cancelar o item.
                // Para cancelar, o item deve estar com status "READY".
                if (this.getStatus2() == this.readyState) {
                    this.cancelItem();
                } else {
                    this.setStatus(this.idleState);
                }
            }
        }
    }

    private static final class ItemStateHolder extends PedidoManagerBase {

        @Override
        public void unregisterAlerts() {
            super.unregisterAlerts();
        }
    }

}
