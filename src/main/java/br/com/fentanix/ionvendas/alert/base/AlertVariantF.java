/*
 * Empty subclass that inherits all of PedidoManagerBase's behavior unchanged.
 */
package br.com.fentanix.ionvendas.alert.base;

import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;

public class AlertVariantF extends PedidoManagerBase {
}
