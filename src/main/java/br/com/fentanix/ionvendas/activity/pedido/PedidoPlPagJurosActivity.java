/*
 * Shows a list of PlPagVencJuros entries for the Plpag passed in as the plpag extra. onPostCreate
 * sets the empty view and attaches a PlPagJurosAdapter backed by the activity's LoaderManager,
 * then starts loading. The adapter reports the start and end of each load through the LoadListener
 * callbacks, which switch the loading indicator on and off.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PlPagJurosAdapter;
import br.com.fentanix.ionvendas.entity.PlPagVencJuros;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.view.EmptyView;

import androidx.loader.app.LoaderManager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_pliof_vencimentos)
public class PedidoPlPagJurosActivity extends BaseActivity implements LoaderListAdapter.LoadListener {
    @ViewById(R.id.itemsList)
    ListView itemsList;

    @ViewById(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Must be present: onPostCreate shows its toString and passes it to the adapter.
     */
    @Extra
    Plpag plpag;

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs once the views are bound. The load listener is set before initLoader, so the start
        // of the first load is reported.
        super.onPostCreate(savedInstanceState);

        showSuccessSnackbar("Condições de Pagamento");
        showErrorSnackbar(plpag.toString());

        itemsList.setEmptyView(emptyView);

        // Loader id 1 identifies this adapter's loader in the activity's LoaderManager.
        LoaderListAdapter<PlPagVencJuros> adapter = new PlPagJurosAdapter(this, LoaderManager.getInstance(this), 1, plpag);
        itemsList.setAdapter(adapter);
        adapter.setLoadListener(this);
        adapter.initLoader();
    }

    @Override
    public String getScreenName() {
        return "PedidoPlPagJurosActivity";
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
