package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item, partly driven by the sale type of the order.
class ItemRulesSetOrderType extends TaskManager.Task {

	final OrderItemsScreen owner;

	ItemRulesSetOrderType(OrderItemsScreen owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		show(102);

		// Hidden when the OPERACAO_EM_LOTE argument is true; shown when it is missing.
		showWhen(116, () -> !getArgument("OPERACAO_EM_LOTE", Boolean.FALSE));

		showWhen(118, () -> OfferManager.getInstance().isModuleEnabled());

		// Reads the PEDIDO object on every check; a missing order or sale type would fail here.
		showWhen(106, () -> ((Pedido) getObject("PEDIDO")).getTipoVenda().isProntaEntrega());

		showWhen(204, () -> ((Pedido) getObject("PEDIDO")).getTipoVenda().isProntaEntrega());

		showWhen(345, () -> getFlag(954, Boolean.FALSE));

		show(324);

		show(323);

		show(342);

		showWhen(205, () -> getFlag(943, Boolean.FALSE) || getFlag(944, Boolean.FALSE));

		showWhen(309, () -> getFlag(902, Boolean.FALSE));

		showWhen(316, () -> getFlag(904, Boolean.FALSE));

		showWhen(310, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		showWhen(311, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		showWhen(329, () -> getFlag(902, Boolean.FALSE));

		showWhen(325, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		show(337);

		// 313 is declared twice: here it needs flag 927 false, below it needs 904 and 927 true.
		// With 927 unset the default of true hides it here.
		showWhen(313, () -> !getFlag(927, Boolean.TRUE));

		showWhen(312, () -> getFlag(904, Boolean.FALSE));

		showWhen(313, () -> getFlag(904, Boolean.FALSE) && getFlag(927, Boolean.TRUE));

		// 320 is the complement of 205: it shows only when neither 943 nor 944 is set.
		showWhen(320, () -> !getFlag(943, Boolean.FALSE) && !getFlag(944, Boolean.FALSE));

		showWhen(307, () -> ((Pedido) getObject("PEDIDO")).getTipoVenda().isProntaEntrega());

		show(208);

		show(314);

		show(407);

		show(405);
	}

	@Override
	protected void bind(Object data) {
		super.bind(data);
		PedidoItem item = (PedidoItem) data;
		// The policy flags come from the bound item, so the conditions can change from one item to
		// the next.
		owner.applyPolicyFlags(item, this);

	}
}
