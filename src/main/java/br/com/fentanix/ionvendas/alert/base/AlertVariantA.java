/*
 * Empty subclass that inherits all of PedidoBrindeManager's behavior unchanged.
 */
package br.com.fentanix.ionvendas.alert.base;

import br.com.fentanix.ionvendas.pedido.PedidoBrindeManager;

public class AlertVariantA extends PedidoBrindeManager {
}
