package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item; only 321 depends on a flag.
class ItemRulesSetUnrestricted extends TaskManager.Task {

	final OrderItemsScreen owner;

	ItemRulesSetUnrestricted(OrderItemsScreen owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		show(102);

		show(338);

		show(209);

		show(310);

		show(322);

		show(311);

		show(325);

		show(317);

		show(312);

		show(313);

		show(315);

		// Defaults to hidden when flag 941 has not been set.
		showWhen(321, () -> getFlag(941, Boolean.FALSE));

		show(330);

		show(314);

		show(407);

		show(401);

	}

	@Override
	protected void bind(Object data) {
		super.bind(data);
		PedidoItem item = (PedidoItem) data;
		// The flags are set after the base bind, but only 321 reads one of them.
		owner.applyPolicyFlags(item, this);
	}
}
