/*
 * Registers the complete ordered chain of rule actions for an order item. It mixes unconditional
 * actions with ones gated on home-center settings, the PEDIDO extra, the batch and duplication
 * extras, recommendation activity, and outcomes 945 and 927. The manager is the enclosing
 * TaskManager, and each item set on the task goes to its applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;

class FullRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    FullRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(101);
        addSimpleAction(336);
        addSimpleAction(103);

        addSimpleAction(114);
        addSimpleAction(104);
        addSimpleAction(105);
        addSimpleAction(106);
        addSimpleAction(113);
        addSimpleAction(112);

        addSimpleAction(202);
        // Because && short-circuits, the PEDIDO extra is cast and read only when home center is
        // enabled; if that extra is null, the call on it throws NullPointerException.
        addConditionalAction(214, () -> HomeCenterUtils.isHomeCenterEnabled() && ((Pedido) getExtra("PEDIDO")).getTipoEntregaPadrao() != null);
        addConditionalAction(215, () -> HomeCenterUtils.isHomeCenterEnabled());
        addSimpleAction(203);

        // 116 is skipped for batch operations; false is passed as the default argument for
        // OPERACAO_EM_LOTE.
        addConditionalAction(116, () -> !getExtraOrDefault("OPERACAO_EM_LOTE", false));
        addSimpleAction(204);
        addSimpleAction(107);
        addSimpleAction(342);
        addSimpleAction(108);
        addSimpleAction(109);
        addSimpleAction(110);
        addSimpleAction(111);
        addConditionalAction(117, () -> ((Pedido) getExtra("PEDIDO")).isProdutosCotas());
        addSimpleAction(323);
        addSimpleAction(201);
        addSimpleAction(302);
        addSimpleAction(304);
        addSimpleAction(327);
        addSimpleAction(206);
        addSimpleAction(205);
        addSimpleAction(207);
        addSimpleAction(301);
        addSimpleAction(303);
        addSimpleAction(210);
        addSimpleAction(305);

        addConditionalAction(332, () -> getOutcome(945,false));

        addSimpleAction(306);
        addSimpleAction(326);
        addSimpleAction(308);
        addSimpleAction(340);

        addSimpleAction(309);

        addSimpleAction(310);
        addSimpleAction(320);
        addSimpleAction(311);

        addSimpleAction(329);
        addSimpleAction(325);
        addSimpleAction(337);
        // 313 runs once: before 312 if 927 is false, and after it if 927 is true.
        addConditionalAction(313, () -> !getOutcome(927, true));
        addSimpleAction(312);
        addConditionalAction(313, () -> getOutcome(927, true));
        addSimpleAction(307);

        // 115 needs both an active RecommendationManager and the RECSYS_ENABLED_FOR_ORDER extra,
        // whose default argument here is true.
        addConditionalAction(115, () -> RecommendationManager.isActive() && getExtraOrDefault("RECSYS_ENABLED_FOR_ORDER", true));

        addSimpleAction(118);
        // 314 is skipped if either DUPLICANDO_ITENS or OPERACAO_EM_LOTE is true; for example, a
        // batch operation that is not duplicating still skips it.
        addConditionalAction(314, () -> !getExtraOrDefault("DUPLICANDO_ITENS", false) && !getExtraOrDefault("OPERACAO_EM_LOTE", false));
        addSimpleAction(407);
        addSimpleAction(406);
        addSimpleAction(346);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;

        manager.applyPolicyFlags(currentItem, FullRules.this);

    }

}
