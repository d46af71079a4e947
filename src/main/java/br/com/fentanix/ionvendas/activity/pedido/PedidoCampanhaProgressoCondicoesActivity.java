package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoCampanhaCondicionalAdapter;
import br.com.fentanix.ionvendas.bll.PedidoCampanhaFlexBll;
import br.com.fentanix.ionvendas.entity.CampanhaCondicionalHeader;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.validation.Preconditions;
import br.com.fentanix.ionvendas.view.EmptyView;

/**
 * Progress of the current order against the conditions of one conditional (flex) discount
 * campaign: the campaign with its inserted/required count, then one row per condition.
 */
@SuppressLint({"Registered", "NonConstantResourceId"})
public class PedidoCampanhaProgressoCondicoesActivity extends BaseActivity implements LoaderListAdapter.LoadListener {
    CampanhaDesconto campanhaDesconto;

    TextView descricaoView;

    TextView qtdeView;

    ListView listView;

    EmptyView emptyView;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        Preconditions.requireNotNull(campanhaDesconto, "Um objeto CampanhaDesconto deve ser informado como extra.");

        descricaoView.setText(campanhaDesconto.toString());
        CampanhaCondicionalHeader cabecalho;
        try (PedidoCampanhaFlexBll bll = new PedidoCampanhaFlexBll()) {
            cabecalho = bll.findCabecalhoCampanhaCondicional(campanhaDesconto);
        }
        // Without a status row for the campaign only the conditions list is shown.
        if (cabecalho != null) {
            qtdeView.setText(cabecalho.getQuantidadeInserida() + "/" + cabecalho.getQuantidadeObrigatoria());
        }
        qtdeView.setVisibility(cabecalho != null ? View.VISIBLE : View.GONE);

        PedidoCampanhaCondicionalAdapter adapter = new PedidoCampanhaCondicionalAdapter(this,
                androidx.loader.app.LoaderManager.getInstance(this),
                1,
                campanhaDesconto);
        adapter.setLoadListener(this);

        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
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
        return "PedidoCampanhaProgressoCondicoesActivity";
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
