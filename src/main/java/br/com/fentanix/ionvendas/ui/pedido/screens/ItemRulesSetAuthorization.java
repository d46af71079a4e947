package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item.
class ItemRulesSetAuthorization extends TaskManager.Task {

	final OrderItemsScreen owner;

	ItemRulesSetAuthorization(OrderItemsScreen owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		show(108);

		show(118);

		show(341);

		// 309 needs only flag 902, unlike 310, 311 and 325, which also accept 904.
		showWhen(309, () -> getFlag(902, Boolean.FALSE));

		showWhen(310, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		showWhen(311, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		showWhen(325, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		// Here 312 also accepts flag 902, whereas the standard set requires 904.
		showWhen(312, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		showWhen(313, () -> getFlag(904, Boolean.FALSE));

		showWhen(330, () -> getFlag(904, Boolean.FALSE));

		showWhen(208, () -> getFlag(904, Boolean.FALSE));

		showWhen(314, () -> getFlag(904, Boolean.FALSE));

		showWhen(407, () -> getFlag(407, Boolean.FALSE));

		show(321);

		show(408);

		showWhen(401, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		// 404 follows the same 904-or-902 rule as 401.
		showWhen(404, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));
	}

	@Override
	protected void bind(Object data) {
		super.bind(data);
		PedidoItem item = (PedidoItem) data;
		owner.applyPolicyFlags(item, this);
	}
}
