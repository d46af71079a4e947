/*
 * Detail screen for one AI order request. The SolicitacaoPedidoHeader lives in
 * OrderRequestViewModel, so it survives configuration changes; it is read from the intent only the
 * first time and passed to PedidoIaDetalheFragment as an argument. Every toolbar search change or
 * submit filters and reloads the fragment's items. The save action is shown only when the header
 * allows starting an order; it returns the header to the caller with RESULT_OK and finishes.
 */
package br.com.fentanix.ionvendas.activity.pedido_ia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido_ia.base.PedidoIAActivityBase;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.pedidoia.ui.PedidoIaDetalheFragment;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.viewmodel.OrderRequestViewModel;

public class PedidoIADetalheActivity extends PedidoIAActivityBase
    implements SearchViewIon.SearchQueryListener {

    private PedidoIaDetalheFragment detalheFragment;
    private OrderRequestViewModel viewModel;

    protected SearchViewIon searchView;
    /**
     * Last query typed; when the menu is inflated again, a non-empty value is put back into the
     * search view.
     */
    String searchQuery = "";

    private void setupViewModel() {
        viewModel  = new ViewModelProvider(this).get(OrderRequestViewModel.class);
    }

    /**
     * Needs the ViewModel header to be set, which loadHeader does in onCreate before the menu is
     * created.
     */
    private boolean canStartPedido() {
        SolicitacaoPedidoHeader header = viewModel.getHeader();
        if(!header.isPodeIniciarPedido()) return false;
        return true;
    }

    private void loadHeader() {
        // Read from the intent only when the ViewModel does not already hold a header.
        if(viewModel.getHeader() != null) return;
        SolicitacaoPedidoHeader header = getIntent().getParcelableExtra("solicitacaoPedidoHeader");
        viewModel.setHeader(header);
    }

    /**
     * Reuses the fragment restored under the tag, or builds a fresh one; addFragmentIfAbsent
     * decides by tag whether it is actually added.
     */
    private void addDetalheFragment() {
        if(detalheFragment == null) detalheFragment = (PedidoIaDetalheFragment) getSupportFragmentManager().findFragmentByTag("pedido_ia_detalhes_frag");
        if(detalheFragment == null) detalheFragment = new PedidoIaDetalheFragment();

        // Arguments are rebuilt on every onCreate from the ViewModel header, so even a restored
        // fragment receives the current header.
        Bundle args = new Bundle();
        args.putParcelable(PedidoIaDetalheFragment.headerExtraKey, viewModel.getHeader());

        detalheFragment.setArguments(args);

        addFragmentIfAbsent(R.id.viewContent,  detalheFragment, "pedido_ia_detalhes_frag");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_ia_detalhes);
        setupToolbar();
        // Order matters: the ViewModel must exist before loadHeader reads it, and the header must
        // be loaded before the fragment's arguments are built.
        setupViewModel();
        loadHeader();
        addDetalheFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pedido_ia_detalhes, menu);

        final boolean ret = true;

        // Save is visible only when the header's isPodeIniciarPedido is true.
        menu.findItem(R.id.action_salvar).setVisible(canStartPedido());

        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        searchView = SearchViewIon.fromMenuItem(searchViewItem);
        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_pedido_ia.");
        searchView.setQueryHint(getString(R.string.pesquisar_produtos));
        searchView.setOnQueryTextListener(PedidoIADetalheActivity.this);
        // clearFocus runs after restoring the query, so the field does not grab focus when the
        // menu is rebuilt.
        if(searchQuery != null && !searchQuery.isEmpty()) {
            searchView.setQuery(searchQuery);
            searchView.clearFocus();
        }

        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.action_salvar) {
            Intent intent = new Intent();
            // The header goes back under the same key it arrived with; the Parcelable cast selects
            // that putExtra overload.
            intent.putExtra("solicitacaoPedidoHeader", (Parcelable) viewModel.getHeader());
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "PedidoIADetalheActivity";
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchQuery = query;
        // Submit and change both filter then reload the fragment's items; returning false leaves
        // the SearchView's own handling in place.
        detalheFragment.filterItems(searchQuery);
        detalheFragment.reloadItems();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchQuery = newText;
        detalheFragment.filterItems(searchQuery);
        detalheFragment.reloadItems();
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the search view is visible on screen, back finishes the activity directly;
        // otherwise default back handling applies.
        if(searchView.isVisibleOnScreen()) finish();
        else super.onBackPressed();
    }

    @Override
    public void onTyping() {

    }
}
