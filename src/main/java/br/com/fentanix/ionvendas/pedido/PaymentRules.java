package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

/**
 * Rule list for payment. Some conditions read the current order through the PrintServiceProvider
 * singleton.
 */
class PaymentRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    PaymentRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(317);
        addRule(330);
        // Rule 312 runs here only when flag 925 is set; this list does not register it anywhere
        // else.
        addConditionalRule(312, () -> getFlag(925,false));
        addRule(301);
        addRule(334);
        addRule(336);
        addRule(315);
        addRule(322);
        // Needs both the configuration switch and an order sale type with condVenda 11. The order
        // is looked up again each time the condition is evaluated.
        addConditionalRule(410, () -> PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_HABILITA_MOTIVO_TROCA_TV11.getValue() && PrintServiceProvider.getInstance().getPedido().getTipoVenda().getCondVenda() == 11);
        addRule(318);
        addConditionalRule(321, () -> getFlag(941,false));
        addRule(408);

        // Flag 942 chooses between 401 with 404 and 402 alone; all three also need flag 941.
        addConditionalRule(401, () -> getFlag(941,false) && !getFlag(942,false));
        addConditionalRule(324, () -> getFlag(941,false));

        // Here 313 is unconditional, with no ordering against 312 driven by flag 927.
        addRule(313);

        addConditionalRule(402, () -> getFlag(941,false) && getFlag(942,false));
        addConditionalRule(404, () -> getFlag(941,false) && !getFlag(942,false));

        addConditionalRule(411, () -> OfferManager.getInstance().isModuleEnabled());

        // Rule 400 runs only when the order configuration blocks saving orders whose items have no
        // stock.
        addConditionalRule(400, () -> PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE.getValue());
        addRule(403);
        // A method reference is used as the validator; it is evaluated when the condition is
        // checked.
        addConditionalRule(501, LicenseChecks::isEnabled);

    }

    @Override
    protected void execute(Object sender) {

        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;

        // Applied after super.execute, so the flags see the state left by the rules.
        manager.applyPolicyFlags(currentItem, PaymentRules.this);

    }

}
