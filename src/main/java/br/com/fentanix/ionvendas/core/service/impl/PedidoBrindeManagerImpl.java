package br.com.fentanix.ionvendas.core.service.impl;

import br.com.fentanix.ionvendas.pedido.PedidoBrindeManager;

/**
 * The gift manager that PrimaryServiceProvider hands out; the tasks, states and actions are those of
 * PedidoBrindeManager.
 */
public class PedidoBrindeManagerImpl extends PedidoBrindeManager {
}
