package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item.
public class ItemRulesSetStandard extends TaskManager.Task {

	final PedidoItemManagerBase owner;

	public ItemRulesSetStandard(PedidoItemManagerBase owner, int id) {
		// The Task is an inner class of PedidoItemManagerBase, so it must be created with the owner as
		// its enclosing instance.
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {
		addSimpleAction(102);

		addSimpleAction(108);

		addSimpleAction(118);

		addSimpleAction(320);

		addSimpleAction(328);

		// Shown when either flag 904 or flag 902 is set; a flag that has not been set counts as
		// false.
		addConditionalAction(310, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));
		addConditionalAction(311, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));
		addConditionalAction(325, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(312, () -> getOutcome(904, Boolean.FALSE));
		addConditionalAction(313, () -> getOutcome(904, Boolean.FALSE));
		addConditionalAction(330, () -> getOutcome(904, Boolean.FALSE));
		addConditionalAction(208, () -> getOutcome(904, Boolean.FALSE));
		addConditionalAction(314, () -> getOutcome(904, Boolean.FALSE));
		// The flag shares its number with the action, so 407 follows flag 407 alone.
		addConditionalAction(407, () -> getOutcome(407, Boolean.FALSE));

		addSimpleAction(321);

		addSimpleAction(408);

		addConditionalAction(401, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));
	}

	@Override
	protected void onHolderValueSet(Object data) {
		// The base onHolderValueSet runs first, then the owner sets the flags for this item that the
		// conditions read.
		super.onHolderValueSet(data);
		PedidoItem item = (PedidoItem) data;
		owner.applyPolicyFlags(item, this);
	}
}
