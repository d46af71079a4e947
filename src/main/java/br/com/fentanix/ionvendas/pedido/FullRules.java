package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;

/**
 * The broadest rule list for an item. Several steps are skipped in batch and duplication modes,
 * which come through parameters.
 */
class FullRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    FullRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(101);
        addRule(336);
        addRule(103);

        addRule(114);
        addRule(104);
        addRule(105);
        addRule(106);
        addRule(113);
        addRule(112);

        addRule(202);
        // The cast expects a Pedido under PEDIDO. If the parameter is missing, the call throws a
        // NullPointerException, but only once home center is enabled, because && short-circuits.
        addConditionalRule(214, () -> HomeCenterUtils.isHomeCenterEnabled() && ((Pedido) getParam("PEDIDO")).getTipoEntregaPadrao() != null);
        addConditionalRule(215, () -> HomeCenterUtils.isHomeCenterEnabled());
        addRule(203);

        // In batch mode, signalled by the OPERACAO_EM_LOTE parameter, rule 116 is skipped; when
        // the parameter is absent, it runs.
        addConditionalRule(116, () -> !getBooleanParam("OPERACAO_EM_LOTE", false));
        addRule(204);
        addRule(107);
        addRule(342);
        addRule(108);
        addRule(109);
        addRule(110);
        addRule(111);
        // This requires the PEDIDO parameter to be present; a null value throws when the condition
        // is checked.
        addConditionalRule(117, () -> ((Pedido) getParam("PEDIDO")).isProdutosCotas());
        addRule(323);
        addRule(201);
        addRule(302);
        addRule(304);
        addRule(327);
        addRule(206);
        addRule(205);
        addRule(207);
        addRule(301);
        addRule(303);
        addRule(210);
        addRule(305);

        addConditionalRule(332, () -> getFlag(945,false));

        addRule(306);
        addRule(326);
        addRule(308);
        addRule(340);

        addRule(309);

        addRule(310);
        addRule(320);
        addRule(311);

        addRule(329);
        addRule(325);
        addRule(337);
        addConditionalRule(313, () -> !getFlag(927, true));
        addRule(312);
        addConditionalRule(313, () -> getFlag(927, true));
        addRule(307);

        // Recommendations are on by default per order: a missing RECSYS_ENABLED_FOR_ORDER counts
        // as true.
        addConditionalRule(115, () -> RecommendationManager.isActive() && getBooleanParam("RECSYS_ENABLED_FOR_ORDER", true));

        addRule(118);
        // Rule 314 is skipped when items are being duplicated or during batch operations; both
        // parameters default to false.
        addConditionalRule(314, () -> !getBooleanParam("DUPLICANDO_ITENS", false) && !getBooleanParam("OPERACAO_EM_LOTE", false));
        addRule(407);
        addRule(406);
        addRule(346);

    }

    @Override
    protected void execute(Object sender) {

        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;

        // Policy flags are applied after all the rules have run.
        manager.applyPolicyFlags(currentItem, FullRules.this);

    }

}
