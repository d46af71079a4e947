package br.com.fentanix.ionvendas.core.service.impl;

import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;

/**
 * The item manager that SessionServiceProvider hands out; the tasks, states and actions are those
 * of PedidoItemManagerBase.
 */
public class PedidoItemManagerImpl extends PedidoItemManagerBase {
}
