package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.task.TaskManager;

// Shows action 158 while the order has no dynamic offers and is not a bonus sale.
class ItemRulesSetDynamicOffers extends TaskManager.Task {

	final OrderScreen owner;

	ItemRulesSetDynamicOffers(OrderScreen owner, int id) {
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {
		// Both conditions are evaluated on every check.
		showWhen(158, () -> {
			// A null offer list counts the same as an empty one.
			boolean noDynamicOffers = owner.getCurrentPedido().getOfertasDinamicasPedido() == null
					|| owner.getCurrentPedido().getOfertasDinamicasPedido().isEmpty();
			// The sale type comes from the order held by PrintServiceProvider, not from
			// owner.getCurrentPedido().
			return !PrintServiceProvider.getInstance().getPedido().getTipoVenda().isBonificacao() && noDynamicOffers;
		});
	}
}
