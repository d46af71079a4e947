/*
 * Empty subclass that inherits all of PedidoGradeManagerBase's behavior unchanged.
 */
package br.com.fentanix.ionvendas.alert.base;

import br.com.fentanix.ionvendas.pedido.PedidoGradeManagerBase;

public class AlertVariantD extends PedidoGradeManagerBase {
}
