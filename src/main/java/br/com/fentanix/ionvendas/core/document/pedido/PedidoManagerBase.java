/*
 * Declares the Pedido workflow as a fixed set of Task objects, each with its own numeric id, whose
 * configure methods register numbered actions in a set sequence. Some actions are added with
 * addSimpleAction and others with addConditionalAction plus a predicate lambda. The predicates
 * read three kinds of state: global switches from GlobalConfig and other module singletons,
 * per-run extras such as DUPLICANDO_PEDIDO through getExtraOrDefault, and numbered outcomes
 * through getOutcome. Two tasks write outcomes themselves in onInput from the incoming Pedido. The
 * tasks are then grouped into ManagerStatus objects, each tagged with a single-bit value and a
 * label; the LOADED status lists every task declared here except etapaInicial.
 */
package br.com.fentanix.ionvendas.core.document.pedido;

import br.com.fentanix.ionvendas.bll.checkin.CheckInRules;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import java.util.Queue;

/**
 * Abstract base that only wires tasks to statuses; it holds the Pedido being worked on in a
 * package-private field. Java initializes instance fields in textual order and rejects forward
 * references by simple name, so every task field must stay above the status fields that list it.
 */
public abstract class PedidoManagerBase extends TaskManager {

    /**
     * Task with id 1, the longest sequence here. Many of its actions also appear in etapaPadrao,
     * but several are gated here by pre-configuration, IA or duplication extras that etapaPadrao
     * registers unconditionally or does not check.
     */
    private final Task etapaInicial = new Task(1) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(160);
            addSimpleAction(101);
            addSimpleAction(133);
            addSimpleAction(102);
            addSimpleAction(107);
            addSimpleAction(108);
            // True when any of the first three switches is on, or when duplicate pre-configuration
            // is enabled and the run is a duplication. For example, with
            // IONV_HABILITAR_PRE_CONFIGUCAO_PEDIDO false and both XLS and IA extras false,
            // DUPLICANDO_PEDIDO true only passes if IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO
            // is also true. Each cast needs the stored extra to be a Boolean, or it throws
            // ClassCastException.
            addConditionalAction(148, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_PEDIDO)
                    || (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_XLS", false)
                    || (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", false)
                    || (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO)
                    && (Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false)));
            // Needs both research switches. If research is enabled but answering is not mandatory,
            // action 142 is skipped.
            addConditionalAction(142, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_ENABLED)
                    && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_OBRIGA_RESPONDER_PESQUISA_PEDIDO));
            addSimpleAction(2000);
            addSimpleAction(2001);
            addSimpleAction(2007);
            // The same attendance check gates action 3000 in etapaPadrao, so changing the
            // condition here leaves that task unchanged.
            addConditionalAction(3000, () -> AttendanceManager.getInstance().isCheckingEnabled());
            addSimpleAction(2008);
            addSimpleAction(110);
            addSimpleAction(151);
            // Action 152 is gated by the same HomeCenterUtils switch in etapaFilial and
            // etapaConfirmacao as well.
            addConditionalAction(152, () -> HomeCenterUtils.isHomeCenterEnabled());
            addSimpleAction(214);
            addSimpleAction(109);
            addSimpleAction(130);
            addSimpleAction(131);
            addSimpleAction(111);
            addSimpleAction(127);
            addSimpleAction(112);
            addSimpleAction(120);
            addSimpleAction(113);
            addSimpleAction(135);
            addSimpleAction(103);
            addSimpleAction(104);
            addSimpleAction(146);
            addSimpleAction(128);
            addSimpleAction(136);
            addSimpleAction(134);
            addSimpleAction(143);
            addSimpleAction(129);
            addSimpleAction(105);
            addSimpleAction(118);
            addSimpleAction(306);
            addSimpleAction(308);
            // Actions 303, 401 and 301 are skipped only while duplicating; etapaPadrao registers
            // all three with no duplication check.
            addConditionalAction(303, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addConditionalAction(401, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addSimpleAction(313);
            addSimpleAction(312);
            // Actions 316, 317 and 315 all depend on the offers module singleton, so disabling
            // that module removes all three from this sequence at once.
            addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(317, () -> OfferManager.getInstance().isModuleEnabled());
            // Requires both the IA license and the run-level IA extra. By contrast, etapaPadrao
            // gates 319 on the license alone, so there it passes even without the extra.
            addConditionalAction(319, () -> LicenseChecks.isIaEnabled()
                    && (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", false));
            addConditionalAction(301, () -> !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false));
            addConditionalAction(315, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(318, () -> GiftModuleUtil.isEnabled());
            addSimpleAction(311);
            addSimpleAction(304);
            addSimpleAction(99);
            // All three terms must hold. With suggested orders enabled and start-with-suggestions
            // enabled, a duplication run still skips 402 because the last term becomes false.
            addConditionalAction(402, () -> {
                return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_PEDIDO_SUGERIDO)
                        && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INICIAR_PEDIDO_COM_SUGESTOES_INSERIDAS)
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            // Runs only when the IA start flag is true and a PEDIDO_IA extra is present. The flag
            // check comes first, so getExtra("PEDIDO_IA") is not called when the flag is false.
            addConditionalAction(233, () -> {
                return (Boolean) getExtraOrDefault("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", false)
                        && getExtra("PEDIDO_IA") != null;
            });
            addSimpleAction(144);
            addSimpleAction(115);
            addSimpleAction(140);
            addSimpleAction(305);
            addSimpleAction(307);
            addSimpleAction(314);
            // Outcome 913 is only read in this class and never written here. Every task that
            // registers 309 uses the same predicate, with false as the default argument.
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(310);
            addSimpleAction(213);
            addSimpleAction(116);
            addSimpleAction(149);
            addSimpleAction(119);
        }
    };

    /**
     * Task id 100. It shares the attendance, offers and gift gates with etapaInicial, but calls
     * 2003 where etapaInicial calls 2001. It also adds 303, 401 and 301 without any duplication
     * check.
     */
    private final Task etapaPadrao = new Task(100) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(160);
            addSimpleAction(107);
            addSimpleAction(133);
            addSimpleAction(108);
            addSimpleAction(2000);
            addSimpleAction(2003);
            addSimpleAction(2007);
            addConditionalAction(3000, () -> AttendanceManager.getInstance().isCheckingEnabled());
            addSimpleAction(2008);
            addSimpleAction(403);
            addSimpleAction(112);
            addSimpleAction(308);
            addSimpleAction(113);
            addSimpleAction(114);
            addSimpleAction(128);
            addSimpleAction(207);
            addSimpleAction(105);
            addSimpleAction(115);
            addSimpleAction(156);
            addSimpleAction(306);
            addSimpleAction(303);
            addSimpleAction(401);
            addSimpleAction(313);
            addSimpleAction(312);
            addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(317, () -> OfferManager.getInstance().isModuleEnabled());
            // Method reference to the license check alone; unlike etapaInicial, the IA extra is
            // not consulted here.
            addConditionalAction(319, LicenseChecks::isIaEnabled);
            addSimpleAction(301);
            addSimpleAction(304);
            addConditionalAction(315, () -> OfferManager.getInstance().isModuleEnabled());
            addConditionalAction(318, () -> GiftModuleUtil.isEnabled());
            addSimpleAction(311);
            addSimpleAction(116);
            addSimpleAction(149);
            addSimpleAction(151);
            addSimpleAction(146);
            addSimpleAction(121);
            addSimpleAction(305);
            addSimpleAction(307);
            addSimpleAction(314);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(140);
            addSimpleAction(213);
            addSimpleAction(122);
            addSimpleAction(132);
            addSimpleAction(310);
            addSimpleAction(227);
            addSimpleAction(119);
        }
    };

    /**
     * Built by SalvandoTask with this manager during field initialization. Fields declared lower,
     * such as the status objects, are still unset while that constructor runs.
     */
    private final Task salvando = new SalvandoTask(this, 200);

    /**
     * Task id 300, a short sequence whose conditional steps depend on attendance state and
     * check-in rules rather than on Pedido extras.
     */
    private final Task etapaRoteiro = new Task(300) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(2005);
            // Since && binds tighter than ||, the inner group reads: fence disabled, or remote
            // attendance, or (neighbour check enabled and neighbours present), or client without
            // coordinates. The outer && short-circuits, so getCurrentAttendance() is only
            // dereferenced after the null check. Example: attendance started, fence enabled, not
            // remote, neighbour check off, client with coordinates gives false.
            addConditionalAction(3001, () -> AttendanceManager.getInstance().isAttendanceStarted()
                    && AttendanceManager.getInstance().getCurrentAttendance() != null
                    && (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_CHECK_IN)
                    || AttendanceManager.getInstance().getCurrentAttendance().isRemote()
                    || AttendanceManager.getInstance().isNeighbourClientsCheckEnabled()
                    && AttendanceManager.getInstance().getCurrentAttendance().isThereNeighbourClients()
                    || !AttendanceManager.getInstance().getCurrentAttendance().getCliente().hasCoordinates()));
            addSimpleAction(117);
            // Gated by CheckInRules alone, independent of the attendance predicate used for 3001
            // above.
            addConditionalAction(1001, CheckInRules::isEnabled);
        }
    };

    /**
     * Task id 400. Its tail actions 303, 301, 304, 315 and 146 are skipped when DUPLICANDO_PEDIDO
     * is true, while the earlier ones always register.
     */
    private final Task etapaTributos = new Task(400) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(109);
            addSimpleAction(111);
            addSimpleAction(104);
            addSimpleAction(130);
            addSimpleAction(131);
            addSimpleAction(118);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(128);
            addSimpleAction(401);
            addSimpleAction(306);
            addSimpleAction(307);
            // Each duplication guard rereads the extra when its predicate is evaluated, rather
            // than using the duplicando field below.
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(223);
            addSimpleAction(119);
        }
    };

    /**
     * Task id 500. Several of its predicates depend on numbered outcomes, and outcome 901 is
     * written by this task's own onInput.
     */
    private final Task etapaFilial = new Task(500) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(110);
            addSimpleAction(127);
            // Outcomes 911 and 903 are only read in this class. Outcome 903 gates both 130 and
            // 131, so those two actions are either both kept or both skipped.
            addConditionalAction(109, () -> (Boolean) getOutcome(911, false));
            addConditionalAction(130, () -> (Boolean) getOutcome(903, false));
            addConditionalAction(131, () -> (Boolean) getOutcome(903, false));
            addConditionalAction(111, () -> (Boolean) getOutcome(901, false));
            addSimpleAction(104);
            addSimpleAction(134);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(118);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(310);
            addSimpleAction(128);
            addSimpleAction(129);
            addSimpleAction(306);
            addSimpleAction(308);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(401, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(318, () -> {
                return GiftModuleUtil.isEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addSimpleAction(314);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(152, () -> HomeCenterUtils.isHomeCenterEnabled());
            addConditionalAction(158, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(119);
        }

        // Overrides input handling so that outcome 901 is derived from the incoming Pedido. The
        // base handling runs first. A null input stores nothing, and any non-Pedido input throws
        // ClassCastException at the cast.
        @Override
        protected void onInput(Object input) {
            super.onInput(input);
            if (input != null) {
                var pedido = (Pedido) input;
                // True if the Pedido setting that matches the NF branch when the branch changes is
                // on, or if its sale type is pronta entrega. For example, setting false and pronta
                // entrega true stores true, so predicate 111 in configure passes.
                putOutcome(901, pedido.getConfiguracoes().IONV_PED_IGUALAR_FILIALNF_AO_ALTERAR_FILIAL.getValue()
                        || pedido.getTipoVenda().isProntaEntrega());
            }
        }
    };

    /**
     * Task id 600, mirroring etapaFilial. Here outcome 912, written in this task's onInput,
     * decides whether action 110 runs.
     */
    private final Task etapaFilialNf = new Task(600) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            // Outcome 912 gates 110, while 911 and 903 gate the next three actions. Outcome 903
            // also gates 112 and 113 in this task only.
            addConditionalAction(110, () -> (Boolean) getOutcome(912, false));
            addConditionalAction(109, () -> (Boolean) getOutcome(911, false));
            addConditionalAction(130, () -> (Boolean) getOutcome(903, false));
            addConditionalAction(131, () -> (Boolean) getOutcome(903, false));
            addSimpleAction(111);
            addSimpleAction(104);
            addConditionalAction(112, () -> (Boolean) getOutcome(903, false));
            addConditionalAction(113, () -> (Boolean) getOutcome(903, false));
            addSimpleAction(306);
            addSimpleAction(308);
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(401, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(119);
        }

        @Override
        protected void onInput(Object input) {
            super.onInput(input);
            if (input != null) {
                var pedido = (Pedido) input;
                // Stores the Pedido setting that changes the branch when the NF branch changes;
                // with that setting off, predicate 110 sees false.
                putOutcome(912, pedido.getConfiguracoes().IONV_PED_ALTERAR_FILIAL_AO_ALTERAR_FILIAL_NF.getValue());
            }
        }
    };

    /**
     * Task id 1800. Only 315 has a condition here; 303, 312, 301 and 304 register regardless of
     * duplication, unlike in most other tasks.
     */
    private final Task etapaDesconto = new Task(1800) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(127);
            addSimpleAction(306);
            addSimpleAction(303);
            addSimpleAction(312);
            addSimpleAction(301);
            addSimpleAction(304);
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
        }
    };

    /**
     * Task id 2000. Its offer, gift-free tail repeats the duplication guards used in
     * etapaFilialNf, plus a HomeCenter gate on 152.
     */
    private final Task etapaConfirmacao = new Task(2000) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(130);
            addSimpleAction(131);
            addSimpleAction(111);
            addSimpleAction(104);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(141);
            addSimpleAction(310);
            addSimpleAction(128);
            addSimpleAction(306);
            addSimpleAction(308);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(401, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(313, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(152, () -> HomeCenterUtils.isHomeCenterEnabled());
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(119);
        }
    };

    /**
     * Task id 2100. Action 316 checks only the offers module, while 315 also requires a
     * non-duplicating run, so a duplication with offers on keeps 316 but drops 315.
     */
    private final Task etapaRevisao = new Task(2100) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(131);
            addSimpleAction(111);
            addSimpleAction(104);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(141);
            addSimpleAction(115);
            addSimpleAction(128);
            addSimpleAction(306);
            addSimpleAction(303);
            addSimpleAction(313);
            addSimpleAction(312);
            addConditionalAction(316, () -> OfferManager.getInstance().isModuleEnabled());
            addSimpleAction(301);
            addSimpleAction(304);
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(314);
            addSimpleAction(116);
            addSimpleAction(119);
        }
    };

    /**
     * Task id 700. Even 115 is skipped while duplicating, and 158 follows the dynamic offers
     * switch.
     */
    private final Task etapaOfertas = new Task(700) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(112);
            addSimpleAction(113);
            addSimpleAction(114);
            addSimpleAction(128);
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(306);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(158, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(119);
        }
    };

    /**
     * Task id 800. Actions 157 and 158 share the same dynamic offers switch but sit on either side
     * of 116 and 146, so both appear or both vanish together.
     */
    private final Task etapaOfertasFinal = new Task(800) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(113);
            addSimpleAction(310);
            addSimpleAction(114);
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(128);
            addSimpleAction(306);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(312, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(316, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addConditionalAction(157, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(158, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));
            addSimpleAction(119);
        }
    };

    /**
     * Task id 900. Unlike most tasks here, it ends with 116 and never registers 119.
     */
    private final Task etapaRegiao = new Task(900) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(103);
            addSimpleAction(134);
            addSimpleAction(234);
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(116);
        }
    };

    /**
     * Task id 3000, which registers 116 twice: first, before 100, and again near the end before
     * the guarded 146.
     */
    private final Task etapaEnvio = new Task(3000) {
        @Override
        protected void configure() {
            addSimpleAction(116);
            addSimpleAction(100);
            addSimpleAction(153);
            addSimpleAction(310);
            addSimpleAction(154);
            addConditionalAction(115, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(128);
            addSimpleAction(306);
            addConditionalAction(303, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(313);
            addSimpleAction(312);
            addConditionalAction(301, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(304, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(315, () -> {
                return OfferManager.getInstance().isModuleEnabled()
                        && !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addConditionalAction(305, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
            addSimpleAction(307);
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
            addConditionalAction(146, () -> {
                return !(Boolean) getExtraOrDefault("DUPLICANDO_PEDIDO", false);
            });
        }
    };

    /**
     * Task id 2200, the smallest of the 100-led sequences: three unconditional actions.
     */
    private final Task etapaSalvar = new Task(2200) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(135);
            addSimpleAction(116);
        }
    };

    /**
     * Task id 1000, built with an extra true argument. It is the only task listed in all four
     * status objects below.
     */
    private final Task atualizarDados = new Task(1000, true) {
        @Override
        protected void configure() {
            addSimpleAction(134);
            addSimpleAction(115);
            addSimpleAction(116);
        }
    };

    /**
     * Task id 2400. Apart from 309, every action registers unconditionally, with no duplication
     * guards.
     */
    private final Task etapaAposSalvar = new Task(2400) {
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
            addConditionalAction(309, () -> (Boolean) getOutcome(913, false));
            addSimpleAction(116);
        }
    };

    /**
     * Task id 1100. Action 167 depends on outcome 915, which is only read in this class.
     */
    private final Task etapaCodDistribuicao = new Task(1100) {
        @Override
        protected void configure() {
            addSimpleAction(120);
            // The cast requires outcome 915 to be stored as a Boolean; the default argument false
            // is used when it is absent.
            addConditionalAction(167, () -> ((Boolean) getOutcome(915, false)));
            addSimpleAction(119);
        }
    };

    /**
     * Task id 1400, holding a single action that runs only when outcome 906 is true.
     */
    private final Task etapaItens = new Task(1400) {
        @Override
        protected void configure() {
            addConditionalAction(202, () -> (Boolean) getOutcome(906, false));
        }
    };

    /**
     * ClienteTask receives this manager before the later fields are initialized, just as salvando
     * does.
     */
    private final Task etapaCliente = new ClienteTask(this, 1500);

    /**
     * Task id 1900, with a single unconditional action, 302.
     */
    private final Task etapaValidacao = new Task(1900) {
        @Override
        protected void configure() {
            addSimpleAction(302);
        }
    };

    // Status values are bit flags
    public final ManagerStatus loadedState = new ManagerStatus(this, 1 << 2, "LOADED",
            etapaTributos,
            etapaFilial,
            etapaFilialNf,
            etapaDesconto,
            etapaOfertas,
            etapaOfertasFinal,
            etapaEnvio,
            etapaRegiao,
            etapaSalvar,
            etapaCodDistribuicao,
            salvando,
            etapaRoteiro,
            atualizarDados,
            etapaItens,
            etapaCliente,
            etapaTransporte,
            etapaPagamento,
            etapaObservacao,
            etapaDuplicar,
            etapaAposSalvar,
            etapaPadrao,
            etapaValidacao,
            etapaConfirmacao,
            etapaAlertasAbort,
            etapaRevisao,
            etapaResumo,
            etapaAlertas,
            etapaAlertasFinal,
            etapaCancelar,
            etapaEntrega,
            etapaImpostos,
            etapaExcluir,
            aplicarPrecificacao
    );
    /**
     * The four status values are 4, 8, 16 and 64, each a single distinct bit, so a combined mask
     * like 4 | 64 = 68 still tells LOADED and SAVING apart. The COMPUTING, CANCELLING and SAVING
     * statuses each list only atualizarDados.
     */
    public final ManagerStatus computingState = new ManagerStatus(this, 1 << 3, "COMPUTING", atualizarDados);
    public final ManagerStatus cancellingState = new ManagerStatus(this, 1 << 4, "CANCELLING", atualizarDados);
    public final ManagerStatus savingState = new ManagerStatus(this, 1 << 6, "SAVING", atualizarDados);
    /**
     * Static key string, shared by every instance of this class and its subclasses.
     */
    private static String CHAVE_PEDIDO_ID = "PMANAGER_PEDIDO_ID";

    /**
     * Package-private, so classes in this package can read or replace the Pedido directly.
     */
    Pedido pedido;
    /**
     * Instance flag kept beside the Pedido; the predicates above read DUPLICANDO_PEDIDO from the
     * extras instead of this field.
     */
    private boolean duplicando;
    /**
     * Queue of Runnables held per manager instance, declared without an initializer, so it starts
     * out null.
     */
    private Queue<Runnable> filaExecucao;
}
