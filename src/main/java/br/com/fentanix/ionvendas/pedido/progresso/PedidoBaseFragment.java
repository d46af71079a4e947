/*
 * Base for fragments that work only while an order is being edited. ensurePedidoAndInit checks
 * that PrintServiceProvider holds a current order before letting the subclass build its view in
 * initView.
 */
package br.com.fentanix.ionvendas.pedido.progresso;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.validation.Preconditions;

public abstract class PedidoBaseFragment extends IonFragment {
	protected final void ensurePedidoAndInit() {
		Preconditions.requireNotNull(getPedido(), "Só é possível usar esse fragment durante a manipualação de pedido.");
		initView();
	}

	protected abstract void initView();

	public Pedido getPedido() {
		return PrintServiceProvider.getInstance().getPedido();
	}
}
