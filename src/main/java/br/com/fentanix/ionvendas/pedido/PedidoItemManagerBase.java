/*
 * Drives one order item at a time through flag-numbered Task pipelines. Each public operation
 * builds a Task from one of the task fields, sets its start, finish and error statuses and named
 * extras, and starts it. executeAction runs the numbered actions, while the onTaskStart,
 * onTaskFinished, onTaskError and onErrorHandler hooks keep the shared state in step. That state
 * is currentItem, replaced by the load tasks (flags 1 and 2) and edited through task holders;
 * originalItem, a deep copy taken after flag 2; the busy flag; and the single AlertsHandler
 * transaction. Order-wide methods reload each stored item into currentItem, then run an edit task
 * on it.
 */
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
import br.com.fentanix.ionvendas.ui.pedido.screens.ItemRulesSetAuthorization;
import br.com.fentanix.ionvendas.ui.pedido.screens.ItemRulesSetOrderType;
import br.com.fentanix.ionvendas.ui.pedido.screens.ItemRulesSetStandard;
import br.com.fentanix.ionvendas.ui.pedido.screens.ItemRulesSetUnrestricted;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PromocaoProduto;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import java.util.Map;
import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.sales.events.PaymentFailure;
import br.com.fentanix.ionvendas.sales.events.ValidationFailure;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.ionvendas.sales.events.EmptyCartFailure;
import br.com.fentanix.ionvendas.sales.events.PriceFailure;
import br.com.fentanix.ionvendas.sales.events.ProcessingFailure;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import java.util.Date;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import android.text.TextUtils;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.PromocaoAutomaticaRemover;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.events.StatusFlagEvent;
import br.com.fentanix.ionvendas.sales.events.PriceRangeFailure;
import br.com.fentanix.ionvendas.sales.events.OrderItemFailure;
import java.util.UUID;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityRangeFailure;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.ionvendas.sales.events.BranchTransferFailure;
import br.com.fentanix.ionvendas.sales.events.DeliveryChangeFailure;
import br.com.fentanix.ionvendas.core.managers.events.item.PackagingChangeAbortedEvent;
import br.com.fentanix.ionvendas.sales.events.PackagingChangeFailure;
import br.com.fentanix.ionvendas.sales.events.PromotionChangeFailure;
import br.com.fentanix.ionvendas.core.managers.events.item.QuantityChangeAbortedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.RecommendationAbortedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.TaskErrorEvent;
import br.com.fentanix.ionvendas.inteligencia.RecommendationManager;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.ionvendas.bll.AlertaPersonalizadoService;
import br.com.fentanix.ionvendas.bll.AutorizacaoVendaBll;
import br.com.fentanix.ionvendas.bll.CampanhaBrindeBll;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.bll.ComissaoPedidoService;
import br.com.fentanix.ionvendas.bll.ControleBll;
import br.com.fentanix.ionvendas.bll.EstoqueBll;
import br.com.fentanix.ionvendas.bll.EstoqueUltimoBll;
import br.com.fentanix.ionvendas.bll.FilialRetiraService;
import br.com.fentanix.ionvendas.bll.FormulaTabPrecoService;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.bll.FreteService;
import br.com.fentanix.ionvendas.bll.HistoricoProdutoService;
import br.com.fentanix.ionvendas.bll.InfoDinamicaProcessor;
import br.com.fentanix.ionvendas.bll.OfertaBll2;
import br.com.fentanix.ionvendas.bll.PedidoItemImpostosCalculator;
import br.com.fentanix.ionvendas.bll.PoliticaComercialService;
import br.com.fentanix.ionvendas.bll.PoliticaMatrizBll;
import br.com.fentanix.ionvendas.bll.PoliticaPrecoFixoService;
import br.com.fentanix.ionvendas.bll.PriceTableBll;
import br.com.fentanix.ionvendas.bll.ProdutoCotaBll;
import br.com.fentanix.ionvendas.bll.ProdutoEmbalagemBll;
import br.com.fentanix.ionvendas.bll.TributacaoCalculator;
import br.com.fentanix.ionvendas.entity.AlertaPersonalizado;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.entity.InfoDinamica;
import br.com.fentanix.ionvendas.entity.PedidoItemRecommendation;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaItem;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.offers.OfferManager;
import android.os.Bundle;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.libraries.ionutilities.Logger;
import androidx.core.util.Pair;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract base for the item manager. Each task field is built when the instance is created, bound
 * to this manager and given its own power-of-two flag, from 1 up to 1073741824. That flag is what
 * onTaskFinished, onErrorHandler and several executeAction branches switch on to tell the
 * pipelines apart, so a new pipeline needs an unused power of two and matching cases in those
 * switches.
 */
public abstract class PedidoItemManagerBase extends TaskManager  {


    /**
     * The current item.
     */
    private PedidoItem currentItem;

    private PedidoItem previousItem;

    /**
     * The one alert handler this manager registers with AlertsManager, under the id
     * AlertManagerID_PedidoItemManagerBase. onTaskStart starts it, tagged with the task name, when
     * it is not already running. Pricing and validation actions receive it to raise alerts, and
     * executeAction parks the manager in alertsWaitingState while it holds unprocessed alerts.
     * Batch loops also start and stop it per item themselves.
     */
    private final AlertsHandler transaction;

    
    /**
     * Flag 1, the insert pipeline for a new PedidoItem holder. onTaskStart clears currentItem and
     * originalItem before it runs, and onTaskFinished makes the holder the current item. Action
     * 301 passes true to checkRestricoesVenda only under this flag, and action 320 keeps freight
     * in the prices for it.
     */
    private final Task acaoInserirItem = new FullRules(this, 1);

    /**
     * Flag 2, the load pipeline for an item already in the order, located through the CODPROD,
     * CODEMBALAGEM and SEQUENCIA extras. Like flag 1, it clears currentItem and then replaces it
     * with the holder. It is the only flag after which originalItem receives a deep clone of the
     * loaded item.
     */
    private final Task acaoCalculo = new ItemRulesSetOrderType(this, 2);

    /**
     * Flag 4, run by changePackaging and loadProductInternal with a CODEMBALAGEM extra. Action 305
     * treats this flag as a packaging change when per-package pricing is configured, and action
     * 408 refreshes the dynamic-offer base under it. On finish, outside batch and duplication
     * runs, a PackagingChangeFailure carries the backup's packaging and the current one.
     */
    private final Task campaignItemHandler = new PriceRules(this, 4);

    /**
     * Flag 8, run by changeBranch with a FILIALRETIRA extra. On finish, outside batch and
     * duplication runs, a BranchTransferFailure carries the backup's pickup branch and the current
     * one.
     */
    private final Task changeBranchAction = new DiscountRules(this, 8);

    /**
     * Flag 524288, the pipeline behind alterarTipoEntrega. Action 214 sets the delivery type from
     * the TIPOENTREGA extra and records outcome 949. Action 215 then passes the DATAENTREGA extra
     * to updateDataEntrega and records outcome 950. On finish, a DeliveryChangeFailure compares
     * the backup's delivery type with the current one.
     */
    private final Task descontoTask = new Task(524288) {

        @Override
        protected void configure() {

            addSimpleAction(214);

            addSimpleAction(215);

        }
    };

    /**
     * Flag 1048576, run by the method of the same name. Its only action, 215, hands the
     * DATAENTREGA extra to updateDataEntrega and sets outcome 950.
     */
    private final Task alterarDataEntrega= new Task(1048576) {

        @Override
        protected void configure() {

            addSimpleAction(215);

        }
    };

    /**
     * Flag 2097152, run by changeOrderNumber. Action 217 stores the NUMPEDCLIENTEPROD extra on the
     * item and sets outcome 951.
     */
    private final Task changeOrderNumberAction = new Task(2097152) {

        @Override
        protected void configure() {

            addSimpleAction(217);

        }
    };

    /**
     * Flag 8388608, run by alterarModoAprovacao. Action 218 applies the AUTORIZACAODESC extra
     * (false when absent), then action 325 runs calcularContaCorrente on the same item.
     */
    private final Task acaoAprovacao = new Task(8388608) {

        @Override
        protected void configure() {

            addSimpleAction(218);

            addSimpleAction(325);

        }
    };

    /**
     * Flag 268435456, run by alterarDebitarCcSupervisor. Action 223 passes
     * DEBITARCCSUPERVISORITEM, false when absent, to setDebitarCCSupervisor.
     */
    private final Task debitarCcSupervisor = new Task(268435456) {

        @Override
        protected void configure() {

            addSimpleAction(223);

        }

    };

	/**
	 * Flag 33554432, started only by processBatchWithReason, on the current item with
	 * OPERACAO_EM_LOTE set.
	 */
	private final Task batchTask = new InitialRules(this, 33554432);

    /**
     * Flag 16, the quantity pipeline fed by QUANTIDADEINF. Its callers include
     * alterarQuantidadeCampanha, recalculateWithFlag, the duplication, import and suggestion
     * loops, and action 601. Action 205 can raise outcome 904 only under this flag. On finish, a
     * DiscountRangeFailure carries the old and new displayed quantity.
     */
    private final Task acaoPedido = new CampaignRules(this, 16);

    /**
     * Flag 32, the discount pipeline fed by PERCDESCINF. On finish, a PriceRangeFailure carries
     * the old and new displayed discount percent. Under this flag or flag 64, action 310 may
     * switch the promotion mode to MANUAL.
     */
    private final Task acaoItem = new ReturnRules(this, 32);

    /**
     * Flag 64, the price pipeline fed by PRECOINF and ISPRECOUNITARIO. On finish, a
     * QuantityRangeFailure carries the old and new displayed sale price.
     */
    private final Task acaoPrecoVenda = new ExchangeRules(this, 64);

    /**
     * Flag 128, the save pipeline. Every caller here marks it to ignore errors and finish in
     * idleState. On finish, it completes the current recommendation in RecommendationManager.
     */
    private final Task acaoSequencia = new PaymentRules(this, 128);

    /**
     * Flag 256. excluirItem hands this task to updateItensSemEstoque and passes the same number to
     * processarDescontoEscalonado; no method here starts it.
     */
    private final Task alertsTask = new StockRules(this, 256);

    /**
     * Flag 536870912, started without a holder by substituirItemPedidoIa, where action 601
     * performs the whole replacement. onTaskFinished restores the STATUS_ANTES and
     * PEDIDO_ITEM_CHANGED_ANTES extras when an item is left current, and falls back to idleState
     * when none is.
     */
    private final Task finishHandler = new Task(536870912) {
        @Override
        protected void configure() {

            addSimpleAction(601);
        }
    };

    /**
     * Flag 1073741824, started by excluirItemPedidoIa. Action 602 removes the item named by the
     * PRODUTO extra with saving on, and onTaskFinished treats this flag exactly like 536870912.
     */
    private final Task acaoAlerta = new Task(1073741824) {
        @Override
        protected void configure() {

            addSimpleAction(602);
        }
    };

    /**
     * Flag 512, the cancel pipeline behind cancelItem. It is also the fallback that drops an item
     * the batch loops could not save or that a pass decided not to change. On finish, it cancels
     * the current recommendation.
     */
    private final Task acaoReinserir = new TimingRules(this, 512);

    /**
     * Flag 1024, run by changePaymentPlan on each reloaded item. Action 320 leaves freight in the
     * prices under this flag.
     */
    private final Task itemSaveTask = new ProductRules(this, 1024);

    /**
     * Flag 16777216, run by alterarPlanoPagamento on each reloaded item. Like flag 1024, it is
     * exempt from the freight subtraction in action 320.
     */
    private final Task editTask = new ShippingRules(this, 16777216);

    /**
     * Flag 32768, the full recalculation that alterarTabelaVenda runs after reinserting an item.
     * Conditional actions take lambdas over task outcomes, so they can depend on values set
     * earlier in the list. Action 337 stores outcome 927 from IONV_PED_INCLUIR_COMISSAO_CMV_VENDA.
     * Action 313 is listed both before and after the plain 312, once for each value of 927: with
     * 927 false prices are recalculated before commission, with 927 true after it.
     */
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

            // Action 332 applies the PROMOCAO promotion only when outcome 945 is true, reading
            // false when it is unset. In this list, action 212 is the one that sets 945.
            addConditionalAction(332, () -> getOutcome(945, false));

            addSimpleAction(309);

            addSimpleAction(310);

            addSimpleAction(316);

            addSimpleAction(320);

            addSimpleAction(311);

            addSimpleAction(314);

            addSimpleAction(407);

            addSimpleAction(339);

            // Actions 310 and 311 run a second time, after action 339 has applied the changed
            // price or discount. The discount and tax steps therefore see whatever 339 changed.
            addSimpleAction(310);

            addSimpleAction(311);

            addSimpleAction(329);

            addSimpleAction(325);

            addSimpleAction(337);

            // This first 313 runs only when outcome 927 is false; the matching entry after 312
            // covers 927 true, so exactly one of the two runs.
            addConditionalAction(313, () -> !getOutcome(927, true));

            addSimpleAction(312);

            addConditionalAction(313, () -> getOutcome(927, true));

            addSimpleAction(317);

            // Commission is calculated a second time when action 317 stores true in outcome 925
            // from validateAuthorizations.
            addConditionalAction(312, () -> getOutcome(925, false));

            addSimpleAction(315);

            addSimpleAction(322);

            addSimpleAction(318);

            // Outcome 941 from validarItem (action 315) gates three steps: reapplying taxes and
            // freight (321), inserting the item (401) and selecting an automatic promotion (404).
            // With 941 false the item is not inserted, although 330, 314 and 408 still run.
            addConditionalAction(321, () -> getOutcome(941, false));

            addSimpleAction(330);

            addSimpleAction(314);

            addSimpleAction(408);

            addConditionalAction(401, () -> getOutcome(941, false));

            addConditionalAction(404, () -> getOutcome(941, false));
        }
    };

	private final Task cancelTask = new TaxRules(this, 4194304);

    private final Task clearTask = new FinalRules(this, 2048);

    private final Task acaoTabela = new ConfirmRules(this, 4096);

    private final Task abortAction = new ItemRulesSetStandard(this, 8192);

    
    private final Task acaoFinalizar = new ItemRulesSetAuthorization(this, 262144);

    private final Task acaoDescontoCabecalho = new ItemRulesSetUnrestricted(this, 65536);


    /**
     * Flag 16384, the promotion-change pipeline used by alterarPromocaoTag and by the duplication
     * loop with a PROMOCAO extra. Action 210 sets outcome 945 from escolherPromocao, which gates
     * applying the promotion, the commercial-policy pass and base-price restrictions. The tax,
     * current-account, commission and price recalculations then run only when outcome 904 is true,
     * and actions 309 and 310 merge into it. On finish, a PromotionChangeFailure carries the old
     * and new promotion.
     */
    private final Task loadItemsTask = new Task(16384) {
        @Override
        protected void configure() {

            addSimpleAction(210);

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

    /**
     * Flag 134217728, run by removePromotion. Action 341 stores in outcome 902 what applyPromocao
     * returns for the CODPROMO and MODOPROCESSAMENTOPROMOCAO extras. Discount, taxes and current
     * account then run when 902 or 904 is true; commission, price, investment, balance and
     * presentation run only when 904 is. On finish, a PromotionChangeFailure carries the backup's
     * promotion and null.
     */
    private final Task promoRulesTask = new Task(134217728) {
        @Override
        protected void configure() {

            addSimpleAction(341);

            addSimpleAction(309);

            addConditionalAction(310, () -> getOutcome(904, false) || getOutcome(902, false));

            addConditionalAction(311, () -> getOutcome(904, false) || getOutcome(902, false));

            addConditionalAction(325, () -> getOutcome(904, false) || getOutcome(902, false));

            addConditionalAction(312, () -> getOutcome(904, false));

            addConditionalAction(313, () -> getOutcome(904, false));

            addConditionalAction(330, () -> getOutcome(904, false));

            addConditionalAction(208, () -> getOutcome(904, false));

            addConditionalAction(314, () -> getOutcome(904, false));

            addConditionalAction(407, () -> getOutcome(407, false));

            addSimpleAction(408);
        }
    };

    /**
     * Flag 131072. Its action 340 replaces the item's freight with FreteService.findFreight.
     * readyState lists this task, but no method in this class starts it.
     */
    private final Task calculoFrete = new Task(131072) {
        @Override
        protected void configure() {

            addSimpleAction(340);
        }
    };

    /**
     * Flag 67108864, run by definirIgnorarItem. Action 409 passes the IGNORAR extra to
     * aplicarModoOferta.
     */
    private final Task acaoIgnorar = new Task(67108864) {
        @Override
        protected void configure() {

            addSimpleAction(409);
        }
    };

    /**
     * Each status lists the tasks it accepts. Status codes are also powers of two (1 to 32).
     * loadingState, ALERTS_WAITING and ALERTS_ABORT list no tasks at all.
     */
    public final ManagerStatus idleState        = new ManagerStatus(this, 1, "IDLE", acaoInserirItem,
                                                            acaoCalculo, clearTask, alertsTask, finishHandler, acaoAlerta, itemSaveTask, editTask, readyRulesTask, cancelTask, abortAction);

    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");

    public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);

    public final ManagerStatus alertsWaitingState = new ManagerStatus(this, 8, "ALERTS_WAITING");

    /**
     * readyState is the only status that accepts every task, including batch, discount, approval and
     * promotion rules.
     */
    public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY", acaoInserirItem, acaoCalculo,
                                                                         loadItemsTask, acaoPedido, acaoItem, acaoPrecoVenda, campaignItemHandler, changeBranchAction,
                                                                         descontoTask, alterarDataEntrega, acaoAprovacao, debitarCcSupervisor, acaoSequencia, alertsTask, finishHandler, acaoAlerta,
                                                                         acaoReinserir, acaoTabela, clearTask, abortAction, acaoFinalizar, acaoDescontoCabecalho, itemSaveTask, readyRulesTask, calculoFrete, editTask, cancelTask, batchTask, acaoIgnorar, promoRulesTask);

    /**
     * The constructor's onDispatchComplete moves the manager here when alert handling ends with
     * abort; the status lists no tasks.
     */
    public final ManagerStatus alertsAbortState = new ManagerStatus(this, 32, "ALERTS_ABORT");

    /**
     * Reported by isProcessando. onTaskFinished sets it true after every task, back to false after
     * flags 1 and 2, and to the PEDIDO_ITEM_CHANGED_ANTES extra after the two IA flags.
     * resetStatus clears it. The IA methods read it before starting so the value can be put back
     * afterwards.
     */
    private boolean busy = false;

    /**
     * Builds and registers the alert handler before any task can run. When a dispatch started by
     * executeAction completes, the callback restores the status that executeAction stored under
     * COORD_STATUS. If the user aborted, it moves to alertsAbortState instead, so the manager
     * leaves alertsWaitingState either way.
     */
    public PedidoItemManagerBase() {
        super("PedidoItemManagerBase");
        AlertsHandler.Builder builder = new AlertsHandler.Builder();
        builder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
        builder.setCallbacks(new HandlerCallbacks() {

            @Override
            public void onDispatchStarted(int type) {

            }

            @Override
            public void onDispatchComplete(int type, HashMap<String, Object> requestData, Boolean abort) {
                // requestData is the map executeAction passed to dispatchWithExtras, so
                // COORD_STATUS holds the status that was in force before the alerts were shown.
                if (abort == false)
                    setStatus((ManagerStatus)requestData.get("COORD_STATUS"));
                else
                    setStatus(alertsAbortState);
                logDebug("(onFinish) Status do manager de PedidoItem: " + getStatus().getStatusName());
            }
        });
        transaction = builder.build();

        // Registration makes the handler reachable by its id; applyAutomaticPromotions relies on
        // this to fetch it and its listeners.
        AlertsManager.getInstance().registerHandler(transaction);
    }

    /**
     * Removes one item, or every grade child of a grade-parent product, from the current order.
     * isParent decides which; when it is null, ProdutoBll.isProdutoGradePai answers instead. No
     * task runs here: the pricing helper is called directly on each found item, and the order is
     * refreshed afterwards. The BLL objects are created lazily and disposed in finally only when
     * they exist, and the transaction is stopped there too. An empty lookup throws before anything
     * changes.
     */
    public void excluirItem(final Integer codProd, final String codEmbalagem, final Integer sequencia, final Boolean isParent, final String tag, final Boolean save) throws Exception {


        logInfo("Excluir tem: " + codProd + ":" + codEmbalagem + ":" + sequencia+ "  TAG:  " + tag);
        final Pedido pedido = PrintServiceProvider.getInstance().getPedido();

        ItemGradeBll gradeBLL = null;
        PromocaoBll promocaoBLL = null;
        PedidoItemPricing rules = null;
        PedidoBLL bll = null;
        ProdutoBll produtoBll = null;

        try {
            // The transaction is started and tagged first, so alerts raised by the removal steps
            // carry the caller's tag.
            transaction.start();
            transaction.setTag(tag);
            rules = new PedidoItemPricing();
            bll = new PedidoBLL();
            final ArrayList<PedidoItem> itens = new ArrayList<PedidoItem>();

            final Boolean isOk = (isParent != null) ? isParent : (produtoBll = new ProdutoBll()).isProdutoGradePai(codProd);
            if (isOk == false)
                itens.add(rules.findPedidoItem(pedido, codProd, codEmbalagem, sequencia));
            else {
                gradeBLL = new ItemGradeBll();
                // findItemGradesFiltered with true yields the grade entries of codProd; each entry
                // is looked up by its own product, packaging and sequence.
                for (ItemGrade itemGrade : gradeBLL.findItemGradesFiltered(pedido, codProd, true)) {
                    final PedidoItem item = rules.findPedidoItem(pedido, itemGrade.getCodprod(), itemGrade.getCodembalagem(), itemGrade.getSequencia());
                    itens.add(item);
                }
            }
            if (itens.isEmpty())
                throw new IonRuntimeException(String.format("O produto %s, Embalagem %s, Sequencia %s não pôde ser localizado", codProd, codEmbalagem, sequencia));
            final PedidoManagerBase pcInstance = PrintServiceProvider.getInstance();
            pcInstance.getPedido().getCodigoDistribuicao();
            // set when the removed item is the one currently selected
            boolean actualSelected = false;
            PedidoItem item = null;
            for (Iterator<PedidoItem> iterator = itens.iterator(); iterator.hasNext();) {

                item = iterator.next();

                // The existence check is passed as false, the same argument action 323 reads from
                // the VALIDARSEEXISTECAMPANHA extra.
                rules.checkCampaignEdit(pcInstance.getPedido(), item, false, tag);

                // Remembers whether the item currently open in the manager is being removed. If it
                // is, resetStatus runs after the loop so currentItem does not keep pointing at a
                // removed item.
                if (!actualSelected && getItemAtual() != null && getItemAtual().isSameItem(item))
                    actualSelected = true;

                // The item's data is saved first. Its investment entry and tiered discount,
                // processed with the number 256, are then updated for the removal.
                rules.saveItemData(pedido, item);

                rules.removeInvestmentItem(pedido, item);

                rules.processarDescontoEscalonado(pedido, item, 256);

                // Items whose product isPsicotropico, or whose merchandise type is M or MA, notify
                // the order manager with INSERT false. Action 403 sends the same map with INSERT
                // true when an item is added.
                if (item.getProduto().getParamComl().isPsicotropico() ||
                        item.getProduto().getTipoMercadoria().equals("M") || item.getProduto().getTipoMercadoria().equals("MA")) {

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("INSERT", false);
                    map.put("CODPROD", item.getProduto().getCodprod());
                    map.put("SEQUENCE", item.getSequencia());
                    map.put("TIPOMERC", item.getProduto().getTipoMercadoria());
                    map.put("PSICOTROPICO", item.getProduto().getParamComl().isPsicotropico());
                    pcInstance.processAttributes(PedidoManagerBase.PedidoAtributo.PRODUTO_MEDICAMENTO, map, pcInstance.getMessage());
                }

                // With save false, the order is not persisted per item and no StockFailure is
                // posted after the loop. Action 601 removes this way before inserting the
                // replacement item.
                if (save)
                    pcInstance.saveOrder(pcInstance.getMessage(), null);

                rules.updateItensSemEstoque(pedido, item, alertsTask);
                // Promotions are refreshed only when automatic promotion is not set to N and the
                // branch uses promotions. PromocaoBll is created on the first such item and reused
                // for the rest.
                if (!pcInstance.getPedido().getConfiguracoes().IONV_PED_PROMOCAO_AUTOMATICA.getValue().equals("N") &&
                        pcInstance.getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
                    if (promocaoBLL == null)
                        promocaoBLL = new PromocaoBll();
                    promocaoBLL.atualizarItemPromocao(item);
                }

            }

            if (actualSelected)
                resetStatus();
            // For orders with IonIA enabled, association rules are refreshed once after all
            // removals.
            if (pedido.isIonIAEnabled()) {
                AssociationRuleService bllR = new AssociationRuleService();
                bllR.updateRulesEnabled();
                bllR.dispose();
            }

            // The event carries the loop's last item, which is the only item when a single one was
            // removed.
            if (save)
                post(new StockFailure(tag, item));
            // Presentation is refreshed with false here, whereas action 403 passes true after an
            // insertion.
            pcInstance.processPresentation(pcInstance.getMessage(), false, null);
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
     * Returns the promotion code of the first entry whose product matches, or 0 for a null list or
     * no match; processPromotionItems treats 0 as "skip the item". For example, entries (product
     * 10, promo 7) and (product 12, promo 9) give 9 for product 12 and 0 for product 15.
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
     * Reloads every order item through the flag-2 load with PROCCESS_DESC_FAIXA_VALOR_ITEMS set,
     * then registers each reloaded currentItem with addItemToFaixaValorPolicies. Progress is
     * reported as index of total, then total of total. The helper's auto-update is switched on
     * after success and off after failure. Exceptions leave as IonException or
     * IonAlertsAbortedException. The finally block resets the manager and stops the transaction,
     * even on the early return for an empty order.
     */
    public final void processarDescontoFaixaValor(Pedido pedido, String processName, AlertsHandler handler) throws Exception {
        PedidoItemPricing rules = new PedidoItemPricing();
        List<PedidoItem> itens = null;

        try {
            try {
                // LIMIT Integer.MAX_VALUE with OFFSET 0 asks for every item in a single page.
                FilterSet filters = new FilterSet();
                filters.addFilter(PedidoItemFilter.FILTER_VALUE(""));
                filters.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
                filters.addFilter(ConfigFilter.OFFSET(0));
                itens = rules.queryItens(pedido, filters, false, false, true);
            } catch (Exception e) {
                throw new IonException("Não foi possivel carregar os itens do pedido para processar o desconto faixa de valor");
            }
            if (itens.isEmpty())
                return;
            // The helper cache is reset once, before the loop, so the pass starts from a fresh
            // cache.
            rules.resetCache();
            for (PedidoItem item : itens) {
                PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_DESC_FAIXA_VALOR_ITEMS", itens.indexOf(item), itens.size());
                // None of these extras makes onErrorHandler rethrow, so a failed load returns
                // normally. onTaskStart has already nulled currentItem for flag 2, which is what
                // the check after start() detects.
                Task.TaskBuilder builder = acaoCalculo.execute(computingState);
                builder.setStatusErrorHandler(readyState);
                builder.setStatusWhenFinished(readyState);
                builder.putExtra("CODPROD", item.getProduto().getCodprod());
                builder.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                builder.putExtra("SEQUENCIA", item.getSequencia());
                builder.putExtra("PEDIDO", pedido);
                builder.putExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS", true);
                builder.setName(processName);
                // The task runs synchronously, with errors returning to readyState. It is expected to
                // leave the calculated item in currentItem, which is checked next.
                builder.start();
                if (currentItem == null)
                    throw new IonException(String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia()));
                rules.addItemToFaixaValorPolicies(pedido, currentItem);
            }
            PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_DESC_FAIXA_VALOR_ITEMS", itens.size(), itens.size());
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
     * Copies six policy-presence flags of the item into outcomes 921, 907, 922, 926, 923 and 924,
     * so conditional actions can test them. A null item leaves the outcomes untouched. During a
     * run, action 205 refreshes 922, 926 and 907, and action 206 refreshes 924.
     */
    public void applyPolicyFlags(final PedidoItem item, final Task task) {
        if (item == null)
            return;
        task.putOutcome(921, item.isPossuiPoliticasDesconto());
        task.putOutcome(907, item.isPossuiPoliticaEstoquePromocional());
        task.putOutcome(922, item.isPossuiPoliticasDescontoQuantidade());
        task.putOutcome(926, item.isPossuiPoliticasFaixaValor());
        task.putOutcome(923, item.isPossuiPoliticaPrecoFixo());
        task.putOutcome(924, item.isPossuiPoliticaPrecoFixoPorEmbalagem());
    }

    /**
     * Copies the items of another order into the current one. The source is found by number when
     * keyType is NUMPED (idResumido is then a Long), otherwise by order id (a String). Each item
     * goes through insert, quantity, delivery, bonus, promotion, discount and save steps. A failed
     * step adds a WARNING to alerts and moves to the next item, so the copy can be partial. A
     * campaign-discount item, or an exception no step catches, aborts the run as
     * IonInvalidOperationException.
     */
    public final void duplicateItems(Object idResumido, List<Message> alerts, String callBack, PedidoManagerBase.PedidoKeyType keyType, boolean forceReplace)
         throws IonInvalidOperationException {

    logDebug("Duplicar itens do pedido " + idResumido + " TAG: " + callBack);
    // resetStatus first clears any item open in the manager, so the first insert starts from idle.
    resetStatus();

    try {
      List<PedidoItem> itens;

      try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
        switch (keyType) {
          case NUMPED:
            itens = pedidoItemPricing.getItensByNumPedido((Long) idResumido);
            break;
          default:
            itens = pedidoItemPricing.getItensByPedidoId((String) idResumido, true);
        }
      } catch (Exception ex) {
        String message = "Não foi possivel carregar o pedido selecionado para duplicação. Erro: " + ex.getMessage();
        throw new IonException(message);
      }

      // Alert codes, one range per kind of failure
      int codMessageErrorLoadItem = 11000;
      int codMessagePromoFail = 12000;
      int codMessageErrorAlterarEncomenda = 13000;
      int codMessageBonificacaoFail = 14000;
      int codMessageErrorReloadItem = 15000;

      // The campaign-discount check is made per item, so items already copied before that item are
      // not undone by this method when the exception ends the run.
      for (PedidoItem item : itens) {
        if (item.getCampanhaDesconto() != null) {
          throw new IonException("Não é permitida a duplicação de pedidos que possuem campanha de desconto.");
        }
        try (ProdutoBll bll = new ProdutoBll()) {
          // Items without available stock are skipped with a WARNING before any task runs. The
          // message shows the packaging description, or the packaging code when the description is
          // null.
          if (!bll.temEstoqueDisponivel(item.getProduto().getCodprod())) {
            alerts.add(new Message(codMessageErrorLoadItem++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação. O item não é válido para esse pedido.",
                                                                                                  item.getProduto().getCodprod(), 
                                                                                                  item.getProduto().getDescricao(), 
                                                                                                  (item.getEmbalagem().getEmbalagem() == null) ? item.getEmbalagem().getCodembalagem() : item.getEmbalagem().getEmbalagem())));
            continue;
          }
        }

        // The new item takes the configured number of sale decimals and the next sequence of the
        // current order, not the source item's sequence.
        PedidoItem pedidoItem = new PedidoItem(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(),
                                               PrintServiceProvider.getInstance().getPedido().nextSequence());

        PrintServiceProvider.getInstance().mostrarMensagem("DUPLICAR_PEDIDO", itens.indexOf(item), itens.size());

        try {
          // DUPLICANDO_ITENS, set on most steps here, makes onErrorHandler rethrow, so the step's
          // catch sees the failure. It also keeps onTaskFinished from posting per-item change
          // events.
          Task.TaskBuilder inserirItem = acaoInserirItem.execute(loadingState);
          inserirItem.setStatusWhenFinished(readyState);
          inserirItem.setStatusErrorHandler(idleState);
          inserirItem.setCleanupOnError(true);
          inserirItem.setHolder(pedidoItem);
          inserirItem.putExtra("CODPROD", item.getProduto().getCodprod());
          inserirItem.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
          inserirItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          inserirItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          inserirItem.setName(callBack);
          inserirItem.start();
        } catch (Exception ex) {
          
          String sMensagem = "";
          
          // An aborted-alerts failure adds the warning without an exception message; any other
          // failure appends its message.
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          alerts.add(new Message(codMessageErrorLoadItem++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), (item.getEmbalagem().getEmbalagem() == null) ? item.getEmbalagem().getCodembalagem() : item.getEmbalagem().getEmbalagem())));
          continue;
        }

        // The source item's processed alerts are copied into the new current item by alert id, so
        // it starts with the same processed-alert entries.
        for (Map.Entry<Integer, Message> entry : item.getAlertasProcessados().entrySet()) {
          this.currentItem.getAlertasProcessados().put(entry.getKey(), entry.getValue());
        }

        try {
          Task.TaskBuilder qtdItem = this.acaoPedido.execute(this.loadingState);
          qtdItem.setStatusErrorHandler(this.readyState);
          qtdItem.setStatusWhenFinished(this.readyState);
          qtdItem.setHolder(this.currentItem);
          qtdItem.setBackupHolderEnabled(true);
          // The stored quantity is divided by the packaging factor of SessionServiceProvider's
          // current item, turning units into packages: for example, 24 units with factor 12 are
          // sent as 2.
          qtdItem.putExtra("QUANTIDADEINF", item.getQuantidade() / SessionServiceProvider.getInstance().getItemAtual().getEmbalagem().getFator());
          qtdItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          qtdItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          qtdItem.setName(callBack);
          qtdItem.start();
        } catch (Exception ex) {
          
          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          alerts.add(new Message(codMessageErrorAlterarEncomenda++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
          continue;
        }

        try {
          // Delivery data is copied only for isHomeCenter orders. The type is always copied, the
          // date for ENCOMENDA and ENTREGA, and the pickup branch for ENCOMENDA and
          // RETIRA_POSTERIOR.
          if (PrintServiceProvider.getInstance().getPedido().isHomeCenter()) {
            TipoEntrega tipoEntrega = item.getTipoEntrega();
            alterarTipoEntrega(tipoEntrega, callBack);

            if ((tipoEntrega == TipoEntrega.ENCOMENDA) || (tipoEntrega == TipoEntrega.ENTREGA)) {
              alterarDataEntrega(item.getDataEntrega(), callBack);
            }

            if ((tipoEntrega == TipoEntrega.ENCOMENDA) || (tipoEntrega == TipoEntrega.RETIRA_POSTERIOR)) {
              changeBranch(item.getFilialRetira(), callBack);
            }
          }
        } catch (Exception ex) {

          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          alerts.add(new Message(codMessageErrorReloadItem++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
          continue;
        }

        // Bonus items rerun the flag-4096 task with BONIFICAR true. Only IonException is caught
        // here, so any other failure ends the duplication through the outer catch.
        if (item.isBonificado()) {
          String sMensagem;
          try {
            Task.TaskBuilder acaoBonificacao = this.acaoTabela.execute(this.loadingState);
            acaoBonificacao.setStatusErrorHandler(this.readyState);
            acaoBonificacao.setStatusWhenFinished(this.readyState);
            acaoBonificacao.setHolder(this.currentItem);
            acaoBonificacao.setBackupHolderEnabled(true);
            acaoBonificacao.putExtra("QUANTIDADEINF", item.getQuantidade() / SessionServiceProvider.getInstance().getItemAtual().getEmbalagem().getFator());
            acaoBonificacao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            acaoBonificacao.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
            acaoBonificacao.putExtra("BONIFICAR", Boolean.TRUE);
            acaoBonificacao.setName(callBack);
            acaoBonificacao.start();
          } catch (IonException ex) {
            
            sMensagem = "";
            
            if (!(ex instanceof IonAlertsAbortedException)) {
              sMensagem = ex.getMessage();
            }
            
            alerts.add(new Message(codMessageBonificacaoFail++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
            continue;
          } 
        }

        // The exchange reason is set directly on currentItem, without a task.
        if (item.getMotivoTroca() != null) {
          this.currentItem.setMotivoTroca(item.getMotivoTroca());
        }
        try {
          // The source promotion is matched by code among the new item's available promotions. A
          // missing match throws into the catch below, which records a promotion warning but has
          // no continue, so the discount step still runs.
          if ((item.getPromocao() != null) && (PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue())) {
            Politica promocaoSelecionada = null;

            for (Promocao promo : currentItem.getPromocoesDisponiveis()) {
              if (promo.getCodigo() == item.getPromocao().getCodigo()) {
                promocaoSelecionada = promo;
                break;
              }
            }

            if (promocaoSelecionada == null) {
              throw new IonException("Promoção não localizada");
            }

            Task.TaskBuilder selecionarPromocao = loadItemsTask.execute(this.computingState);

            selecionarPromocao.setStatusWhenFinished(this.readyState);
            selecionarPromocao.setStatusErrorHandler(this.readyState);
            selecionarPromocao.setHolder(this.currentItem);
            selecionarPromocao.setErrorObject(new ConnectionFailure(callBack, null));
            selecionarPromocao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            selecionarPromocao.putExtra("PROMOCAO", promocaoSelecionada);
            selecionarPromocao.setBackupHolderEnabled(true);
            selecionarPromocao.setName(callBack);
            selecionarPromocao.start();
          }
        } catch (IonException ex) {
          
          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          StringBuilder sb = new StringBuilder();
          sb.append(String.format("Não foi possivel aplicar promoção %s para o item %s %s, durante a duplicação. " + sMensagem, item.getPromocao().getCodpromo(), item.getProduto().getCodprod(), item.getProduto().getDescricao())).append("");

          alerts.add(new Message(codMessagePromoFail++, MessageType.WARNING, sb.toString()));
        } 
        try {
          double percDescPosterior;
          // The discount is 0 unless forceReplace is set and the item has neither a dynamic offer
          // nor offer policies. Otherwise it is 1 - sale price / table price, after any tax
          // pass-through is taken off both. For example, sale 90 and table 100 give 0.10; with a
          // pass-through of 10 they give 1 - 80/90, about 0.111. ST_FONTE items use the source's
          // stored used percent instead, and the step fails when there is none.
          if ((!forceReplace) || (item.isOfertaDinamica()) || (!item.getPoliticasOfertas().isEmpty())) {
            percDescPosterior = 0.0;
          } else {
            double precoUnitarioAnterior = item.getPrecoVenda();
            double precoTabelaOriginal = item.getPrecoTabela();

            if (!NumberUtils2.isNullOrZero(item.getImpostos().getValorRepasse())) {
              precoUnitarioAnterior -= item.getImpostos().getValorRepasse();
              precoTabelaOriginal -= item.getImpostos().getValorRepasse();
            }

            percDescPosterior = 1.0D - precoUnitarioAnterior / precoTabelaOriginal;

            if ((currentItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_FONTE) && (item.getPercentualDescontoUtilizado() != null)) {
              percDescPosterior = item.getPercentualDescontoUtilizado().doubleValue();
            } else if (currentItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_FONTE) {
              LogManager.info("Não e possivel aplicar desconto, Tributação do pedido original esta indisponível ou e incompatível.");
              throw new IonException("Não e possivel aplicar desconto, Tributação do pedido original esta indisponível ou e incompatível.");
            }

          }

          Task.TaskBuilder percentualDesconto = this.acaoItem.execute(this.loadingState);
          percentualDesconto.setStatusErrorHandler(this.readyState);
          percentualDesconto.setStatusWhenFinished(this.readyState);
          percentualDesconto.setHolder(this.currentItem);
          percentualDesconto.setBackupHolderEnabled(true);
          percentualDesconto.putExtra("PERCDESCINF", percDescPosterior);
          percentualDesconto.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          percentualDesconto.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          percentualDesconto.putExtra("PERCDESCINF_DUPLICACAO", Boolean.TRUE);
          percentualDesconto.setName(callBack);
          percentualDesconto.start();

          // The item is saved into the copy by the sequence rules, which end in idleState and ignore
          // errors, so it is kept even when pricing rules report problems.
          Task.TaskBuilder calcularItem = this.acaoSequencia.execute(this.loadingState);
          calcularItem.setStatusErrorHandler(this.readyState);
          calcularItem.setStatusWhenFinished(this.idleState);
          calcularItem.setHolder(this.currentItem);
          calcularItem.setBackupHolderEnabled(true);
          calcularItem.setIgnoreErrors(true);
          calcularItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          calcularItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          calcularItem.setName(callBack);
          calcularItem.start();
        } catch (IonException ex) {
          
          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          // After a failed discount or save, a warning is added only if the session item had a
          // non-zero informed discount. The item is then retried with discount 0 and saved. If
          // that also fails, a save warning is added and the item is cancelled through flag 512.
          if (SessionServiceProvider.getInstance().getItemAtual().getPercentualDescontoInformado() != 0.0D) {
            alerts.add(new Message(codMessagePromoFail++, MessageType.WARNING, "" + String.format("Não foi possivel conceder o desconto de %.2f %% para o item %s %s, embalagem %s durante a duplicação. " + sMensagem, SessionServiceProvider.getInstance().getItemAtual().getPercentualDescontoInformado() * 100.0D, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
          }
          try {
            Task.TaskBuilder percentualDesconto = this.acaoItem.execute(this.loadingState);
            percentualDesconto.setStatusErrorHandler(this.readyState);
            percentualDesconto.setStatusWhenFinished(this.readyState);
            percentualDesconto.setHolder(this.currentItem);
            percentualDesconto.setBackupHolderEnabled(true);
            percentualDesconto.putExtra("PERCDESCINF", 0.0D);
            percentualDesconto.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            percentualDesconto.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
            percentualDesconto.setName(callBack);
            percentualDesconto.start();

            Task.TaskBuilder calcularItem = this.acaoSequencia.execute(this.loadingState);
            calcularItem.setStatusErrorHandler(this.readyState);
            calcularItem.setStatusWhenFinished(this.idleState);
            calcularItem.setIgnoreErrors(true);
            calcularItem.setHolder(this.currentItem);
            calcularItem.setBackupHolderEnabled(true);
            calcularItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            calcularItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
            calcularItem.setName(callBack);
            calcularItem.start();
          } catch (IonException er) {
            
            sMensagem = "";
            
            if (!(er instanceof IonAlertsAbortedException)) {
              sMensagem = er.getMessage();
            }

            String sFonteDesc = ObjectFallbacks.defaultIfEmpty(item.getEmbalagem().getEmbalagem(), item.getEmbalagem().getCodembalagem());

            alerts.add(new Message(codMessagePromoFail++, MessageType.WARNING, String.format("Não foi possivel salvar o item %s %s, embalagem %s do pedido duplicado.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), sFonteDesc)));
            
            Task.TaskBuilder retirarItem = this.acaoReinserir.execute(this.loadingState);

            retirarItem.setStatusErrorHandler(this.idleState);
            retirarItem.setStatusWhenFinished(this.idleState);
            retirarItem.setCleanupOnError(true);
            retirarItem.setIgnoreErrors(true);
            retirarItem.setHolder(this.currentItem);
            retirarItem.setBackupHolderEnabled(true);
            retirarItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            retirarItem.setName(callBack);
            retirarItem.start();
          } 
        } 
      } 

      // Final progress reports total of total, matching the index-of-total updates inside the
      // loop.
      PrintServiceProvider.getInstance().mostrarMensagem("DUPLICAR_PEDIDO", itens.size(), itens.size());
      // A final clean-up task runs once after all items, from idleState, on the item processed last.
      Task.TaskBuilder finalizarItento = clearTask.execute(loadingState);

      finalizarItento.setStatusErrorHandler(idleState);
      finalizarItento.setStatusWhenFinished(idleState);
      finalizarItento.setCleanupOnError(true);
      finalizarItento.setIgnoreErrors(true);
      finalizarItento.setHolder(currentItem);
      finalizarItento.setBackupHolderEnabled(true);
      finalizarItento.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
      finalizarItento.setName(callBack);
      finalizarItento.start();
    } catch (Exception ex) {
      String sMensagem = ex instanceof IonAlertsAbortedException ? "" : ex.getMessage();
      logError(ex, "Problemas ao duplicar itens do pedido: " + ex.getMessage());
      resetStatus();
      throw new IonInvalidOperationException("Problemas durante a duplicação dos itens do pedido.  " + sMensagem, ex);
    }
  }

    private PedidoItem itemOriginal;

    private static final int ACAO_INSERIR = 0x0001;

    private static final int ACAO_CALCULO = 0x0002;

    private static final int ACAO_FINALIZAR = 0x40000;

    /**
     * Forwards with no grade-parent flag and no extra, so ProdutoBll decides grade handling, and
     * bSolicitarAutorizacao becomes the save flag. See excluirItemSeguro for how the remaining
     * arguments line up.
     */
    public final void excluirItem(Boolean bSolicitarAutorizacao, Integer sSequencia, String sTagAcao, Integer sTagId) throws Exception {
        this.excluirItemSeguro(sSequencia, sTagAcao, sTagId, null, null, bSolicitarAutorizacao);
    }

    /**
     * Same as the previous overload, but passes sFlag as the grade-parent flag and always saves.
     */
    public final void excluirItemComFlag(Integer sSequencia, String sTagAcao, Integer sTagId, Boolean sFlag) throws Exception {
        this.excluirItemSeguro(sSequencia, sTagAcao, sTagId, sFlag, null, true);
    }

    /**
     * Forwards its arguments by position to the six-argument excluirItem. sSequencia becomes the
     * product code, sTagAcao the packaging code, sTagId the sequence, sFlag the grade-parent flag,
     * extra the tag, and skipStockValidation the save flag. Exceptions do not propagate: they are
     * logged and posted as a PaymentFailure that carries extra.
     */
    public final void excluirItemSeguro(Integer sSequencia, String sTagAcao, Integer sTagId, Boolean sFlag, String extra,
                                        Boolean skipStockValidation) {
        try {
            this.excluirItem(sSequencia, sTagAcao, sTagId, sFlag, extra, skipStockValidation);
        } catch (Exception ex) {
            this.logError(ex,"Erro ao tentar excluir o item do pedido: " +
                          ex.getMessage());
            PaymentFailure error = new PaymentFailure(extra, ex);
            post(error);
        }
    }

    /**
     * Removes an item named by an IA request through flag 1073741824. The status and busy value
     * read beforehand are passed as extras, and an error returns the manager to that status. Item
     * alerts are registered under the IA tag only for this call and unregistered in finally.
     */
    public final void excluirItemPedidoIa(SolicitacaoPedidoItemProduto sProduto) throws Exception {
        logInfo("Excluir item via Pedido IA. Produto: " + sProduto.getCodprod());
        ManagerStatus status = this.getStatus();
        boolean anterior = this.isProcessando();
        AlertsSession pedidoScope = new AlertsSession();
        try {
            pedidoScope.registerItemAlerts(false, "pedido_manager_base_pedido_ia_excluir");
            Task.TaskBuilder builder = acaoAlerta.execute(computingState);
            builder.setStatusWhenFinished(idleState);
            builder.setStatusErrorHandler(status);
            builder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            builder.putExtra("PRODUTO", sProduto);
            builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
            builder.putExtra("STATUS_ANTES", status);
            builder.putExtra("PEDIDO_ITEM_CHANGED_ANTES", anterior);
            builder.setName("pedido_manager_base_pedido_ia_excluir");
            builder.start();
        } finally {
            pedidoScope.unregisterAlerts();
        }
    }

    public AlertsHandler getAlertas() {
        return transaction;
    }

    public PedidoItem getItemOriginal() {
        return itemOriginal;
    }

    /**
     * Returns the item the last insert or load made current. It is null after resetStatus, and
     * null while a flag 1 or 2 task is still running.
     */
    public PedidoItem getItemAtual() {
        return currentItem;
    }

    /**
     * Runs flag 67108864 on the current item with the IGNORAR extra. Backup is enabled, so
     * onTaskError can restore the previous item on failure.
     */
    public void definirIgnorarItem(boolean bIgnorar, String sTagId) throws Exception {
        Task.TaskBuilder builder = acaoIgnorar.execute(computingState);
        builder.setStatusWhenFinished(readyState);
        builder.setStatusErrorHandler(readyState);
        builder.setHolder(currentItem);
        builder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        builder.putExtra("IGNORAR", bIgnorar);
        builder.setBackupHolderEnabled(true);
        builder.setName(sTagId);
        builder.start();
    }

    /**
     * Imports the items listed in the order's import data one by one: insert, quantity, a price
     * step for import type 2700, then save. Each problem adds a WARNING or INFORMATIVE message to
     * alertas and the next item is tried. Saved items get their sequence stored and are appended
     * to the import data's inserted list. Message codes start at 25000 for insertion, 26000 for
     * price and 27000 for quantity, and grow by one per message.
     */
    public final void inserirItensNoPedido(Pedido oPedido, List<Message> alertas, String sTagId, int nTipoImportacao) throws
                                                                                                                IonInvalidOperationException {
        this.resetStatus();
        try {
            int idAlertaInsercao = 25000;
            int idAlertaPreco = 26000;
            int idAlertaQuantidade = 27000;
            List<DadosImportacaoItem> listItens = oPedido.getDadosImportacao().getListItens();
            for (DadosImportacaoItem item : listItens) {
                int sequencia = oPedido.nextSequence();
                int casasDecimais =
                    GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue();
                PedidoItem pedidoItem = new PedidoItem(casasDecimais, sequencia);

                // Progress shows the item's index in the import list out of its size; the
                // total-of-total message is sent after the loop.
                PrintServiceProvider.getInstance().mostrarBarraProgresso("INSERCAO_ARQUIVO_ITEM_PEDIDO", "Inserindo itens no pedido...",
                                                                                      listItens.indexOf(item),
                                                                                      listItens.size());
                try {
                    Task.TaskBuilder builder = acaoInserirItem.execute(loadingState);
                    builder.setStatusWhenFinished(readyState);
                    builder.setStatusErrorHandler(idleState);
                    builder.setCleanupOnError(true);
                    builder.setHolder(pedidoItem);
                    builder.putExtra("CODPROD", item.getCodprod());
                    builder.putExtra("CODEMBALAGEM", item.getCodembalagem());
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                } catch (Exception e) {
                    // Type 2700 gives up on the first insert failure. Other types retry the insert
                    // once, without a CODEMBALAGEM extra.
                    if (nTipoImportacao == 2700) {
                        alertas.add(new Message(idAlertaInsercao++, MessageType.WARNING,
                                                   String.format("Não foi possivel carregar o item <b>%s %s</b>, embalagem %s para " +
                                                                 "inserção.  " + ((e instanceof IonAlertsAbortedException ? "" : e.getMessage())),
                                                                 item.getCodprod(), item.getDescricao(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                        continue;
                    }
                    // Nova tentativa sem a embalagem
                    pedidoItem = new PedidoItem(casasDecimais, sequencia);
                    try {
                        Task.TaskBuilder builder = acaoInserirItem.execute(loadingState);
                        builder.setStatusWhenFinished(readyState);
                        builder.setStatusErrorHandler(idleState);
                        builder.setCleanupOnError(true);
                        builder.setHolder(pedidoItem);
                        builder.putExtra("CODPROD", item.getCodprod());
                        builder.putExtra("PEDIDO", oPedido);
                        builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                        builder.setName(sTagId);
                        builder.start();
                    } catch (Exception e1) {
                        alertas.add(new Message(idAlertaInsercao++, MessageType.WARNING,
                                                   String.format("Não foi possivel carregar o item <b>%s %s</b>, embalagem %s para " +
                                                                 "inserção.  " + ((e1 instanceof IonAlertsAbortedException ? "" : e1.getMessage())),
                                                                 item.getCodprod(), item.getDescricao(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                        continue;
                    }
                }
                //Altera a quantidade do item carregado
                try {
                    // Type 2700 uses the file quantity as it is. Other types treat it as units:
                    // above one package's qtunit, quantity / qtunit is passed to
                    // calculateQuantidadeVenda, otherwise 1 package is used. For example, 30 units
                    // with qtunit 12 pass 2.5, and 8 units give 1.00.
                    double qtde;
                    if (nTipoImportacao == 2700) {
                        qtde = item.getQuantidade();
                    } else {
                        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
                            qtde =
                                item.getQuantidade() > getItemAtual().getEmbalagem().getQtunit().doubleValue() ? pedidoItemPricing.calculateQuantidadeVenda(oPedido, getItemAtual(), item.getQuantidade() / getItemAtual().getEmbalagem().getQtunit().doubleValue(), true) : 1.00;
                        }
                    }
                    Task.TaskBuilder builder = acaoPedido.execute(loadingState);
                    builder.setStatusErrorHandler(readyState);
                    builder.setStatusWhenFinished(readyState);
                    builder.setHolder(currentItem);
                    builder.setBackupHolderEnabled(true);
                    builder.putExtra("QUANTIDADEINF", qtde);
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                } catch (Exception e) {
                    alertas.add(new Message(idAlertaQuantidade++, MessageType.WARNING,
                                               String.format("Não foi possivel alterar a quantidade do item <b>%s %s</b>, embalagem %s para " +
                                                             "inserção.  " + ((e instanceof IonAlertsAbortedException ? "" : e.getMessage())),
                                                             item.getCodprod(), item.getDescricao(),
                                                             item.getCodembalagem() != null ?
                                                             item.getCodembalagem() : "-")));
                    continue;
                }

                //Altera o preço do item
                if (nTipoImportacao == 2700) {
                    double precoAtual = 0;
                    double precoAtualFormatado = 0;
                    boolean precoMenor = false;
                    boolean precoMaior = false;
                    try {
                        if (item.getPrecoVenda() != null &&
                            currentItem != null && currentItem.getApresentacao() != null) {
                            boolean importarPrecoUnitario =
                                oPedido.getConfiguracoes().IONV_PED_IMPORTAR_PRODUTOS_VALIDAR_PMINIMO.getValue();
                            precoAtual = item.getPrecoVenda();
                            precoAtualFormatado = precoAtual * currentItem.getEmbalagem().getQtunit();
                            precoMaior =
                                    precoAtualFormatado >= currentItem.getApresentacao().getPrecoMinimo() &&
                                    precoAtualFormatado <= currentItem.getApresentacao().getPrecoMaximo();
                            precoMenor =
                                    !importarPrecoUnitario && precoAtualFormatado < currentItem.getApresentacao().getPrecoMinimo();

                            //Aplica o preço importado quando dentro da faixa, ou o preço mínimo quando abaixo dela
                            if (precoMaior || precoMenor) {
                                if (precoMenor)
                                    precoAtual = RoundUtils.round(currentItem.getApresentacao().getPrecoMinimo() /
                                                                          currentItem.getEmbalagem().getQtunit(), 2,
                                                                          RoundUtils.RoundMode.ROUND_HALF_UP);
                                Task.TaskBuilder builder = acaoPrecoVenda.execute(computingState);

                                builder.setStatusWhenFinished(readyState);
                                builder.setStatusErrorHandler(readyState);
                                builder.setHolder(currentItem);
                                builder.setBackupHolderEnabled(true);
                                builder.putExtra("PRECOINF", precoAtual);
                                builder.putExtra("ISPRECOUNITARIO", Boolean.TRUE);
                                builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                                builder.putExtra("PEDIDO", oPedido);
                                builder.setName(sTagId);
                                builder.start();
                            }
                        }
                    } catch (IonException e) {
                        alertas.add(new Message(idAlertaPreco++, MessageType.WARNING,
                                                   String.format(IonApplication.getInstance().getString(R.string
                                                                                                        .warning_produto_aplicar_preco_venda),
                                                                 item.getDescricao(), item.getCodprod(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-") + ""));
                    }

                    // The notices depend only on the two flags. With both false (price above the
                    // maximum, below it while validation is on, or no imported price) the
                    // table-price notice is added.
                    if (!precoMaior && !precoMenor) {
                        alertas.add(new Message(idAlertaPreco++, MessageType.INFORMATIVE,
                                                   String.format(IonApplication.getInstance().
                                                                 getString(R.string.info_produto_aplicado_preco_tabela),
                                                                 item.getDescricao(), item.getCodprod(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                    } else if (precoMenor) {
                        alertas.add(new Message(idAlertaPreco++, MessageType.INFORMATIVE,
                                                   String.format(IonApplication.getInstance().getString(R.string.info_produto_aplicado_preco_minimo),
                                                                 item.getDescricao(), item.getCodprod(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                    }
                }

                // The sequence is read before saving and recorded on the import entry only after
                // the save returns. A failed save collects the texts of aborted alerts, or the
                // exception message, into the warning, and then cancels the item through flag 512.
                try {
                    int sValorSequencia = this.currentItem.getSequencia();
                    Task.TaskBuilder builder = acaoSequencia.execute(loadingState);
                    builder.setStatusErrorHandler(readyState);
                    builder.setStatusWhenFinished(idleState);
                    builder.setIgnoreErrors(true);
                    builder.setHolder(currentItem);
                    builder.setBackupHolderEnabled(true);
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                    item.setSequencial(sValorSequencia);
                    PedidoManagerBase p = PrintServiceProvider.getInstance();
                    p.getPedido().getDadosImportacao().getListItensInseridos().add(item);
                } catch (IonException e) {
                    StringBuilder errorMessages = new StringBuilder();
                    if (e instanceof IonAlertsAbortedException) {
                        IonAlertsAbortedException ex = (IonAlertsAbortedException) e;
                        errorMessages.append("\n");
                        for (Message m : ex.getAlerts()) {
                            errorMessages.append(m.getMessage());
                            errorMessages.append("\n");
                        }
                    } else {
                        errorMessages.append(e.getMessage());
                    }
                    alertas.add(new Message(idAlertaInsercao++, MessageType.WARNING,
                                               String.format("Não foi possivel inserir o item %s %s, embalagem %s no pedido.  " + errorMessages,
                                                             item.getCodprod(), item.getDescricao(),
                                                             item.getCodembalagem() != null ?
                                                             item.getCodembalagem() : "-")));
                    Task.TaskBuilder builder = acaoReinserir.execute(loadingState);
                    builder.setStatusErrorHandler(idleState);
                    builder.setStatusWhenFinished(idleState);
                    builder.setCleanupOnError(true);
                    builder.setIgnoreErrors(true);
                    builder.setHolder(currentItem);
                    builder.setBackupHolderEnabled(true);
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                }
            }
            PrintServiceProvider.getInstance().mostrarMensagem("INSERCAO_ARQUIVO_ITEM_PEDIDO",
                                                                                   listItens.size(),
                                                                                   listItens.size());
        } catch (Exception e) {
            logError(e,"Problemas ao inserir itens no pedido: " + e.getMessage());
            this.resetStatus();
            throw new IonInvalidOperationException("Problemas durante a inserção dos itens no pedido.  " + (e instanceof IonAlertsAbortedException ? "" : e.getMessage()), e);
        }
    }

    /**
     * Switches the current item's discount-approval mode through flag 8388608 and recalculates its
     * current account. logInfo reads currentItem first, so an item must be open. No task name is
     * set.
     */
    public void alterarModoAprovacao(Pedido oPedido, boolean autorizacaoDesc,
                                     String sValue) throws Exception {
        logInfo("Alterar o modo de aprovação : " + this.currentItem.isAutorizacaoDesc());
        Task.TaskBuilder builder = acaoAprovacao.execute(computingState);
        builder.setStatusWhenFinished(readyState);
        builder.setStatusErrorHandler(readyState);
        builder.setStartObject(new ValidationFailure(sValue));
        builder.setHolder(currentItem);
        builder.setBackupHolderEnabled(true);
        builder.putExtra("AUTORIZACAODESC", autorizacaoDesc);
        builder.putExtra("PEDIDO", oPedido);
        builder.start();
    }


    

    
    /**
     * Inserts suggested items the way inserirItensNoPedido imports: insert, quantity, a unit price
     * only when pUnit is positive, then save, with a failed save cancelled through flag 512. Codes
     * start at 21000 for insertion, 22000 for price and save problems, and 23000 for quantity
     * problems. An exception outside those steps is kept, logged, and rethrown after resetStatus
     * as IonInvalidOperationException.
     */
    public final void inserirSugestoes(Pedido pedido, List<PedidoSugestao> sugestoes, List<Message> alerts, String tag) throws IonInvalidOperationException {
        
        resetStatus();
        Exception exception;
        try {
            
            int intAlertErro = 21000;
            int intAlertAlerta_PUnit = 22000;
            int intAlertAlerta_Final = 23000;
                for (PedidoSugestao itemSug : sugestoes) {
                  
                    PedidoItem itemPedido = new PedidoItem(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(), 
                             pedido.nextSequence());

                    PrintServiceProvider.getInstance().mostrarBarraProgresso("INSERCAO_SUGESTOES_PEDIDO", "Inserindo itens sugeridos no pedido...", sugestoes.indexOf(itemSug), sugestoes.size());

                    //inserir item
                    try {

                        Task.TaskBuilder execucao = acaoInserirItem.execute(loadingState);
                        execucao.setStatusWhenFinished(readyState);
                        execucao.setStatusErrorHandler(idleState);
                        execucao.setCleanupOnError(true);
                        execucao.setHolder(itemPedido);
                        execucao.putExtra("CODPROD", itemSug.getCodProd());
                        execucao.putExtra("CODEMBALAGEM", itemSug.getCodEmbalagem());
                        execucao.putExtra("PEDIDO", pedido);
                        execucao.putExtra("OPERACAO_EM_LOTE", true);
                        execucao.setName(tag);
                        execucao.start();

                    } catch (Exception e) {
                        String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";    
                        alerts.add( new Message(intAlertErro++, MessageType.WARNING, String.format("Não foi possivel carregar o item sugerido %s %s, embalagem %s para inserção.  " + em, itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem()) ));                        
                         continue;
                    }

                    //definir quantidade
                    try {

                        Task.TaskBuilder execucao = acaoPedido.execute(loadingState);
                        execucao.setStatusErrorHandler(readyState);
                        execucao.setStatusWhenFinished(readyState);
                        execucao.setHolder(currentItem);
                        execucao.setBackupHolderEnabled(true);
                        execucao.putExtra("QUANTIDADEINF", itemSug.getQuantidade());
                        execucao.putExtra("PEDIDO", pedido);
                        execucao.putExtra("OPERACAO_EM_LOTE", true);
                        execucao.setName(tag);
                        execucao.start();

                    } catch (Exception e) {
                        String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";    
                        alerts.add( new Message(intAlertAlerta_Final++, MessageType.WARNING, String.format("Não foi possivel carregar o item sugerido %s %s, embalagem %s para inserção.  " + em, itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem()) ));                        
                         continue;
                    }

                    //definir preço
                    if (itemSug.getpUnit() != null) {
                        // A null or non-positive pUnit leaves the price the insert and quantity
                        // steps produced.
                        if (itemSug.getpUnit() > 0) {
                            try {

                                Task.TaskBuilder execucao = acaoPrecoVenda.execute(computingState);
                                execucao.setStatusWhenFinished(readyState);
                                execucao.setStatusErrorHandler(readyState);
                                execucao.setHolder(currentItem);
                                execucao.setBackupHolderEnabled(true);
                                execucao.putExtra("PRECOINF", itemSug.getpUnit());
                                execucao.putExtra("ISPRECOUNITARIO", true);
                                execucao.putExtra("OPERACAO_EM_LOTE", true);
                                execucao.putExtra("PEDIDO", pedido);
                                execucao.setName(tag);
                                execucao.start();

                            } catch (IonException e) {                            
                                String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";
                                alerts.add( new Message(intAlertAlerta_PUnit++, MessageType.WARNING, "" + String.format("Não foi possivel aplicar o preço sugerido de %.2f %% para o item %s %s, embalagem %s durante a inserção. " + em, itemSug.getpUnit(), itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem())) );                        
                            }
                        }
                    }

                    //definir sequencia
                    try {
                        Task.TaskBuilder execucao = acaoSequencia.execute(loadingState);
                        execucao.setStatusErrorHandler(readyState);
                        execucao.setStatusWhenFinished(idleState);
                        execucao.setIgnoreErrors(true);
                        execucao.setHolder(currentItem);
                        execucao.setBackupHolderEnabled(true);
                        execucao.putExtra("PEDIDO", pedido);
                        execucao.putExtra("OPERACAO_EM_LOTE", true);
                        execucao.setName(tag);
                        execucao.start();

                    } catch (IonException e) {                    
                        String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";
                        alerts.add( new Message(intAlertAlerta_PUnit++, MessageType.WARNING, String.format("Não foi possivel inserir o item sugerido %s %s, embalagem %s no pedido.  " + em, itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem() )) );
                        Task.TaskBuilder execucao = acaoReinserir.execute(loadingState);
                        execucao.setStatusErrorHandler(idleState);
                        execucao.setStatusWhenFinished(idleState);
                        execucao.setCleanupOnError(true);
                        execucao.setIgnoreErrors(true);
                        execucao.setHolder(currentItem);
                        execucao.setBackupHolderEnabled(true);
                        execucao.putExtra("PEDIDO", pedido);
                        execucao.putExtra("OPERACAO_EM_LOTE", true);
                        execucao.setName(tag);
                        execucao.start();
                       }
                    
                    
                }
                
                PrintServiceProvider.getInstance().mostrarMensagem("INSERCAO_SUGESTOES_PEDIDO", sugestoes.size(), sugestoes.size());
            
            // The explicit return skips the error tail below, which runs only after the catch has
            // stored an exception.
            return;

        } catch (Exception e) {
            exception = e;
        }
        
        final String em = !(exception instanceof IonAlertsAbortedException) ? exception.getMessage() : "";
      
        this.logError(exception, "Problemas ao inserir itens sugeridos para o pedido: " + exception.getMessage());
        resetStatus();
        throw new IonInvalidOperationException("Problemas durante a inserção dos itens sugeridos para o pedido.  " + em, exception);
        
    }

    
        
    /**
     * Marks or unmarks the current item as bonus through the flag-4096 task; on finish,
     * onTaskFinished makes the task's holder the current item. The start object is an
     * EmptyCartFailure and the error object a ProcessingFailure, both carrying tag.
     */
    public final void alterarBonificacao(String tag, boolean bonificado) throws Exception {        
        
        if (currentItem != null) {
            logInfo("Alterando bonificação do produto: " + currentItem.getProtocolCode() + "  TAG:  " + tag);
        }
        
        Task.TaskBuilder execucao = acaoTabela.execute(computingState);
        execucao.setStatusWhenFinished(readyState);
        execucao.setStatusErrorHandler(readyState);
        execucao.setStartObject(new EmptyCartFailure(tag));
        execucao.setErrorObject(new ProcessingFailure(tag, null));
        execucao.setHolder(currentItem);
        execucao.setBackupHolderEnabled(true);
        execucao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        execucao.putExtra("BONIFICAR", bonificado);
        execucao.setName(tag);
        execucao.start();
        
    }

    
    public boolean isProcessando() {
        return busy;
    }

    
    /**
     * Runs flag 1048576 only when the date differs from the stored one. An item without a stored
     * date always runs, and an equal date only logs a warning, without posting an event.
     */
    public final void alterarDataEntrega(Date dataEntrega, String tag) throws Exception {        
        logInfo("Alterar data de entrega do item. Item: " + currentItem.getProtocolCode() + " Data de entrega: " + dataEntrega + "  TAG:  " + tag);

        if (currentItem.getDataEntrega() != null && currentItem.getDataEntrega().equals(dataEntrega)) {
            logWarn("Data de entrega são iguais");
            return;
        }
             
        Task.TaskBuilder execucao = alterarDataEntrega.execute(computingState);
        execucao.setStatusWhenFinished(readyState);
        execucao.setStatusErrorHandler(readyState);
        execucao.setHolder(currentItem);
        execucao.setBackupHolderEnabled(true);
        execucao.putExtra("DATAENTREGA", dataEntrega);
        execucao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        execucao.setName(tag);
        execucao.start();
    }

    
    /**
     * Runs the flag-8192 task once per order item, passing the item's product, packaging and
     * sequence plus PROCESS_DESC_CAMP_FLEX as extras. The holder is currentItem as it stands,
     * since the loop does not reload items. Every run ends in idleState. Timing is recorded under
     * TEMP_PROMOCAO_P, and failures are translated as in processarDescontoFaixaValor.
     */
    public final void processarCampanhaFlex(Pedido pedido, String tag) throws Exception {
                       
        PedidoItemPricing pricingService = new PedidoItemPricing();
        
        try {
            
            //items atuais do pedido carregados
            final List<PedidoItem> itens = pricingService.listarItensPedido(pedido, false, false, "processamento Campanha Flex");
            
            if (itens.isEmpty()) {
                return;
            }
                                    
            pricingService.resetCache();
            
            MeasureTimer.getInstance().start("TEMP_PROMOCAO_P");
            
            MeasureTimer.getInstance().getElapsedWithNote("TEMP_PROMOCAO_P", "PROCESSAR ITENS");

            for (PedidoItem item : itens) {
                //aplicar calculo Promocao flex                
                PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_CAMP_DESC_ITEMS", itens.indexOf(item), itens.size());
                
                Task.TaskBuilder execucao = abortAction.execute(computingState);
                execucao.setStatusErrorHandler(idleState);
                execucao.setStatusWhenFinished(idleState);
                execucao.setHolder(currentItem);
                execucao.putExtra("PEDIDO", pedido);
                execucao.putExtra("PROCESS_DESC_CAMP_FLEX", true);
                execucao.putExtra("CODPROD", item.getProduto().getCodprod());
                execucao.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                execucao.putExtra("SEQUENCIA", item.getSequencia());
                execucao.setName(tag);
                execucao.start();
                
            }
            
            MeasureTimer.getInstance().getElapsedWithNote("TEMP_PROMOCAO_P", "PROCESSAR ITENS");

            MeasureTimer.getInstance().endMeasure("TEMP_PROMOCAO_P");

            PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_CAMP_DESC_ITEMS", itens.size(), itens.size());

            pricingService.setAutoUpdate(true);
            
        } catch (Exception e) {
             pricingService.setAutoUpdate(false);             
            if (e instanceof IonAlertsAbortedRuntimeException) {
                throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
            } else if (e instanceof IonRuntimeException) {
                throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException) e).getCode());
            } else if (e instanceof IonException) {
                throw e;
            } else {
                throw new IonException("Não foi possivel concluir o processamento dos itens para esse pedido. \nErro:" + e.getMessage(), e.getCause());

            }
        
        } finally {
            resetStatus();            
            pricingService.dispose();
            transaction.stop();
        }
    }

    

    /**
     * Runs flag 268435456 on the current item. The PriceFailure start object carries tag, and no
     * task name is set.
     */
    public void alterarDebitarCcSupervisor(Pedido pedido, boolean debitar, String tag) throws Exception {
        logInfo("Alterando o modo 'Debitar CC Supervisor' para: " + debitar);
                
        Task.TaskBuilder execucao = debitarCcSupervisor.execute(computingState);
        execucao.setStatusWhenFinished(readyState);
        execucao.setStatusErrorHandler(readyState);
        execucao.setStartObject(new PriceFailure(tag));
        execucao.setHolder(currentItem);
        execucao.setBackupHolderEnabled(true);
        execucao.putExtra("DEBITARCCSUPERVISORITEM", debitar);
        execucao.putExtra("PEDIDO", pedido);
        execucao.start();
        
    }


    /**
     * Reaplica o desconto de cabeçalho do pedido a todos os seus itens. Os itens que não puderem ser
     * carregados ou receber o desconto são registrados em {@code alertas}.
     *
     * @param pedido
     * @param alertas
     * @param cookie
     * @throws Exception
     */
    public final void processHeaderDiscounts(
            final Pedido pedido,
            final List<Message> alertas,
            final String cookie
    ) throws Exception {
        // Loads every item in one query. Each item is reloaded through flag 2, then the header
        // discount is applied with flag 65536. PROCESS_DESC_CAMP_FLEX keeps the transaction open
        // after the reload, and OPERACAO_EM_LOTE makes onErrorHandler rethrow so the catches below
        // see failures. A reload failure adds an ERROR message from 11000 and skips the item. A
        // discount failure adds an ERROR message from 12000, but the item still counts as
        // processed.
        final PedidoItemPricing tx = new PedidoItemPricing();
        try {
            try {
                List<PedidoItem> itensPedido;
                try {
                    // Filtro LIMIT & OFFSET para o carregamentos dos itens
                    final FilterSet filters = new FilterSet();
                    filters.addFilter(PedidoItemFilter.FILTER_VALUE(""));
                    filters.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
                    filters.addFilter(ConfigFilter.OFFSET(0));
                    itensPedido = tx.queryItens(pedido, filters, false, false, true);
                } catch (Exception exception) {
                    throw new IonException("N\u00e3o foi possivel carregar os itens do pedido para processar o desconto de cabe\u00e7alho");
                }

                if (itensPedido.isEmpty()) {
                    return;
                }
                tx.resetCache();
                int codigoAlertaDesconto = 12000;
                int processados = 0;
                int codigoAlertaCarregamento = 11000;
                for (PedidoItem item : itensPedido) {
                    try {
                        final Task.TaskBuilder carregamento = acaoCalculo.execute(computingState);
                        carregamento.setStatusErrorHandler(readyState);
                        carregamento.setStatusWhenFinished(readyState);
                        carregamento.putExtra("CODPROD", item.getProduto().getCodprod());
                        carregamento.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                        carregamento.putExtra("SEQUENCIA", item.getSequencia());
                        carregamento.putExtra("PEDIDO", pedido);
                        carregamento.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                        carregamento.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                        carregamento.setName(cookie);
                        carregamento.start();
                    } catch (IonException exception) {
                        String detalhe = exception instanceof IonAlertsAbortedException ? "" : exception.getMessage();
                        alertas.add(new Message(codigoAlertaCarregamento++, MessageType.ERROR, String.format(
                                "N\u00e3o foi possivel carregar o item %s %s, embalagem %s para processamento.  " + detalhe,
                                item.getProduto().getCodprod(),
                                item.getProduto().getDescricao(),
                                item.getEmbalagem().getEmbalagem() == null
                                        ? item.getEmbalagem().getCodembalagem()
                                        : item.getEmbalagem().getEmbalagem())));
                        continue;
                    }
                    // Mantém no item carregado os alertas já processados do item do pedido.
                    for (Map.Entry<Integer, Message> entry : item.getAlertasProcessados().entrySet()) {
                        currentItem.getAlertasProcessados().put(entry.getKey(), entry.getValue());
                    }
                    try {
                        final Task.TaskBuilder descontoCabecalho = acaoDescontoCabecalho.execute(computingState);
                        // Unlike the load step, this request ends in idleState on both success and
                        // error.
                        descontoCabecalho.setStatusErrorHandler(idleState);
                        descontoCabecalho.setStatusWhenFinished(idleState);
                        descontoCabecalho.setHolder(currentItem);
                        descontoCabecalho.putExtra("PEDIDO", pedido);
                        descontoCabecalho.putExtra("PROCESS_DESCONTO_CABECALHO", Boolean.TRUE);
                        descontoCabecalho.putExtra("CODPROD", item.getProduto().getCodprod());
                        descontoCabecalho.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                        descontoCabecalho.putExtra("SEQUENCIA", item.getSequencia());
                        descontoCabecalho.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                        descontoCabecalho.setName(cookie);
                        descontoCabecalho.start();
                    } catch (IonException exception) {
                        String detalhe = exception instanceof IonAlertsAbortedException ? "" : exception.getMessage();
                        // The percent shown is the order's header discount times 100: for example,
                        // 0.05 appears as 5.00 %.
                        alertas.add(new Message(codigoAlertaDesconto++, MessageType.ERROR, String.format(
                                "N\u00e3o foi possivel conceder o desconto de %.2f %% para o item %s %s, embalagem %s. " + detalhe,
                                pedido.getDescontoCabecalho() * 100.0,
                                item.getProduto().getCodprod(),
                                item.getProduto().getDescricao(),
                                item.getEmbalagem().getEmbalagem())));
                    }
                    // processados counts items that got past the reload, so progress here is
                    // 1-based, unlike the index-based updates in the other loops.
                    processados++;
                    PrintServiceProvider.getInstance().mostrarMensagem(
                            "PROCESS_DESCONTO_CABECALHO",
                            processados,
                            itensPedido.size());
                }
                PrintServiceProvider.getInstance().mostrarMensagem(
                        "PROCESS_DESCONTO_CABECALHO",
                        itensPedido.size(),
                        itensPedido.size());
                tx.setAutoUpdate(true);
            } catch (Exception exception) {
                tx.setAutoUpdate(false);
                if (exception instanceof IonAlertsAbortedRuntimeException) {
                    throw new IonAlertsAbortedException(exception.getMessage(), exception.getCause());
                } else if (exception instanceof IonRuntimeException) {
                    int excCode = ((IonRuntimeException) exception).getCode();
                    throw new IonException(exception.getMessage(), exception.getCause(), excCode);
                } else if (exception instanceof IonException) {
                    throw exception;
                } else {
                    throw new IonException("N\u00e3o foi possivel concluir o processamento dos itens para esse pedido. \nErro:" + exception.getMessage(), exception.getCause());
                }
            }
        } finally {
            resetStatus();
            tx.dispose();
            transaction.stop();
        }
    }

    /**
     * Apply a discount to the item.
     * 
     * @param discount
     * @throws Exception 
     */
    public final void applyDiscount(Double discount)
        throws Exception
    {
        // Applies the discount with no tag, as a non-manual change.
        applyDiscount (discount, null);
    }

    /**
     * <p>Processa o pedido reaplicando o desconto modo faixa de valor para todos os seus itens</p>
     *
     * @param pedido
     * @param cookie
     * @param alerts
     * @param tipoDescontoFaixaValorProcessamento
     * @throws Exception
     */
    public final void processValueRangeDiscounts(
            final Pedido pedido,
            final String cookie,
            final AlertsManager alerts,
            final PedidoManagerBase.DiscountMode tipoDescontoFaixaValorProcessamento
    ) throws Exception {
        // Reloads each item with IS_AVALIACAO_FAIXA_VALOR set. An item with a value-range policy
        // that has no product (isCampanhaFlex here) gets a discount chosen by the mode, reapplied
        // and saved. Other items are cancelled with flag 512, using the stored list item as
        // holder. None of these extras makes onErrorHandler rethrow, so a failed reload leaves
        // currentItem null and the IonException below ends the whole pass.
        final PedidoItemPricing tx= new PedidoItemPricing();
        try {
            try {
                List<PedidoItem> itensPedido;
                try {
                    // Filtro LIMIT & OFFSET para o carregamentos dos itens
                    final FilterSet filters = new FilterSet();
                    filters.addFilter(PedidoItemFilter.FILTER_VALUE(""));
                    filters.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
                    filters.addFilter(ConfigFilter.OFFSET(0));
                    itensPedido = tx.queryItens(pedido, filters, false, false, true);
                } catch (Exception exception) {
                    throw new IonException("N\u00e3o foi possivel carregar os itens do pedido para processar o desconto faixa de valor");
                }

                if (itensPedido.isEmpty()) return;
                //--------------------------------------------------------------
                tx.resetCache();
                // Recalcula o percentual de desconto/acrescimo.
                for (PedidoItem item: itensPedido ) {
                    PrintServiceProvider.getInstance().mostrarMensagem(
                            "PROCCESS_DESC_FAIXA_VALOR_ITEMS",
                            itensPedido.indexOf(item),
                            itensPedido.size());

                    final Task.TaskBuilder carregamento = acaoCalculo.execute(computingState);
                    carregamento.setStatusErrorHandler(readyState);
                    carregamento.setStatusWhenFinished(readyState);
                    carregamento.putExtra("CODPROD", item.getProduto().getCodprod());
                    carregamento.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                    carregamento.putExtra("SEQUENCIA", item.getSequencia());
                    carregamento.putExtra("PEDIDO", pedido);
                    carregamento.putExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS", Boolean.TRUE);
                    carregamento.putExtra("IS_AVALIACAO_FAIXA_VALOR", Boolean.TRUE);
                    carregamento.setName(cookie);
                    carregamento.start();

                    if (currentItem != null) {
                        /*
                         * Verifica se o item possui política de faixa de valor sem produto definido.
                         */
                        int isCampanhaFlex = 0;
                        // isCampanhaFlex becomes 1 when any available discount/surcharge policy
                        // isFaixaDeValor with a null product code; the loop keeps scanning after a
                        // match.
                        for(PoliticaComercial politica: currentItem.getPoliticasDescontoAcrescimoDisponiveis()) {
                            if (politica.isFaixaDeValor() && politica.getCodProd() == null) {
                                isCampanhaFlex = 1;
                            }
                        }
                        if (isCampanhaFlex > 0) {
                            double percentualDesconto = 0.0D;
                            // UTILIZAR_CC takes the stored item's informed percent and clamps it.
                            // A negative value below getPercentualFlexMaxAcrescimo is raised to
                            // that limit; a non-negative value above getPercentualFlexMaxDesconto
                            // is lowered to it. For example, 0.15 with a maximum discount of 0.10
                            // becomes 0.10. ATUALIZAR_POLITICA keeps the reloaded item's own
                            // percent, and any other mode uses 0.
                            switch (tipoDescontoFaixaValorProcessamento) {
                                case UTILIZAR_CC:
                                    percentualDesconto = item.getPercentualDescontoInformado();
                                    if (percentualDesconto < 0) {
                                        if (percentualDesconto < currentItem.getPercentualFlexMaxAcrescimo()) {
                                            percentualDesconto = currentItem.getPercentualFlexMaxAcrescimo();
                                        }
                                    } else {
                                       if (percentualDesconto > currentItem.getPercentualFlexMaxDesconto()) {
                                           percentualDesconto = currentItem.getPercentualFlexMaxDesconto();
                                       } 
                                    } 
                                   break;
                                case ATUALIZAR_POLITICA:
                                   percentualDesconto = currentItem.getPercentualDescontoInformado();
                                   break;
                                default:
                                   percentualDesconto = 0.0D;
                                   break;
                            }
                            /*
                             * Reaplica o percentual somente se o atual ou o novo forem diferentes de zero.
                             */
                            if(currentItem.getPercentualDescontoInformado() != 0 || percentualDesconto != 0) {
                                final Task.TaskBuilder alteracao = acaoItem.execute(computingState);
                                alteracao.setStatusWhenFinished(readyState);
                                alteracao.setStatusErrorHandler(readyState);
                                alteracao.setHolder(currentItem);
                                alteracao.setBackupHolderEnabled(true);
                                alteracao.putExtra("PERCDESCINF", percentualDesconto);
                                alteracao.putExtra("PEDIDO", pedido);
                                alteracao.setName(cookie);
                                alteracao.start();
                            }
                            // The sequence step ignores its own errors and finishes in idleState, so a
                            // failure here does not abort the batch.
                            final Task.TaskBuilder sequencia = acaoSequencia.execute(computingState);
                            sequencia.setStatusErrorHandler(readyState);
                            sequencia.setStatusWhenFinished(idleState);
                            sequencia.setIgnoreErrors(true);
                            sequencia.setStartObject(new SessionFailure(cookie));
                            sequencia.setHolder(currentItem);
                            sequencia.setBackupHolderEnabled(true);
                            sequencia.putExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS", Boolean.TRUE);
                            sequencia.putExtra("PEDIDO", pedido);
                            sequencia.setName(cookie);
                            sequencia.start();
                        } else {
                            /**
                             * Reinsere o item sem a avaliação de faixa de valor.
                             */
                            final Task.TaskBuilder reinsercao = acaoReinserir.execute(loadingState);
                            reinsercao.setStatusErrorHandler(idleState);
                            reinsercao.setStatusWhenFinished(idleState);
                            reinsercao.setCleanupOnError(true);
                            reinsercao.setIgnoreErrors(true);
                            // The holder is the stored list item, not the reloaded currentItem.
                            reinsercao.setHolder(item);
                            reinsercao.setBackupHolderEnabled(true);
                            reinsercao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
                            reinsercao.setName(cookie);
                            reinsercao.start();
                        }
                    } else {
                    	throw new IonException(
                                String.format("N\u00e3o foi possivel carregar o item %s, %s Seq: %s para altera\u00e7\u00e3o",
                                    item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia()));
                    }
                }
                PrintServiceProvider.getInstance().mostrarMensagem(
                        "PROCCESS_DESC_FAIXA_VALOR_ITEMS",
                        itensPedido.size(),
                        itensPedido.size());
                //--//
                tx.setAutoUpdate(true);
            } catch (Exception exception) {
                tx.setAutoUpdate(false);
                if (exception instanceof IonAlertsAbortedRuntimeException) {
                    throw new IonAlertsAbortedException(exception.getMessage(), exception.getCause());
                } else if (exception instanceof IonRuntimeException) {
                    int excCode = ((IonRuntimeException) exception).getCode();
                    throw new IonException(exception.getMessage(), exception.getCause(), excCode);
                } else if (exception instanceof IonException) {
                    throw exception;
                } else {
                    throw new IonException("N\u00e3o foi possivel concluir o processamento dos itens para esse pedido. \nErro:" + exception.getMessage(), exception.getCause());
                }
            }
        } finally {
            resetStatus();
            //--//
            tx.dispose();
            transaction.stop();
        }
    }

    
    /**
     * Apply a discount to the item.
     * 
     * @param discount
     * @param cookie
     * @throws Exception 
     */
    public final void applyDiscount(Double discount, String cookie)
        throws Exception
    {
        // Sends the discount as a non-manual change, so ALTERACAO_MANUAL is false.
        changeDiscount(discount, false, cookie);
    }

  
    /** 
     * <p>Reaplica o desconto da política de incentivo do pedido a todos os seus itens.</p>
     *
     * @param pedido
     * @param task
     * @param cookie
     * @throws Exception
     */
    public final void processIncentivePolicyDiscounts(
            final Pedido pedido,
            final Task task,
            final String cookie)
            throws Exception {
        // Reloads each item through flag 2, then derives a target percent from the item's
        // incentive base and the order's incentive policy as base + (1 - base) x extra. For
        // example, base 0.10 and policy 0.05 give 0.10 + 0.90 x 0.05 = 0.145. When that differs
        // from the informed percent, the discount is applied and the item saved; otherwise the
        // item is cancelled through flag 512. The reload and the save carry
        // PROCCESS_DESC_POLITICA_INCENTIVO, which makes onErrorHandler rethrow.
        final PedidoItemPricing tx = new PedidoItemPricing();
        try {
            try {
                final List<PedidoItem> items = tx.listarItensPedido(pedido, false, false, "alterar politica incentivo");
                if (items.isEmpty()) {
                    return;
                }
                tx.resetCache();            
                for (final PedidoItem item : items) {
                    PrintServiceProvider.getInstance().mostrarMensagem(
                        "PROCCESS_DESC_POLITICA_INCENTIVO",
                        items.indexOf(item),
                        items.size());
                    final Task.TaskBuilder carregamento = acaoCalculo.execute(computingState);
                    carregamento.setStatusErrorHandler(readyState);
                    carregamento.setStatusWhenFinished(readyState);
                    carregamento.putExtra("CODPROD", item.getProduto().getCodprod());
                    carregamento.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                    carregamento.putExtra("SEQUENCIA", item.getSequencia());
                    carregamento.putExtra("PEDIDO", pedido);
                    carregamento.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                    carregamento.putExtra("PROCCESS_DESC_POLITICA_INCENTIVO", Boolean.TRUE);
                    carregamento.setName(cookie);
                    carregamento.start();
                    if (currentItem != null) {
                        double percentualDescontoIncentivoAdd = 0d;
                        // A null or zero policy percent leaves the extra at 0, so the target
                        // equals the base.
                        if (!NumberUtils2.isNullOrZero(pedido.getPedidoFlexivel().getPoliticaIncentivo().getPercDesc())) {
                            percentualDescontoIncentivoAdd = pedido.getPedidoFlexivel().getPoliticaIncentivo().getPercDesc();
                        }
                        double percentualIncentivo = currentItem.getPercIncentivoBase();                                    
                        double percentual_base = percentualIncentivo + (1 - percentualIncentivo) * percentualDescontoIncentivoAdd;
                        /**
                         * Processa o desconto somente se o percentual base alterou.
                         */
                        if (currentItem.getPercentualDescontoInformado() != percentual_base) {
                            // Only a positive extra attaches the order's incentive policy;
                            // otherwise the item's policy is cleared. In both cases the flex
                            // limits are refreshed before the discount is applied.
                            if (percentualDescontoIncentivoAdd > 0) {
                                currentItem.setPoliticaIncentivo(pedido.getPedidoFlexivel().getPoliticaIncentivo());
                            } else {
                                currentItem.setPoliticaIncentivo(null);
                            }
                            tx.updateFlexMaxAcrescimo(pedido, currentItem, task);
                            tx.updateFlexMaxDesconto(pedido, currentItem, task);
                            /**
                             * Atualiza o percentual informado do item com o percentual da política de incentivo.
                             */
                            final Task.TaskBuilder alteracao = acaoItem.execute(computingState);
                            alteracao.setStatusWhenFinished(readyState);
                            alteracao.setStatusErrorHandler(readyState);
                            alteracao.setHolder(currentItem);
                            alteracao.setBackupHolderEnabled(true);
                            alteracao.putExtra("PERCDESCINF", percentual_base);
                            alteracao.putExtra("PEDIDO", pedido);
                            // DESCONTO_INCENTIVO stops action 408 from overwriting the incentive
                            // base and clearing the policy that was just set.
                            alteracao.putExtra("DESCONTO_INCENTIVO", Boolean.TRUE);
                            alteracao.setName(cookie);
                            alteracao.start();
                            try {
                                final Task.TaskBuilder sequencia = acaoSequencia.execute(computingState);
                                sequencia.setStatusErrorHandler(readyState);
                                sequencia.setStatusWhenFinished(idleState);
                                sequencia.setIgnoreErrors(true);
                                sequencia.setStartObject(new SessionFailure(cookie));
                                sequencia.setHolder(currentItem);
                                sequencia.setBackupHolderEnabled(true);
                                sequencia.putExtra("PROCCESS_DESC_POLITICA_INCENTIVO", Boolean.TRUE);
                                sequencia.putExtra("PEDIDO", pedido);
                                sequencia.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                                sequencia.setName(cookie);
                                sequencia.start();
                            } catch (Exception exception) {
                                throw exception;
                            }
                        } else {
                            final Task.TaskBuilder reinsercao = acaoReinserir.execute(loadingState);
                            reinsercao.setStatusErrorHandler(idleState);
                            reinsercao.setStatusWhenFinished(idleState);
                            reinsercao.setCleanupOnError(true);
                            reinsercao.setIgnoreErrors(true);
                            reinsercao.setHolder(item);
                            reinsercao.setBackupHolderEnabled(true);
                            reinsercao.putExtra(
                                "PEDIDO",
                                PrintServiceProvider.getInstance().getPedido());
                            reinsercao.setName(cookie);
                            reinsercao.start();
                        }
                    } else {
                        throw new IonException(
                            String.format(
                            "N\u00e3o foi possivel carregar o item %s, %s Seq: %s para altera\u00e7\u00e3o",
                            item.getProduto().getCodprod(),
                            item.getProduto().getDescricao(),
                            item.getSequencia()));
                    }
                }
            // The final progress message uses the salvando string when the passed task has flag
            // 200, and processando otherwise.
            PrintServiceProvider.getInstance().mostrarProgressoSimples(
                IonApplication.getInstance().getString(
                    task.getTaskFlag() == 200 ? R.string.salvando : R.string.processando),
                "PROCCESS_DESC_POLITICA_INCENTIVO");
            tx.setAutoUpdate(true);
            } catch (Exception exception) {
                tx.setAutoUpdate(false);
                if (exception instanceof IonAlertsAbortedRuntimeException) {
                    throw new IonAlertsAbortedException(exception.getMessage(), exception.getCause());
                } else if (exception instanceof IonRuntimeException) {
                    int excCode = ((IonRuntimeException) exception).getCode();
                    throw new IonException(exception.getMessage(), exception.getCause(), excCode);
                } else if (exception instanceof IonException) {
                    throw exception;
                } else {
                    throw new IonException(
                        "N\u00e3o foi possivel concluir o processamento dos itens para esse pedido. \nErro:" +
                        exception.getMessage(),
                        exception.getCause());
                }
            }
        } finally {
            resetStatus();
            tx.dispose();
            transaction.stop();
        }
    }

    /**
     * Deep copy of the holder, taken when a flag-2 load finishes. onTaskStart clears it for flags
     * 1 and 2; resetStatus leaves it. changePaymentPlan, alterarPlanoPagamento and
     * changeFreightType read its commercial policy after each reload. saveState and restoreState
     * carry it in the Bundle.
     */
    private PedidoItem originalItem;

    /**
     * Applies a discount percent to the current item through flag 32. When the item has no factory
     * price and the percent equals its informed one, no task runs. A PriceRangeFailure with
     * identical old and new values is posted instead. isUserInput becomes the ALTERACAO_MANUAL
     * extra.
     */
    public final void changeDiscount(Double discountPerc, boolean isUserInput, String discountTag) throws Exception {
        MeasureTimer.getInstance().start("TestePerformance: ");
        logInfo("Alterar desconto do item." +
                " Item: " + currentItem.getProtocolCode() +
                " Desconto: " + discountPerc +
                "  TAG:  " + discountTag);

        if (currentItem.getApresentacao().getPrecoFabrica() == null &&
                currentItem.getPercentualDescontoInformado() == discountPerc) {
            logInfo("Desconto a ser aplicado é idêntico ao desconto atual");
            post(new PriceRangeFailure(discountTag, discountPerc, discountPerc));
            return;
        }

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
     * Processes automatic promotions under a fresh transaction id. The handler's tag becomes the
     * order manager's message tag, and every listener of this handler receives the new id.
     * Listeners tagged with the message tag are retagged pedido_manager_base_promocoes_itens, the
     * tag processPromotionItems gives its tasks. The finally block restores the handler tag, each
     * listener's saved id and the message tag, even when processing fails.
     */
    public void applyAutomaticPromotions(Pedido pedido, PedidoManagerBase.ModoAtualizacao modoPromocao, Promocao promocao) throws Exception {
        final HashMap<AlertListener, String> transactionIds = new HashMap<>();
        final AlertsHandler alertsHandler = AlertsManager.getInstance().getHandler("AlertManagerID_PedidoItemManagerBase");
        final String tag = alertsHandler.getTag();

        try {
            final String transactionId = UUID.randomUUID().toString();

            alertsHandler.setTag(PrintServiceProvider.getInstance().getMessage());
            alertsHandler.setTransactionId(transactionId);

            // Listeners of the order manager are moved to the promotion tag while the items are processed
            for (AlertListener listener : AlertsManager.getInstance().getListeners("AlertManagerID_PedidoItemManagerBase", null)) {
                // Each listener's previous id is kept in transactionIds so the finally block can
                // put it back.
                transactionIds.put(listener, listener.getTransactionId());
                listener.setTransactionId(transactionId);

                if (!TextUtils.isEmpty(listener.getTag()) && listener.getTag().equals(PrintServiceProvider.getInstance().getMessage())) {
                    listener.setTag("pedido_manager_base_promocoes_itens");
                }
            }

            processPromotionItems(pedido, "pedido_manager_base_promocoes_itens", modoPromocao, promocao);
        } finally {
            alertsHandler.setTag(tag);

            for (AlertListener listener : AlertsManager.getInstance().getListeners("AlertManagerID_PedidoItemManagerBase", null)) {
                listener.setTransactionId(transactionIds.get(listener));

                if (!TextUtils.isEmpty(listener.getTag()) && listener.getTag().equals("pedido_manager_base_promocoes_itens")) {
                    listener.setTag(PrintServiceProvider.getInstance().getMessage());
                }
            }
        }
    }

    /**
     * Changes the current item's packaging through flag 4; the same packaging code only logs a
     * warning and posts nothing.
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
     * Applies promotions to matching order items through processCampaignDiscount, which reloads
     * each item and runs flag 262144 on it. With promotion version 2 and a mode other than
     * REMOVER, each item gets the promotion found for its product in the given promotion's product
     * list. Otherwise promotions are processed one code at a time and refreshed after each. In
     * AUTOMATICO mode, pending removals are applied afterwards with REMOVER_AUTOMATICO. Failures
     * are translated as in processarDescontoFaixaValor.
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

            boolean versaoPromocao2 = pedido.getConfiguracoes().IONV_PED_VERSAO_PROMOCAO.getValue().equals(2);
            // IONV_PED_VERSAO_PROMOCAO is compared with the Integer 2; the version-2 branch also
            // needs a mode other than REMOVER.
            if (versaoPromocao2 && !modoPromocao.equals(PedidoManagerBase.ModoAtualizacao.REMOVER)) {
                // Each item gets the promotion found for its product
                List<PromocaoProduto> promoProdutos = promocaoBll.loadProdutosPromocao(promocao);
                for (PedidoItem pedidoItem : listarItensPedido) {
                    int codPromo = findCodPromo(pedidoItem.getProduto().getCodprod(), promoProdutos);
                    if (codPromo == 0) {
                        continue;
                    }
                    PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_PROMO_AUTOMATICA_ITEMS",
                            listarItensPedido.indexOf(pedidoItem), listarItensPedido.size());
                    processCampaignDiscount(pedido, pedidoItem, codPromo, promoTag, modoPromocao);
                }
            } else {
                int totalPromocoes = promocaoBll.countPromocoes();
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
                        codPromo = promocaoBll.getMaxCodigoPromocao();
                        if (codPromo == null) {
                            break;
                        }
                    }

                    List<Integer> codProdutos = promocaoBll.listCodigosPromocao(codPromo, modoPromocao);
                    for (PedidoItem pedidoItem : listarItensPedido) {
                        // listCodigosPromocao gives the product codes for this promotion and mode;
                        // items of other products are skipped.
                        if (!codProdutos.contains(pedidoItem.getProduto().getCodprod())) {
                            continue;
                        }
                        PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_PROMO_AUTOMATICA_ITEMS",
                                listarItensPedido.indexOf(pedidoItem), listarItensPedido.size());
                        processCampaignDiscount(pedido, pedidoItem, codPromo, promoTag, modoPromocao);
                    }
                    promocaoBll.refreshPromocoes(codPromo, modoPromocao);
                }

                PrintServiceProvider.getInstance().mostrarMensagem("PROCCESS_PROMO_AUTOMATICA_ITEMS",
                        listarItensPedido.size(), listarItensPedido.size());
                if (modoPromocao.equals(PedidoManagerBase.ModoAtualizacao.AUTOMATICO)) {
                    List<PromocaoAutomaticaRemover> removers = promocaoBll.loadPromocoesRemover();
                    if (!removers.isEmpty()) {
                        for (PromocaoAutomaticaRemover remover : removers) {
                            // Each removal reloads its item through flag 2 with
                            // PROCESS_DESC_CAMP_FLEX, which keeps the transaction open, then runs
                            // flag 262144 on the reloaded item with REMOVER_AUTOMATICO.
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
                            // For example, removals for promotions 5, 5 and 7 refresh 5 once and
                            // then 7.
                            ultimaPromocaoRemovida = remover.getCodPromocao();
                            promocaoBll.refreshPromocoes(remover.getCodPromocao(),
                                    PedidoManagerBase.ModoAtualizacao.REMOVER);
                        }
                    }
                }
            }

            pedidoItemPricing.setAutoUpdate(true);
        } catch (Exception e) {
            pedidoItemPricing.setAutoUpdate(false);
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
            this.resetStatus();
            pedidoItemPricing.dispose();
            promocaoBll.dispose();
            transaction.stop();
        }
    }

    /**
     * Changes the current item's pickup branch through flag 8; the same branch code only logs a
     * warning. The OrderItemFailure start object carries the current item.
     */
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
        taskBuilder.setStartObject(new OrderItemFailure(null, currentItem));
        taskBuilder.putExtra("FILIALRETIRA", newBranch.getCodFilial());
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.setName(orderTag);
        taskBuilder.start();
    }

    /**
     * Removes a promotion from the current item through flag 134217728 in REMOVER mode. The
     * ConnectionFailure error object carries promoTag.
     */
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

    /**
     * Sets the customer order number on the current item through flag 2097152. The log shows the
     * number already stored, and no task name is set.
     */
    public void changeOrderNumber(String orderNum) throws Exception {
        logInfo("Alterar número do pedido no cliente." +
                " Número: " + currentItem.getNumPedCliente());

        // Checks the orderNum argument. A null argument starts no task.
        if (orderNum == null) {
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

    /**
     * Recalculates the current item with no tag, outside batch mode.
     */
    public final void recalculate() throws Exception {
        recalculateWithTag(null);
    }

    /**
     * Recomputes each order item after a payment-plan change. For every item the transaction is
     * opened under planTag, and the item is reloaded through flag 2 with DUPLICANDO_ITENS, so
     * errors are rethrown. It then passes through flag 1024 with its quantity and the alteration
     * mode. Only a planTag equal to pedido_manager_base_alterar_plano posts the CHANGE_PLPAG
     * status flag at the end. Non-Ion errors become a fixed payment-plan message.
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
                transaction.start();
                transaction.setTag(planTag);

                PrintServiceProvider.getInstance().mostrarMensagem("CHANGE_PLPAG_ITEMS", listarItensPedido.indexOf(pedidoItem),
                        listarItensPedido.size());

                Task.TaskBuilder taskBuilder = acaoCalculo.execute(computingState);
                taskBuilder.setStatusErrorHandler(idleState);
                taskBuilder.setStatusWhenFinished(readyState);
                taskBuilder.putExtra("CODPROD", pedidoItem.getProduto().getCodprod());
                taskBuilder.putExtra("CODEMBALAGEM", pedidoItem.getEmbalagem().getCodembalagem());
                taskBuilder.putExtra("SEQUENCIA", pedidoItem.getSequencia());
                taskBuilder.putExtra("PEDIDO", pedido);
                taskBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                taskBuilder.setName(planTag);
                taskBuilder.start();

                if (currentItem != null) {
                    PedidoItem itemCalculado = currentItem;
                    PedidoItem original = originalItem;
                    // True when originalItem, the copy taken by the reload, has a commercial
                    // policy whose isQuestionausoprioritaria is true; a null answer counts as
                    // false.
                    boolean turnOffQuestionPriority = original.getPoliticaComercial() != null &&
                            ObjectFallbacks.defaultIfNull(original.getPoliticaComercial().isQuestionausoprioritaria(), Boolean.FALSE).booleanValue();

                    // The quantity is the informed one, except for isProdutoFrios products, which
                    // use stored quantity over the packaging factor: for example, 6 with factor 2
                    // gives 3.
                    double value = itemCalculado.getQuantidadeInformada();
                    if (itemCalculado.getProduto().isProdutoFrios()) {
                        value = itemCalculado.getQuantidade() / itemCalculado.getEmbalagem().getFator();
                    }

                    taskBuilder = itemSaveTask.execute(computingState);
                    taskBuilder.setStatusErrorHandler(idleState);
                    taskBuilder.setStatusWhenFinished(idleState);
                    taskBuilder.setHolder(itemCalculado);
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
            // The status event is tied to this one tag, so other callers reuse the loop without
            // announcing a plan change.
            if (planTag.equals("pedido_manager_base_alterar_plano")) {
                this.post(new StatusFlagEvent("CHANGE_PLPAG", true));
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
            this.resetStatus();
            pedidoItemPricing.dispose();
            transaction.stop();
        }
    }

    public final void recalculateWithTag(String tag) throws Exception {
        recalculateWithFlag(false, tag);
    }

    /**
     * Recalcula o item atual com a quantidade que ele já tem.
     */
    public final void recalculateWithFlag(boolean operacaoLote, String tag) throws Exception {
        // The displayed quantity is sent back, so only the recalculation happens. operacaoLote
        // decides whether onErrorHandler rethrows and whether onTaskFinished posts the quantity
        // event.
        logInfo("Recalcular item: " + currentItem.getProtocolCode() + "  TAG:  " + tag);
        Task.TaskBuilder taskBuilder = acaoPedido.execute(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.putExtra("QUANTIDADEINF", currentItem.getApresentacao().getQuantidade());
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.putExtra("OPERACAO_EM_LOTE", operacaoLote);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    private PedidoItem itemReferencia;

    /**
     * Local subclass of the util PedidoManagerBase whose only override calls the inherited
     * unregisterAlerts. The two IA methods create one per call, register item alerts on it and
     * unregister them in finally.
     */
    private static final class AlertsSession extends br.com.fentanix.ionvendas.util.PedidoManagerBase {
        @Override
        public void unregisterAlerts() {
            super.unregisterAlerts();
        }
    }

    /**
     * Follows the same per-item flow as changePaymentPlan, with CHANGE_PRECIFICACAO_ITEMS
     * progress. Here the edit runs through flag 16777216 and also passes the item's packaging
     * code. The one-element array item_lote only holds the reloaded item for the current
     * iteration.
     */
    public final void alterarPlanoPagamento(Pedido pedido, PedidoManagerBase.AlterationMode modo, String tag) throws Exception {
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
                PrintServiceProvider.getInstance().mostrarMensagem("CHANGE_PRECIFICACAO_ITEMS", itens.indexOf(item), itens.size());
                Task.TaskBuilder taskBuilder = acaoCalculo.execute(computingState);
                taskBuilder.setStatusErrorHandler(idleState);
                taskBuilder.setStatusWhenFinished(readyState);
                taskBuilder.putExtra("CODPROD", item.getProduto().getCodprod());
                taskBuilder.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                taskBuilder.putExtra("SEQUENCIA", item.getSequencia());
                taskBuilder.putExtra("PEDIDO", pedido);
                taskBuilder.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
                taskBuilder.setName(tag);
                taskBuilder.start();
                if (currentItem != null) {
                    item_lote[0] = currentItem;
                    boolean itemPossuiPoliticaComercial = (originalItem.getPoliticaComercial() != null && ObjectFallbacks.defaultIfNull(originalItem.getPoliticaComercial().isQuestionausoprioritaria(), Boolean.FALSE));
                    double qtdeInformada = item_lote[0].getQuantidadeInformada();
                    if (item_lote[0].getProduto().isProdutoFrios()) {
                        qtdeInformada = item_lote[0].getQuantidade() / item_lote[0].getEmbalagem().getFator();
                    }
                    Task.TaskBuilder modificarBuilder = editTask.execute(computingState);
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
                    transaction.stop();
                } else {
                    throw new IonException(String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia()));
                }
            }
            PrintServiceProvider.getInstance().mostrarMensagem("CHANGE_PRECIFICACAO_ITEMS", itens.size(), itens.size());
            pricing.setAutoUpdate(true);
        } catch (Exception e) {
            pricing.setAutoUpdate(false);
            if (e instanceof IonAlertsAbortedRuntimeException) {
                throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
            }
            if (e instanceof IonRuntimeException) {
                throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException)e).getCode());
            }
            if (e instanceof IonException) {
                throw e;
            }
            throw new IonException("Não foi possivel concluir a alteração do plano de pagamento para esse pedido", e.getCause());
        } finally {
            resetStatus();
            pricing.dispose();
            transaction.stop();
        }
    }

    /**
     * Saves the current item through flag 128, with errors ignored and the run ending in
     * idleState. Outside batch mode, an error triggers cleanup and a SessionFailure start object
     * carries tag; batch mode passes neither.
     */
    public final void salvarItem(final boolean operacaoLote, String tag) throws Exception {
        logInfo("Salvar item: " + (currentItem == null ? "Item está nulo!" : currentItem.getProtocolCode()) + "  TAG:  " + tag);
        Task.TaskBuilder taskBuilder = acaoSequencia.execute(computingState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setIgnoreErrors(true);
        // The single item's screen closes at the start: a refused save (Cancelar on its alerts) lets the item go, as a cancel does.
        taskBuilder.setCleanupOnError(!operacaoLote);
        taskBuilder.setStartObject(operacaoLote ? null : new SessionFailure(tag));
        taskBuilder.setHolder(currentItem);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.putExtra("OPERACAO_EM_LOTE", operacaoLote);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    /**
     * Interactive price change: not batch, no dynamic offer, price without taxes, not manual.
     */
    public final void alterarPreco(Double preco, boolean isUnitario, String tag) throws Exception {
        alterarPrecoOferta(preco, isUnitario, false,false, tag);
    }

    /**
     * Replaces an IA item with another product through flag 536870912, run without a holder;
     * action 601 performs the removal, load, quantity change and save. It shares the excluir tag
     * with excluirItemPedidoIa and records status and busy so onTaskFinished can restore them.
     */
    public final void substituirItemPedidoIa(SolicitacaoPedidoCabecalhoItemModel sequencia, SolicitacaoPedidoItemProduto produto) throws Exception {
        logInfo("Substituir item do Pedido IA. Sequencia captura: "+sequencia.getSequencia()+" Novo produto: "+produto.getCodprod());

        String tag = "pedido_manager_base_pedido_ia_excluir";
        ManagerStatus statusAntes = getStatus();
        boolean changedAntes = isProcessando();
        AlertsSession alertsSession = new AlertsSession();
        try {
            alertsSession.registerItemAlerts(false, tag);
            Task.TaskBuilder taskBuilder = finishHandler.execute(computingState);
            taskBuilder.setStatusWhenFinished(idleState);
            taskBuilder.setStatusErrorHandler(idleState);
            taskBuilder.setNoHolder(true);
            taskBuilder.setStartObject(new SessionFailure(tag));
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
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

    /**
     * Same as alterarPreco, but forwards alteracaoManual as the ALTERACAO_MANUAL extra.
     */
    public final void alterarPrecoManual(Double preco, boolean isUnitario, boolean alteracaoManual, String tag) throws Exception {
        alterarPrecoCompleto(preco, isUnitario, false,false, false, alteracaoManual, tag);
    }

    /**
     * Forwards to alterarPrecoFlags, whose parameters take operacaoLote before ofertaDinamica.
     */
    public final void alterarPrecoOferta(Double preco, boolean isUnitario, boolean ofertaDinamica, boolean operacaoLote, String tag) throws Exception {
        alterarPrecoFlags(preco, isUnitario, operacaoLote, ofertaDinamica, false, tag);
    }

    /**
     * Descarta o item atual e volta o manager ao estado inicial.
     */
    public final void resetItem() {
        resetStatus();
    }

    //limpa os dados do item atual
    @Override
    protected void resetStatus() {
        // After the base reset, drops the current and reference items and clears busy.
        // originalItem is kept until the next flag 1 or 2 start.
        super.resetStatus();
        currentItem = null;
        itemReferencia = null;
        busy = false;
    }

    public final void alterarPrecoFlags(Double preco, boolean isUnitario, boolean operacaoLote, boolean ofertaDinamica, boolean isPrecoComImposto, String tag) throws Exception {
        alterarPrecoCompleto(preco, isUnitario, operacaoLote, ofertaDinamica, isPrecoComImposto, false, tag);
    }

    /**
     * Changes the current item's sale price through flag 64. The new price is compared with the
     * displayed unit price when isUnitario, otherwise with the displayed package price. An equal
     * price runs nothing and posts a QuantityRangeFailure with identical old and new values. The
     * remaining flags travel as extras for the pricing actions.
     */
    public final void alterarPrecoCompleto(Double preco, boolean isUnitario, boolean operacaoLote, boolean ofertaDinamica, boolean isPrecoComImposto, boolean alteracaoManual, String tag) throws Exception {
        logInfo("Alterar preço do item. Item: " + currentItem.getProtocolCode() + " Preço: " + preco + "  Unit?  " + isUnitario + "  TAG: " + tag);
        if (isUnitario && currentItem.getApresentacao().getPrecoVendaUnitario() == preco.doubleValue()
                || !isUnitario && currentItem.getApresentacao().getPrecoVenda() == preco.doubleValue()) {
            logWarn("Os preços do item e novo preço são iguais");
            post(new QuantityRangeFailure(tag, preco, preco));
        } else {
            Task.TaskBuilder taskBuilder = acaoPrecoVenda.execute(computingState);
            taskBuilder.setStatusWhenFinished(readyState);
            taskBuilder.setStatusErrorHandler(readyState);
            taskBuilder.setHolder(currentItem);
            taskBuilder.setBackupHolderEnabled(true);
            taskBuilder.putExtra("PRECOINF", preco);
            taskBuilder.putExtra("ISPRECOUNITARIO", isUnitario);
            taskBuilder.putExtra("ALTERACAO_MANUAL", alteracaoManual);
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            taskBuilder.putExtra("OPERACAO_EM_LOTE", operacaoLote);
            taskBuilder.putExtra("OFERTA_DINAMICA", ofertaDinamica);
            taskBuilder.putExtra("ISPRECOCOMIMPOSTO", isPrecoComImposto);
            taskBuilder.setName(tag);
            taskBuilder.start();
        }
    }

    public final void alterarPromocao(Promocao promocao) throws Exception {
        alterarPromocaoTag(promocao, null);
    }

    /**
     * Changes the current item's promotion through flag 16384. An item whose promotion equals the
     * given one returns early, while an item with no promotion always runs. The PROMOCAO extra is
     * what action 210 hands to escolherPromocao.
     */
    public final void alterarPromocaoTag(Promocao promocao, String tag) throws Exception {
        if (currentItem != null && currentItem.getPromocao() != null) {
            if (currentItem.getPromocao().equals(promocao)) {
                logInfo("Promoção enviada igual a do produto e não será alterada. TAG:  " + tag);
                return;
            }
            logInfo("Alterando promocao do produto: " + currentItem.getPromocao().getCodigo() + "  TAG:  " + tag);
        }

        Task.TaskBuilder taskBuilder = loadItemsTask.execute(computingState);
        taskBuilder.setStatusWhenFinished(readyState);
        taskBuilder.setStatusErrorHandler(readyState);
        taskBuilder.setHolder(currentItem);
        taskBuilder.setErrorObject(new ConnectionFailure(tag, null));
        taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        taskBuilder.putExtra("PROMOCAO", promocao);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    public final void alterarQuantidade(Double qtde) throws Exception {
        alterarQuantidadeTag(qtde, null);
    }

    /**
     * Changes the current item's quantity through flag 16, passing brinde as ITEMCAMPANHA for
     * action 213's multiple check. Without a current item nothing happens. An unchanged quantity
     * posts a DiscountRangeFailure with the same value twice instead of running the task.
     */
    public final void alterarQuantidadeCampanha(Double qtde, ItemCampanha brinde, String tag) throws Exception {
        if (currentItem == null) {
            return;
        }
        logInfo("Alterar quantidade do item. Item: " + currentItem.getProtocolCode() + " Qtde: " + qtde + "  TAG: " + tag);
        if (currentItem.getApresentacao().getQuantidade() == qtde.doubleValue()) {
            logWarn("Quantidades são iguais.");
            post(new DiscountRangeFailure(tag, qtde, qtde));
        } else {
            Task.TaskBuilder taskBuilder = acaoPedido.execute(computingState);
            taskBuilder.setStatusWhenFinished(readyState);
            taskBuilder.setStatusErrorHandler(readyState);
            taskBuilder.setHolder(currentItem);
            taskBuilder.setBackupHolderEnabled(true);
            taskBuilder.putExtra("QUANTIDADEINF", qtde);
            taskBuilder.putExtra("ITEMCAMPANHA", brinde);
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            taskBuilder.setName(tag);
            taskBuilder.start();
        }
    }

    public final void alterarQuantidadeTag(Double qtde, String tag) throws Exception {
        alterarQuantidadeCampanha(qtde, null, tag);
    }

    /**
     * A new manager starts in idleState.
     */
    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    /**
     * Rebuilds each order item under the new sales table. The old item's product, packaging,
     * quantity, informed discount and price are read before saveItemData. A new item with the next
     * sequence is then inserted through flag 1 with TROCA_TABELA_VENDA. Flag 32768 reapplies the
     * quantity in packages, the discount and the price; for example, 24 units with a packaging
     * factor of 12 are sent as 2. A missing current item after the insert ends the pass with an
     * IonException.
     */
    public final void alterarTabelaVenda(Pedido pedido, PedidoManagerBase.AlterationMode modo, String tag) throws Exception {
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
                PrintServiceProvider.getInstance().mostrarMensagem("CHANGE_TABVENDA_ITEMS", itens.indexOf(current), itens.size());
                int codprod = current.getProduto().getCodprod();
                String codembalagem = current.getEmbalagem().getCodembalagem();
                double quantidade = current.getQuantidade();
                double percentualDescontoInformado = current.getPercentualDescontoInformado();
                double precoVendaDaUnidade = current.getPrecoVenda();
                // The values above are captured before saveItemData, so the reinserted item gets
                // the quantity, discount and price the item had before this pass.
                pricing.saveItemData(pedido, current);
                PedidoItem novoItem = new PedidoItem(
                        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(),
                        pedido.nextSequence());
                Task.TaskBuilder taskBuilder = acaoInserirItem.execute(computingState);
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
                    // getFatorEmbalagem of the freshly inserted item converts the old stored
                    // quantity into packages.
                    double qtdeInformada = quantidade / item_lote[0].getFatorEmbalagem();
                    Task.TaskBuilder editariBuilder = readyRulesTask.execute(computingState);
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
            PrintServiceProvider.getInstance().mostrarMensagem("CHANGE_TABVENDA_ITEMS", itens.size(), itens.size());
            pricing.setAutoUpdate(true);
        } catch (Exception e) {
            pricing.setAutoUpdate(false);
            if (e instanceof IonAlertsAbortedRuntimeException) {
                throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
            }
            if (e instanceof IonRuntimeException) {
                throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException)e).getCode());
            }
            if (e instanceof IonException) {
                throw e;
            }
            throw new IonException("Não foi possivel concluir a alteração da tabela de venda para esse pedido", e.getCause());
        } finally {
            resetStatus();
            pricing.dispose();
            transaction.stop();
        }
    }

    /**
     * Changes the delivery type through flag 524288 when it differs or none is stored.
     * RETIRA_IMEDIATA and ENTREGA then also set the pickup branch to the order's own through
     * changeBranch, which skips when it already matches.
     */
    public final void alterarTipoEntrega(TipoEntrega tipo, String tag) throws Exception {
        logInfo("Alterar tipo de entrega do item. Item: " + currentItem.getProtocolCode() + " Tipo de entrega: " + tipo.getDescricao() + "  TAG:  " + tag);
        if (currentItem.getTipoEntrega() == null || !currentItem.getTipoEntrega().equals(tipo)) {
            Task.TaskBuilder taskBuilder = descontoTask.execute(computingState);
            taskBuilder.setStatusWhenFinished(readyState);
            taskBuilder.setStatusErrorHandler(readyState);
            taskBuilder.setHolder(currentItem);
            taskBuilder.setBackupHolderEnabled(true);
            taskBuilder.putExtra("TIPOENTREGA", tipo);
            taskBuilder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            taskBuilder.setName(tag);
            taskBuilder.start();
            // The branch change is its own flag-8 task, run after the delivery task has returned.
            if (tipo == TipoEntrega.RETIRA_IMEDIATA || tipo == TipoEntrega.ENTREGA) {
                changeBranch(PrintServiceProvider.getInstance().getPedido().getFilialRetira(), tag);
            }
        } else {
            logWarn("Tipo de entrega são iguais");
        }
    }

    /**
     * Restores currentItem from the backup taken by tasks with backup enabled, stops an open
     * transaction, and rethrows the failure as a checked Ion exception. Aborted-alerts runtime
     * failures keep all four alert lists, and IonException passes through. Any other failure is
     * logged through ErrorLogger, using its cause when present, before being wrapped.
     */
    @Override
    protected void onTaskError(Task task, Exception failure) throws Exception {
        if (task.hasBackupHolderValue()) {
            currentItem = (PedidoItem) task.getBackupHolderValue();
        }
        if (transaction.isStarted()) {
            transaction.stop();
        }
        if (failure instanceof IonAlertsAbortedRuntimeException) {
            throw new IonAlertsAbortedException(failure.getMessage(), failure.getCause(), ((IonAlertsAbortedRuntimeException) failure).getFirstAlerts(), ((IonAlertsAbortedRuntimeException) failure).getSecondAlerts(), ((IonAlertsAbortedRuntimeException) failure).getThirdAlerts(), ((IonAlertsAbortedRuntimeException) failure).getFourthAlerts());
        }
        if (failure instanceof IonException) {
            throw failure;
        }
        if (failure.getCause() != null) {
            ErrorLogger.logException(failure.getCause());
            throw new IonException(failure.getMessage(), failure.getCause());
        }
        ErrorLogger.logException(failure);
        throw new IonException(failure.getMessage(), failure.getCause());
    }

	/**
	 * Altera o tipo de frete do pedido e atualiza todos os itens.
	 */
	public final void changeFreightType(Pedido pedido, PedidoManagerBase.AlterationMode modoAlteracao, String tag) throws Exception {
		// For each item: opens the transaction, reloads through flag 2 with DUPLICANDO_ITENS, then
		// runs flag 4194304 with ALTERACAO_TIPO_FRETE, the informed quantity (quantity over factor
		// for isProdutoFrios products) and the policy flag read from originalItem. The transaction
		// is stopped before the next item.
		PedidoItemPricing pedidoProvider = new PedidoItemPricing();
		try {
			List<PedidoItem> itens = pedidoProvider.listarItensPedido(pedido, false, false,
					"alterar Tipo de Frete");
			if (itens.isEmpty()) {
				return;
			}

			pedidoProvider.resetCache();

			for (PedidoItem item : itens) {

				transaction.start();
				transaction.setTag(tag);
				PrintServiceProvider.getInstance().mostrarMensagem(
						"CHANGE_TIPOFRETE_ITEMS",
						itens.indexOf(item),
						itens.size()
				);

				Task.TaskBuilder task = acaoCalculo.execute(computingState);
				task.setStatusErrorHandler(idleState);
				task.setStatusWhenFinished(readyState);
				task.putExtra("CODPROD", item.getProduto().getCodprod());
				task.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
				task.putExtra("SEQUENCIA", item.getSequencia());
				task.putExtra("PEDIDO", pedido);
				task.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
				task.setName(tag);
				task.start();

				if (currentItem != null) {
					PedidoItem itemFromDb = currentItem;
					// The policy check reads originalItem, the deep copy taken when flag 2 finished,
					// not the live item. A missing policy, or a null "questiona uso" flag, counts
					// as false.
					boolean possuiPoliticaQuestionaUso = originalItem.getPoliticaComercial() != null
							&& ObjectFallbacks.defaultIfNull(originalItem.getPoliticaComercial().isQuestionausoprioritaria(), Boolean.FALSE).booleanValue();

					double quantidade = itemFromDb.getQuantidadeInformada();
					if (itemFromDb.getProduto().isProdutoFrios()) {
						quantidade = itemFromDb.getQuantidade() / itemFromDb.getEmbalagem().getFator();
					}

					Task.TaskBuilder simulacao = cancelTask.execute(computingState);
					simulacao.setStatusErrorHandler(idleState);
					simulacao.setStatusWhenFinished(idleState);
					simulacao.setHolder(itemFromDb);
					simulacao.setBackupHolderEnabled(true);
					simulacao.putExtra("QUANTIDADEINF", quantidade);
					simulacao.putExtra("MODO_ALTERACAO", modoAlteracao);
					simulacao.putExtra("PERCDESCINF_ALTERACAO", Boolean.TRUE);
					simulacao.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
					simulacao.putExtra("ALTERACAO_TIPO_FRETE", Boolean.TRUE);
					simulacao.putExtra("PEDIDO", pedido);
					simulacao.putExtra("POSSUI_POLITICA_QUESTIONA_USO", possuiPoliticaQuestionaUso);
					simulacao.setName(tag);
					simulacao.start();
				} else {
					String msgErro = String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia());
					throw new IonException(msgErro);
				}
				transaction.stop();
			}

			PrintServiceProvider.getInstance().mostrarMensagem(
					"CHANGE_TIPOFRETE_ITEMS",
					itens.size(),
					itens.size()
			);

			pedidoProvider.setAutoUpdate(true);
		} catch(Exception e) {
			pedidoProvider.setAutoUpdate(false);
			if (e instanceof IonAlertsAbortedRuntimeException) {
				throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
			} else if (e instanceof IonRuntimeException) {
				throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException)e).getCode());
			} else if(e instanceof IonException){
				throw e;
			}
			throw new IonException("Não foi possivel concluir a alteração do tipo de frete para esse pedido", e.getCause());
		} finally {
			resetStatus();
			pedidoProvider.dispose();
			transaction.stop();
		}
	}

	/**
	 * Reports and routes task errors. Outside batch and duplication runs, flags 4, 16 and 128 post
	 * TaskErrorEvent for ordinary errors and a flag-specific aborted event for aborted alerts.
	 * Flags 8, 32, 64, 512, 4096 and 524288 post only TaskErrorEvent. After the transaction is
	 * stopped, the error is rethrown as IonAlertsAbortedRuntimeException when the TAG extra is
	 * PCM_CARREGAR_ITEM, and rethrown unchanged for duplication, batch or incentive runs. In every
	 * other case the method returns normally.
	 */
	@Override
	protected void onErrorHandler(Task task, Exception e) throws Exception {
		logError(e, "Erro ao executar a task " + task.getTaskFlag() + ": " + e.getMessage());
		boolean processaPoliticaIncentivo = task.getExtraOrDefault("PROCCESS_DESC_POLITICA_INCENTIVO", false);

		boolean duplicandoItens = task.getExtraOrDefault("DUPLICANDO_ITENS", false);
		boolean operacaoEmLote = task.getExtraOrDefault("OPERACAO_EM_LOTE", false);
		boolean carregarItemPcm = task.getExtraOrDefault("TAG", "").equals("PCM_CARREGAR_ITEM");

		switch (task.getTaskFlag()) {
			case 4:
				if (!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					post(new TaskErrorEvent(task.getName(), e));
				} else if(!duplicandoItens && !operacaoEmLote) {
					post(new PackagingChangeAbortedEvent(task.getName(), e));
				}
				break;
			case 16:
				if(!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					post(new TaskErrorEvent(task.getName(), e));
				} else if(!duplicandoItens && !operacaoEmLote) {
					post(new QuantityChangeAbortedEvent(task.getName(), e));
				}
				break;
			case 128:
				if (!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					post(new TaskErrorEvent(task.getName(), e));
				} else if(!duplicandoItens && !operacaoEmLote) {
					post(new RecommendationAbortedEvent(task.getName(), e));
				}
				break;
			case 8:
			case 32:
			case 64:
			case 512:
			case 4096:
			case 524288: {
				if (!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					post(new TaskErrorEvent(task.getName(), e));
				}
				break;
			}
			default:
				break;
		}

		if (transaction.isStarted()) {
			transaction.stop();
		}

		// Only loadProductInternal sets the TAG extra, so this branch applies to loads named
		// PCM_CARREGAR_ITEM.
		if (carregarItemPcm) {
			throw new IonAlertsAbortedRuntimeException(e.getMessage(), e.getCause());
		} else if (duplicandoItens || operacaoEmLote || processaPoliticaIncentivo) {
			throw e;
		}
	}

	/**
	 * Rotina de processamento da promoção do item
	 */
	public final void processCampaignDiscount(Pedido pedido, PedidoItem item, int codPromo, String taskName, PedidoManagerBase.ModoAtualizacao modoProcessamentoPromo) throws Exception {
		// Reloads the item by product, packaging and sequence through flag 2 with
		// PROCESS_DESC_CAMP_FLEX, which leaves the transaction open. It then runs flag 262144 on
		// the reloaded item with codPromo and the processing mode. A failed reload throws an
		// IonException that names the item.
		Task.TaskBuilder acao = acaoCalculo.execute(computingState);
		acao.setStatusErrorHandler(readyState);
		acao.setStatusWhenFinished(readyState);
		acao.putExtra("CODPROD", item.getProduto().getCodprod());
		acao.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
		acao.putExtra("SEQUENCIA", item.getSequencia());
		acao.putExtra("PEDIDO", pedido);
		acao.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
		acao.setName(taskName);
		acao.start();

		if (currentItem != null) {
			PedidoItem itemFromDb = currentItem;

			Task.TaskBuilder finalizar = acaoFinalizar.execute(computingState);
			finalizar.setStatusErrorHandler(idleState);
			finalizar.setStatusWhenFinished(idleState);
			finalizar.setHolder(itemFromDb);
			finalizar.putExtra("PEDIDO", pedido);
			finalizar.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
			finalizar.putExtra("CODPROD", item.getProduto().getCodprod());
			finalizar.putExtra("CODPROMO", codPromo);
			finalizar.putExtra("MODOPROCESSAMENTOPROMOCAO", modoProcessamentoPromo);
			finalizar.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
			finalizar.putExtra("SEQUENCIA", item.getSequencia());
			finalizar.setName(taskName);
			finalizar.start();
		} else {
			String msgErro = String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia());
			throw new IonException(msgErro);
		}
	}

	/**
	 * Runs after a task finishes. The transaction's alerts are copied into the current item and
	 * busy is set. The backup taken before the task is then compared with the current item to post
	 * a change event for flags 4, 8, 16, 32, 64 and 524288 outside batch and duplication runs.
	 * Flags 1, 2 and 4096 replace currentItem with the holder, 128 and 512 complete or cancel the
	 * recommendation, and the two IA flags restore the saved status.
	 */
	@Override
	protected void onTaskFinished(Task task) {
		if (currentItem != null) {
			transaction.copyAlertsInto(currentItem.getAlertasProcessados());
		}
		busy = true;
		// backup is null for tasks without a backup holder, and the events then carry null as the
		// old value.
		PedidoItem backup = task.hasBackupHolderValue() ? (PedidoItem) task.getBackupHolderValue() : null;
		switch (task.getTaskFlag()) {
			case 1:
			case 2:
				currentItem = (PedidoItem) task.getHolderValue();
				busy = false;
				if (task.getTaskFlag() == 2) {
					// Only flag 2 refreshes the deep-cloned snapshot. Flag 1 replaces currentItem
					// and leaves originalItem as it was.
					originalItem = new ObjectCloner().deepClone(((PedidoItem) task.getHolderValue()));
				}

				break;
			case 4:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					post(new PackagingChangeFailure(task.getName(), (backup != null) ? backup.getEmbalagem()   : null, currentItem.getEmbalagem()));
				}
				break;
			case 8:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					post(new BranchTransferFailure(task.getName(), backup != null ? backup.getFilialRetira()   : null, currentItem.getFilialRetira()));
				}
				break;
			case 16:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					post(new DiscountRangeFailure(task.getName(), backup != null ? backup.getApresentacao().getQuantidade() : null, currentItem.getApresentacao().getQuantidade()));
				}
				break;
			case 32:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					post(new PriceRangeFailure(task.getName(), backup != null ? backup.getApresentacao().getPercentualDesconto() : null, currentItem.getApresentacao().getPercentualDesconto()));
				}
				break;
			case 64:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					post(new QuantityRangeFailure(task.getName(), backup != null ? backup.getApresentacao().getPrecoVenda() : null, currentItem.getApresentacao().getPrecoVenda()));
				}
				break;
			case 128: {
				RecommendationManager.getInstance().completeCurrent();
				break;
			}
			case 512: {
				RecommendationManager.getInstance().cancelCurrent();
				break;
			}
			case 4096:
				currentItem = (PedidoItem) task.getHolderValue();
				break;
			case 16384:
				if (currentItem != null) {
					post(new PromotionChangeFailure(task.getName(), backup != null ? backup.getPromocao() : null, currentItem.getPromocao()));
				}
				break;
			case 524288:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					post(new DeliveryChangeFailure(task.getName(), backup != null ? backup.getTipoEntrega() : null, currentItem.getTipoEntrega()));
				}
				break;
			case 134217728:
				if (currentItem != null) {
					post(new PromotionChangeFailure(task.getName(), backup == null ? null : backup.getPromocao(), null));
				}
				break;
			case 536870912:
			case 1073741824: {
				if (currentItem == null) {
					busy = false;
					setStatus(idleState);
				} else {
					// Both IA flags restore busy and the status from extras captured before the
					// run. When no item is left current, the manager goes to idle instead.
					busy = task.getExtraOrDefault("PEDIDO_ITEM_CHANGED_ANTES", false);
					// Restaura o status anterior à execução da task
					ManagerStatus oldStatus = task.getExtraOrDefault("STATUS_ANTES", idleState);
					setStatus(oldStatus);
				}
				break;
			}
			default:
				break;
		}

		// PROCESS_DESC_CAMP_FLEX keeps the transaction open between a reload and the task that
		// follows it, so both share one tag and one alert set.
		if (transaction.isStarted() && !task.getExtraOrDefault("PROCESS_DESC_CAMP_FLEX", false)) {
			transaction.stop();
		}
	}

	/**
	 * Executa a operação em lote sobre o item atual.
	 *
	 * @throws Exception Caso algum erro aconteça
	 */
	public void processBatch() throws Exception {
		processBatchWithReason(null);
	}

	/**
	 * Runs flag 33554432 on the current item with OPERACAO_EM_LOTE, so onErrorHandler rethrows
	 * errors and change events are not posted. No task name is set.
	 */
	public void processBatchWithReason(String motivoDesconto) throws Exception {
		Task.TaskBuilder carregar = batchTask.execute(computingState);
		carregar.setStatusWhenFinished(readyState);
		carregar.setStatusErrorHandler(readyState);
		carregar.setHolder(currentItem);
		carregar.setBackupHolderEnabled(true);
		carregar.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
		carregar.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
		carregar.start();
	}




	/**
	 * Runs one numbered action of a task against its PedidoItem holder, reading extras and writing
	 * the outcomes that conditional actions test. Helpers are looked up with getDisposable and, on
	 * first use, created and registered with addDisposable, so all actions of one task share one
	 * instance per class. After the action, pending alerts move the manager to alertsWaitingState,
	 * store the prior status under COORD_STATUS and dispatch. The method returns false in that
	 * case, true otherwise.
	 */
	@Override
	protected boolean executeAction(final Task task, final TaskAction taskAction) throws Exception {
		// The pricing helper is created on the task's first action and reused for the rest of that
		// task.
		PedidoItemPricing pedidoItemPricing = task.getDisposable(PedidoItemPricing.class);
		if (pedidoItemPricing == null) {
			pedidoItemPricing = new PedidoItemPricing();
			task.addDisposable(pedidoItemPricing);
		}
		final Pedido pedido = (Pedido) task.getExtra("PEDIDO");
		// pedidoItem is null for tasks without a holder, as in the runs for flags 536870912 and
		// 1073741824. Their actions, 601 and 602, do not read it.
		final PedidoItem pedidoItem = task.hasHolderValue() ? (PedidoItem) task.getHolderValue() : null;
		switch (taskAction.getActionId()) {
		case 501:
			RecommendationManager.getInstance().refreshRecommendations();
			break;
		// Removes the requested IA item by product, packaging and order sequence, with the
		// grade-parent flag off and saving on; the removal's tag is the task name.
		case 602:
			final SolicitacaoPedidoItemProduto produtoSolicitado = (SolicitacaoPedidoItemProduto) task
					.getExtra("PRODUTO");
			this.excluirItem(produtoSolicitado.getCodprod(), produtoSolicitado.getCodembalagem(),
					produtoSolicitado.getSequenciaPedido(), Boolean.FALSE, task.getName(), Boolean.TRUE);
			break;
		// Replaces an IA item inside one task. The item the header points to is removed without
		// saving, and the new product is loaded in batch mode. Its quantity is converted from the
		// removed item's quantity and changed through flag 16 only when it differs. The result is
		// saved through salvarItem in batch mode. These nested tasks run while this one is active,
		// and setHolderValue hands the new item back to it.
		case 601:
			ProdutoBll produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			final SolicitacaoPedidoCabecalhoItemModel cabecalho = (SolicitacaoPedidoCabecalhoItemModel) task
					.getExtra("CABECALHO");
			final SolicitacaoPedidoItemProduto produto = (SolicitacaoPedidoItemProduto) task.getExtra("PRODUTO");
			final SolicitacaoPedidoItemProduto produtoExcluir = produtoBll.getItemPedidoIa(pedido, cabecalho);
			this.excluirItem(produtoExcluir.getCodprod(), produtoExcluir.getCodembalagem(),
					produtoExcluir.getSequenciaPedido(), Boolean.FALSE, task.getName(), Boolean.FALSE);
			this.loadProductInternal(pedido, produto.getCodprod(), produto.getCodembalagem(),
					produto.getSequenciaPedido(), null, null, true, false, false, null, task.getName());
			// The removed item's quantity goes through calculateQuantidadeVenda against the newly
			// loaded item, which must therefore be current after loadProductInternal.
			final double quantidade = pedidoItemPricing.calculateQuantidadeVenda(pedido, this.currentItem,
					produtoExcluir.getQuantidadePedido(), true);
			if (this.currentItem.getApresentacao().getQuantidade() != quantidade) {
				final Task.TaskBuilder builder = this.acaoPedido.execute(this.computingState);
				builder.setStatusWhenFinished(this.readyState);
				builder.setStatusErrorHandler(this.readyState);
				builder.setHolder(this.currentItem);
				builder.setBackupHolderEnabled(true);
				builder.putExtra("QUANTIDADEINF", quantidade);
				builder.putExtra("PEDIDO", pedido);
				builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
				builder.setName(task.getName());
				builder.start();
			}
			task.setHolderValue(this.currentItem);
			this.salvarItem(true, task.getName());
			break;
		// Sets the product validated for the CODPROD extra on the holder.
		case 101:
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			pedidoItem.setProduto(produtoBll.getProdutoValidado(pedido, (Integer) task.getExtra("CODPROD")));
			break;
		// Replaces the holder with the stored item. Outcome 944 comes from
		// isDescontoFaixaValorApplicable, given the IS_AVALIACAO_FAIXA_VALOR extra as passed
		// (processValueRangeDiscounts sets it). Outcome 954 comes from isMesmaCampanha.
		case 102:
			final PedidoItem itemPed = pedidoItemPricing.findPedidoItem(pedido, (Integer) task.getExtra("CODPROD"),
					(String) task.getExtra("CODEMBALAGEM"), (Integer) task.getExtra("SEQUENCIA"));
			task.setHolderValue(itemPed);
			task.putOutcome(944, pedidoItemPricing
					.isDescontoFaixaValorApplicable(pedido, itemPed, (Boolean) task.getExtra("IS_AVALIACAO_FAIXA_VALOR")));
			task.putOutcome(954, pedidoItemPricing.isMesmaCampanha(itemPed, task));
			break;
		// The price table is chosen for the CODEMBALAGEM extra and validated immediately, so an
		// invalid table stops the task at this step.
		case 103:
			PriceTableBll priceTableBll = task.getDisposable(PriceTableBll.class);
			if (priceTableBll == null) {
				priceTableBll = new PriceTableBll();
				task.addDisposable(priceTableBll);
			}
			pedidoItem.setTabPreco(
					priceTableBll.getPriceTable(pedido, pedidoItem, (String) task.getExtra("CODEMBALAGEM")));
			priceTableBll.validatePriceTable(pedido, pedidoItem);
			break;
		case 104:
			ProdutoEmbalagemBll produtoEmbalagemBll = task.getDisposable(ProdutoEmbalagemBll.class);
			if (produtoEmbalagemBll == null) {
				produtoEmbalagemBll = new ProdutoEmbalagemBll();
				task.addDisposable(produtoEmbalagemBll);
			}
			pedidoItem.setEmbalagensDisponiveis(
					produtoEmbalagemBll.findEmbalagens(pedido, pedidoItem.getProduto()));
			break;
		// After the pickup branches are listed, the item is marked when one has a stock record
		// with quantity above 0; the scan stops at the first such branch.
		case 105:
			FilialRetiraService filialRetiraService = task.getDisposable(FilialRetiraService.class);
			if (filialRetiraService == null) {
				filialRetiraService = new FilialRetiraService();
				task.addDisposable(filialRetiraService);
			}
			pedidoItem.setFiliaisRetiraDisponiveis(
					filialRetiraService.listRetiradaProdutos(pedido, pedidoItem));
			for (final FilialRetiraProduto filialRetiraProduto : pedidoItem.getFiliaisRetiraDisponiveis()) {
				if (filialRetiraProduto.getEstoque() != null && filialRetiraProduto.getEstoque().getQtest() > 0.0) {
					pedidoItem.setAlgumaFilialRetiraPossuiEstoque(true);
					break;
				}
			}
			break;
		// Three stock views are attached: stock, stock per grade with costs, and last-entry stock.
		case 106:
			EstoqueBll estoqueDao = task.getDisposable(EstoqueBll.class);
			if (estoqueDao == null) {
				estoqueDao = new EstoqueBll();
				task.addDisposable(estoqueDao);
			}
			EstoqueUltimoBll estoqueUltimoDao = task.getDisposable(EstoqueUltimoBll.class);
			if (estoqueUltimoDao == null) {
				estoqueUltimoDao = new EstoqueUltimoBll();
				task.addDisposable(estoqueUltimoDao);
			}
			pedidoItem.setEstoquesDisponiveis(estoqueDao.listEstoque(pedido, pedidoItem.getProduto()));
			pedidoItem.setEstoquesCustosDisponiveis(estoqueDao.listEstoqueGrade(pedido, pedidoItem.getProduto()));
			pedidoItem.setEstoquesUltEntDispovenis(estoqueUltimoDao.findEstoqueUltimo(pedidoItem));
			break;
		// Two tributacao lookups are made, the second with true for the sale price without tax,
		// followed by the IBS and CBS lookups.
		case 107:
			TributacaoCalculator tributacaoService = task.getDisposable(TributacaoCalculator.class);
			if (tributacaoService == null) {
				tributacaoService = new TributacaoCalculator();
				task.addDisposable(tributacaoService);
			}
			pedidoItem.setTributacao(tributacaoService.findTributacao(pedido, pedidoItem, false));
			pedidoItem.setTributacaoPvendaSemImposto(
					tributacaoService.findTributacao(pedido, pedidoItem, true));
			pedidoItem.setTributacaoIbs(tributacaoService.findTributacaoIbs(pedido, pedidoItem));
			pedidoItem.setTributacaoCbs(tributacaoService.findTributacaoCbs(pedido, pedidoItem));
			break;
		// Clears the five policy flags and all policies, then reloads them. Sales whose type
		// isProntaEntregaAbastecimento get empty lists and a zero matrix discount and stop there.
		// Otherwise fixed-price policies load first. Next come either promotions, when the branch
		// uses them, or commercial discount/surcharge policies, never both. The
		// listCampanhasPolitica results and the matrix discount follow.
		case 108:
			pedidoItem.setPossuiPoliticaPrecoFixo(false);
			pedidoItem.setPossuiPoliticaPrecoFixoPorEmbalagem(false);
			pedidoItem.setPossuiPoliticasDescontoQuantidade(false);
			pedidoItem.setPossuiPoliticasFaixaValor(false);
			pedidoItem.setPossuiPoliticaEstoquePromocional(false);
			pedidoItem.clearPoliticas();
			PoliticaComercialService politicaComercialService = task.getDisposable(PoliticaComercialService.class);
			if (politicaComercialService == null) {
				politicaComercialService = new PoliticaComercialService();
				task.addDisposable(politicaComercialService);
			}
			PoliticaPrecoFixoService politicaPrecoFixoService = task.getDisposable(PoliticaPrecoFixoService.class);
			if (politicaPrecoFixoService == null) {
				politicaPrecoFixoService = new PoliticaPrecoFixoService();
				task.addDisposable(politicaPrecoFixoService);
			}
			CampanhaBrindeBll campanhaBrindeBll = task.getDisposable(CampanhaBrindeBll.class);
			if (campanhaBrindeBll == null) {
				campanhaBrindeBll = new CampanhaBrindeBll();
				task.addDisposable(campanhaBrindeBll);
			}
			PoliticaMatrizBll politicaMatrizService = task.getDisposable(PoliticaMatrizBll.class);
			if (politicaMatrizService == null) {
				politicaMatrizService = new PoliticaMatrizBll();
				task.addDisposable(politicaMatrizService);
			}
			PromocaoBll promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			if (pedido.getTipoVenda().isProntaEntregaAbastecimento()) {
				pedidoItem.setPoliticasPrecoFixoDisponiveis(new ArrayList<>());
				pedidoItem.setPromocoesDisponiveis(new ArrayList<>());
				pedidoItem.setPoliticasDescontoAcrescimoDisponiveis(new ArrayList<>());
				pedidoItem.setCampanhasBrindeDisponiveis(new ArrayList<>());
				pedidoItem.setDescontoPoliticaMatriz(0.0);
				break;
			}
			pedidoItem.setPoliticasPrecoFixoDisponiveis(
					politicaPrecoFixoService.listPoliticasPreco(pedido, pedidoItem));
			if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				final Promocao promocao = (Promocao) task.getExtra("PROMOCAO");
				// A promotion of type K already on the item is passed in place of the PROMOCAO
				// extra.
				pedidoItem.setPromocoesDisponiveis(promocaoBll.loadPromocoesDisponiveis(pedido,
						pedidoItem, (pedidoItem.getPromocao() != null
								&& pedidoItem.getPromocao().getTipoPromocao().equals("K")) ? pedidoItem.getPromocao()
										: promocao));
			} else {
				pedidoItem.setPoliticasDescontoAcrescimoDisponiveis(politicaComercialService
						.listPoliticas(pedido, pedidoItem, PoliticaComercial.TipoPolitica.DESCONTO_COMERCIAL));
			}
			pedidoItem.setCampanhasBrindeDisponiveis(
					campanhaBrindeBll.listCampanhasPolitica(pedido, pedidoItem.getProduto()));
			pedidoItem.setDescontoPoliticaMatriz(politicaMatrizService.getDescontoMatriz(pedido, pedidoItem));
			break;
		case 109:
			ComissaoPedidoService comissaoPedidoService = task.getDisposable(ComissaoPedidoService.class);
			if (comissaoPedidoService == null) {
				comissaoPedidoService = new ComissaoPedidoService();
				task.addDisposable(comissaoPedidoService);
			}
			comissaoPedidoService.calcularComissoes(pedido, pedidoItem);
			break;
		case 110:
			AutorizacaoVendaBll autorizacaoVendaBll = task.getDisposable(AutorizacaoVendaBll.class);
			if (autorizacaoVendaBll == null) {
				autorizacaoVendaBll = new AutorizacaoVendaBll();
				task.addDisposable(autorizacaoVendaBll);
			}
			pedidoItem.setAutorizacoesVendaDisponiveis(autorizacaoVendaBll.findAutorizacoes(pedido, pedidoItem));
			break;
		case 111:
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			produtoBll.carregarMensagemCircular(pedido, pedidoItem.getProduto());
			break;
		case 112:
			HistoricoProdutoService historicoProdutoService = task.getDisposable(HistoricoProdutoService.class);
			if (historicoProdutoService == null) {
				historicoProdutoService = new HistoricoProdutoService();
				task.addDisposable(historicoProdutoService);
			}
			// The branch for the last-purchase lookup depends on IONV_PED_MODO_TABELA_PRECO. Mode
			// 5 uses the sales table's NF branch, and mode 6 does the same but falls back to the
			// order's branch when that is null. Every other mode uses the order's branch.
			String filial = null;
			final int modoTabelaPreco = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();
			switch (modoTabelaPreco) {
			case 5: {
				filial = pedido.getTabelaVenda().getCodFilialNF();
				break;
			}
			case 6: {
				filial = ObjectFallbacks.defaultIfNull(pedido.getTabelaVenda().getCodFilialNF(),
						pedido.getFilial().getCodFilial());
				break;
			}
			default: {
				filial = pedido.getFilial().getCodFilial();
				break;
			}
			}
			pedidoItem.getProduto()
					.setUltimaCompra(historicoProdutoService.buscarUltimoHistorico(pedido.getCliente().getCodcli(),
							filial, pedidoItem.getProtocolCode()));
			break;
		case 113:
			// Quantity control loads only when either sale-control setting is on; otherwise the
			// item is left as it is.
			if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)
					|| GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA_POR_QTDE)) {
				ControleBll cntrService = task.getDisposable(ControleBll.class);
				if (cntrService == null) {
					cntrService = new ControleBll();
					task.addDisposable(cntrService);
				}
				pedidoItem.setControleQuantidade(cntrService.getControleQuantidade(pedido, pedidoItem));
				break;
			}
			break;
		case 114:
			FormulaTabPrecoService frmService = task.getDisposable(FormulaTabPrecoService.class);
			if (frmService == null) {
				frmService = new FormulaTabPrecoService();
				task.addDisposable(frmService);
			}
			pedidoItem.setFormulaTabPreco(frmService.findFormula(pedido.getRegiao().getNumregiao(),
					pedidoItem.getProduto().getCodprod()));
			break;
		case 115:
			pedidoItemPricing.definirQuantidadeSugerida(pedido.getFilial().getCodFilial(),
					pedidoItem);
			break;
		case 116:
			// Flags the item as restricted when any dynamic offer of the order lists its packaging
			// code among restricted items. This case only sets the flag and does not clear it.
			if (pedido.getOfertasDinamicasPedido() != null) {
				for (final Map.Entry<String, OfertaDinamicaPedido> entry : pedido.getOfertasDinamicasPedido()
						.entrySet()) {
					if (entry.getValue().getItensRestritos() != null && entry.getValue().getItensRestritos()
							.contains(new OfertaDinamicaItem(pedidoItem.getEmbalagem().getCodembalagem()))) {
						pedidoItem.setContemItemRestrito(true);
						break;
					}
				}
			}
			break;
		case 117:
			ProdutoCotaBll produtoCotaService = task.getDisposable(ProdutoCotaBll.class);
			if (produtoCotaService == null) {
				produtoCotaService = new ProdutoCotaBll();
				task.addDisposable(produtoCotaService);
			}
			pedidoItem.setProdutoCota(produtoCotaService.getProdutoCota(pedidoItem.getProduto()));
			break;
		case 118:
			OfertaBll2 ofertaService = task.getDisposable(OfertaBll2.class);
			if (ofertaService == null) {
				ofertaService = new OfertaBll2();
				task.addDisposable(ofertaService);
			}
			// Offer policies load only when OfferManager's module is enabled; otherwise the item
			// gets an empty list.
			if (OfferManager.getInstance().isModuleEnabled()) {
				pedidoItem.setPoliticasOfertasDisponiveis(ofertaService.findPoliticasOferta(pedido, pedidoItem));
				break;
			}
			pedidoItem.setPoliticasOfertasDisponiveis(new ArrayList<>());
			break;
		// Runs the supplier, department/section and freight restriction checks in that order; an
		// exception from one skips the checks after it.
		case 201:
			FornecedorService fornecedorService = task.getDisposable(FornecedorService.class);
			if (fornecedorService == null) {
				fornecedorService = new FornecedorService();
				task.addDisposable(fornecedorService);
			}
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			FreteService freteService = task.getDisposable(FreteService.class);
			if (freteService == null) {
				freteService = new FreteService();
				task.addDisposable(freteService);
			}
			fornecedorService.validateFornecedorRestricao(pedido, pedidoItem);
			produtoBll.validarRestricaoDepSec(pedido, pedidoItem);
			freteService.checkFreightRestriction(pedido, pedidoItem);
			break;
		case 202:
			// Outcomes 905 and 901 keep the results of resolving the pickup branch and selecting
			// the packaging.
			task.putOutcome(905, pedidoItemPricing.resolveFilialRetira(pedido,
					pedidoItem, (String) task.getExtra("FILIALRETIRA")));
			break;
		case 203:
			task.putOutcome(901, pedidoItemPricing.selectEmbalagem(pedido, pedidoItem,
					(String) task.getExtra("CODEMBALAGEM")));
			break;
		case 204:
			pedidoItemPricing.attachEstoque(pedido, pedidoItem, (String) task.getExtra("FILIALRETIRA"));
			break;
		case 205:
			// After the policies are sorted, verificarRecalculo's answer goes into outcome 902.
			// Outcome 904 stays true once set. Under flag 16 it also becomes true when a
			// recalculation is needed, the base price is not yet calculated and there is no
			// fixed-price policy. Outcomes 922, 926 and 907 are refreshed from the item, as
			// applyPolicyFlags does.
			pedidoItemPricing.sortPoliticasDisponiveis(pedido, pedidoItem);
			final boolean recalcular = pedidoItemPricing.verificarRecalculo(pedido, pedidoItem, task,
					this.transaction);
			task.putOutcome(902, recalcular);
			task.putOutcome(904,
					task.getOutcome(904, Boolean.FALSE).booleanValue()
							|| task.getTaskFlag() == 16 && recalcular
									&& !pedidoItem.isPrecoBaseCalculado() && pedidoItem.getPoliticaPrecoFixo() == null);
			task.putOutcome(922, pedidoItem.isPossuiPoliticasDescontoQuantidade());
			task.putOutcome(926, pedidoItem.isPossuiPoliticasFaixaValor());
			task.putOutcome(907, pedidoItem.isPossuiPoliticaEstoquePromocional());
			break;
		case 206:
			task.putOutcome(903, pedidoItemPricing.applyPrecoFixo(pedido, pedidoItem));
			task.putOutcome(924, pedidoItem.isPossuiPoliticaPrecoFixoPorEmbalagem());
			break;
		case 207:
			pedidoItemPricing.definirTipoST(pedido, pedidoItem);
			break;
		case 208:
			pedidoItemPricing.atualizarSaldoCCItemInserido(pedidoItem, task.getTaskFlag());
			break;
		case 209:
			pedidoItemPricing.applyAutoMinMaxDiscount(pedido, pedidoItem, task);
			break;
		// Skipped when the branch does not use promotions, leaving outcome 945 unset, which its
		// readers take as false. Otherwise promotion markups are recalculated and 945 records
		// escolherPromocao for the PROMOCAO extra.
		case 210:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.recalcMarkupPromocoes(pedidoItem);
			task.putOutcome(945,
					promocaoBll.escolherPromocao(pedido, pedidoItem, (Promocao) task.getExtra("PROMOCAO")));
			break;
		case 211:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			task.putOutcome(945, promocaoBll.aplicarMelhorPrecoQuantidade(pedido,
					pedidoItem, (Double) task.getExtra("QUANTIDADEINF")));
			break;
		// Reapplies the promotion. When the item ends up with one, it is stored as the PROMOCAO
		// extra so later actions such as 332 use it.
		case 212:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.recalcMarkupPromocoes(pedidoItem);
			task.putOutcome(945, promocaoBll.reaplicarPromocao(pedido, pedidoItem));
			if (pedidoItem.getPromocao() != null) {
				task.putExtra("PROMOCAO", pedidoItem.getPromocao());
			}
			break;
		// validarMultiplo checks the QUANTIDADEINF extra against the campaign item in
		// ITEMCAMPANHA.
		case 213:
			CampanhaDescontoBll campanhaBo = task.getDisposable(CampanhaDescontoBll.class);
			if (campanhaBo == null) {
				campanhaBo = new CampanhaDescontoBll();
				task.addDisposable(campanhaBo);
			}
			campanhaBo.validarMultiplo(pedido, (ItemCampanha) task.getExtra("ITEMCAMPANHA"),
					(Double) task.getExtra("QUANTIDADEINF"));
			break;
		// Actions 214, 215, 217 and 222 each set a true outcome (949, 950, 951, 957) once their
		// value has been stored.
		case 214:
			pedidoItemPricing.definirTipoEntrega(pedido, pedidoItem, (TipoEntrega) task.getExtra("TIPOENTREGA"));
			task.putOutcome(949, Boolean.TRUE);
			break;
		case 215:
			pedidoItemPricing.updateDataEntrega(pedido, pedidoItem, (Date) task.getExtra("DATAENTREGA"));
			task.putOutcome(950, Boolean.TRUE);
			break;
		case 217:
			pedidoItemPricing.setNumPedCliente(pedidoItem, (String) task.getExtra("NUMPEDCLIENTEPROD"));
			task.putOutcome(951, Boolean.TRUE);
			break;
		case 218:
			pedidoItemPricing.setAutorizacaoDesc(pedido, pedidoItem,
					task.getExtraOrDefault("AUTORIZACAODESC", Boolean.FALSE).booleanValue());
			break;
		case 219:
			pedidoItemPricing.applyDynamicOffer(pedido, pedidoItem,
					task.getExtraOrDefault("OFERTA_DINAMICA", Boolean.FALSE).booleanValue());
			task.putOutcome(953, Boolean.TRUE);
			break;
		case 220:
			task.putOutcome(956, pedidoItemPricing.applyOfertaSemImposto(pedido, pedidoItem, task));
			break;
		case 221:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.selecionarPromocaoAutomatica(pedido, pedidoItem);
			break;
		case 222:
			pedidoItemPricing.setBonificado(pedido, pedidoItem, (Boolean) task.getExtra("BONIFICAR"));
			task.putOutcome(957, Boolean.TRUE);
			break;
		case 223:
			pedidoItemPricing.setDebitarCCSupervisor(pedido, pedidoItem,
					task.getExtraOrDefault("DEBITARCCSUPERVISORITEM", Boolean.FALSE).booleanValue());
			break;
		case 301:
			// checkRestricoesVenda receives true only for the insert task, flag 1.
			pedidoItemPricing.checkRestricoesVenda(pedido, pedidoItem, task.getTaskFlag() == 1);
			break;
		case 302:
			pedidoItemPricing.initQuantidadeEPreco(pedido, pedidoItem, this.transaction);
			break;
		case 303:
			pedidoItemPricing.applyCustosEstoque(pedido, pedidoItem);
			break;
		case 304:
			pedidoItemPricing.adjustQuantity(task.getTaskFlag(), pedido, pedidoItem,
					(Double) task.getExtra("QUANTIDADEINF"), this.transaction);
			break;
		case 305:
			// The wholesale flag and packaging price factor are read before applyWholesalePrice so
			// the change can be detected afterwards.
			final boolean utilizaPrecoAtacadoAnterior = pedidoItem.isUtilizaPrecoAtacado();
			final Double fatorEmbalagemPrecoAnterior = pedidoItem.getFatorEmbalagemPreco();
			task.mergeOutcomeFlag(904, pedidoItemPricing.applyWholesalePrice(pedido, pedidoItem,
					(Double) task.getExtra("QUANTIDADEINF"), task.getTaskFlag()));
			// Outcome 906 is raised when wholesale pricing toggled, the packaging price factor
			// changed, or, under flag 4, per-package pricing is configured.
			task.mergeOutcomeFlag(906,
					utilizaPrecoAtacadoAnterior != pedidoItem.isUtilizaPrecoAtacado()
					|| fatorEmbalagemPrecoAnterior.doubleValue() != pedidoItem.getFatorEmbalagemPreco()
					|| pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()
					&& task.getTaskFlag() == 4);
			break;
		case 306:
			task.mergeOutcomeFlag(904, pedidoItemPricing.aplicarPrecoFixo(pedido, pedidoItem));
			break;
		case 307:
			pedidoItemPricing.updateAvailableStock(pedido, pedidoItem);
			break;
		case 308:
			task.mergeOutcomeFlag(904, pedidoItemPricing.recalcularPrecoTabela(pedido, pedidoItem, task));
			break;
		case 309:
			task.mergeOutcomeFlag(904, pedidoItemPricing.aplicarPoliticasComerciais(pedido, pedidoItem, task));
			break;
		case 310:
			// The informed discount updates the price when outcome 902 or 945 is true and 955,
			// from applyPriceChange, is not. When the discount changed, automatic promotion is not
			// N, the percent is non-zero and the task is a price (64) or discount (32) change, the
			// promotion mode becomes MANUAL.
			final boolean updatePreco = task.getOutcome(902, Boolean.FALSE).booleanValue()
			|| task.getOutcome(945, Boolean.FALSE).booleanValue();
			final boolean affected = pedidoItemPricing.applyInformedDiscount(pedido, pedidoItem, task,
					updatePreco && !task.getOutcome(955, Boolean.FALSE).booleanValue(),
					task.getName() != null && task.getName().equals("DESC_ESCALONADO"),
					task.getExtraOrDefault("PROCCESS_DESC_FAIXA_VALOR_ITEMS", Boolean.FALSE).booleanValue());
			if (affected && !pedido.getConfiguracoes().IONV_PED_PROMOCAO_AUTOMATICA.getValue().equals("N")
					&& pedidoItem.getPercentualDescontoInformado() != 0.0
					&& (task.getTaskFlag() == 64 || task.getTaskFlag() == 32)) {
				pedidoItem.setModoAplicacaoPromocao(PedidoItem.ModoAplicacaoPromocao.MANUAL);
			}
			task.mergeOutcomeFlag(904, affected);
			break;
		case 311:
			// IONV_VERSAO_TRIBUTACAO chooses the tax route. Version 2 records whether the policy
			// changed (outcome 902) and uses recalcPricesVersion2, version 3 uses
			// PedidoItemImpostosCalculator, and any other version uses recalcPricesExcludingTaxes.
			final int versaoTributacao = pedido.getConfiguracoes().IONV_VERSAO_TRIBUTACAO.getValue();
			switch (versaoTributacao) {
			case 2: {
				pedidoItem.getImpostos().setPoliticaAlterada(task.getOutcome(902, Boolean.FALSE).booleanValue());
				pedidoItemPricing.recalcPricesVersion2(pedido, pedidoItem, task);
				break;
			}
			case 3: {
				PedidoItemImpostosCalculator impostosCalculator = task
						.getDisposable(PedidoItemImpostosCalculator.class);
				if (impostosCalculator == null) {
					impostosCalculator = new PedidoItemImpostosCalculator();
					task.addDisposable(impostosCalculator);
				}
				impostosCalculator.calcularImpostos(pedido, pedidoItem);
				break;
			}
			default: {
				pedidoItemPricing.recalcPricesExcludingTaxes(pedido, pedidoItem, task);
				break;
			}
			}
			break;
		case 312:
			pedidoItemPricing.calcularComissao(pedido, pedidoItem);
			break;
		case 313:
			pedidoItemPricing.recalculatePrices(pedido, pedidoItem);
			break;
		case 314:
			pedidoItemPricing.preencherApresentacao(pedido, pedidoItem, task);
			break;
		case 315:
			// Outcome 941 holds validarItem's result. In readyRulesTask it decides whether taxes
			// are reapplied, the item inserted and an automatic promotion selected.
			task.putOutcome(941,
					pedidoItemPricing.validarItem(pedido, pedidoItem, this.transaction,
							task.getName() != null && task.getName().equals("DESC_ESCALONADO"),
							task.getExtraOrDefault("ALTERACAO_ITEM_IGNORE_WARNING", Boolean.FALSE).booleanValue(),
							task.getExtraOrDefault("PROCESSA_POLITICA_FLEXIVEL", Boolean.FALSE).booleanValue(),
							task));
			break;
		case 316:
			pedidoItemPricing.clearImpostosSubstituicao(pedido, pedidoItem, task);
			break;
		case 317:
			task.putOutcome(925, pedidoItemPricing.validateAuthorizations(pedido, pedidoItem, task));
			break;
		case 318:
			pedidoItemPricing.defineTipoTroca(pedido, pedidoItem, this.transaction);
			break;
		case 319:
			pedidoItemPricing.validarPrecoBonificado(pedido, pedidoItem, this.transaction);
			break;
		case 320:
			pedidoItemPricing.removeTaxesFromPrices(pedido, pedidoItem);
			// Freight is subtracted only when the item has freight and the task is not flag 1,
			// 1024, 4194304 or 16777216.
			if (!(pedidoItem.getFrete() == null || task.getTaskFlag() == 1 || task.getTaskFlag() == 1024
					|| task.getTaskFlag() == 4194304 || task.getTaskFlag() == 16777216)) {
				pedidoItemPricing.subtractFreteFromPrecos(pedido, pedidoItem);
			}
			break;
		case 321:
			// Mirror of action 320: taxes are added back, and freight too whenever the item has
			// one, without the flag exemptions.
			pedidoItemPricing.applyTaxesToPrices(pedido, pedidoItem);
			if (pedidoItem.getFrete() != null) {
				pedidoItemPricing.somarFrete(pedido, pedidoItem);
			}
			break;
		case 322:
			// Outcome 942 is true when the item carries a campaign discount.
			task.putOutcome(942, pedidoItem.getCampanhaDesconto() != null);
			break;
		case 323:
			pedidoItemPricing.checkCampaignEdit(pedido, pedidoItem,
					task.getExtraOrDefault("VALIDARSEEXISTECAMPANHA", Boolean.FALSE).booleanValue(), task.getName());
			break;
		case 324:
			task.putOutcome(943,
					pedidoItemPricing.processarDescontoEscalonado(pedido, pedidoItem, task.getTaskFlag()));
			break;
		case 325:
			pedidoItemPricing.calcularContaCorrente(pedido, pedidoItem, task);
			break;
		case 326:
			pedidoItemPricing.calculateSTTabela(pedido, pedidoItem, task);
			break;
		case 327:
			pedidoItemPricing.aplicarPedidoSugerido(pedido, pedidoItem);
			break;
		case 328:
			task.putOutcome(902, pedidoItemPricing.applyDescontoFlex(pedido, pedidoItem, task));
			break;
		case 329:
			pedidoItemPricing.computePrecoBaseRestricoes(pedido, pedidoItem);
			break;
		case 330:
			pedidoItemPricing.updateInvestimentos(pedido, pedidoItem);
			break;
		case 331:
			pedidoItemPricing.removeInvestmentItem(pedido, pedidoItem);
			break;
		case 332:
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.aplicarPromocao(pedido, pedidoItem, (Promocao) task.getExtra("PROMOCAO"));
			break;
		case 334:
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.validarPromocaoItem(pedido, pedidoItem, this.transaction);
			break;
		case 335:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.aplicarPromocaoSelecionada(pedido, pedidoItem, (Double) task.getExtra("QUANTIDADEINF"));
			break;
		case 336:
			ControleBll controleBll = task.getDisposable(ControleBll.class);
			if (controleBll == null) {
				controleBll = new ControleBll();
				task.addDisposable(controleBll);
			}
			controleBll.validarControlesProduto(pedido, pedidoItem, this.transaction);
			break;
		case 337:
			task.putOutcome(927, pedido.getConfiguracoes().IONV_PED_INCLUIR_COMISSAO_CMV_VENDA.getValue());
			break;
		case 338:
			pedidoItemPricing.prepararItemPedido(pedido, pedidoItem, task);
			// Setting ALTERACAO_ITEM_IGNORE_WARNING after preparation lets a later action 315 in
			// the same task pass it to validarItem.
			task.putExtra("ALTERACAO_ITEM_IGNORE_WARNING", Boolean.TRUE);
			break;
		case 339:
			pedidoItemPricing.applyChangedPriceOrDiscount(pedido, pedidoItem, task);
			break;
		case 340:
			freteService = task.getDisposable(FreteService.class);
			if (freteService == null) {
				freteService = new FreteService();
				task.addDisposable(freteService);
			}
			pedidoItem.setFrete(freteService.findFreight(pedido, pedidoItem));
			break;
		case 341:
			task.putOutcome(902, pedidoItemPricing.applyPromocao(pedido, pedidoItem,
					(Integer) task.getExtra("CODPROMO"),
					(PedidoManagerBase.ModoAtualizacao) task.getExtra("MODOPROCESSAMENTOPROMOCAO"), task));
			break;
		case 342:
			// Temporary-table promotion filtering runs only when that setting and the branch's
			// promotion setting are both on.
			final boolean processarPromTemporaria = pedido.getConfiguracoes().IONV_PED_PROCESSAR_PROMOCAO_POR_TABELA_TEMPORARIA
			.getValue();
			final boolean utilizaPromocao = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue();
			if (processarPromTemporaria && utilizaPromocao) {
				promocaoBll = task.getDisposable(PromocaoBll.class);
				if (promocaoBll == null) {
					promocaoBll = new PromocaoBll();
					task.addDisposable(promocaoBll);
				}
				promocaoBll.fillFilterTemporaria(pedido, pedidoItem, false, null);
				break;
			}
			break;
		case 343:
			pedidoItemPricing.checkPromotionalStock(pedidoItem, this.transaction);
			break;
		case 344:
			// Outcome 955 keeps applyPriceChange's result against the backup holder; action 310
			// then skips the price update.
			task.putOutcome(955,
					pedidoItemPricing.applyPriceChange(pedido, pedidoItem,
							(PedidoItem) task.getBackupHolderValue(), task));
			break;
		case 345:
			pedidoItemPricing.updateFlexMaxDesconto(pedido, pedidoItem, task);
			pedidoItemPricing.updateFlexMaxAcrescimo(pedido, pedidoItem, task);
			break;
		case 346:
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			produtoBll.validarDataValidade(pedido, pedidoItem, this.transaction);
			break;
		case 347:
			// Each offer's applied value is the price gap scaled by its share of the informed
			// discount. For example, table 10, informed price 9, informed discount 0.10 and an
			// offer percent of 0.04 give 1 / 0.10 x 0.04 = 0.4. A zero gap or a zero discount sets
			// 0.
			for (final PoliticaOferta valUbs : pedidoItem.getPoliticasOfertas()) {
				final double diferenca = pedidoItem.getPrecoTabela() - pedidoItem.getPrecoVendaInformado();
				final double percentual = pedidoItem.getPercentualDescontoInformado();
				if (diferenca == 0.0 || percentual == 0.0) {
					valUbs.setValorAplicado(0.0);
				} else {
					valUbs.setValorAplicado(diferenca / percentual * valUbs.getPercDescAplicado());
				}
			}
			break;
		case 348:
			pedidoItemPricing.calcularPrecoBaseContaCorrente(pedido, pedidoItem, task);
			break;
		case 400:
			pedidoItemPricing.updateItensSemEstoque(pedido, pedidoItem, task);
			break;
		case 401:
			// Before inserting, processed alerts are copied into the item, and the current
			// association-rule recommendation, if any, is copied field by field into a
			// PedidoItemRecommendation on it.
			this.transaction.copyAlertsInto(pedidoItem.getAlertasProcessados());
			AssociationRuleRecommendation recommendation = RecommendationManager.getInstance().getCurrent();
			if (recommendation != null) {
				PedidoItemRecommendation pedidoItemRecommendation = new PedidoItemRecommendation();
				pedidoItemRecommendation.setRuleId(recommendation.getRuleId());
				pedidoItemRecommendation.setByDialog(recommendation.isByDialog());
				pedidoItemRecommendation.setConfidence(recommendation.getConfidence());
				pedidoItemRecommendation.setOrigemClique(recommendation.getOrigemClique());
				pedidoItemRecommendation.setLift(recommendation.getLift());
				pedidoItemRecommendation.setEnabled(recommendation.isEnabled());
				pedidoItemRecommendation.setInteligenciaComercial(recommendation.isInteligenciaComercial());
				pedidoItemRecommendation.setQuantity(recommendation.getQuantity());
				pedidoItemRecommendation.setScore(recommendation.getScore());
				pedidoItemRecommendation.setSupport(recommendation.getSupport());
				pedidoItemRecommendation.setConfidence(recommendation.getConfidence());
				pedidoItem.setRecommendation(pedidoItemRecommendation);
			}
			pedidoItemPricing.insertPedidoItem(pedido, pedidoItem);
			break;
		case 402:
			// Same alert copy as action 401, followed by persisting the item instead of inserting
			// it.
			this.transaction.copyAlertsInto(pedidoItem.getAlertasProcessados());
			pedidoItemPricing.persistPedidoItem(pedido, pedidoItem);
			break;
		case 403:
			final PedidoManagerBase pedidoManager = PrintServiceProvider.getInstance();
			// The value-range and incentive extras suppress the medicine notice and the
			// presentation refresh, so those passes only update the distribution code.
			final boolean affectDescontoFaixaValor = task.getExtraOrDefault("PROCCESS_DESC_FAIXA_VALOR_ITEMS",
					Boolean.FALSE).booleanValue();
			final boolean processaPoliticaIncetivo = task
					.getExtraOrDefault("PROCCESS_DESC_POLITICA_INCENTIVO", Boolean.FALSE).booleanValue();
			final String coddistribAnterior = pedidoManager.getPedido().getCodigoDistribuicao();
			// Skipped while tiered discount is configured and the order manager's current task is
			// not its discount step.
			if (pedidoManager.getPedido().getConfiguracoes().IONV_PED_DESC_ESCALONADO.getValue()
					&& pedidoManager.getCurrentTaskId() != pedidoManager.etapaDesconto.getTaskFlag()) {
				break;
			}
			if (!affectDescontoFaixaValor && !processaPoliticaIncetivo) {
				if (pedidoItem.getProduto().getParamComl().isPsicotropico()
						|| pedidoItem.getProduto().getTipoMercadoria().equals("M")
								|| pedidoItem.getProduto().getTipoMercadoria()
										.equals("MA")) {
					final HashMap<String, Object> options = new HashMap<String, Object>();
					options.put("INSERT", Boolean.TRUE);
					options.put("CODPROD", pedidoItem.getProduto().getCodprod());
					options.put("SEQUENCE", pedidoItem.getSequencia());
					options.put("TIPOMERC", pedidoItem.getProduto().getTipoMercadoria());
					options.put("PSICOTROPICO", pedidoItem.getProduto().getParamComl().isPsicotropico());
					pedidoManager.processAttributes(PedidoManagerBase.PedidoAtributo.PRODUTO_MEDICAMENTO, options, true,
							pedidoManager.getMessage());
				}
				if (!task.getExtraOrDefault("OPERACAO_EM_LOTE", Boolean.FALSE).booleanValue()
						&& !task.getExtraOrDefault("TROCA_TABELA_VENDA", Boolean.FALSE).booleanValue()) {
					pedidoManager.processPresentation(pedidoManager.getMessage(), true, null);
				}
			}
			PedidoBLL pedidoBll = task.getDisposable(PedidoBLL.class);
			if (pedidoBll == null) {
				pedidoBll = new PedidoBLL();
				task.addDisposable(pedidoBll);
			}
			pedidoBll.atualizarCodigoDistribuicao(pedidoManager.getPedido(), pedidoItem.getProduto().getParamComl().getCoddistrib());
			pedidoBll.isDistribuicaoAlterada(pedidoManager.getPedido(), coddistribAnterior);
			break;
		case 404:
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			// PromocaoBll is fetched before the check, but the automatic selection runs only when
			// automatic promotion is not N and the branch uses promotions.
			if (pedido.getConfiguracoes().IONV_PED_PROMOCAO_AUTOMATICA.getValue().equals("N")
					|| !pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll.selecionarPromocaoAutomatica(pedido, pedidoItem);
			break;
		case 405:
			pedidoItemPricing.atualizarRequisicaoAutorizacao(pedido, pedidoItem);
			break;
		case 406:
			// Custom alerts of type INICIO_PRODUTO are applied only when the order setting for
			// them is on.
			if (pedido.getConfiguracoes().IONV_PED_PROCESSAR_ALERTAS_PERSONALIZADOS.getValue()) {
				AlertaPersonalizadoService alertaPersonalizadoService = task
						.getDisposable(AlertaPersonalizadoService.class);
				if (alertaPersonalizadoService == null) {
					alertaPersonalizadoService = new AlertaPersonalizadoService();
					task.addDisposable(alertaPersonalizadoService);
				}
				alertaPersonalizadoService.applyAlertas(pedido, pedidoItem, this.transaction,
						AlertaPersonalizado.TipoAlerta.INICIO_PRODUTO, AlertaPersonalizado.TipoValidacao.NONE);
			}
			break;
		case 407:
			// Dynamic product info is processed only when IONV_PROCESSAR_INFO_DINAMICAS contains
			// part 1.
			if (GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_PROCESSAR_INFO_DINAMICAS, 1)) {
				InfoDinamicaProcessor infoDinamicaProcessor = task.getDisposable(InfoDinamicaProcessor.class);
				if (infoDinamicaProcessor == null) {
					infoDinamicaProcessor = new InfoDinamicaProcessor();
					task.addDisposable(infoDinamicaProcessor);
				}
				infoDinamicaProcessor.processaMensagens(pedido, pedidoItem, InfoDinamica.TipoInfo.INFO_PRODUTO);
				break;
			}
			break;
		case 408:
			// Outside dynamic offers, or under flag 4, the dynamic-offer base takes the current
			// price and informed discount.
			if (!pedidoItem.isOfertaDinamica() || task.getTaskFlag() == 4) {
				pedidoItem.setPrecoOfertaDinamicaBase(pedidoItem.getPrecoVenda());
				pedidoItem.setPercOfertaDinamicaBase(pedidoItem.getPercentualDescontoInformado());
			}
			// Without an incentive policy and without DESCONTO_INCENTIVO, the incentive base is
			// reset. It takes the price without taxes when IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO is
			// on, otherwise the sale price, plus the informed percent.
			// processIncentivePolicyDiscounts builds its target from this base.
			if (pedidoItem.getPoliticaIncentivo() == null
					&& !task.getExtraOrDefault("DESCONTO_INCENTIVO", Boolean.FALSE).booleanValue()) {
				if (pedido.getConfiguracoes().IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO.getValue()) {
					pedidoItem.setPrecoIncentivoBase(pedidoItem.getImpostos().getPrecoVenda_SemImpostos());
				} else {
					pedidoItem.setPrecoIncentivoBase(pedidoItem.getPrecoVenda());
				}
				pedidoItem.setPercIncentivoBase(pedidoItem.getPercentualDescontoInformado());
				pedidoItem.setPoliticaIncentivo(null);
			}
			break;
		case 409:
			pedidoItemPricing.aplicarModoOferta(pedido, pedidoItem,
					(Boolean) task.getExtra("IGNORAR"), task);
			break;
		case 410:
			pedidoItemPricing.updateMotivoTroca(pedido, pedidoItem, this.transaction);
			break;
		case 411:
			ofertaService = task.getDisposable(OfertaBll2.class);
			if (ofertaService == null) {
				ofertaService = new OfertaBll2();
				task.addDisposable(ofertaService);
			}
			// Only offers marked as changed are persisted: SALDO offers store the applied discount
			// percent, the others the applied flag. The mark is then cleared, so a later save does
			// not write them again.
			for (final PoliticaOferta oferta : pedidoItem.getPoliticasOfertasDisponiveis()) {
				if (oferta.isConcessaoAlterada()) {
					if (oferta.getTipo() == Oferta.TipoOferta.SALDO) {
						ofertaService.salvarItemOferta(pedido.getPedidoID(), oferta.getOfertaId(), oferta.getCodProd(),
								oferta.getCodEmbalagem(), oferta.getSequencia(), oferta.getPercDescAplicado());
					} else {
						ofertaService.salvarItemOfertaFlag(pedido.getPedidoID(), oferta.getOfertaId(), oferta.getCodProd(),
								oferta.getCodEmbalagem(), oferta.getSequencia(), oferta.isAplicada());
					}
					oferta.setConcessaoAlterada(Boolean.FALSE);
				}
			}
			break;
		case 412:
			pedidoItemPricing.applyOfertasSaldo(pedidoItem, (Double) task.getExtra("QUANTIDADEINF"));
			break;
		case 413:
			pedidoItemPricing.clearOfferDiscount(pedido, pedidoItem, task);
			break;
		}

		// Pending item alerts put the manager on hold until they are handled.
		if (this.transaction.hasUnprocessed()) {
			logDebug("Tratar alertas do item!");
			final HashMap<String, Object> propertys = new HashMap<String, Object>();
			// The status in force before the wait is stored under COORD_STATUS, and the
			// constructor's onDispatchComplete restores it when dispatch completes without abort.
			propertys.put("COORD_STATUS", this.getStatus());
			this.setStatus(this.alertsWaitingState);
			this.transaction.dispatchWithExtras(task.getTaskFlag(), propertys);
			return false;
		}
		return true;
	}

    /**
     * Realiza cancelamento do item atual
     * @throws Exception
     */
    public final void cancelItem() throws Exception {
        // Cancels with no tag and with a reason requested, the same as cancelItem(false, null).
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

        // A transaction already running, as in batch loops or after PROCESS_DESC_CAMP_FLEX, keeps
        // its tag. Otherwise the task name becomes the tag.
        if (!transaction.isStarted()) {
            transaction.start();
            transaction.setTag(task.getName());
        }

        // Clearing both items before a load is why loaders check currentItem for null after
        // start().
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

        // With semMotivo true the task starts without an ItemFailure start object. Errors are
        // ignored, and the current item serves as both holder and backup.
        if(currentItem != null){
            logInfo("Cancelar item: " + currentItem.getProtocolCode() + "  TAG:  " + tag );
        }
        // Cancellation runs in computingState and always ends in idleState; if it fails it returns to readyState
        // so the item can still be handled.
        Task.TaskBuilder tb = this.acaoReinserir.execute(this.computingState);
        tb.setStatusErrorHandler(this.readyState);
        tb.setStatusWhenFinished(this.idleState);
        tb.setStartObject(semMotivo?null:new ItemFailure(tag));
        tb.setIgnoreErrors(true);
        tb.setHolder(currentItem);
        tb.setBackupHolderEnabled(true);
        tb.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        tb.setName(tag);
        tb.start();
    }

    @Override
    public void restoreState(Bundle state) {
        Logger.debug(logTag, "onRestoreInstanceState - Before: " + this.getStatus().getStatusName());
        super.restoreState(state);

        Logger.debug(logTag, "onRestoreInstanceState - After: " + this.getStatus().getStatusName());
        // Bundle values fill currentItem and originalItem only when they are still null, so items
        // already present are kept. The keys match those written by saveState.
        if (currentItem == null) {
            logDebug("(restoreInstanceState) Status do manager de PedidoItem: " + getStatus().getStatusName());
            currentItem = (PedidoItem) state.getSerializable("PIMANAGER_ITEM");
        }

        if (originalItem == null) {
            logDebug("(restoreInstanceState) Status do manager de PedidoItem Original: " + getStatus().getStatusName());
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
        // Loads with no campaign, promotion or tag.
        this.loadProduct(pedido, codProduto, codEmbalagem, sequencia, null, null, null);
    }

    /**
     * Carrega o produto como um novo item do pedido e aplica a quantidade informada.
     */
    public final void newItem(Pedido pedido, Integer codProduto, String codEmbalagem, Integer quantidade) throws Exception {
        // Loads with no sequence, so pesquisarItensPedido can pick up a matching stored item, then
        // sets the quantity; quantidade must not be null.
        this.loadProduct(pedido, codProduto, codEmbalagem, null);
        this.alterarQuantidade(quantidade.doubleValue());
    }

    /**
     * Salva o estado do manager
     * @param state Estado
     */
    @Override
    public void saveState(Bundle state) {
        // Writes the two items under PIMANAGER_ITEM and PIMANAGER_ITEM_ORIGINAL, then the
        // handler's own state.
        super.saveState(state);
        logDebug("(saveInstanceState) Status do manager de PedidoItem: " + getStatus().getStatusName());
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

    /**
     * Opens a product as the current item: an existing order item loads through flag 2, otherwise
     * a new item is inserted through flag 1. Without a sequence, pesquisarItensPedido searches
     * stored items by product, packaging, campaign and promotion. With a sequence but no product,
     * findItemIds supplies the product. Both paths finish in readyState, or idleState on error.
     * Under the UNICO triple-key setting, a loaded item whose packaging differs from the wanted
     * one is then switched through flag 4.
     */
    public final void loadProductInternal(Pedido pedido, Integer codProduto, String codEmbalagem, Integer sequencia, ItemCampanha campanha, Promocao promocao, boolean operacaoEmLote, boolean validarSeExisteCampanha, boolean isPrecoComImposto, String embalagemNova, String tag) throws Exception {

        logInfo("Carregar produto. Pedido: " + pedido.getNumero() + "  Produto: " + codProduto + "   TAG: " + tag);

        // embalagemNova, when given, is the packaging wanted after loading. codEmbalagem is still
        // the one used for the lookup and the load.
        String embalagem = embalagemNova != null ? embalagemNova : codEmbalagem;

        if (sequencia == null) {
            try (PedidoItemPricing itemPricing = new PedidoItemPricing()) {
                Pair sequenciaEmbalagem = itemPricing.pesquisarItensPedido(
                        pedido,
                        codProduto,
                        codEmbalagem,
                        campanha != null ? Integer.valueOf(campanha.getCodcampanha()) : null,
                        promocao != null ? Integer.valueOf(promocao.getCodpromo()) : null);
                // A stored match supplies both sequence and packaging. Without one, the packaging
                // is kept when listing by packaging or when a campaign or promotion is involved.
                // Otherwise it is cleared, so the insert receives no packaging code.
                if (sequenciaEmbalagem != null) {
                    sequencia = (Integer) sequenciaEmbalagem.first;
                    codEmbalagem = (String) sequenciaEmbalagem.second;
                } else if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM) || campanha != null || promocao != null) {
                    sequencia = null;
                } else {
                    codEmbalagem = null;
                }
            }
        } else if (codProduto == null) {
            // findItemIds returns a pair; on a match it overwrites both the sequence and the
            // product code.
            try (PedidoItemPricing itemPricing = new PedidoItemPricing()) {
                Pair itemData = itemPricing.findItemIds(pedido, sequencia, codEmbalagem);
                if (itemData != null) {
                    sequencia = (Integer) itemData.first;
                    codProduto = (Integer) itemData.second;
                }
            }
        }

        Task.TaskBuilder tb;
        if (sequencia != null) {
            tb = this.acaoCalculo.execute(loadingState);
            tb.putExtra("SEQUENCIA", sequencia);
        } else {
            // A new item takes the decimal setting and the next sequence. Its masks come from the
            // first of up to 10 products matching the product number.
            PedidoItem pedidoItem = new PedidoItem(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA), pedido.nextSequence());
            pedidoItem.setCampanhaDesconto(campanha);
            pedidoItem.setPromocao(promocao);
            try (ProdutoBll bll = new ProdutoBll()) {
                FilterSet filters = new FilterSet();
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

        // Batch loads still use idleState on error; the batch flag only removes the event objects
        // and makes onErrorHandler rethrow.
        tb.setStatusErrorHandler(idleState);
        tb.setStatusWhenFinished(readyState);
        // Batch operations pass no finish or error event objects, so no per-item failure events are
        // raised while processing many items.
        tb.setErrorObject(operacaoEmLote?null:new ShippingFailure(tag, null));
        tb.setFinishedObject(operacaoEmLote?null:new QuantityFailure(tag));
        // Both tasks leave readyState on success and idleState on error; cleanup on error discards the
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
        // TAG carries tag so onErrorHandler can recognise PCM_CARREGAR_ITEM, and
        // RECSYS_ENABLED_FOR_ORDER mirrors isIonIAEnabled.
        tb.putExtra("RECSYS_ENABLED_FOR_ORDER", pedido.isIonIAEnabled());
        tb.putExtra("TAG", tag);
        tb.setName(tag);
        tb.start();
        // Troca a embalagem do item carregado quando ela difere da informada
        if (PedidoItemPricing.TipoChaveTripla.valueOf(pedido.getConfiguracoes().IONV_PED_CHAVE_TRIPLA.getValue()) == PedidoItemPricing.TipoChaveTripla.UNICO) {
            // The switch needs listing by packaging or an explicit new packaging, a non-empty
            // wanted packaging, and a loaded item with a different code. A load that left
            // currentItem null skips it.
            if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM) || StringUtils.isNoneEmpty(embalagemNova))
                    && StringUtils.isNoneEmpty(embalagem)
                    && (currentItem != null && !currentItem.getEmbalagem().getCodembalagem().equals(embalagem))) {
                tb = this.campaignItemHandler.execute(this.computingState);
                tb.setStatusWhenFinished(this.readyState);
                tb.setStatusErrorHandler(this.readyState);
                tb.setHolder(currentItem);
                tb.setBackupHolderEnabled(true);
                tb.putExtra("CODEMBALAGEM", embalagem);
                tb.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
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

        // Loads the product, then may change its packaging and apply the mix's last discount, the
        // discount only for items not yet in the order. An exception from those two steps is not
        // rethrown: it cancels the item when the manager is ready, or just moves it to idle.
        logInfo("Carregar produto do Mix. Pedido: " + pedido.getNumero() + "  Produto: " + codProduto + " Embalagem: "+codEmbalagem+ "  TAG: " + tag);
        // Carrega produto
        this.loadProduct(pedido, codProduto, codEmbalagem, sequencia, null, null, tag);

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
                if (this.getStatus() == this.readyState) {
                    this.cancelItem();
                } else {
                    this.setStatus(this.idleState);
                }
            }
        }
    }

}
