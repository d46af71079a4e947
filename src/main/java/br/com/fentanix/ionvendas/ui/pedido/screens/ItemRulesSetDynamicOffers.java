package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.task.TaskManager;

// Shows action 158 while the order has no dynamic offers and is not a bonus sale.
public class ItemRulesSetDynamicOffers extends TaskManager.Task {

	final PedidoManagerBase owner;

	public ItemRulesSetDynamicOffers(PedidoManagerBase owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {
		// Both conditions are evaluated on every check.
		addConditionalAction(158, () -> {
			// A null offer list counts the same as an empty one.
			boolean noDynamicOffers = owner.getPedido().getOfertasDinamicasPedido() == null
					|| owner.getPedido().getOfertasDinamicasPedido().isEmpty();
			// The sale type comes from the order held by PrintServiceProvider, not from
			// owner.getPedido().
			return !PrintServiceProvider.getInstance().getPedido().getTipoVenda().isBonificacao() && noDynamicOffers;
		});
	}
}
