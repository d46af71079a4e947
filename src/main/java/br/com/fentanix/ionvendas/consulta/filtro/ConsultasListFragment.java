/*
 * Shows the list of available queries and opens the screen for the one tapped. setupAdapter loads
 * ConsultaItem rows through a loader-backed adapter and makes this fragment the click listener.
 * onItemClick then maps the item's id to an activity and starts it from this fragment.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.activity.consulta.ConsultaEvolucaoVendaClienteActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaProdutosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaTitulosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultarCurvaABCActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultarHistoricoColetasEstoqueActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultarHistoricoMovimentacaoCCActivity_;
import br.com.fentanix.ionvendas.activity.consulta.SaldoCCFornecedoresActivity_;
import br.com.fentanix.ionvendas.activity.consulta.devolucoes.PedidoDevolucoesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.ConsultaHistoricoPedidosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasActivity_;
import br.com.fentanix.ionvendas.activity.consulta.pronta_entrega.ConsultaProntaEntregaActivity_;
import br.com.fentanix.ionvendas.activity.consulta.relatorios.ConsultaRelatoriosActivity_;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter.consulta.ConsultaItemLoader;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

public class ConsultasListFragment extends IonFragment implements ClickableListAdapter.ItemClickListener<ConsultaItem> {
	ListView listView;
	ConsultaItemLoader adapter;

	/**
	 * Turns off this fragment's options menu. The click listener is set before initLoader, and the
	 * adapter is attached to the list last; listView must already be bound.
	 */
	void setupAdapter() {
		setHasOptionsMenu(false);
		adapter = new ConsultaItemLoader(getBaseActivityRoot(), getLoaderManager(), 1);
		adapter.setListener(this);
		adapter.initLoader();
		listView.setAdapter(adapter);
	}

	/**
	 * Does nothing once the fragment is no longer alive, so no activity starts from a fragment
	 * that is going away. Each id from -12 to -1 opens one screen. Any other id, including 0 or a
	 * positive id, falls through the switch and nothing happens.
	 */
	@Override
	public void onItemClick(View v, ConsultaItem value, int position) {
		if (!isFragmentAlive()) {
			return;
		}
		switch (value.getId()) {
			case -12: {
				ConsultarHistoricoColetasEstoqueActivity_.intentBuilder(this).start();
				break;
			}
			case -11: {
				ConsultaEvolucaoVendaClienteActivity_.createIntentBuilder(this).start();
				break;
			}
			case -10: {
				ConsultaProntaEntregaActivity_.intentBuilder(this).start();
				break;
			}
			case -9: {
				PedidoDevolucoesActivity_.intentBuilder(this).start();
				break;
			}
			case -8: {
				ConsultaRelatoriosActivity_.intentBuilder(this).start();
				break;
			}
			case -7: {
				ConsultarCurvaABCActivity_.builder(this).start();
				break;
			}
			case -6: {
				SaldoCCFornecedoresActivity_.builder(this).start();
				break;
			}
			case -5: {
				ConsultarHistoricoMovimentacaoCCActivity_.intentBuilder(this).start();
				break;
			}
			case -4: {
				ConsultaHistoricoPedidosActivity_.intentBuilder(this).start();
				break;
			}
			case -3: {
				ConsultaTitulosActivity_.builder(this).start();
				break;
			}
			case -2: {
				ConsultaPoliticasActivity_.fragmentIntentBuilder(this).start();
				break;
			}
			// The product query also gets the current time in milliseconds as its start time. For
			// example, a tap at 1000000 ms passes 1000000.
			case -1: {
				ConsultaProdutosActivity_.builderForFragment(this)
						.withTimeStart(System.currentTimeMillis())
						.start();
				break;
			}

		}
	}

}
