/*
 * Lists flex-policy progress for one ProgressoFaixaFlex band of the order being handled. After
 * creation it checks that the band extra and the current Pedido exist. It then builds a
 * ProgressoPoliticaFlexAdapter for that pedido and the band's campaign code and starts its loader.
 * The LoadListener callbacks turn the loading indicator on and off. The subclass fills the fields
 * from the intent extra and the layout.
 */
package br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex;
import br.com.fentanix.ionvendas.entity.ProgressoPoliticaFlex;
import br.com.fentanix.ionvendas.validation.Preconditions;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.ui.grupos.ativacao.ProgressoPoliticaFlexAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class ProgressoPoliticaFlexActivity extends BaseActivity implements LoaderListAdapter.LoadListener {
    ProgressoFaixaFlex progressoFaixa;

    ListView listView;

    EmptyView emptyView;

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Fails fast with a message if the activity was started without the band extra.
        Preconditions.requireNotNull(progressoFaixa, "Um objeto ProgressoFaixaFlex deve ser informado como extra.");
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        // Also requires an order held by PrintServiceProvider; the adapter below loads its rows
        // against that pedido.
        Preconditions.requireNotNull(pedido, "Deve haver um pedido em manipula\u00e7\u00e3o");

        showSuccessSnackbarRes(R.string.politicas);
        showErrorSnackbar(progressoFaixa.getDescricao());

        LoaderListAdapter<ProgressoPoliticaFlex> adapter = new ProgressoPoliticaFlexAdapter(this,
                androidx.loader.app.LoaderManager.getInstance(this),
                1,
                pedido,
                progressoFaixa.getCodCampanhaFlex());
        adapter.setLoadListener(this);

        // The empty view is registered before the adapter, so a load that returns no rows shows it
        // instead of a blank list.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // The indicator goes on before initLoader; onLoadFinished turns it off when the adapter
        // reports completion.
        setLoading(true);
        adapter.initLoader();
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public String getScreenName() {
        return "ProgressoPoliticaFlexActivity";
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }
}
