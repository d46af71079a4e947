package br.com.fentanix.ionvendas.core.service.impl;

import br.com.fentanix.ionvendas.pedido.PedidoComboManager;

/**
 * The combo manager that SyncServiceProvider hands out; the tasks, states and actions are those of
 * PedidoComboManager.
 */
public class PedidoComboManagerImpl extends PedidoComboManager {
}
