/*
 * Concrete client list backed by an endless list view and a ClienteListAdapter. configureList
 * creates the adapter and registers this fragment as its refresh listener and filter holder.
 * reloadList only asks the adapter to reload. After each load, the item count goes to the action
 * bar subtitle and to the client listener.
 */
package br.com.fentanix.ionvendas.customer.list;

import android.content.Context;
import android.util.Log;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter3.ClienteListAdapter;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListViewScrollerView;

/**
 * A client list on an endless list view. The adapter pulls its filters from buildFilters through
 * getFilterSet.
 */
public class ClienteListFragment
        extends ClienteListBaseFragment
        implements
        EntityListAdapter.RefreshListener,
        app.query.FilterSet.FilterSetHolder {

    private ClienteListAdapter adapter;

    EndlessListView listView;

    /**
     * Returns the adapter's item count, or 0 before configureList has created the adapter.
     */
    @Override
    public int getTipoListagem() {
        int size = 0;
        if (this.adapter != null) {
            size = this.adapter.getCount();
        }
        return size;
    }

    /**
     * Ignored once the fragment is gone. The subtitle shows the count as text, for example "25"
     * after 25 clients load.
     */
    @Override
    public void onDataLoaded() {
        if (!isFragmentAlive()) {
            return;
        }

        emptyView.setText(R.string.client_nenhum_cliente);
        emptyView.setImage(R.drawable.ic_not_found);

        if (this.getActionBar() != null) {
            this.getActionBar().setSubtitle("" + this.getTipoListagem());
        }

        if (this.getClienteListener() != null)
            this.getClienteListener().onClienteAcao(this, ClienteListFragment.this.getTipoListagem());
    }

    @Override
    protected void setEmptyView(EmptyView emptyView) {
        if (this.listView != null) {
            this.listView.setEmptyView(emptyView);
        }
    }

    @Override
    protected void configureList(LayoutConfiguration layoutConfiguration) {
        logTag = "ClienteListFragment";
        // Returns without building anything when detached, leaving the adapter as it was.
        Context context = getActivity();
        if (context == null) {
            return;
        }

        adapter = new ClienteListAdapter(
                getActivity(),
                androidx.loader.app.LoaderManager.getInstance(this),
                1,
                layoutConfiguration,
                getBaseActivityRoot().isOnlineAndLandscape()
        );
        adapter.setRefreshListener(this);
        adapter.setFilterConfig(this);

        // A host activity that implements the callback receives the list events itself. Otherwise
        // they are forwarded to this fragment's edit, details and new-order methods.
        if (getActivity() instanceof ClienteListAdapter.Callback) {
            adapter.setCallback((ClienteListAdapter.Callback) getActivity());
        } else {
            adapter.setCallback(new ClienteListAdapter.Callback() {
                @Override
                public void onEditar(Cliente cliente) {
                    ClienteListFragment.this.editarCliente(cliente);
                }

                @Override
                public void onSelectionChanged(EntityListAdapter adapter, Cliente cliente) {
                    ClienteListFragment.this.atualizarDetalhes(cliente);
                }

                @Override
                public void onItemClicked(EntityListAdapter adapter, Cliente cliente) {
                    ClienteListFragment.this.exibirDetalhes(cliente);
                }

                @Override
                public void onNovoPedido(Cliente cliente) {
                    ClienteListFragment.this.abrirNovoPedido(cliente);
                }
            });
        }

        listView.setAdapter(adapter);
        // The first load happens here, when the adapter is bound.
        this.adapter.reloadSilently();

        // The scroller view must exist in the layout under this id, because the next line uses it
        // without a null check.
        this.listView.setScroller((EndlessListViewScrollerView) findViewById(R.id.scrollerView));
        this.listView.getScroller().setColorBackgroundScroller(R.color.color_theme_clientes_select);
        this.listView.setEmptyView(this.emptyView);
    }

    @Override
    public app.query.FilterSet getFilterSet() {
        return buildFilters();
    }

    @Override
    public void reloadList(String searchText) {
        if (this.adapter != null) {
            this.adapter.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is detached after the superclass teardown, and only if configureList created
        // one.
        if (this.adapter != null) {
            this.adapter.detach();
        }
    }

    @Override
    public void onReloadRequested() {
        Log.d(logTag, "Carregando clientes...");
    }
}
