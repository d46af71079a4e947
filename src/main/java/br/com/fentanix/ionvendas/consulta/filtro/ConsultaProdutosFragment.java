/*
 * Shows a searchable, endlessly loaded product list and opens per-item dialogs or screens for
 * stock, prices, purchase history, receipt forecast, expiry, policies and additional data. Once
 * views are bound, filtrarProdutos reads the row layout setting, builds a ProdutoEndlessLoader and
 * attaches it to the list. On every reload the loader calls getFilterSet, which builds parameters
 * from produtoSearch and the current query. Typing, submitting or saving search settings stores
 * the text in currentQuery and triggers a reload. Without produtoSearch no parameters can be
 * built: getFilterSet tries the host activity and otherwise closes the screen.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaProdutoDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaProdutosActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.DadosAdicionaisActivity_;
import br.com.fentanix.ionvendas.dialog4.EstoqueDetalheDialog;
import br.com.fentanix.ionvendas.dialog4.HistoricoCompraDialog;
import br.com.fentanix.ionvendas.dialog4.PrecoPorRegiaoDialog;
import br.com.fentanix.ionvendas.dialog4.PrevisaoRecebimentoDialog;
import br.com.fentanix.ionvendas.dialog4.ValidadeProdutoDialog;
import br.com.fentanix.ionvendas.filter.PedidoProdutoTabelaFilter;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.adapter.consulta.ProdutoEndlessLoader;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;
import br.com.fentanix.ionvendas.util.LayoutFactory;
import br.com.fentanix.ionvendas.util.VendedorGuard;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListViewScrollerView;
import br.com.fentanix.libraries.ionutilities.Logger;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.query.FilterSet;

import java.util.Locale;

/**
 * Product lookup screen; it implements the query contract (getFilterSet) that the product loader calls to
 * get its filter parameters on each reload.
 */
@SuppressLint("NonConstantResourceId")
public class ConsultaProdutosFragment extends IonFragment implements SearchViewIon.SearchQueryListener, ProdutoEndlessLoader.ProdutoListener, EntityListAdapter.RefreshListener, FilterSet.FilterSetHolder {

    /**
     * Created in configurarAdapter and detached in onDestroy. It stays null until the layout
     * configuration has loaded, so reload requests made before then are skipped.
     */
    private ProdutoEndlessLoader adapter;

    /**
     * The list, scroller and empty view are assigned when the binder subclass binds views, and
     * cleared in its onDestroyView.
     */
    EndlessListView listView;

    EndlessListViewScrollerView scrollerView;

    EmptyView emptyView;

    protected SearchViewIon searchView;
    /**
     * Last text typed or submitted in the search view. It is kept in saved state and put back into
     * the search view when the menu is rebuilt.
     */
    String currentQuery = "";

    /**
     * Holds the branch (getFilial) and the payment plan given to the loader (getPlpag), plus the
     * values getFilterSet writes. It is set from arguments, saved state, setProdutoSearch or the
     * host activity.
     */
    ProdutoSearch produtoSearch;

    @Override
    public void showDadosAdicionais(Produto produto, int position) {
        // The branch code is read from produtoSearch, so a search must already be set. In the
        // binder subclass the lookup runs off the UI thread.
        buscarDadosAdicionais(produto.getCodprod(), getProdutoSearch().getFilial().getCodFilial());
    }

    @Override
    public void showDetalhesEstoque(Produto produto, int position) {
        logItemAction(
                produto,
                position,
                "onDetalhesEstoque - Exibindo detalhes de estoque do item "
        );

        EstoqueDetalheDialog.newInstance(produto.getCodprod(), produto.getDescricao())
                .show(getChildFragmentManager(), "detalhamento_estoque_dialog");
    }

    @Override
    public void showHistoricoCompras(Produto produto, int position) {
        logItemAction(
                produto,
                position,
                "onHistoricoCompras - Exibindo Histórico de Compras do item "
        );

        HistoricoCompraDialog.newInstance(produto, null, null).show(getChildFragmentManager(), "hist_prod_vendas");
    }

    @Override
    public void showPrecoDetails(Produto produto, Plpag plpag, int position) {
        // Returns without showing anything when the fragment is gone or no product was passed.
        if (!this.isFragmentAlive() || produto == null){
            return;
        }

        logItemAction(
                produto,
                position,
                "onDetalhesPreco - Exibindo detalhes de preço do item "
        );

        PrecoPorRegiaoDialog.newInstance(
                produto.getCodprod(),
                plpag,
                produto.getDescricao()
        ).show(getChildFragmentManager(), "detalhamento_preco_dialog");

    }

    @Override
    public void showPrevisaoRecebimento(Produto produto, int position) {
        logItemAction(
                produto,
                position,
                "onPrevisaoRecebimento - Exibindo Previsao de Recebimento do item "
        );

        PrevisaoRecebimentoDialog.newInstance(produto).show(getChildFragmentManager(), "prev_recebimento");
    }

    @Override
    public void showPoliticas(Produto produto, int position) {
        ConsultaProdutoDetalhesActivity_.intentBuilder(getActivity()).produto(produto).produtoSearch(produtoSearch).start();
    }

    @Override
    public void showValidade(Produto produto, int position) {
        ValidadeProdutoDialog.newInstance(produtoSearch.getFilial().getCodFilial(), produto.getCodprod(), produto.getDescricao())
                .show(getChildFragmentManager(), "validade_produto");
    }

    private void logItemAction(Produto produto, int position, String message){
        // Appends the product's protocol code and the position to the message, e.g. "... do item X
        // na posição 3".
        logUiEvent(message + produto.getProtocolCode() + " na posição " + position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is still null if the layout configuration never finished loading.
        if (adapter != null) adapter.detach();
    }

    public ProdutoSearch getProdutoSearch() {
        return produtoSearch;
    }

    void filtrarProdutos() {
        // Stops when the fragment is gone or VendedorGuard reports no vendedor available. In that
        // case no menu, snackbar or adapter is set up.
        if (!this.isFragmentAlive()) return;

        if (!VendedorGuard.isVendedorDisponivel(this.getActivity())) return;

        setHasOptionsMenu(true);

        getBaseActivity().showErrorSnackbar(
                getString(R.string.filtrando) + "..."
        );

        // The binder subclass runs this on a background thread and hands configurarAdapter back to
        // the UI thread.
        carregarConfiguracaoLayout();
    }

    public void limparLista(){
        // Clears the loader's items in place and refreshes the list. Does nothing before the
        // adapter or its list exists.
        if (adapter != null && adapter.getItems() != null){
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every submit or text change reloads the adapter, which then calls getFilterSet with the new query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        currentQuery = query;
        if (adapter != null) adapter.reload();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        currentQuery = newText;
        if (adapter != null) adapter.reload();
        return false;
    }

    @Override
    public void onReloadRequested() {}

    @Override
    public void onTyping() {}

    protected void buscarDadosAdicionais(int codprod, String filial) {
        // try-with-resources closes the ProdutoBll whether the lookup succeeds or throws. Any
        // exception is only logged, so the user sees no error.
        try (ProdutoBll produtoBll = new ProdutoBll()) {
            ProdutoDadosAdic dadosAdic = produtoBll.getDadosAdicionais(codprod, filial);
            // abrirDadosAdicionais posts to the UI thread, since this method can be running on a
            // background thread.
            abrirDadosAdicionais(dadosAdic);

        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    protected void carregarConfiguracaoLayout() {
        // A numeric global setting is mapped to a row layout type, and LayoutFactory turns that
        // into the configuration the loader is built with.
        Layout.TipoLayout tipoLayout =  Layout.TipoLayout.getTipoLayout(
                GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_CONSULTA_PRODUTOS_ROW_LAYOUT_ID).intValue()
        );

        LayoutConfiguration configuration = LayoutFactory.createLayoutConfiguration(getBaseActivityRoot(), tipoLayout);
        configurarAdapter(configuration);
    }

    protected void configurarAdapter(LayoutConfiguration configuration) {
        if (!this.isFragmentAlive()) return;

        if (getActivity() == null) return;

        adapter = new ProdutoEndlessLoader(
                getActivity(),
                LoaderManager.getInstance(this),
                configuration,
                getBaseActivityRoot().isOnlineAndLandscape()
        );

        adapter.setFilterConfig(this);
        adapter.setRefreshListener(this);
        adapter.setListener(this);

        // With a search present, the loader reloads silently. Without one, onDataLoaded runs at
        // once, so the empty state and subtitle show instead of a load that getFilterSet could not
        // feed.
        if (produtoSearch != null)
            adapter.reloadSilently();
        else
            this.onDataLoaded();

        listView.setScroller(scrollerView);
        listView.getScroller().setColorBackgroundScroller(R.color.color_theme_consultas_select);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    public void setProdutoSearch(ProdutoSearch produtoSearch) {
        if (!this.isFragmentAlive()) return;

        this.produtoSearch = produtoSearch;
        // Reloads only once an adapter exists. Otherwise configurarAdapter later sees the non-null
        // search and starts the load itself. Passing null reloads nothing.
        if (this.produtoSearch != null && adapter != null) {
            adapter.setPlpag(produtoSearch.getPlpag());
            adapter.reload();
        }
    }

    protected void abrirDadosAdicionais(ProdutoDadosAdic dadosAdicionaisProduto) {
        if (getActivity() == null) return;

        // The alive check is repeated inside because the fragment can die before the posted task
        // runs. Null data opens nothing.
        getActivity().runOnUiThread(() -> {
            if (!this.isFragmentAlive()) return;

            if (dadosAdicionaisProduto != null)
                DadosAdicionaisActivity_.intentBuilder(this).setProductData(dadosAdicionaisProduto).start();
        });
    }

    @Override
    public void onDataLoaded() {

        if (!this.isFragmentAlive()) return;

        // The not-found image and text are set only while the message is still empty, so the
        // fade-in does not replay on every load.
        if (TextUtils.isEmpty(emptyView.getTextViewIonMessage().getText().toString())) {
            emptyView.setImage(R.drawable.ic_not_found);
            emptyView.setText(R.string.nenhum_produto_encontrado);
            YoYo.with(Techniques.FadeIn).playOn(emptyView);
        }

        if (adapter == null) return;

        // The subtitle follows the count. For example, 1 gives "1 " plus lowercased
        // R.string.produto, 5 gives "5 " plus lowercased R.string.produtos, and 0 clears it.
        if (adapter.getCount() == 1 && getActionBar() != null)
            getActionBar().setSubtitle(
                    "1 " + getString(R.string.produto).toLowerCase(Locale.getDefault())
            );
        else if (adapter.getCount() > 1 && getActionBar() != null)
            getActionBar().setSubtitle(
                    adapter.getCount() + " " + getString(R.string.produtos).toLowerCase(Locale.getDefault())
            );
        else if (getActionBar() != null) getActionBar().setSubtitle("");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated before the alive check, so its items exist even when the setup
        // below is skipped.
        inflater.inflate(R.menu.activity_consulta_produtos, menu);

        if (!this.isFragmentAlive()) return;

        MenuItem item = menu.findItem(R.id.action_search);
        searchView = SearchViewIon.fromMenuItem(item);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            searchView.setSearchDelay(750);

        // Expanding the search calls onLoadingChanged(false) on the activity and collapsing calls
        // it with true. Returning true lets the expand or collapse proceed.
        searchView.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                ((BaseActivity) getActivity()).onLoadingChanged(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ((BaseActivity) getActivity()).onLoadingChanged(true);
                return true;
            }
        });

        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_consulta_produtos");
        searchView.setQueryHint(getString(R.string.pesquisar_produtos));
        searchView.setOnQueryTextListener(this);

        // Refills a restored query by expanding the view, setting the text and clearing focus. The
        // null check matters because restored state can yield a null query.
        if (currentQuery != null && currentQuery.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(currentQuery);
            searchView.clearFocus();
        }

        // Opens the search-options dialog after calling removeFragment with the dialog's tag. Its
        // listener resubmits the query when options are saved.
        searchView.setOnClickButtonSettigns(v -> {
            PedidoProdutoTabelaFilter filter = PedidoProdutoTabelaFilter.newInstance();

            removeFragment("FiltroPedidoProdutoTabelaDialogFragment");
            filter.setListener(new FiltroConfigListener(this));
            filter.show(getChildFragmentManager(), "FiltroPedidoProdutoTabelaDialogFragment");
        });

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

    @Override
    public FilterSet getFilterSet() {
        // Without a search context, it first tries ConsultaProdutosActivity, and setProdutoSearch
        // may itself start a reload. If still none, it posts a toast and finishes the activity.
        // Null is returned either way for this call.
        if (produtoSearch == null) {
            if (!this.isFragmentAlive()) return null;

            if (getActivity() instanceof ConsultaProdutosActivity)
                this.setProdutoSearch(((ConsultaProdutosActivity) getActivity()).getProdutoSearch());

            if (produtoSearch == null && getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.erro_consulta_produtos, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                });

            return null;
        }

        // The payment plan is pushed to the loader each time parameters are built.
        adapter.setPlpag(produtoSearch.getPlpag());

        // Builds the search pattern according to the saved search preferences
        String currentSearch = currentQuery + "%";
        // Trace for "abc def": the default gives "abc def%". qualquer_parte alone gives "%abc
        // def%". qualquer_parte with palavras gives "%abc%def%". The else pairs with the inner if,
        // so palavras alone changes nothing.
        if (PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "qualquer_parte_campo_pref_key"))
            if (PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "palavras_pref_key"))
                currentSearch = ("%" + currentSearch).replace(" ", "%");
            else
                currentSearch = "%" + currentSearch;

        // With exact numeric search on and a query such as "123", 123 is also passed, and the text
        // becomes "123", or "%123%" when qualquer_parte is set. A non-numeric or empty query
        // leaves the number null.
        Integer currentSearchNumber = null;
        if (PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "pesquisa_exata_val_num_pref_key"))
            try {
                currentSearchNumber = Integer.parseInt(currentQuery);
                currentSearch = PedidoProdutoTabelaFilter
                        .readFilterPref(getActivity(), "qualquer_parte_campo_pref_key")
                        ? currentSearch : currentQuery;
            } catch (NumberFormatException ignored) {
            }


        // Both values are written before buildFilterParameters, so the returned FilterSet matches
        // this query.
        produtoSearch.setValue(currentSearch);
        produtoSearch.setValueNumber(currentSearchNumber);
        return produtoSearch.buildFilterParameters();
    }
}
