/*
 * Registers order actions whose conditions mostly read outcomes 1 to 7, which onHolderValueSet
 * derives from the branch's and the order's settings. Actions 126 and 157 read the current order
 * and the global configuration directly instead. ItemListChange is also registered as an action
 * class.
 */
package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.events.ItemListChange;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

// Visibility rules for the order actions that depend on the discount settings of the order.
public class ItemRulesSetDiscounts extends TaskManager.Task {

	final PedidoManagerBase owner;

	public ItemRulesSetDiscounts(PedidoManagerBase owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		addSimpleAction(310);

		addConditionalAction(124, () -> getOutcome(1, Boolean.FALSE));

		addConditionalAction(125, () -> getOutcome(2, Boolean.FALSE));

		// Action 161 is registered twice with opposite tests on outcome 7, so when outcome 6 is
		// true one entry or the other passes. Outcome 7 defaults to true when unset.
		addConditionalAction(161, () -> getOutcome(7, Boolean.TRUE) && getOutcome(6, Boolean.FALSE));

		addConditionalAction(210, () -> getOutcome(3, Boolean.FALSE));

		addConditionalAction(218, () -> getOutcome(4, Boolean.FALSE));

		addConditionalAction(212, () -> getOutcome(4, Boolean.FALSE));

		addConditionalAction(216, () -> getOutcome(5, Boolean.FALSE));

		addConditionalAction(126, () -> GiftModuleUtil.isGiftModuleEnabledFor(owner.getPedido()));

		addConditionalAction(161, () -> !getOutcome(7, Boolean.TRUE) && getOutcome(6, Boolean.FALSE));

		addConditionalAction(157, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));

		addSimpleAction(115);

		addSimpleAction(116);

		// Adding ItemListChange as an action class lets these rules react when the item list changes.
		addActionClass(ItemListChange.class);
	}

	@Override
	protected void onHolderValueSet(Object data) {
		super.onHolderValueSet(data);
		// With null data no outcome is stored, so every outcome-based condition falls back to its
		// default. Both 161 entries then fail, because outcome 6 defaults to false.
		if (data != null) {
			Pedido pedido = (Pedido) data;
			// When the branch uses promotions (valor true), outcomes 1 and 3 become false and
			// outcome 4 becomes true. As a result, 218 and 212 pass while 124 and 210 fail,
			// whatever the order's own discount settings are.
			boolean valor = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue();
			putOutcome(1, !valor && pedido.getConfiguracoes().IONV_PED_DESC_ESCALONADO.getValue());
			putOutcome(2, pedido.isUtilizarCampanha());
			putOutcome(6, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS));
			putOutcome(3, !valor && pedido.getConfiguracoes().IONV_PED_DESCONTO_FAIXA_VALOR.getValue());
			putOutcome(4, valor);
			putOutcome(5, PaymentPlanHelper.isInstallmentByDays(pedido));
			putOutcome(7, pedido.getConfiguracoes().IONV_PED_ORDEM_PROCESSAMENTO_DESCONTOS.getValue().equals(0));

		}
	}
}
