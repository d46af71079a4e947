/*
 * Registers the actions offered for one order item, some with no condition and some behind
 * conditions that read outcomes 902, 904 and 407, with false as the default for each. Nothing in
 * this class stores those outcomes. Each time an item is set as the holder value, the item and
 * this task are passed to the owner's applyPolicyFlags.
 */
package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.task.TaskManager;

// Visibility rules for the actions of an order item.
public class ItemRulesSetAuthorization extends TaskManager.Task {

	final PedidoItemManagerBase owner;

	public ItemRulesSetAuthorization(PedidoItemManagerBase owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		addSimpleAction(108);

		addSimpleAction(118);

		addSimpleAction(341);

		addConditionalAction(309, () -> getOutcome(902, Boolean.FALSE));

		// Passes when either outcome 904 or 902 is true, and 310, 311, 325, 312, 401 and 404 use
		// the same test. By contrast, 309 needs 902 alone, and 313, 330, 208 and 314 need 904
		// alone.
		addConditionalAction(310, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(311, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(325, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(312, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(313, () -> getOutcome(904, Boolean.FALSE));

		addConditionalAction(330, () -> getOutcome(904, Boolean.FALSE));

		addConditionalAction(208, () -> getOutcome(904, Boolean.FALSE));

		addConditionalAction(314, () -> getOutcome(904, Boolean.FALSE));

		addConditionalAction(407, () -> getOutcome(407, Boolean.FALSE));

		addSimpleAction(321);

		addSimpleAction(408);

		addConditionalAction(401, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));

		addConditionalAction(404, () -> getOutcome(904, Boolean.FALSE) || getOutcome(902, Boolean.FALSE));
	}

	@Override
	protected void onHolderValueSet(Object data) {
		super.onHolderValueSet(data);
		PedidoItem item = (PedidoItem) data;
		owner.applyPolicyFlags(item, this);
	}
}
