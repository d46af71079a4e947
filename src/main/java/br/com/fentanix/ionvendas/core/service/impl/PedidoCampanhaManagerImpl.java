package br.com.fentanix.ionvendas.core.service.impl;

import br.com.fentanix.ionvendas.pedido.PedidoCampanhaManagerBase;

/**
 * The campaign manager that SecondaryServiceProvider hands out; the tasks, states and actions are those of
 * PedidoCampanhaManagerBase.
 */
public class PedidoCampanhaManagerImpl extends PedidoCampanhaManagerBase {
}
