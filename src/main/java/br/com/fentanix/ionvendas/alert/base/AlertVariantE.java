/*
 * Empty subclass that inherits all of PedidoItemManagerBase's behavior unchanged.
 */
package br.com.fentanix.ionvendas.alert.base;

import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;

public class AlertVariantE extends PedidoItemManagerBase {
}
