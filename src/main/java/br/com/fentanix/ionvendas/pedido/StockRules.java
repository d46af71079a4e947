package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

/**
 * Rule list for stock. Rules 331, 323 and 324 always run; 400 depends on the order's
 * configuration.
 */
class StockRules extends TaskManager.Task {

    final PedidoItemManagerBase manager;

    StockRules(PedidoItemManagerBase base, int rulesId) {

        manager = base;
        base.super(rulesId);

    }

    @Override
    protected void registerRules() {

        // ids das regras executadas para o item
        addRule(331);
        addRule(323);
        addRule(324);

        // The configuration is read from the current order when the condition is checked, not when
        // the rule is registered.
        addConditionalRule(400, () -> PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE.getValue());

    }

    @Override
    protected void execute(Object sender) {

        // Policy flags are applied after the rules have run.
        super.execute(sender);
        PedidoItem currentItem = (PedidoItem) sender;
        manager.applyPolicyFlags(currentItem, StockRules.this);

    }

}
