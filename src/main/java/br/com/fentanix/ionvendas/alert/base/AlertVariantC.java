/*
 * Empty subclass that inherits all of PedidoComboManager's behavior unchanged.
 */
package br.com.fentanix.ionvendas.alert.base;

import br.com.fentanix.ionvendas.pedido.PedidoComboManager;

public class AlertVariantC extends PedidoComboManager {
}
