/*
 * Base class for the order-summary fragments. It gives them the order held by a shared singleton,
 * plus save options and a make type that exist only while the host activity is a
 * PedidoSalvarActivity.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import br.com.fentanix.ionvendas.activity.pedido.PedidoSalvarActivity;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

public abstract class PedidoBaseFragment extends IonFragment {

	public final Pedido getPedido() {
		// Every fragment reads the same order from the singleton, so a change made by one fragment
		// is seen by the others.
		return PrintServiceProvider.getInstance().getPedido();
	}
	
	public PedidoSaveOptions getSaveOptions () {
		// Returns null when the fragment is detached or hosted by any other activity, so callers
		// must handle null.
		if (getActivity() == null) {
			return null;
		}
		if (getActivity() instanceof PedidoSalvarActivity) {
			return ((PedidoSalvarActivity)getActivity()).getSaveOptions();
		} else {
			return null;
		}
	}

	public Pedido.TipoConfeccao getTipoConfeccao2 () {
		if (getActivity() == null) {
			return null;
		}
		if (getActivity() instanceof PedidoSalvarActivity) {
			return ((PedidoSalvarActivity)getActivity()).getTipoConfeccao();
		} else {
			return null;
		}
	}
	
}
