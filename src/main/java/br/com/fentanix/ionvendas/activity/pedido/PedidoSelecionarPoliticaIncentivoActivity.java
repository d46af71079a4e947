/*
 * Lets the user pick an incentive policy for the order currently held by PrintServiceProvider and
 * returns it to the caller. A PoliticaIncentivoLoader built for that order feeds the list and is
 * filtered by the search query. Tapping a policy returns it with RESULT_OK only when both of its
 * validation flags are true; otherwise a toast asks for a valid one.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter4.PoliticaIncentivoLoader;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

@SuppressLint("Registered")
public class PedidoSelecionarPoliticaIncentivoActivity extends BaseSearchActivity<PoliticaIncentivoLoader> {

	/**
	 * The policy already applied, shown as the subtitle; when it is null the nenhuma_promocao
	 * string is shown instead.
	 */
	PoliticaIncentivo politicaIncentivo;

	@Override
	protected void initList() {
		super.initList();

		// Fails before anything else is set up, since the loader needs an order in progress to
		// load policies for.
		if (PrintServiceProvider.getInstance().getPedido() == null) {
			throw new IonRuntimeException("Deve haver um pedido em manipulação para usar essa activity.");
		}

		setResult(RESULT_CANCELED);

		if (politicaIncentivo != null) {
			getSupportActionBar().setSubtitle(politicaIncentivo.getDescricao());
		} else {
			getSupportActionBar().setSubtitle(R.string.nenhuma_promocao);
		}

		getAdapter().setListener(new ClickableListAdapter.ItemClickListener<PoliticaIncentivo>() {
			@Override
			public void onItemClick(View v, PoliticaIncentivo item, int position) {
				// Both getValidaValores and getValidaProdutos must be true; otherwise the screen
				// stays open and only the toast appears.
				if(item.getValidaValores() && item.getValidaProdutos()){
					getIntent().putExtra("RESULT_POLITICA", item);
					setResult(RESULT_OK, getIntent());
					finish();
				}
				else{
					Toast.makeText(getAdapter().getContext(), "Selecione uma política de incentivo Valida", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Loading starts only after the click listener is attached.
		getAdapter().startLoader();
	}



	@Override
	protected void onQueryChanged(String query) {
		getAdapter().setFilter(query);
	}

	@Override
	protected PoliticaIncentivoLoader createAdapter() {
		// Uses loader id 1 on the support LoaderManager, bound to the order in progress.
		return new PoliticaIncentivoLoader(this, getSupportLoaderManager(), 1, PrintServiceProvider.getInstance().getPedido(), false);
	}

	@Override
	protected int getDarkThemeRes() {
		return R.style.AppTheme_Dark_Pedido;
	}

	@Override
	protected int getThemeRes() {
		return R.style.AppTheme_Pedido;
	}

	@Override
	public String getScreenName() {
		return "PedidoSelecionarPromocaoActivity";
	}
}
