/*
 * Defines an order workflow as a set of Task objects, each built with a request code and an
 * ordered list of numbered actions added in configure(). Some actions are gated by a lambda that
 * checks a prior outcome, an extra, the offers module or the license. ManagerStatus fields then
 * group those tasks under named states. The constructor registers an alerts handler with the
 * AlertsManager singleton. When a dispatch completes, the handler moves the manager to the status
 * carried in the extras or, on rollback, to alertsAbortState, posting an abort event chosen by
 * request code.
 */
package br.com.fentanix.ionvendas.core.pedido.manager;

import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.core.pedido.rules.events.AlertsAbortedEvent;
import br.com.fentanix.ionvendas.core.pedido.rules.events.ClienteChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.CondicaoPagamentoChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.DescontoChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.EntregaChange;
import br.com.fentanix.ionvendas.events.FilialChange;
import br.com.fentanix.ionvendas.events.ItemListChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.LoadAbortedEvent;
import br.com.fentanix.ionvendas.core.pedido.rules.events.ObservacaoChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.SaveAbortedEvent;
import br.com.fentanix.ionvendas.core.pedido.rules.events.StepAbortedEvent;
import br.com.fentanix.ionvendas.core.pedido.rules.events.TabelaPrecoChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.TipoCobrancaChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.TransportadoraChange;
import br.com.fentanix.ionvendas.core.pedido.rules.events.VendedorChange;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.task.TaskManager;
import java.util.HashMap;

/**
 * Abstract, and the tasks and states are instance fields, so each concrete manager instance owns
 * its own copies of every Task and ManagerStatus below.
 */
public abstract class PedidoManagerBase extends TaskManager {

    private static String CHAVE_PEDIDO_ID = "PMANAGER_PEDIDO_ID";

    private boolean duplicando;

    /**
     * Save task built by ItemRulesSetF0 with request code 200, which is the switch case in
     * onDispatchComplete that posts a SaveAbortedEvent on rollback.
     */
    private final Task salvando = new ItemRulesSetF0(
            this, 200 /* requestcode */);

    private final Task etapaSalvar = new Task(2200) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(135);
            this.addSimpleAction(116);
        }
    };

    /**
     * The same instance is listed in loadingState, computingState, cancellingState, savingState
     * and loadedState, so all five states share this one Task object.
     */
    private final Task atualizarDados = new Task(1000 /* requestcode */, true) {
        @Override
        protected void configure() {
            this.addSimpleAction(134);
            this.addSimpleAction(115);
            this.addSimpleAction(116);
        }
    };

    private final Task alterarCodDistribuicao = new Task(1100) {
        @Override
        protected void configure() {
            this.addSimpleAction(120);
            // The lambda runs when the Task checks it, not when configure runs, so action 167
            // depends on outcome 915 at that moment; 120 and 119 run either way.
            this.addConditionalAction(167, () -> getOutcome(915, false));
            this.addSimpleAction(119);
        }
    };

    private final Task etapaDuplicar = new Task(1200) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(140);
            this.addSimpleAction(128);
            this.addSimpleAction(115);
            this.addSimpleAction(306);
            // Actions 303, 401, 301, 304 and 305 are skipped when the DUPLICANDO_PEDIDO_BUILD
            // extra is true; calcular runs the same five with no such gate.
            this.addConditionalAction(303, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addConditionalAction(401, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addSimpleAction(313);
            this.addSimpleAction(312);
            // Actions 316 and 317 depend on the OfferManager singleton's module flag and 319 on
            // LicenseChecks, both read from static state each time the condition is checked.
            this.addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            this.addConditionalAction(317, () -> OfferManager.getInstance().isModuleEnabled());
            this.addConditionalAction(319, () -> LicenseChecks.isLicensed());
            this.addConditionalAction(301, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addConditionalAction(304, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addConditionalAction(305, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO_BUILD", false));
            this.addSimpleAction(307);
            // Same gate on outcome 913 as action 309 in calcular.
            this.addConditionalAction(309, () -> getOutcome(913, false));
            this.addSimpleAction(116);
            this.addSimpleAction(146);
            this.addSimpleAction(132);
            this.addSimpleAction(119);

            // The same eleven change classes are registered by etapaAlertas and etapaAlertasFinal;
            // adding one here does not add it to the other two lists.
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
     * Runs the part of etapaDuplicar's chain from 128 to 116 without 115, 316, 317 and 319, and
     * with no extra-based gates, so every one of those actions runs regardless of
     * DUPLICANDO_PEDIDO_BUILD.
     */
    private final Task calcular = new Task(2400 /* requestcode */) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(128);
            this.addSimpleAction(306);
            this.addSimpleAction(303);
            this.addSimpleAction(401);
            this.addSimpleAction(313);
            this.addSimpleAction(312);
            this.addSimpleAction(301);
            this.addSimpleAction(304);
            this.addSimpleAction(305);
            this.addSimpleAction(307);
            this.addConditionalAction(309, () -> getOutcome(913, false));
            this.addSimpleAction(116);
        }
    };

    /**
     * Request code 2700 is the rollback switch case that posts AlertsAbortedEvent unless this task
     * holds that class; this configure adds only the change classes.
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
     * Same change classes as etapaAlertas, but actions 230 and 231 take the place of 219; code
     * 2750 has no case in the rollback switch, so a rollback reporting it only sets
     * alertsAbortState and posts no event.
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

    private final Task etapaCancelar = new Task(2800 /* requestcode */) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(221);
            this.addSimpleAction(226);
        }
    };


    /**
     * Built by ItemRulesSetO with request code 3100 and listed only under loadedState;
     * deletingState is created with no tasks.
     */
    private final Task etapaExcluir = new ItemRulesSetO(
            this, 3100 /* requestcode */);

    private final Task aplicarPrecificacao = new Task(3200) {
        @Override
        protected void configure() {
            this.addSimpleAction(225);
        }
    };

    private final Task etapaImprimir = new Task(4400) {
        @Override
        protected void configure() {
            this.addSimpleAction(236);
        }
    };

    private final Task editarPedido = new Task(1300 /* requestcode */) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(2000);
            // Action 2006 runs only when outcome 909 is true; this task belongs to idleState and
            // not to loadedState.
            this.addConditionalAction(2006, () -> getOutcome(909, false));
            this.addSimpleAction(203);
        }
    };

    private final Task etapaItens = new Task(1400) {
        @Override
        protected void configure() {
            // The only action is conditional, so when outcome 906 is false this task runs no
            // action at all.
            this.addConditionalAction(202, () -> getOutcome(906, false));
        }
    };

    /**
     * Built by ItemRulesSetT with request code 1500 instead of an inline configure.
     */
    private final Task etapaCliente = new ItemRulesSetT(
            this, 1500 /* requestcode */);

    private final Task etapaTransporte = new Task(1600) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(205);
            // Five actions (113, 114, 115, 301, 116) share the outcome-910 gate; when it is false
            // the task runs only 100, 205, 310, possibly 315, and 9999.
            this.addConditionalAction(113, () -> getOutcome(910, false));
            this.addSimpleAction(310);
            this.addConditionalAction(114, () -> getOutcome(910, false));
            this.addConditionalAction(115, () -> getOutcome(910, false));
            this.addConditionalAction(301, () -> getOutcome(910, false));
            // Reads the DUPLICANDO_PEDIDO extra, a different key from DUPLICANDO_PEDIDO_BUILD used
            // in etapaDuplicar, so setting one does not affect this gate.
            this.addConditionalAction(315, () -> OfferManager.getInstance().isModuleEnabled() && !getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            this.addConditionalAction(116, () -> getOutcome(910, false));
            this.addSimpleAction(9999);
        }
    };

    private final Task etapaPagamento = new Task(1700) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(208);
            this.addSimpleAction(224);
            this.addSimpleAction(115);
            this.addSimpleAction(116);
        }
    };

    private final Task etapaObservacao = new Task(2600) {
        @Override
        protected void configure() {
            this.addSimpleAction(217);
            this.addSimpleAction(116);
        }
    };

    private final Task etapaEntrega = new Task(2900) {
        @Override
        protected void configure() {
            this.addSimpleAction(222);
        }
    };

    private final Task etapaImpostos = new Task(4300) {
        @Override
        protected void configure() {
            this.addSimpleAction(235);
        }
    };

    private final Task etapaDesconto = new Task(1900) {
        @Override
        protected void configure() {
            this.addSimpleAction(302);
        }
    };

    /**
     * Ends with the same 134, 115, 116 sequence as atualizarDados, preceded by action 145.
     */
    private final Task etapaAlertasAbort = new Task(2300) {
        @Override
        protected void configure() {
            this.addSimpleAction(145);
            this.addSimpleAction(134);
            this.addSimpleAction(115);
            this.addSimpleAction(116);
        }
    };

    private final Task etapaResumo = new Task(2500) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
            this.addSimpleAction(150);
            this.addSimpleAction(104);
            this.addSimpleAction(134);
            // Both 304 and 316 are skipped while the DUPLICANDO_PEDIDO extra is true; 316 also
            // needs the offers module enabled.
            this.addConditionalAction(304, () -> !getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            this.addSimpleAction(224);
            this.addSimpleAction(115);
            this.addSimpleAction(116);
            this.addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled() && !getExtraOrDefault("DUPLICANDO_PEDIDO", false));
        }
    };

    /**
     * States are declared after the tasks above, so by Java's textual field initialization order
     * those tasks already exist when each ManagerStatus receives them; a task field moved below
     * this line would be passed as null. The codes 1 to 256 are distinct powers of two.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", etapaAbrirPedido, etapaCarregarPedido, etapaDuplicar, editarPedido);
    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING", atualizarDados);
    /**
     * The largest group; etapaDuplicar and etapaCarregarPedido appear both here and in idleState.
     */
    public final ManagerStatus loadedState = new ManagerStatus(this, 4, "LOADED",
            etapaConfirmar, etapaTabelaPreco, etapaCondicao, etapaEstoque, etapaValidacao, etapaGravar, etapaFinalizar, etapaSincronizar, etapaSalvar,
            alterarCodDistribuicao, salvando, etapaProdutos, atualizarDados,
            etapaItens, etapaCliente, etapaTransporte, etapaPagamento,
            etapaObservacao, etapaDuplicar, calcular, etapaCarregarPedido, etapaDesconto,
            etapaBonificacao, etapaAlertasAbort, etapaFrete, etapaResumo, etapaAlertas, etapaAlertasFinal,
            etapaCancelar, etapaEntrega, etapaImpostos, etapaExcluir, aplicarPrecificacao);
    public final ManagerStatus computingState = new ManagerStatus(this, 8, "COMPUTING", atualizarDados);
    public final ManagerStatus cancellingState = new ManagerStatus(this, 16, "CANCELLING", atualizarDados);
    /**
     * deletingState, alertsWaiting and alertsAbortState are given no tasks.
     */
    public final ManagerStatus deletingState = new ManagerStatus(this, 32, "DELETING");
    public final ManagerStatus savingState = new ManagerStatus(this, 64, "SAVING", atualizarDados);
    public final ManagerStatus alertsWaiting = new ManagerStatus(this, 128, "ALERTS_WAITING");
    public final ManagerStatus alertsAbortState = new ManagerStatus(this, 256, "ALERTS_ABORT");

    private String message = "";
    private AlertsHandler alertHandler;

    /**
     * super receives the manager's name; the handler is built and registered with the
     * AlertsManager singleton before the constructor returns, so its callbacks can reach this
     * instance from then on.
     */
    public PedidoManagerBase() {
        super("PedidoManagerBase");
        AlertsHandler.Builder builder = new AlertsHandler.Builder();
        builder.setHandlerId("AlertManagerID_PedidoManagerBase");
        builder.setCallbacks(new HandlerCallbacks() {

            // Nothing happens when a dispatch starts; only completion changes the status.
            @Override
            public void onDispatchStarted(int i) {
            }

            // Example: rollback false with COORD_STATUS mapped to loadedState sets loadedState.
            // Rollback true with request code 2500 sets alertsAbortState and, unless etapaResumo
            // holds StepAbortedEvent, posts one named after etapaResumo.
            @Override
            public void onDispatchComplete(int requestCode, HashMap<String, Object> extras, Boolean rollback) {
                if (!rollback) {
                    // The value under COORD_STATUS is cast to ManagerStatus, so any other type
                    // stored there throws ClassCastException.
                    setStatus((ManagerStatus) extras.get("COORD_STATUS"));
                } else {
                    // Set before the switch, so every rollback ends in alertsAbortState, including
                    // codes with no case, such as 2750.
                    setStatus(alertsAbortState);
                    // Re-posts the aborted step's event unless that step already handles it
                    switch (requestCode) {
                        // Codes 1 and 100 both post LoadAbortedEvent, only 200 posts
                        // SaveAbortedEvent and only 2700 posts AlertsAbortedEvent; the remaining
                        // cases post StepAbortedEvent.
                        case 1:
                            // PedidoManagerBase.this is required because a plain this here would
                            // be the anonymous HandlerCallbacks; each event carries the task's
                            // name and null as its second argument.
                            if (!etapaAbrirPedido.containsActionClass(LoadAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new LoadAbortedEvent(etapaAbrirPedido.getName(), null));
                            break;
                        case 100:
                            if (!etapaCarregarPedido.containsActionClass(LoadAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new LoadAbortedEvent(etapaCarregarPedido.getName(), null));
                            break;
                        case 200:
                            if (!salvando.containsActionClass(SaveAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new SaveAbortedEvent(salvando.getName(), null));
                            break;
                        case 400:
                            if (!etapaConfirmar.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new StepAbortedEvent(etapaConfirmar.getName(), null));
                            break;
                        case 800:
                            if (!etapaGravar.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new StepAbortedEvent(etapaGravar.getName(), null));
                            break;
                        case 2500:
                            if (!etapaResumo.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new StepAbortedEvent(etapaResumo.getName(), null));
                            break;
                        case 2700:
                            if (!etapaAlertas.containsActionClass(AlertsAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new AlertsAbortedEvent(etapaAlertas.getName(), null));
                            break;
                        case 3000:
                            if (!etapaFinalizar.containsActionClass(StepAbortedEvent.class))
                                PedidoManagerBase.this.postEvent(new StepAbortedEvent(etapaFinalizar.getName(), null));
                            break;
                    }
                }
            }
        });
        alertHandler = builder.build();
        AlertsManager.getInstance().registerHandler(alertHandler);
    }

}
