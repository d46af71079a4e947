/*
 * Lists the combo promotions of the current order and lets the user open, search or delete one. A
 * PromocaoSelecaoLoader built in onThemeApplied feeds the ListView and reports back through the
 * click, load and combo callbacks that this class implements. searchQuery holds the filter text,
 * which is pushed into the loader before loads and put back into the search view when the menu is
 * rebuilt. Picking a row shows a PromocaoComboFragment in frameComboItem when the layout has
 * emptyComboView, and otherwise starts a separate combo insertion activity. Changes to the order,
 * EventBus events, child detach and resume restart the loader, and deletion is confirmed first,
 * with progress and errors reported through the onComboDelet* callbacks.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirComboActivity_;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PromocaoSelecaoLoader;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.filter.ClienteFilterDialog;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.service.SyncServiceProvider;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionKindFilter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PromocaoComboFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PromocaoComboFragment_;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.PromocaoSelecaoRowView;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidoComboListFragment extends PedidoBaseFragment implements ClickableListAdapter.ItemClickListener<Promocao>, LoaderListAdapter.LoadListener, SearchViewIon.SearchQueryListener, PromocaoSelecaoRowView.OnComboCallbacks
{
    /**
     * These views are never assigned in this class, so a subclass must bind them; a null
     * emptyComboView marks a layout without the side panel, and that switches row clicks to a
     * separate activity.
     */
    EmptyView emptyView;
    ListView listView;
    View emptyComboView;
    View frameComboItem;

    private SearchViewIon searchView;
    /**
     * Non-null while a combo panel fragment is attached; showComboItem reuses it and hideComboItem
     * clears it.
     */
    private PromocaoComboFragment comboItemFragment;
    private PromocaoSelecaoLoader promocaoAdapter;

    /**
     * Starts empty, not null; onCreateOptionsMenu still checks for null because a subclass may
     * restore it from saved state.
     */
    protected String searchQuery = "";

    /**
     * Shows the side panel, then either creates and attaches the panel fragment under the tag or,
     * when it already exists, hands it the new promotion instead of replacing it.
     */
    private void showComboItem(Promocao promocao)
    {
        emptyComboView.setVisibility(View.GONE);
        frameComboItem.setVisibility(View.VISIBLE);
        if (comboItemFragment == null)
        {
            PromocaoComboFragment_.PromocaoComboFragmentBuilder builder = PromocaoComboFragment_.builder();
            builder.withPromocao(promocao);
            // builder.build() builds the fragment. The promotion passed to withPromocao applies only
            // to this first creation.
            comboItemFragment = builder.build();
            replaceFragment(comboItemFragment, R.id.frameComboItem, "TAG_FRAG_ITEM_COMBO");
        }
        else
        {
            comboItemFragment.openComboForPromocao(promocao);
        }
    }

    /**
     * Marks the screen busy before restarting the loader; onLoadFinished clears the flag.
     */
    private void refreshPromocoes()
    {
        setLoading(true);
        promocaoAdapter.startLoader();
    }

    /**
     * Closes any progress dialog the panel fragment shows before dropping the reference, then
     * removes it by tag; the placeholder check assumes frameComboItem exists whenever
     * emptyComboView does.
     */
    private void hideComboItem()
    {
        if (comboItemFragment != null)
        {
            comboItemFragment.hideProgressDialog();
        }
        comboItemFragment = null;
        removeFragment("TAG_FRAG_ITEM_COMBO");
        if (emptyComboView != null)
        {
            emptyComboView.setVisibility(View.VISIBLE);
            frameComboItem.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the query so the menu can restore it, then reloads the list filtered by it.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        logUiEvent("onQueryTextSubmit: " + query);
        searchQuery = query;
        promocaoAdapter.setFilter(query);
        promocaoAdapter.startLoader();
        return false;
    }

    @Override
    protected void onThemeApplied()
    {
        super.onThemeApplied();
        // Resets the panel to its placeholder, or clears any panel fragment when the layout has no
        // placeholder, before the adapter is wired.
        if (emptyComboView != null)
        {
            emptyComboView.setVisibility(View.VISIBLE);
            frameComboItem.setVisibility(View.GONE);
        }
        else
        {
            hideComboItem();
        }
        // The adapter is built only when the fragment has a host (getActivity() non-null). Later calls to
        // promocaoAdapter elsewhere assume this has run.
        listView.setEmptyView(emptyView);
        if (getActivity() != null)
        {
            promocaoAdapter = new PromocaoSelecaoLoader(getActivity(), getLoaderManager(), 1, getPedido(), true);

            promocaoAdapter.setListener(this);
            promocaoAdapter.setLoadListener(this);
            promocaoAdapter.setComboCallbacks(this);
            listView.setAdapter(promocaoAdapter);

            // The stored query is applied before initLoader, so a recreated view loads with the
            // previous filter.
            promocaoAdapter.setFilter(searchQuery);
            promocaoAdapter.initLoader();
        }
    }

    /**
     * Closes the progress shown by onComboDeleting and reports the error on the root activity.
     */
    @Override
    public void onComboDeleteException(Exception e)
    {
        super.onComboDeleteException(e);
        hideProgressDialog();
        ErrorDialog.showException(getBaseActivityRoot(), e);
    }

    @Override
    public void onComboDeleted()
    {
        super.onComboDeleted();
        hideProgressDialog();
    }

    /**
     * Opens the progress that onComboDeleted or onComboDeleteException later closes.
     */
    @Override
    public void onComboDeleting()
    {
        super.onComboDeleting();
        showProgressWithMessage("Excluindo...");
    }

    /**
     * Back is consumed only when a search view exists and collapseIfUnfocused reports true; before
     * the menu is built this is always false.
     */
    @Override
    public boolean canNavigateBack()
    {
        return ((searchView != null) && (searchView.collapseIfUnfocused()));
    }

    /**
     * Closes any progress dialog and shows the load error on the root activity.
     */
    @Override
    public void onComboLoadException(Exception e)
    {
        super.onComboLoadException(e);
        hideProgressDialog();
        ErrorDialog.showException(getBaseActivityRoot(), e);
    }

    /**
     * Removes the combo's items from the order held by PrintServiceProvider, keyed by the
     * promotion code; failures are logged, not thrown. The shown subclass overrides this to run it
     * in a background task.
     */
    void deletePromocao(Promocao promocao)
    {
        try
        {
            SyncServiceProvider.getInstance().removeComboItems(PrintServiceProvider.getInstance().getPedido(), promocao.getCodpromo());
        }
        catch (Exception e)
        {
            logError(e, "Erro ao tentar excluir combo");
        }
    }

    /**
     * Reloads the list whenever a child fragment detaches, so changes made in it show up.
     */
    @Override
    public void onChildDetached(PedidoBaseFragment child)
    {
        super.onChildDetached(child);
        refreshPromocoes();
    }

    /**
     * The row view is disabled while the click is handled and re-enabled in finally, even when an
     * exception is only logged.
     */
    @Override
    public void onItemClick(View v, final Promocao promocao, int position)
    {
        try
        {
            v.setEnabled(false);
            if (emptyComboView != null)
            {
                // When the session already has an item in progress, the panel opens only after the
                // user confirms; declining keeps the current item.
                if (SessionServiceProvider.getInstance().getItemAtual() != null)
                {
                    logUiEvent("Questionar o usuário sobre cancelar item em manipulação em outra aba");
                    DialogFactory.createYesNo(getActivity(), getString(R.string.manipulacao_andamento), getString(R.string.aviso_cancelamento_item_manip_combo), new ActionDialog.AlertDialogCallback()
                    {
                        @Override
                        public boolean onPositiveClick()
                        {
                            logUiEvent("Item será cancelado para manipular um combo");
                            showComboItem(promocao);
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick()
                        {
                            return false;
                        }

                    }).show();
                }
                else
                {
                    showComboItem(promocao);
                }
            }
            else
            {
                ((PedidoActivity) getActivity()).resetControllers();
                // Single-pane flow: the host, cast to PedidoActivity just above, resets its
                // controllers and a separate activity receives the promotion.
                PedidoProdutoInserirComboActivity_.intentBuilder(getActivity()).withPromocao(promocao).start();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        finally
        {
            v.setEnabled(true);
        }
    }

    @Override
    public void onMenuOptionSelected(final Promocao promocao)
    {
        // Deletion runs only on the positive answer of the confirmation dialog.
        DialogFactory.createYesNo(getActivity(), getString(R.string.confirmacao), getString(R.string.mensagem_excluir_combo), new ActionDialog.AlertDialogCallback()
        {
            @Override
            public boolean onPositiveClick()
            {
                deletePromocao(promocao);
                return false;
            }

            @Override
            public boolean onNegativeClick()
            {
                return false;
            }

        }).show();
    }

    /**
     * Reloads when the order's branch changes; this and the other direct startLoader calls need
     * the promocaoAdapter created in onThemeApplied.
     */
    @Override
    public void onPedidoFilialChanged(Filial oldFilial, Filial newFilial)
    {
        super.onPedidoFilialChanged(oldFilial, newFilial);
        promocaoAdapter.startLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive PromotionKindFilter events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // When the fragment is not alive no menu is built, so searchView stays null.
        if (!isFragmentAlive())
        {
            return;
        }

        inflater.inflate(R.menu.fragment_pedido_combos, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = SearchViewIon.fromMenuItem(searchMenuItem);
        // Expanding or collapsing the search action tells a PedidoActivity host through
        // onLoadingChanged; returning true lets the action expand or collapse.
        searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem)
            {
                if (getActivity() instanceof PedidoActivity)
                {
                    ((PedidoActivity) getActivity()).onLoadingChanged(true);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem)
            {
                if (getActivity() instanceof PedidoActivity)
                {
                    ((PedidoActivity) getActivity()).onLoadingChanged(false);
                }
                return true;
            }
        });
        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_combos");
        // The settings button opens a client filter dialog, first removing any earlier one with
        // the same tag; saving the filter reloads the list. The button is enabled again as soon as
        // show() returns, not when the dialog closes.
        searchView.setOnClickButtonSettigns(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.setEnabled(false);
                ClienteFilterDialog clienteFilter = ClienteFilterDialog.newInstance();
                removeFragment("FiltroClienteDialogFragment");
                clienteFilter.setListener(new FiltroDialog.Listener()
                {

                    @Override
                    public void onFilterSaved(androidx.fragment.app.DialogFragment dialog)
                    {
                        promocaoAdapter.startLoader();
                    }

                    @Override
                    public void onFilterLoaded(androidx.fragment.app.DialogFragment dialog)
                    {

                    }
                });
                clienteFilter.show(getChildFragmentManager(), "FiltroClienteDialogFragment");
                v.setEnabled(true);
            }
        });
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // A non-empty stored query re-expands the search, restores its text and drops focus, so
        // the filter stays visible after the menu is rebuilt.
        if (searchQuery != null && searchQuery.length() > 0)
        {
            searchView.expandSearch();
            searchView.setQuery(searchQuery);
            searchView.clearFocus();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters only when registered, because onCreate may not have run before teardown.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clears the busy flag set by refreshPromocoes or onLoadStarted.
     */
    @Override
    public void onLoadFinished()
    {
        setLoading(false);
    }

    @Override
    public void onPedidoPlanoPagamentoChanged(Plpag oldPlpag, Plpag newPlpag)
    {
        super.onPedidoPlanoPagamentoChanged(oldPlpag, newPlpag);
        promocaoAdapter.startLoader();
    }

    /**
     * Delivered on the main thread; ignored once the fragment is no longer alive or while the
     * adapter does not exist yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PromotionKindFilter event)
    {
        if (!isFragmentAlive())
        {
            return;
        }

        if (promocaoAdapter != null)
        {
            refreshPromocoes();
        }
    }

    @Override
    public void onTyping()
    {
    }

    /**
     * Each resume reloads the list.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        refreshPromocoes();
    }

    /**
     * Each text change takes the same path as a submit: store, filter and reload.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        logUiEvent("onQueryTextSubmit: " + newText);
        searchQuery = newText;
        promocaoAdapter.setFilter(newText);
        promocaoAdapter.startLoader();
        return false;
    }

    @Override
    public void onLoadStarted()
    {
        setLoading(true);
    }

    @Override
    protected String getEventTag()
    {
        return "combos";
    }
}
