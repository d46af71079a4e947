/*
 * Shows the current client's pending ClienteTitulo records in a ListView and puts their summed
 * value in the action bar subtitle as currency. initFragment turns loading on and calls
 * getValidations, which builds a TituloAlertAdapter from the client's own list and keeps it in
 * adapter2. Saving the filter dialog calls fetchTitulos, which builds a FilterSet from shared
 * preferences, queries ClienteTituloBll and passes the result, or the client's own list on an
 * exception, to showTitulos. showTitulos replaces the adapter items and recomputes the total.
 * getValidations, showTitulos and fetchTitulos each return early when the fragment is not alive or
 * there is no client.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.bll.ClienteTituloBll;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.filter.TitulosFilterDialogFragment;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.entity.filter.ClienteTituloFilter;
import br.com.fentanix.ionvendas.adapter.cliente.TituloAlertAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.query.FilterSet;

import java.util.List;

import org.joda.time.DateTime;

public class ClienteTitulosPendentesFragment extends ClienteBaseFragment
	{
		/**
		 * Must be bound before getValidations runs, since that method calls setAdapter on it.
		 */
		ListView listTitulos;

		EmptyView emptyView;

		/**
		 * Loading is switched on before getValidations, which is what switches it off again.
		 */
		public void initFragment()
			{
				logTag="ClientDetalhesTitulosPendentesPagerFragment";

				setLoading(true);
				getValidations();
			}

		//region ==================================== Ciclo de vida

		@Override
		public void getValidations()
			{
				// Returning here skips setLoading(false), so the loading state set by initFragment
				// stays on.
				if(isFragmentAlive()==false||getCliente()==null)
					return;

				// adapter2 keeps this adapter so that showTitulos can later replace its items and
				// computeTotal can read them.
				TituloAlertAdapter adapter=new TituloAlertAdapter(getBaseActivityRoot(),getCliente().getTitulos());

					adapter2=adapter;
					listTitulos.setAdapter(adapter);
					listTitulos.setEmptyView(emptyView);

				setLoading(false);
			}

		//endregion Ciclo de vida

		//region ==================================== Filtros

		void showTitulos(List<ClienteTitulo> result)
			{
				// A null result is ignored, so a loading state set by the filter dialog stays on.
				if(isFragmentAlive()==false||getCliente()==null||result==null)
					return;

				setLoading(false);

					// If getValidations never created an adapter, the rows are dropped, but
					// computeTotal still runs and sets the subtitle to a zero total.
					if(adapter2!=null)
						adapter2.replaceItems(result);

				computeTotal();
			}

		/**
		 * Busca os titulos de acordo com o filtro selecionado.
		 * Em caso de erro, exibe os titulos do cliente da tela de Detalhes.
		 **/
		void fetchTitulos()
			{
				if(isFragmentAlive()==false||getCliente()==null)
					return;

				ClienteTituloBll bll=new ClienteTituloBll();
				List<ClienteTitulo> result=null;

				try
					{
						FilterSet filters=new FilterSet();
						SharedPreferences sp=TitulosFilterDialogFragment.getPreferences(getActivity());

							filters.addFilter(ClienteTituloFilter.CODCLI(getCliente().getCodcli()));
							filters.addFilter(ClienteTituloFilter.FILTER_VENDEDOR(TitulosFilterDialogFragment.getPreferenceBoolean(getActivity(),"meus_titulos")));
							filters.addFilter(ClienteTituloFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
							filters.addFilter(ClienteTituloFilter.FILTER_DATA(TitulosFilterDialogFragment.getPreferenceBoolean(getActivity(),"filtrar_data")));
							filters.addFilter(ClienteTituloFilter.TIPO_DATA(sp.getInt("tipo_data",0)));
							// If no dates are saved, the range runs from the first to the last day
							// of the current month; Joda's withDayOfMonth and withMaximumValue
							// keep the current time of day.
							filters.addFilter(ClienteTituloFilter.DATA_INICIO(new DateTime(sp.getLong("filtro_titulos_data_inicio",DateTime.now().withDayOfMonth(1).getMillis())).toDate()));
							filters.addFilter(ClienteTituloFilter.DATA_FIM(new DateTime(sp.getLong("filtro_titulos_data_fim",DateTime.now().dayOfMonth().withMaximumValue().getMillis())).toDate()));
							filters.addFilter(ClienteTituloFilter.MASK(sp.getLong("filtrar_mask_titulos",0L)));

							result=bll.findClienteTitulos(filters);

							// showTitulos is called inside the try, so an exception it throws also
							// reaches the catch and causes a second call with the client's own
							// list.
							showTitulos(result);
					}//try bll
				catch(Exception exception)
					{
						// getCliente is checked again because the client may have become null
						// while the query ran.
						showTitulos((getCliente()==null)?(null):(getCliente().getTitulos()));
					}//catch
				finally
					{
						// dispose runs whether the query succeeded or threw.
						bll.dispose();
					}//finally
			}

		public void showFilterDialog()
			{
				if(isFragmentAlive()==false)
					return;

				// Any dialog already tagged "filtro" is removed first, so at most one filter
				// dialog with that tag is shown.
				removeFragment("filtro");

				TitulosFilterDialogFragment dialog=new TitulosFilterDialogFragment();

					dialog.setListener(new FiltroDialog.Listener()
						{
							@Override
							public void onFilterSaved(DialogFragment manager)
								{
									setLoading(true);
									fetchTitulos();
								}

							@Override
							public void onFilterLoaded(DialogFragment manager)
								{

								}
						});

					// showNow commits the transaction at once, unlike show.
					dialog.showNow(getChildFragmentManager(),"filtro");
			}

		//endregion Filtros

		/** Soma o valor dos titulos listados e exibe o total formatado. */
		public double computeTotal()
			{
				// For example, items worth 10.50 and 4.25 give 14.75, and with no adapter the
				// total stays 0.
				double total=0;
				List<ClienteTitulo> values=null;
				ClienteTitulo titulo=null;

				if(adapter2!=null)
					{
						values=(List<ClienteTitulo>)adapter2.getItems();

							for(int index=0;index<values.size();++index)
								{
									titulo=values.get(index);

										total+=titulo.getValor();

									titulo=null;
								}//for index
					}//if adapter

				// The subtitle is set only when an action bar exists, but the total is returned
				// either way.
				if(getActionBar()!=null)
					getActionBar().setSubtitle(TextFormatter.format(getActivity(),TextFormatter.FormatType.Currency,total));

				return total;
			}//computeTotal

	}
