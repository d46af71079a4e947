/*
 * Registers the payment rule actions for an order item. They are gated on outcomes 925, 941 and
 * 942, on order settings read through PrintServiceProvider, on the offers module and on the
 * license check. Each item set on the task is forwarded to the manager's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

class PaymentRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    PaymentRules(PedidoItemManagerBase base, int rulesId) {

        base.super(rulesId);
        manager = base;

    }

    @Override
    protected void configure() {

        // ids das regras executadas para o item
        addSimpleAction(317);
        addSimpleAction(330);
        addConditionalAction(312, () -> getOutcome(925,false));
        addSimpleAction(301);
        addSimpleAction(334);
        addSimpleAction(336);
        addSimpleAction(315);
        addSimpleAction(322);
        // Both getPedido() lookups happen at test time; because of &&, the sale type's condition
        // code is compared with 11 only when the IONV_PED_HABILITA_MOTIVO_TROCA_TV11 setting is
        // true.
        addConditionalAction(410, () -> PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_HABILITA_MOTIVO_TROCA_TV11.getValue() && PrintServiceProvider.getInstance().getPedido().getTipoVenda().getCondVenda() == 11);
        addSimpleAction(318);
        addConditionalAction(321, () -> getOutcome(941,false));
        addSimpleAction(408);

        // With 941 true, 942 picks the branch: 401 and 404 run when 942 is false, and 402 runs
        // when it is true; 324 depends on 941 alone.
        addConditionalAction(401, () -> getOutcome(941,false) && !getOutcome(942,false));
        addConditionalAction(324, () -> getOutcome(941,false));

        addSimpleAction(313);

        addConditionalAction(402, () -> getOutcome(941,false) && getOutcome(942,false));
        addConditionalAction(404, () -> getOutcome(941,false) && !getOutcome(942,false));

        addConditionalAction(411, () -> OfferManager.getInstance().isModuleEnabled());

        addConditionalAction(400, () -> PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE.getValue());
        addSimpleAction(403);
        // A method reference replaces the lambda here, so the license is checked each time 501 is
        // tested.
        addConditionalAction(501, LicenseChecks::hasLicense);

    }

    @Override
    protected void onHolderValueSet(Object sender) {

        super.onHolderValueSet(sender);
        PedidoItem currentItem = (PedidoItem) sender;

        manager.applyPolicyFlags(currentItem, PaymentRules.this);

    }

}
