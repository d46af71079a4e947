/*
 * Creates one PedidoManagerImpl, exposed as PedidoManagerBase, on the first getInstance call,
 * using double-checked locking on a volatile field so concurrent callers share it; the holder
 * class itself cannot be subclassed or instantiated.
 */
package br.com.fentanix.ionvendas.service;

import br.com.fentanix.ionvendas.core.service.impl.PedidoManagerImpl;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;

public final class PrintServiceProvider {

  private static volatile PedidoManagerBase instance;

  private PrintServiceProvider() { }

  public static PedidoManagerBase getInstance() {
    if (instance == null) {
      synchronized (PrintServiceProvider.class) {
        if (instance == null) {
          instance = new PedidoManagerImpl();
        }
      }
    }
    return instance;
  }
}
