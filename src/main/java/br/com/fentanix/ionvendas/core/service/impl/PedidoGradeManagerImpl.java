package br.com.fentanix.ionvendas.core.service.impl;

import br.com.fentanix.ionvendas.pedido.PedidoGradeManagerBase;

/**
 * The grid manager that AuthServiceProvider hands out; the tasks, states and actions are those of
 * PedidoGradeManagerBase.
 */
public class PedidoGradeManagerImpl extends PedidoGradeManagerBase {
}
