/*
 * Shows the current order's discount campaigns in a list and reacts to taps, searches, group
 * filters, order changes and event bus messages. onThemeApplied builds the adapter on this
 * fragment's LoaderManager. refreshList restarts that adapter's loader, and most state changes end
 * in a call to it. A tapped campaign opens in an embedded item fragment when the layout has the
 * emptyCampanha placeholder, and in a separate activity otherwise. Campaign exception objects
 * posted on the bus open and close progress dialogs, show errors and close the embedded item. The
 * view fields are not assigned here; CampanhaPagerFragment binds them.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaActivity_;
import br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao.AcompanharGruposAtivacaoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.SelecionarGrupoSqpActivity_;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SecondaryServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaDataException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaDetailException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaEmptyException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaFlowException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaMessageException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaNoticeException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaRuleException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaSaveException;
import br.com.fentanix.ionvendas.events.TipoValidator;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionKindFilter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoCampanhaAdapter;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.filter.ClienteFilterDialog;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.filter.GrupoCampanhasFilterDialog;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.FilterManagerView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.PedidoCampanhaRowView;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uma simples {@link Fragment} com campanhas.
 */
public class CampanhaFragment extends PedidoBaseFragment
        implements ClickableListAdapter.ItemClickListener<CampanhaDesconto>, LoaderListAdapter.LoadListener,
        SearchViewIon.SearchQueryListener, PedidoCampanhaRowView.OnPedidoCampanhaListener, FilterManagerView.FilterManagerListener {

    /**
     * Whether out-of-stock items are shown. The constructor reads it from preferences, and the
     * menu toggle writes the flipped value back.
     */
    protected boolean exibirItensSemEstoque;
    /**
     * Last search text. A new adapter and a recreated search view both start from it, and it
     * starts empty, so no search is expanded at first.
     */
    protected String currentQuery = "";

    /**
     * View references stay null until a subclass binds them and become null again when the view is
     * destroyed, so several methods check them first.
     */
    EmptyView emptyView;
    ListView campanhasList;
    View emptyCampanhaView;
    View itemFrame;
    View acompanharGruposButton;
    protected FilterManagerView filterManager;


    private SearchViewIon searchView;
    /**
     * The embedded item fragment, or null when none is shown. showItemCampanha creates it once and
     * later reuses it through carregarItens.
     */
    private CampanhaItemListFragment itemCampanhaFragment;
    /**
     * Created in onThemeApplied and null before that, so refreshList and the search callbacks
     * check it.
     */
    private PedidoCampanhaAdapter campanhaAdapter;
    private GrupoCampanhasFilterDialog filtroGrupoFlexDialog;
    /**
     * Receives the group filter dialog result. It is built in onThemeApplied, so until then
     * showFiltroGrupo hands the dialog a null receiver.
     */
    private ResultReceiverIon resultReceiver;
    /**
     * Activation groups filtering the list, with null meaning no group filter. The dialog result
     * sets it and onRemove clears it.
     */
    ArrayList<CampanhaGrupoAtivacao> gruposSelecionados;

    /**
     * Uses the application context because a fragment has no context of its own while it is being
     * constructed.
     */
    public CampanhaFragment() {
        exibirItensSemEstoque = AppPreferences.isShowOutOfStockItems(IonApplication.getInstance().getBaseContext());
    }

    /**
     * Hides the placeholder and shows the frame. It then adds a new item fragment under the tag,
     * or reloads the existing one, so only one exists at a time. Every shown caller passes null as
     * the SQP item.
     */
    private void showItemCampanha(CampanhaDesconto campanhaDesconto, ItemCampanhaSQP itemCampanhaSQP) {

        emptyCampanhaView.setVisibility(View.GONE);
        itemFrame.setVisibility(View.VISIBLE);
        if (itemCampanhaFragment == null) {

            CampanhaItemFragment.Builder campanhaItemBuilder = CampanhaItemFragment.novoBuilder();
            campanhaItemBuilder.setCampanhaDesconto(campanhaDesconto);
            campanhaItemBuilder.setItemCampanhaSQP(itemCampanhaSQP);

            itemCampanhaFragment = campanhaItemBuilder.build();

            replaceFragment(itemCampanhaFragment, R.id.frame_campanha_item, "TAG_FRAG_ITEM_CAMPANHA");
        } else {
            itemCampanhaFragment.carregarItens(campanhaDesconto, itemCampanhaSQP);
        }

    }

    private void setFilterManagerVisible(boolean value) {

        // Does nothing when the filter bar is not bound.
        if (filterManager != null) {
            filterManager.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Closes the embedded item's progress dialog before dropping the reference, removes the
     * fragment by tag and brings the placeholder back. The frame is switched only when the
     * placeholder exists.
     */
    private void hideItemCampanha() {

        if (itemCampanhaFragment != null) {
            itemCampanhaFragment.hideProgressDialog();
        }

        itemCampanhaFragment = null;
        removeFragment("TAG_FRAG_ITEM_CAMPANHA");

        if (emptyCampanhaView != null) {
            emptyCampanhaView.setVisibility(View.VISIBLE);
            itemFrame.setVisibility(View.GONE);
        }
    }

    private void refreshList() {

        // Does nothing until onThemeApplied has built the adapter.
        if (campanhaAdapter != null) {
            campanhaAdapter.startLoader();
        }
    }

    @Override
    public void onDescontoAction(final CampanhaDesconto campanhaDesconto) {

        // Asks for confirmation first; only the positive answer calls excluirCampanha.
        DialogFactory.createYesNo(
                getActivity(),
                getString(R.string.confirmacao),
                getString(R.string.mensagem_excluir_campanha),
                new ActionDialog.AlertDialogCallback() {
                    @Override
                    public boolean onPositiveClick() {

                        excluirCampanha(campanhaDesconto);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return false;
                    }
                }).show();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        logUiEvent("onQueryTextSubmit: " + query);
        // Stores the query so it carries over to adapter rebuilds and to the recreated search
        // view, then reloads.
        currentQuery = query;
        if (campanhaAdapter != null) {
            campanhaAdapter.setTextoBusca(query);
        }
        refreshList();

        return false;
    }


    @Override
    protected void onThemeApplied() {
        super.onThemeApplied();
        // With no order it returns before touching any view or building the adapter.
        if (getPedido() == null) return;

        // When the placeholder exists the frame is simply hidden; otherwise hideItemCampanha drops
        // any embedded item fragment.
        if (emptyCampanhaView != null) {
            emptyCampanhaView.setVisibility(View.VISIBLE);
            itemFrame.setVisibility(View.GONE);
        } else {
            hideItemCampanha();
        }

        if (filterManager != null)
            filterManager.setOnFilterManagerListener(this);

        // The filter bar starts hidden and only appears once a group selection comes back from the
        // dialog.
        setFilterManagerVisible(false);
        campanhasList.setEmptyView(emptyView);
        // Uses loader id 1 on this fragment's LoaderManager. A new adapter replaces the old one
        // each time the theme is applied.
        campanhaAdapter = new PedidoCampanhaAdapter(getBaseActivityRoot(), androidx.loader.app.LoaderManager.getInstance(this), 1, this);
        campanhaAdapter.setListener(this);
        campanhaAdapter.setLoadListener(this);

        campanhasList.setAdapter(campanhaAdapter);
        // The query is set before initLoader so the first load already uses the stored search
        // text.
        campanhaAdapter.setTextoBusca(currentQuery);
        campanhaAdapter.initLoader();


        // The follow-up button appears only when the order enables flex campaign tracking;
        // onChildDetached repeats this check.
        if (getPedido().isAcompanharCampanhaFlexEnabled()) {
            acompanharGruposButton.setVisibility(View.VISIBLE);
        } else {
            acompanharGruposButton.setVisibility(View.GONE);
        }

        resultReceiver = new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
            @Override
            public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean status) {

                // Acts only when status is true and the bundle holds list_group_selected. The
                // groups then become the adapter filter, the list reloads and the filter bar
                // appears so the filter can be edited or removed.
                if (status && resultData.containsKey("list_group_selected")) {
                    gruposSelecionados = (ArrayList<CampanhaGrupoAtivacao>) resultData.getSerializable("list_group_selected");
                    campanhaAdapter.setGrupos(gruposSelecionados);
                    refreshList();
                    setFilterManagerVisible(true);
                }
            }
        });
    }

    @Override
    public boolean canNavigateBack() {
        // Back is consumed only when a search view exists and collapseIfUnfocused returns true.
        return searchView != null && searchView.collapseIfUnfocused();
    }

    @Override
    public void onChildDetached(PedidoBaseFragment child) {
        super.onChildDetached(child);
        // Reloads and rechecks the follow-up button only while the fragment is active and has an
        // order.
        if (!isNotActive() && getPedido() != null) {
            refreshList();

            if (getPedido().isAcompanharCampanhaFlexEnabled()) {
                acompanharGruposButton.setVisibility(View.VISIBLE);
            } else {
                acompanharGruposButton.setVisibility(View.GONE);
            }
        }
    }

    void openAcompanharGruposAtivacao() {
        AcompanharGruposAtivacaoActivity_.builder(this).start();
    }

    /**
     * Failures are logged and shown to the user, and the list is reloaded.
     */
    void excluirCampanha(CampanhaDesconto item) {
        try {
            // Deletes using the order held by PrintServiceProvider rather than getPedido().
            SecondaryServiceProvider.getInstance().excluirCampanhaPorDesconto(
                    PrintServiceProvider.getInstance().getPedido(), item);
        } catch (Exception e) {
            logError(e, "Erro ao tentar excluir campanha");
            ErrorDialog.showException(getBaseActivityRoot(), e);
            refreshList();
        }
    }

    @Override
    public void onItemClick(View view, final CampanhaDesconto campanhaDesconto, int pos) {

        // With the placeholder view the campaign opens in the embedded fragment. Without it, the
        // controllers are reset and a separate activity is started.
        if (emptyCampanhaView != null) {
            // If no campaign is being edited but another tab holds a current item, the user must
            // confirm before the campaign opens; declining leaves everything as it is.
            if (SecondaryServiceProvider.getInstance().getPedidoCampanha() == null && SessionServiceProvider.getInstance().getItemAtual() != null) {
                logUiEvent("Questionar o usuário sobre cancelar item em manipulação em outra aba");
                DialogFactory.createYesNo(
                        getActivity(),
                        getString(R.string.manipulacao_andamento),
                        getString(R.string.aviso_cancelamento_item_manip_campanha),
                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                logUiEvent("Item será cancelado para manipular uma campanha");
                                showItemCampanha(campanhaDesconto, null);
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }).show();
            } else {
                showItemCampanha(campanhaDesconto, null);
            }
        } else {
            // Requires the host to be a PedidoActivity, or this cast throws ClassCastException.
            PedidoActivity activity = (PedidoActivity) getActivity();
            activity.resetControllers();
            // FAMILIA campaigns go to group selection first; every other type opens the campaign
            // activity directly.
            if (campanhaDesconto.getTipoCampanhaDesconto() != CampanhaDesconto.TipoCampanhaDesconto.FAMILIA) {
                PedidoCampanhaActivity_.intent(this).campanhaDesconto(campanhaDesconto).start();
            } else {
                SelecionarGrupoSqpActivity_.createIntentBuilder(this).withCampanhaDesconto(campanhaDesconto).start();
            }
        }
    }

    @Override
    public void onPedidoCobrancaChanged(Cobranca oldValue, Cobranca newValue) {
        super.onPedidoCobrancaChanged(oldValue, newValue);
        // onRemove clears the group filter and reloads, and the list is then reloaded again.
        onRemove();
        refreshList();
    }

    /**
     * The menu passes null and onEdit passes the current selection. The chosen groups come back
     * through resultReceiver.
     */
    protected void showFiltroGrupo(ArrayList<CampanhaGrupoAtivacao> listaGruposSelecionados) {
        filtroGrupoFlexDialog = GrupoCampanhasFilterDialog.newInstance(listaGruposSelecionados, resultReceiver);
        filtroGrupoFlexDialog.show(getChildFragmentManager(), "filtro_grupo_flex");

    }

    @Override
    public void onPedidoFilialChanged(Filial oldValue, Filial newValue) {
        super.onPedidoFilialChanged(oldValue, newValue);
        // A branch change resets the group filter the same way a billing change does.
        onRemove();
        refreshList();

    }

    /**
     * Typing alone does nothing; searches react in onQueryTextChange and onQueryTextSubmit.
     */
    @Override
    public void onTyping() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the event bus in onCreate; onDestroy unregisters, checking registration first so a
        // second call does not fail.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPedidoFilialRetiraChanged(Filial oldValue, Filial newValue) {
        super.onPedidoFilialRetiraChanged(oldValue, newValue);
        // A pickup-branch change resets the group filter like the other order changes.
        onRemove();
        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false and ignores every menu action until the order manager holds an order.
        if (getPedidoManager().getPedido() == null) return false;
        switch (item.getItemId()) {
            case R.id.action_itens_sem_estoque:
                // Re-reads the stored value before flipping it, so the toggle follows preferences;
                // for example, a stored true becomes false in both the field and preferences.
                exibirItensSemEstoque = AppPreferences.isShowOutOfStockItems(getContext());
                AppPreferences.setShowOutOfStockItems(getContext(), exibirItensSemEstoque = !exibirItensSemEstoque);
                // Posts a TipoValidator. This fragment's own handler reloads only when the event
                // matches its tag.
                EventBus.getDefault().post(new TipoValidator());
                return true;
            case R.id.action_filtrar_grupo_flex:
                showFiltroGrupo(null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Skips inflating when the fragment is not alive, so searchView can stay null;
        // canNavigateBack checks for that.
        if (!isFragmentAlive()) return;
        inflater.inflate(R.menu.fragment_pedido_campanhas, menu);

        MenuItem pesquisar = menu.findItem(R.id.action_search);
        searchView = SearchViewIon.fromMenuItem(pesquisar);
        // Reports loading true on collapse and false on expand to a PedidoActivity host. Returning
        // true lets the action view actually expand and collapse.
        searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (getActivity() instanceof PedidoActivity) {
                    ((PedidoActivity) getActivity()).onLoadingChanged(true);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (getActivity() instanceof PedidoActivity) {
                    ((PedidoActivity) getActivity()).onLoadingChanged(false);
                }
                return true;
            }
        });

        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_campanhas");
        // Opens the client filter dialog after removing any instance under the same tag, so only
        // one is shown. Saving a filter reloads the list.
        searchView.setOnClickButtonSettigns(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button is disabled during setup and re-enabled in finally, even after an
                    // exception, which is only logged.
                    v.setEnabled(false);
                    final ClienteFilterDialog filtroDialog = ClienteFilterDialog.newInstance();
                    CampanhaFragment.this.removeFragment("FiltroClienteDialogFragment");
                    filtroDialog.setListener(new FiltroDialog.Listener() {
                        @Override
                        public void onFilterSaved(androidx.fragment.app.DialogFragment dialog) {
                            refreshList();
                        }

                        @Override
                        public void onFilterLoaded(androidx.fragment.app.DialogFragment dialog) {

                        }
                    });
                    filtroDialog.show(getChildFragmentManager(), "FiltroClienteDialogFragment");
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                } finally {
                    v.setEnabled(true);
                }
            }
        });


        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // Restores a non-empty stored query into the new search view, expanded but without focus.
        if (currentQuery != null && currentQuery.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(currentQuery);
            searchView.clearFocus();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public void onRemove() {
        gruposSelecionados = null;
        campanhaAdapter.setGrupos(null);
        setFilterManagerVisible(false);
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (campanhaAdapter != null) {
            // The loader is destroyed with the view; the next onThemeApplied builds a new adapter
            // and loader.
            campanhaAdapter.destroyLoader();
        }
    }

    @Override
    public void onEdit() {
        // Reopens the group dialog with the current selection so it can be changed.
        showFiltroGrupo(gruposSelecionados);
    }

    @Override
    public void onPedidoPlanoPagamentoChanged(Plpag oldValue, Plpag newValue) {
        super.onPedidoPlanoPagamentoChanged(oldValue, newValue);
        onRemove();
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaSavingException(CampanhaSaveException exception) {
        // Campaign outcomes arrive as exception objects on the main thread. A save failure only
        // closes the progress dialog, and only while the fragment is alive.
        if (!isFragmentAlive()) return;
        hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaFlowException exception) {
        // Flow and rule events open progress, and the other campaign events close it.
        showProgress();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        logUiEvent("onQueryTextSubmit: " + query);
        // Each change updates the query and reloads, just as a submit does.
        currentQuery = query;
        if (campanhaAdapter != null) {
            campanhaAdapter.setTextoBusca(query);
        }
        refreshList();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while the fragment is active and has an order.
        if (!isNotActive() && getPedido() != null) {
            refreshList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    protected String getEventTag() {
        // Tag that the TipoValidator handler compares to decide whether an event targets this
        // list.
        return "campanhas";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaMessageException exception) {
        // A message event closes progress and the embedded item without reloading; a notice event
        // also reloads.
        hideProgressDialog();
        hideItemCampanha();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaRuleException exception) {
        showProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaNoticeException exception) {
        hideProgressDialog();
        refreshList();
        hideItemCampanha();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CampanhaEmptyException exception) {
        // Shows the saved-items toast, closes the embedded item and reloads the list.
        Toast.makeText(getActivity(), R.string.itens_campanha_foram_salvos, Toast.LENGTH_SHORT).show();

        hideProgressDialog();
        hideItemCampanha();
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaDetailException exception) {
        // Detail and data events show the wrapped cause in an error dialog and leave the embedded
        // item open.
        hideProgressDialog();
        ErrorDialog.showException(getBaseActivityRoot(), exception.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaDataException exception) {
        hideProgressDialog();
        ErrorDialog.showException(getBaseActivityRoot(), exception.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    final public void onEvent(TipoValidator event) {
        // Reloads only for events whose code matches getEventTag, and only while the fragment is
        // alive.
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                refreshList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PromotionKindFilter event) {
        // Any PromotionKindFilter event reloads the list while the fragment is alive.
        if (!isFragmentAlive()) return;
        refreshList();
    }

}
