package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item.
class ItemRulesSetStandard extends TaskManager.Task {

	final OrderItemsScreen owner;

	ItemRulesSetStandard(OrderItemsScreen owner, int id) {
		// The Task is an inner class of OrderItemsScreen, so it must be created with the owner as
		// its enclosing instance.
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {
		show(102);

		show(108);

		show(118);

		show(320);

		show(328);

		// Shown when either flag 904 or flag 902 is set; a flag that has not been set counts as
		// false.
		showWhen(310, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));
		showWhen(311, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));
		showWhen(325, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));

		showWhen(312, () -> getFlag(904, Boolean.FALSE));
		showWhen(313, () -> getFlag(904, Boolean.FALSE));
		showWhen(330, () -> getFlag(904, Boolean.FALSE));
		showWhen(208, () -> getFlag(904, Boolean.FALSE));
		showWhen(314, () -> getFlag(904, Boolean.FALSE));
		// The flag shares its number with the action, so 407 follows flag 407 alone.
		showWhen(407, () -> getFlag(407, Boolean.FALSE));

		show(321);

		show(408);

		showWhen(401, () -> getFlag(904, Boolean.FALSE) || getFlag(902, Boolean.FALSE));
	}

	@Override
	protected void bind(Object data) {
		// The base bind runs first, then the owner sets the flags for this item that the showWhen
		// conditions read.
		super.bind(data);
		PedidoItem item = (PedidoItem) data;
		owner.applyPolicyFlags(item, this);
	}
}
