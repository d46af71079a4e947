/*
 * Lets the user pick an investment type for each supplier consolidation of the order. refreshView
 * loads the type list once and caches it in tipos, then builds the adapter from the order's
 * consolidations. The adapter reports a choice back through onConsolidacaoChanged, which writes it
 * into the shared order.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.oferta.ConsolidacaoAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.ConsolidacaoAdapter.ConsolidacaoListener;
import br.com.fentanix.ionvendas.bll.GestaoInvestimentoTipoBll;
import br.com.fentanix.ionvendas.entity.GestaoInvestimentoTipo;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentosConsolidacao;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;

public class PedidoInvestimentoTiposFragment extends PedidoBaseFragment implements ConsolidacaoListener{

	ListView listView;
	EmptyView emptyView;
	
	ArrayList<GestaoInvestimentoTipo> tipos;
	
	void refreshView () {
        // The empty view is set before any data arrives, so it shows while the list has no adapter
        // or no rows.
        listView.setEmptyView(emptyView);
		// A null tipos means the types have not been loaded or restored yet; otherwise the cached
		// list is reused and the database is not queried.
		if (tipos == null) {
			loadTipos();
		} else {
			setupAdapter();
		}
	}
	
	void setupAdapter() {
		ConsolidacaoAdapter adapter = new ConsolidacaoAdapter(getContext(), new ArrayList<PedidoGestaoInvestimentosConsolidacao>(getPedido().getGestaoInvestimentos().getConsolidacao().values()), tipos);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}
	
	void loadTipos () {
		GestaoInvestimentoTipoBll bll = new GestaoInvestimentoTipoBll();
		try {
			// The cast needs an ArrayList. If it fails, or the query throws, the error is logged,
			// tipos stays null and the next refresh tries again.
			tipos = (ArrayList<GestaoInvestimentoTipo>) bll.findGestaoInvestimentoTipos();
			// A placeholder with code 0 and the "select" label is put first, so index 0 means no
			// type chosen.
			GestaoInvestimentoTipo gestaoInvestimentoTipo = new GestaoInvestimentoTipo();
			gestaoInvestimentoTipo.setCodigo(0);
			gestaoInvestimentoTipo.setTipoInvestimento(getString(R.string.selecionar));
			tipos.add(0, gestaoInvestimentoTipo);
			setupAdapter();
		} catch (Exception e) {
			logError(e, "Erro ao tentar carregar tipos de investimento");
		} finally {
			// The business object is disposed whether or not loading succeeded.
			bll.dispose();
		}
	}
	
	@Override
	public void onConsolidacaoChanged(PedidoGestaoInvestimentosConsolidacao consolidacao, int position, int codTipoInvestimento) {
		// Matches by supplier code and changes only the first consolidation found with that code.
		for (PedidoGestaoInvestimentosConsolidacao item : getPedido().getGestaoInvestimentos().getConsolidacao().values()) {
			if (item.getCodFornecedor() == consolidacao.getCodFornecedor()) {
				item.setCodTipoInvestimento(codTipoInvestimento);
				break;
			}
		}
	}
	
}
