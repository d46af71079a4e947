package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.events.ItemListChange;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

// Visibility rules for the order actions that depend on the discount settings of the order.
class ItemRulesSetDiscounts extends TaskManager.Task {

	final OrderScreen owner;

	ItemRulesSetDiscounts(OrderScreen owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		show(310);

		showWhen(124, () -> getFlag(1, Boolean.FALSE));

		showWhen(125, () -> getFlag(2, Boolean.FALSE));

		// Flags 7 and 6 both drive 161: this branch needs 7 true and the line below needs 7 false.
		// Both also need flag 6, so 161 follows flag 6 whatever 7 is.
		showWhen(161, () -> getFlag(7, Boolean.TRUE) && getFlag(6, Boolean.FALSE));

		showWhen(210, () -> getFlag(3, Boolean.FALSE));

		showWhen(218, () -> getFlag(4, Boolean.FALSE));

		showWhen(212, () -> getFlag(4, Boolean.FALSE));

		showWhen(216, () -> getFlag(5, Boolean.FALSE));

		showWhen(126, () -> GiftModuleUtil.isGiftModuleEnabledFor(owner.pedido));

		showWhen(161, () -> !getFlag(7, Boolean.TRUE) && getFlag(6, Boolean.FALSE));

		showWhen(157, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));

		show(115);

		show(116);

		// Observing ItemListChange lets these rules react when the item list changes.
		observe(ItemListChange.class);
	}

	@Override
	protected void bind(Object data) {
		super.bind(data);
		// A null order sets no flags, so every action that depends on a flag keeps its default.
		if (data != null) {
			Pedido pedido = (Pedido) data;
			// When the branch uses promotions, flags 1 and 3 are forced false and flag 4 is true.
			// For example, valor=true hides 124 and 210 and shows 212 and 218.
			boolean valor = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue();
			setFlag(1, !valor && pedido.getConfiguracoes().IONV_PED_DESC_ESCALONADO.getValue());
			setFlag(2, pedido.isUtilizarCampanha());
			setFlag(6, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS));
			setFlag(3, !valor && pedido.getConfiguracoes().IONV_PED_DESCONTO_FAIXA_VALOR.getValue());
			setFlag(4, valor);
			setFlag(5, PaymentPlanHelper.isInstallmentByDays(pedido));
			// Flag 7 is true only when the discount processing order equals the Integer 0.
			setFlag(7, pedido.getConfiguracoes().IONV_PED_ORDEM_PROCESSAMENTO_DESCONTOS.getValue().equals(0));

		}
	}
}
