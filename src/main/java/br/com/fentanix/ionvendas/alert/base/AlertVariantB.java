/*
 * Empty subclass that inherits all of PedidoCampanhaManagerBase's behavior unchanged.
 */
package br.com.fentanix.ionvendas.alert.base;

import br.com.fentanix.ionvendas.pedido.PedidoCampanhaManagerBase;

public class AlertVariantB extends PedidoCampanhaManagerBase {
}
