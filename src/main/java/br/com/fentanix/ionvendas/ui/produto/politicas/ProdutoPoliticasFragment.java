/*
 * Shows the commercial policies for one product. loadPoliticas gathers policies from three
 * services and a list of masks, sorts the policies and hands both lists to showPoliticas, which
 * puts a new expanded adapter on the list. reloadPoliticas turns the loading indicator on first,
 * and showPoliticas or showError turns it off. Any exception from the services ends in showError,
 * which shows its message in a dialog and logs it. The methods here do no threading themselves;
 * loadPoliticas, showPoliticas and showError can be overridden to choose the thread each runs on.
 */
package br.com.fentanix.ionvendas.ui.produto.politicas;

import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter5.PoliticaComercialAdapter;
import br.com.fentanix.ionvendas.bll.CampanhaBrindeBll;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.bll.PoliticaComercialService;
import br.com.fentanix.ionvendas.bll.PoliticaPrecoFixoService;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProdutoPoliticasFragment extends IonFragment
{
	ListView listView;

	EmptyView emptyView;

	Produto produto;

	ProdutoSearch produtoSearch;

	private PoliticaComercialAdapter adapter;

	void reloadPoliticas ()
	{
		if ( !isFragmentAlive() )
			return;

		setLoading(true);

		loadPoliticas();
	}

	void showPoliticas (List<Politica> politicas, List<Mask> masks)
	{
		// Skips when the fragment is gone, no list came back or the list view has been destroyed.
		if ( !isFragmentAlive() || politicas == null || listView == null )
			return;

		// The adapter is built on every load, so the current ListView always shows the latest lists.
		adapter = new PoliticaComercialAdapter(getBaseActivityRoot(), politicas, masks);
		adapter.setExpanded(true);

		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);

		setLoading(false);
	}

	void loadPoliticas ()
	{
		try
		{
			// Results are appended in a fixed order: the product's commercial policies, then its
			// fixed-price ones, then gifts available for the order held by PrintServiceProvider.
			// Each service is closed before the next one opens.
			List<Politica> politicas = new ArrayList<>();

			try (PoliticaComercialService bll = new PoliticaComercialService())
			{
				politicas.addAll(bll.listPoliticasProduto(produto, produtoSearch));
			}

			try (PoliticaPrecoFixoService bll = new PoliticaPrecoFixoService())
			{
				politicas.addAll(bll.listPoliticasByProduto(produto));
			}

			try (CampanhaBrindeBll bll = new CampanhaBrindeBll())
			{
				politicas.addAll(bll.listBrindesDisponiveis(PrintServiceProvider.getInstance().getPedido(), produto));
			}

			List<Mask> masks = new ArrayList<>();
			// Closed in finally, so the service is released even when listMasks throws.
			MaskService maskService = new MaskService();

			try
			{
				masks.addAll(maskService.listMasks(Mask.MaskType.PRODUTOS, 15L));
			}
			finally
			{
				maskService.close();
			}

			// Applied policies are placed after the ones not yet applied
			Collections.sort(politicas, new Comparator<Politica>()
			{
				// Not-applied sorts before applied, and ties return 0. Collections.sort is stable,
				// so for example [A applied, B, C applied, D] becomes [B, D, A, C], keeping the
				// service order inside each group.
				@Override
				public int compare (Politica lhs, Politica rhs)
				{
					if ( lhs.isAplicada() && !rhs.isAplicada() )
						return 1;
					else if ( !lhs.isAplicada() && rhs.isAplicada() )
						return -1;
					else
						return 0;
				}
			});

			showPoliticas(politicas, masks);
		}
		catch ( final Exception e )
		{
			showError(e);
			// Logs the exception itself, so its stack and any cause are kept.
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	public void showError (Exception e)
	{
		// The indicator is turned off before the dialog, so a failed load does not leave it on;
		// the dialog text is the exception's message.
		setLoading(false);
		DialogUtils.showOk(getBaseActivityRoot(),
				ThemeHelper.isDarkTheme(),
				getString(R.string.oops),
				e.getMessage());
	}
}
