/*
 * Shows the detail list for one ABC-curve entry. readExtras turns the intent's TIPOCURVA and ITEM
 * extras into a single supplier, department, section or brand filter, and setupViews hands that
 * filter, with the period id, to a CurvaABCLoader bound to the list. Loading waits for a
 * sales-period check: onPostCreate starts loadPeriodos, whose result goes to onPeriodosLoaded,
 * which either closes the screen or starts the loader. In ConsultarCurvaABCDetalheActivity_,
 * setupViews is reached from onCreate, before onPostCreate, so the views, adapter and filter
 * fields exist by the time onPeriodosLoaded uses them.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.consulta.CurvaABCLoader;
import br.com.fentanix.ionvendas.bll.PeriodoVendaBll;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.PeriodoVenda;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCDepartamento;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCFornecedor;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCMarca;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCSecao;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;

import java.util.List;

@SuppressLint("Registered")
public class ConsultarCurvaABCDetalheActivity extends ConsultaBaseActivity implements SearchViewIon.SearchQueryListener, LoaderListAdapter.LoadListener {

    protected Toolbar toolbar;
    protected ListView listView;
    protected EmptyView emptyView;
    /**
     * Curve kind read from TIPOCURVA; it picks both the branch taken in readExtras and the
     * CurvaABCLoader variant built in setupViews.
     */
    protected int tipoCurva;
    protected Fornecedor fornecedor;
    protected ProdutoDepartamento departamento;
    protected ProdutoSecao secao;
    /**
     * Passed unchanged to the adapter as its start-date value.
     */
    protected String periodoId;

    /**
     * Only branch 6 of readExtras sets this; for every other curve kind it stays null when handed
     * to the adapter.
     */
    private ProdutoMarca marca;
    private CurvaABCLoader adapter;

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    @Override
    public void onTyping() {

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
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Consultas;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Consultas;
    }

    @Override
    public String getScreenName() {
        return "ConsultarCurvaABCDetalheActivity";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires toolbar, listView and emptyView to be bound already, since all three are
     * dereferenced here; getSupportActionBar is non-null only because the toolbar was just
     * installed as the action bar.
     */
    protected void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Extras are read here so the filter fields are filled right before the adapter setters
        // below copy them.
        readExtras(getIntent().getExtras());

        listView.setEmptyView(emptyView);

        adapter = new CurvaABCLoader(this, getSupportLoaderManager(), 1, tipoCurva);

        // Each setter receives a field that may be null; for a given curve kind only the matching
        // filter is non-null, e.g. TIPOCURVA 2 fills only departamento and leaves fornecedor,
        // secao and marca null.
        adapter.setTipoConsulta(4);
        adapter.setDataInicial(periodoId);
        adapter.setFornecedor(fornecedor);
        adapter.setDepartamento(departamento);
        adapter.setSecao(secao);
        adapter.setMarca(marca);

        listView.setAdapter(adapter);
    }

    protected void readExtras(Bundle extras) {
        // A missing TIPOCURVA reads as 0, which matches no case, so every filter stays null.
        tipoCurva = extras.getInt("TIPOCURVA");
        periodoId = extras.getString("PERIODO_ID");

        // Each case copies code and description from the list item into a fresh entity of the
        // filter type and flashes them joined by a dash, e.g. code 12 with description X shows as
        // 12-X.
        switch (tipoCurva) {
            case 1:
                // ITEM must hold the type matching this case; any other type throws
                // ClassCastException here.
                CurvaABCFornecedor fornec = (CurvaABCFornecedor) extras.get("ITEM");
                fornecedor = new Fornecedor();
                fornecedor.setCodfornec(fornec.getCodFornec());
                fornecedor.setFornecedor(fornec.getFornecedor());

                showSuccessSnackbar(fornecedor.getCodfornec() + "-" + fornecedor.getFornecedor());
                break;
            case 2:
                CurvaABCDepartamento depto = (CurvaABCDepartamento) extras.get("ITEM");
                departamento = new ProdutoDepartamento();
                departamento.setCodepto(depto.getCodepto());
                departamento.setDescricao(depto.getDescricao());

                showSuccessSnackbar(departamento.getCodepto() + "-" + departamento.getDescricao());
                break;
            case 3:
                CurvaABCSecao secaoCurva = (CurvaABCSecao) extras.get("ITEM");
                secao = new ProdutoSecao();
                secao.setCodsec(secaoCurva.getCodSec());
                secao.setDescricao(secaoCurva.getDescricao());

                showSuccessSnackbar(secao.getCodsec() + "-" + secao.getDescricao());
                break;
            case 6:
                CurvaABCMarca curvaMarca = (CurvaABCMarca) extras.get("ITEM");
                marca = new ProdutoMarca();
                marca.setCodmarca(curvaMarca.getCodMarca());
                marca.setMarca(curvaMarca.getMarca());

                showSuccessSnackbar(marca.getCodmarca() + "-" + marca.getMarca());
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Turned on before the period query so progress shows until onPeriodosLoaded turns it off.
        setLoading(true);
        loadPeriodos();
    }

    // Run on a background thread by the generated subclass.
    void loadPeriodos() {
        // dispose sits in finally so the Bll is released on success and failure alike; any
        // exception is reported onward as a null list.
        PeriodoVendaBll bll = new PeriodoVendaBll();
        try {
            onPeriodosLoaded(bll.listPeriodos());
        } catch (Exception e) {
            onPeriodosLoaded(null);
        } finally {
            bll.dispose();
        }
    }

    // Posted to the UI thread by the generated subclass.
    void onPeriodosLoaded(List<PeriodoVenda> periodos) {
        setLoading(false);

        // A null list (query failed) and an empty one are handled the same way, with a toast and
        // finish, so the detail loader never starts without a sales period; the periods themselves
        // are not used beyond this check.
        if (periodos == null || periodos.isEmpty()) {
            Toast.makeText(this, R.string.nenhum_periodo_venda, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The end date is set to an empty string before initLoader, so the first load runs
            // with periodoId as start and this end value.
            adapter.setDataFinal("");
            adapter.initLoader();
        }
    }
}
