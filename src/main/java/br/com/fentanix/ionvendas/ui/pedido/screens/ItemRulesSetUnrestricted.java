package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item; only 321 depends on a flag.
public class ItemRulesSetUnrestricted extends TaskManager.Task {

	final PedidoItemManagerBase owner;

	public ItemRulesSetUnrestricted(PedidoItemManagerBase owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		addSimpleAction(102);

		addSimpleAction(338);

		addSimpleAction(209);

		addSimpleAction(310);

		addSimpleAction(322);

		addSimpleAction(311);

		addSimpleAction(325);

		addSimpleAction(317);

		addSimpleAction(312);

		addSimpleAction(313);

		addSimpleAction(315);

		// Defaults to hidden when flag 941 has not been set.
		addConditionalAction(321, () -> getOutcome(941, Boolean.FALSE));

		addSimpleAction(330);

		addSimpleAction(314);

		addSimpleAction(407);

		addSimpleAction(401);

	}

	@Override
	protected void onHolderValueSet(Object data) {
		super.onHolderValueSet(data);
		PedidoItem item = (PedidoItem) data;
		// The flags are set after the base onHolderValueSet, but only 321 reads one of them.
		owner.applyPolicyFlags(item, this);
	}
}
