/*
 * Registers the actions offered for one order item. Conditions read two kinds of state. The first
 * is extras: OPERACAO_EM_LOTE defaults to false, and PEDIDO is cast to the order. The second is
 * outcomes such as 902, 904, 927, 943, 944 and 954, which this class never stores. Each time a
 * holder value is set, applyPolicyFlags receives the item and this task.
 */
package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item, partly driven by the sale type of the order.
public class ItemRulesSetOrderType extends TaskManager.Task {

	final PedidoItemManagerBase owner;

	public ItemRulesSetOrderType(PedidoItemManagerBase owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		addSimpleAction(102);

		addConditionalAction(116, () -> !getExtraOrDefault("OPERACAO_EM_LOTE", Boolean.FALSE));

		addConditionalAction(118, () -> OfferManager.getInstance().isModuleEnabled());

		// The PEDIDO extra is cast with no default. A Pedido with a sale type must therefore be
		// present whenever 106, 204 or 307 is evaluated.
		addConditionalAction(106, () -> ((Pedido) getExtra("PEDIDO")).getTipoVenda().isProntaEntrega());

		addConditionalAction(204, () -> ((Pedido) getExtra("PEDIDO")).getTipoVenda().isProntaEntrega());

		addConditionalAction(345, () -> getOutcome(954, Boolean.FALSE));

		addSimpleAction(324);

		addSimpleAction(323);

		addSimpleAction(342);

		// Action 205 needs outcome 943 or 944, and 320 further down needs neither. So exactly one
		// of the two passes for any pair of values.
		addConditionalAction(205, () -> getOutcome(943, Boolean.FALSE) || getOutcome(944, Boolean.FALSE));

		addConditionalAction(309, () -> getOutcome(902, Boolean.FALSE));

		addConditionalAction(316, () -> getOutcome(904, Boolean.FALSE));

		addConditionalAction(310, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(311, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(329, () -> getOutcome(902, Boolean.FALSE));

		addConditionalAction(325, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addSimpleAction(337);

		// Action 313 is registered twice. With outcome 927 unset, this entry reads the default
		// true and fails, while the later entry passes whenever 904 is true.
		addConditionalAction(313, () -> !getOutcome(927, Boolean.TRUE));

		addConditionalAction(312, () -> getOutcome(904, Boolean.FALSE));

		addConditionalAction(313, () -> getOutcome(904, Boolean.FALSE) && getOutcome(927, Boolean.TRUE));

		addConditionalAction(320, () -> !getOutcome(943, Boolean.FALSE) && !getOutcome(944, Boolean.FALSE));

		addConditionalAction(307, () -> ((Pedido) getExtra("PEDIDO")).getTipoVenda().isProntaEntrega());

		addSimpleAction(208);

		addSimpleAction(314);

		addSimpleAction(407);

		addSimpleAction(405);
	}

	@Override
	protected void onHolderValueSet(Object data) {
		super.onHolderValueSet(data);
		PedidoItem item = (PedidoItem) data;
		owner.applyPolicyFlags(item, this);

	}
}
