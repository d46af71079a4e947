/*
 * Shows an ABC curve ranking in a list, grouped by the kind picked in tipoCurvaSpinner, for a
 * sales period picked in a second spinner. The view fields are assigned before setupViews runs,
 * which wires the spinners, the filter dialog's result receiver and a CurvaABCLoader adapter.
 * onPostCreate calls fetchPeriodos, which reads the periods and passes them to applyPeriodos; that
 * selects the period held in the PeriodViewModel, or the first one, and starts the first load.
 * Curve type, search text and the supplier, department and section filter are pushed into the
 * adapter, each change restarts its loader, and onLoadStarted and onLoadFinished toggle loading.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.consulta.CurvaABCLoader;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PeriodoVendaBll;
import br.com.fentanix.ionvendas.dialog2.FiltroProdutoDialog;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.PeriodoVenda;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.List;

@SuppressLint("Registered")
public class ConsultarCurvaABCActivity extends ConsultaBaseActivity implements SearchViewIon.SearchQueryListener, LoaderListAdapter.LoadListener {
    protected Toolbar toolbar;

    protected Spinner tipoCurvaSpinner;
    private SpinnerWrapper<PeriodoVenda> periodosSpinner;
    private PeriodViewModel viewModel;

    protected ListView listView;

    protected EmptyView emptyView;
    private CurvaABCLoader adapter;
    /**
     * -1 means no curve type chosen yet, so setupViews reads the stored preference; values 0 to 6
     * match the cases in updateTitle, and only 4 shows the filter menu item.
     */
    protected int tipoCurva = -1;
    /**
     * Null until onCreateOptionsMenu runs, which is why the spinner listener checks it.
     */
    private MenuItem filtrarItem;
    /**
     * Supplier, department and section filter; set from the dialog result or saved state and
     * copied into the adapter.
     */
    protected Fornecedor fornecedor;
    protected ProdutoDepartamento produtoDepartamento;
    protected ProdutoSecao produtoSecao;

    private FiltroProdutoDialog filtroFragment;
    /**
     * Built in setupViews and given both to a dialog found by tag and to each new dialog, so
     * filter results reach this instance.
     */
    private ResultReceiverIon filtroResultReceiver;
    protected SearchViewIon searchView;
    /**
     * Search text, passed to the adapter through setDataFinal on every change.
     */
    protected String currentQuery = "";

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Consultas;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Consultas;
    }

    protected void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // A restored tipoCurva is kept; only the -1 default falls back to the preference written
        // in onDestroy, or 0 if none was stored.
        if (tipoCurva == -1)
            tipoCurva = PreferenceUtils.getDefaultInt(this, "tipo_curva_abc", 0);
        tipoCurvaSpinner.setSelection(tipoCurva);
        updateTitle();
        // Each selection stores the new type, shows the filter item only for type 4, and reloads
        // the adapter with that type.
        tipoCurvaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tipoCurva = position;
                if (filtrarItem != null) {
                    filtrarItem.setVisible(tipoCurva == 4);
                }
                updateTitle();
                adapter.setTipoConsulta(tipoCurva);
                adapter.startLoader();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Constrói objeto
        filtroResultReceiver = new ResultReceiverIon((receiver, resultCode, resultData, started) -> {
            // Results from a receiver that was not started are ignored, and the filter changes
            // only when all three keys are present.
            if (!started)
                return;

            if (resultData.containsKey("fornec") && resultData.containsKey("dep") && resultData.containsKey("sec")) {
                fornecedor = (Fornecedor) resultData.get("fornec");
                produtoDepartamento = (ProdutoDepartamento) resultData.get("dep");
                produtoSecao = (ProdutoSecao) resultData.get("sec");

                adapter.setFornecedor(fornecedor);
                adapter.setDepartamento(produtoDepartamento);
                adapter.setSecao(produtoSecao);
                adapter.startLoader();
            }
        });

        // A dialog already shown under this tag, as after recreation, gets the newly built
        // receiver so its result updates this instance's fields.
        filtroFragment = (FiltroProdutoDialog) getSupportFragmentManager().findFragmentByTag("filtro_dep_sec");
        if (filtroFragment != null)
            filtroFragment.setResultReceiver(filtroResultReceiver);

        periodosSpinner = new SpinnerWrapper<>(findViewById(R.id.spinnerPeriodos));
        // Picking a period sets the adapter's start date to the period id, reloads, and stores the
        // id in the view model so applyPeriodos can select it again.
        periodosSpinner.setListener((position, value) -> {
            adapter.setDataInicial(value.getPeriodoId());
            adapter.startLoader();
            viewModel.setTitle(value.getPeriodoId());
        });
        listView.setEmptyView(emptyView);
        // Loader id 1 on the support loader manager; the current filter is copied in so a restored
        // filter applies to the first load.
        adapter = new CurvaABCLoader(this,  getSupportLoaderManager(), 1, tipoCurva);
        adapter.setFornecedor(fornecedor);
        adapter.setDepartamento(produtoDepartamento);
        adapter.setSecao(produtoSecao);
        adapter.setListener((view, item, position) -> {
            // Only types 1, 2, 3 and 6 open the detail screen; taps on rows of types 0, 4 and 5 do
            // nothing.
            if (tipoCurva != 0 && tipoCurva != 4 && tipoCurva != 5) {
                Intent intent = new Intent(ConsultarCurvaABCActivity.this, ConsultarCurvaABCDetalheActivity_.class);
                intent.putExtra("ITEM", item);
                intent.putExtra("TIPOCURVA", tipoCurva);
                // The view model's title holds the selected period id, so the detail screen gets
                // the same period.
                intent.putExtra("PERIODO_ID", viewModel.getTitle());
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Announces the chosen curve type in a success snackbar; a value outside 0 to 6 shows nothing.
     */
    private void updateTitle() {
        switch (tipoCurva) {
            case 1:
                showSuccessSnackbar("Curva ABC Fornecedores");
                break;
            case 2:
                showSuccessSnackbar("Curva ABC Departamentos");
                break;
            case 3:
                showSuccessSnackbar("Curva ABC Seções");
                break;
            case 4:
                showSuccessSnackbar("Curva ABC Produtos");
                break;
            case 5:
                showSuccessSnackbar("Curva ABC Praças");
                break;
            case 6:
                showSuccessSnackbar("Curva ABC Marcas");
                break;
            case 0:
                showSuccessSnackbar("Curva ABC Clientes");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model outlives configuration changes, so its title keeps the chosen period id
        // across recreation.
        viewModel = new ViewModelProvider(this).get(PeriodViewModel.class);
    }

    /**
     * Called with the result of fetchPeriodos; a null or empty list closes the screen with a
     * toast. Otherwise the index whose period id equals the view model's title is selected,
     * falling back to 0: for ids P1, P2, P3 and title P2 the index is 1.
     */
    void applyPeriodos(List<PeriodoVenda> result) {
        setLoading(false);
        if (result == null || result.isEmpty()) {
            Toast.makeText(this, R.string.nenhum_periodo_venda, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        SimpleDropDownAdapter<PeriodoVenda> periodosAdapter = new SimpleDropDownAdapter<>(this, result);
        periodosSpinner.setAdapter(periodosAdapter);
        int selectedIndex = 0;
        for (int i = 0; i < result.size(); ++i) {
            if (result.get(i).getPeriodoId().equals(viewModel.getTitle())) {
                selectedIndex = i;
                break;
            }
        }
        periodosSpinner.selectPosition(selectedIndex, false);
        String title = result.get(selectedIndex).getPeriodoId();
        viewModel.setTitle(title);
        // Start date and search text reach the adapter before the first load begins.
        adapter.setDataInicial(title);
        adapter.setDataFinal(currentQuery);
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

    /**
     * Blocking read of the periods; any exception becomes a null result, which applyPeriodos
     * treats as no periods, and the business object is disposed in both cases.
     */
    void fetchPeriodos() {
        PeriodoVendaBll bll = new PeriodoVendaBll();
        try {
            applyPeriodos(bll.listPeriodos());
        } catch (Exception e) {
            applyPeriodos(null);
        } finally {
            bll.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // Verifica se existe uma view de pesquisa expandida e se ela possui o focus
        boolean searchFocused = searchView != null && searchView.collapseIfUnfocused();
        // When collapseIfUnfocused reports true, back is consumed and the activity stays open.
        if (searchFocused)
            return;

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_consultar_curva_abc, menu);
        filtrarItem = menu.findItem(R.id.action_filtrar);
        // The filter action is offered only for the products curve, type 4.
        filtrarItem.setVisible(tipoCurva == 4);

        // Adiciona o listener de Pesquisa
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu resource must contain action_search, or menu creation fails with a
        // RuntimeException.
        if (searchItem == null)
            throw new RuntimeException("Você deve informar um menu resource que tenha o" +
                    " SearchViewIon action_search");

        searchView = SearchViewIon.fromMenuItem(searchItem);
        searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing reports loading true and expanding reports false to onLoadingChanged;
                // both return true so the action view is allowed to change.
                onLoadingChanged(true);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                onLoadingChanged(false);
                return true;
            }
        });
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);
        // A query restored from saved state reopens the search view with that text, but without
        // focus.
        if (currentQuery != null && currentQuery.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(currentQuery);
            searchView.clearFocus();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stored so a later launch without saved state starts on the same curve type, as read in
        // setupViews.
        PreferenceUtils.putDefaultInt(this, "tipo_curva_abc", tipoCurva);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_filtrar) {

            // Each click builds a new dialog seeded with the current filter; the tag matches the
            // lookup in setupViews.
            filtroFragment = FiltroProdutoDialog.newInstance(filtroResultReceiver, fornecedor, produtoDepartamento, produtoSecao);
            filtroFragment.show(getSupportFragmentManager(), "filtro_dep_sec");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle state) {
        super.onPostCreate(state);
        // Loading stays shown until applyPeriodos clears it.
        setLoading(true);
        fetchPeriodos();
    }

    @Override
    public String getScreenName() {
        return "ConsultarCurvaABCActivity";
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting stores the text and reloads the adapter with it as its end value.
        currentQuery = query;
        adapter.setDataFinal(query);
        adapter.startLoader();
        return false;
    }

    @Override
    public void onTyping() {

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke reloads, so the list follows the text as it is typed.
        currentQuery = newText;
        adapter.setDataFinal(newText);
        adapter.startLoader();
        return false;
    }
}
