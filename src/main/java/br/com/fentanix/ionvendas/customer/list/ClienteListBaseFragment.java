/*
 * Abstract base for a client list screen. It keeps the search text and filter state, and builds
 * the query FilterSet from that state, from stored search preferences and from two filter dialogs.
 * It also sets up the options menu and its search view. setupViews re-attaches any existing
 * dialogs, then goes through loadLayoutConfiguration and applyLayout into the subclass's
 * configureList and setEmptyView. Search input, filter mode changes, filter removal,
 * search-settings saves and client save or delete events all end in the subclass's reloadList.
 * Voice search intents are parsed into client commands before falling back to a plain search.
 */
package br.com.fentanix.ionvendas.customer.list;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity;
import br.com.fentanix.ionvendas.fragment.cliente.lista.ClienteBaseFragment;
import br.com.fentanix.ionvendas.cliente.event.ClienteCancelledEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSavedEvent;
import br.com.fentanix.ionvendas.dialog.commitment.MaskFilterDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.filter.ClienteFilterDialog;
import br.com.fentanix.ionvendas.filter.ClientesFilterDialogFragment;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.LayoutFactory;
import br.com.fentanix.ionvendas.util.voice.ClienteCommand;
import br.com.fentanix.ionvendas.util.voice.Command;
import br.com.fentanix.ionvendas.util.voice.CommandParser;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.FilterManagerView;
import br.com.fentanix.ionvendas.view.SearchViewIon;

import androidx.core.view.MenuItemCompat;
import app.query.FilterSet;

public abstract class ClienteListBaseFragment extends ClienteBaseFragment
        implements SearchViewIon.SearchQueryListener,
        FilterModeListener,
        FilterManagerView.FilterManagerListener {

    /**
     * Current search text, written by onQueryTextSubmit and onQueryTextChange. It is reused by
     * every reload and restored into the search view when the menu is rebuilt.
     */
    protected String searchText = "";

    /**
     * Both flags feed buildFilters on every reload. When filterNf is set, the list is also
     * narrowed to the client of the order held by PrintServiceProvider.
     */
    protected boolean filterTv8;
    protected boolean filterNf;
    protected boolean pendingFlag;
    /**
     * In select mode the menu items other than search are hidden, the client controller is
     * dropped, search opens expanded, and canNavigateBack never consumes back.
     */
    protected boolean selectMode;

    protected EmptyView emptyView;
    protected FilterManagerView filterManagerView;

    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been created.
     */
    private SearchViewIon searchView;
    /**
     * Both dialog references come from setupViews' tag lookup or are created lazily by the show
     * methods. Reusing the instance keeps its selections between openings.
     */
    private ClientesFilterDialogFragment clienteFilterFragment;
    private MaskFilterDialog legendFilterFragment;
    /**
     * Picks which dialog onEdit reopens. onFilterModeChanged sets it and onRemove resets it.
     */
    protected FilterType currentFilter = FilterType.FILTER_NENHUM;

    /**
     * Values that come in through onFilterModeChanged.
     */
    public enum FilterType {
        FILTER_NENHUM,
        FILTER_CLIENTE,
        FILTER_POR_LEGENDA
    }

    /**
     * The argument need not be used: a subclass may read the current state back through
     * buildFilters instead.
     */
    public abstract void reloadList(String searchText);

    /**
     * The filter bar is shown if either dialog reports something active. If neither dialog exists
     * yet, it stays hidden.
     */
    private void updateFilterVisibility() {
        boolean showFilterView = false;
        if (clienteFilterFragment != null && clienteFilterFragment.hasActiveFilters()) {
            showFilterView = true;
        }
        if (!showFilterView && legendFilterFragment != null && legendFilterFragment.hasCheckedMasks()) {
            showFilterView = true;
        }
        filterManagerView.setVisibility(showFilterView ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onQueryTextSubmit(String k) {
        logUiEvent("onQueryTextSubmit: " + k);

        // Stored before reloading so that buildFilters, which reads the field rather than the
        // argument, sees the new text.
        searchText = k;
        reloadList(k);
        return false;
    }

    @Override
    public boolean canNavigateBack() {
        // Returns true, meaning back was handled, only outside select mode and only when the
        // search view reports that it collapsed.
        if (!selectMode && searchView != null && searchView.collapseIfUnfocused()) {
            return true;
        }
        return false;
    }


    final void refreshViews() {
        setupViews();
    }

    abstract protected void setEmptyView(EmptyView emptyView);

    /**
     * Does nothing when there is no activity root. Otherwise it builds the client-listing layout
     * and hands it to applyLayout, which also checks that the fragment is alive.
     */
    protected void loadLayoutConfiguration(){
        LayoutConfiguration layoutConfiguration;

        BaseActivityRoot activity = getBaseActivityRoot();
        if (activity != null) {
            layoutConfiguration = LayoutFactory.createLayoutConfiguration(
                    activity,
                    Layout.TipoLayout.CLIENTE_LISTAGEM
            );
            applyLayout(layoutConfiguration);
        }
    }

    protected void setupViews() {
        logTag = "ClienteListFragment";
        boolean carregarLayout = true;
        // Até a API 15, com o roteiro ativado, os detalhes não são exibidos
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1  && GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO).booleanValue() == true){
            carregarLayout = false;
        }
        // Hidden first; updateFilterVisibility below shows it again if a re-attached dialog still
        // holds filters.
        filterManagerView.setVisibility(View.GONE);
        filterManagerView.setOnFilterManagerListener(this);

        // Select mode unregisters the controller from the bus and drops it. Nulling it lets a
        // second setupViews call pass without unregistering again.
        if (selectMode && clienteController != null) {
            clienteController.unregisterBus();
            clienteController = null;
        }

        // Looked up by the same tags the show methods use, so a dialog that already exists gets
        // this fragment back as its listener.
        clienteFilterFragment = (ClientesFilterDialogFragment) getFragmentByTag("filtro_clientes");
        if (clienteFilterFragment != null) {
            clienteFilterFragment.setFilterListener(this);
        }

        legendFilterFragment = (MaskFilterDialog) getFragmentByTag("filtro_por_legenda");
        if (legendFilterFragment != null) {
            legendFilterFragment.setListener(this);
        }

        updateFilterVisibility();

        // Details are shown only when the check above allows it and the host is not
        // ClienteSelecionarActivity.
        mostrarDetalhes(carregarLayout && !(getActivity() instanceof ClienteSelecionarActivity));
        loadLayoutConfiguration();
    }

    /**
     * Every criterion is added on every call, with null, false or zero values when unused, so the
     * set has the same members whatever is chosen. If the fragment is not alive, an empty set is
     * returned instead.
     */
    public FilterSet buildFilters() {
        FilterSet filters = new FilterSet();
        if (!isFragmentAlive()) {
            return filters;
        }

        // Appends "%" to the text: "abc" becomes "abc%". When the any-part preference is on, a
        // leading "%" is added below, giving "%abc%".
        String searchValue = searchText + "%";

        // This and each flag passed to the field filters below come from a stored preference key,
        // read through ClienteFilterDialog.isFilterEnabled.
        boolean qualquerParte = ClienteFilterDialog.isFilterEnabled(getActivity(), "qualquer_parte_campo_pref_key");

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_CODIGO(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "codigo_cliente_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_RAZAO_SOCIAL(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "razao_social_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_FANTASIA(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "fantasia_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_CNPJ(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "cpf_cnpj_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_BAIRRO(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "bairro_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_CEP(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "cep_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_MUNICIPIO(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "municipio_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_DADOS_ADICIONAIS(
                ClienteFilterDialog.isFilterEnabled(getActivity(), "dados_adicionais_pref_key")
        ));

        filters.addFilter(ClienteFilter.FILTER_CLIENTE_TV8(filterTv8));

        filters.addFilter(ClienteFilter.FILTER_CLIENTES_NF(filterNf));

        // Requires PrintServiceProvider to hold an order with a client while filterNf is set,
        // because the chain is called without null checks.
        if (filterNf) {
            filters.addFilter(ClienteFilter.CODCLIENTENF_PEDIDO(PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli()));
        }

        if (clienteFilterFragment != null) {
            filters.addFilter(ClienteFilter.CODRAMOATIV(clienteFilterFragment.getRamoAtividadeId()));
            filters.addFilter(ClienteFilter.CODCOB(clienteFilterFragment.getCobrancaId()));
            filters.addFilter(ClienteFilter.CODPRACA(clienteFilterFragment.getPracaId()));
            filters.addFilter(ClienteFilter.CODCIDADE(clienteFilterFragment.getCidadeId()));
            filters.addFilter(ClienteFilter.CODBAIRRO(clienteFilterFragment.getBairroId()));
            filters.addFilter(ClienteFilter.CODPLPAG(clienteFilterFragment.getPlpagId()));
            filters.addFilter(ClienteFilter.CODREDE(clienteFilterFragment.getClienteRedeId()));
            // A single status value is split into two flags; any status other than these two
            // constants leaves both false.
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_BLOQUEADO(
                    clienteFilterFragment.getStatus() == ClientesFilterDialogFragment.STATUS_BLOQUEADOS)
            );
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_ATIVO(
                    clienteFilterFragment.getStatus() == ClientesFilterDialogFragment.STATUS_ATIVOS)
            );
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_POSITIVADO_MES(clienteFilterFragment.isPositivadoMes()));
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_NAO_POSITIVADO_MES(clienteFilterFragment.isNaoPositivadoMes()));
            filters.addFilter(ClienteFilter.FILTER_DIAS_SEM_COMPRAR(clienteFilterFragment.getDiasSemComprar()));
        } else {
            filters.addFilter(ClienteFilter.CODRAMOATIV(null));
            filters.addFilter(ClienteFilter.CODCOB(null));
            filters.addFilter(ClienteFilter.CODPRACA(null));
            filters.addFilter(ClienteFilter.CODCIDADE(null));
            filters.addFilter(ClienteFilter.CODBAIRRO(null));
            filters.addFilter(ClienteFilter.CODREDE(null));
            filters.addFilter(ClienteFilter.CODPLPAG(null));
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_BLOQUEADO(false));
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_ATIVO(false));
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_POSITIVADO_MES(false));
            filters.addFilter(ClienteFilter.FILTER_CLIENTE_NAO_POSITIVADO_MES(false));
            filters.addFilter(ClienteFilter.FILTER_DIAS_SEM_COMPRAR(0));
        }

        if (legendFilterFragment != null) {
            // The checked legend masks come as one long value; 0L is used when no legend dialog
            // exists.
            filters.addFilter(ClienteFilter.MASK(legendFilterFragment.getCheckedMasks()));
        } else {
            filters.addFilter(ClienteFilter.MASK(0L));
        }

        if (qualquerParte) {
            filters.addFilter(ClienteFilter.FILTER_VALUE("%" + searchValue));
        } else {
            filters.addFilter(ClienteFilter.FILTER_VALUE(searchValue));
        }

        return filters;
    }

    abstract protected void configureList(LayoutConfiguration layoutConfiguration);

    @Override
    public void onTyping() {
    }

    /**
     * Skipped when the fragment is no longer alive. configureList runs first, so the subclass's
     * list is configured before the empty view is attached.
     */
    protected void applyLayout(LayoutConfiguration layoutConfiguration) {
        if (!isFragmentAlive()) {
            return;
        }

        configureList(layoutConfiguration);
        setEmptyView(emptyView);
    }

    protected void showClienteFilter() {
        if (clienteFilterFragment == null) {
            clienteFilterFragment = ClientesFilterDialogFragment.newInstance();
        }
        // The listener is set on every opening, including for an instance created earlier.
        clienteFilterFragment.setFilterListener(this);
        clienteFilterFragment.show(getChildFragmentManager(), "filtro_clientes");
    }

    protected void showLegendFilter() {
        if (legendFilterFragment == null) {
            legendFilterFragment = MaskFilterDialog.newInstance();
        }

        legendFilterFragment.setListener(this);
        legendFilterFragment.show(getChildFragmentManager(), "filtro_por_legenda");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Returning early leaves the menu uninflated, so searchView is not assigned on this pass.
        if (!isFragmentAlive()) {
            return;
        }

        inflater.inflate(R.menu.fragment_cliente_lista, menu);

        final MenuItem carteiraItem = menu.findItem(R.id.action_gerenciar_carteira);
        final MenuItem novoClienteItem = menu.findItem(R.id.action_novo_cliente);
        final MenuItem filtroItem = menu.findItem(R.id.action_filtro);
        final MenuItem filtroLegendaItem = menu.findItem(R.id.action_filtro_por_legenda);
        final MenuItem legendaItem = menu.findItem(R.id.action_legenda_marcacoes);
        final MenuItem mapaItem = menu.findItem(R.id.action_cliente_mapa);
        final MenuItem prospecaoItem = menu.findItem(R.id.action_realizar_prospecao);

        // Both of these items depend on permissions. Their visibility is re-checked on collapse
        // below rather than simply restored.
        menu.findItem(R.id.action_novo_cliente).setVisible(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_102));
        menu.findItem(R.id.action_realizar_prospecao).setVisible(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_105));

        // Select mode hides every item except search, overriding the permission checks just above.
        if (selectMode) {
            carteiraItem.setVisible(false);
            legendaItem.setVisible(false);
            filtroItem.setVisible(false);
            filtroLegendaItem.setVisible(false);
            novoClienteItem.setVisible(false);
            mapaItem.setVisible(false);
            prospecaoItem.setVisible(false);
        }

        searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));

        if(!selectMode){
            // While search is expanded the other items are hidden, and collapsing brings them
            // back. In a test environment both handlers return before changing anything.
            searchView.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    if(IonApplication.getInstance().isTestEnvironment()) return true;
                    if (carteiraItem != null)
                        carteiraItem.setVisible(false);

                    // The null check on legendaItem guards the whole group of items that is hidden
                    // here.
                    if (legendaItem != null) {
                        legendaItem.setVisible(false);
                        novoClienteItem.setVisible(false);
                        filtroItem.setVisible(false);
                        filtroLegendaItem.setVisible(false);
                        mapaItem.setVisible(false);
                        prospecaoItem.setVisible(false);
                    }

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if(IonApplication.getInstance().isTestEnvironment()) return true;
                    if (carteiraItem != null)
                        carteiraItem.setVisible(true);

                    if (legendaItem != null) {
                        legendaItem.setVisible(true);

                        filtroItem.setVisible(true);
                        filtroLegendaItem.setVisible(true);
                        mapaItem.setVisible(true);

                        // Uses the permission check again instead of setting visible, so items the
                        // user may not use stay hidden after collapsing.
                        menu.findItem(R.id.action_novo_cliente).setVisible(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_102));
                        menu.findItem(R.id.action_realizar_prospecao).setVisible(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_105));
                    }
                    return true;
                }

            });
        }
        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_clientes");
        // The settings button opens the field-selection dialog. Any previous dialog under the same
        // tag is removed first, and saving it reloads the list through FilterDialogListener.
        searchView.setOnClickButtonSettigns(v -> {
            ClienteFilterDialog clienteFilterDialog = ClienteFilterDialog.newInstance();
            removeFragment("FiltroClienteDialogFragment");
            clienteFilterDialog.setListener(new FilterDialogListener(this));
            clienteFilterDialog.show(getChildFragmentManager(),"FiltroClienteDialogFragment");
        });
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // When search text already exists, the search view is expanded with that text and focus is
        // cleared. In select mode with no text, it only expands.
        if (searchText != null && searchText.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(searchText);
            searchView.clearFocus();
        } else if (selectMode) {
            searchView.expandSearch();
        }
    }

    @Override
    public void onFilterModeChanged(FilterType filterType) {
        // Recorded so that onEdit knows which dialog to reopen.
        currentFilter = filterType;
        updateFilterVisibility();
        reloadList(searchText);
    }

    /**
     * Clears both dialogs and the mode, and hides the bar directly rather than through
     * updateFilterVisibility.
     */
    @Override
    public void onRemove() {
        filterManagerView.setVisibility(View.GONE);
        if (clienteFilterFragment != null) {
            clienteFilterFragment.clearFilters();
        }
        if (legendFilterFragment != null) {
            legendFilterFragment.clearCheckedMasks();
        }
        currentFilter = FilterType.FILTER_NENHUM;
        reloadList(searchText);
    }

    @Override
    public void onEdit() {
        // FILTER_NENHUM opens nothing.
        switch (currentFilter) {
            case FILTER_CLIENTE:
                showClienteFilter();
                break;
            case FILTER_POR_LEGENDA:
                showLegendFilter();
                break;
        }
    }

    @Override
    public void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        String action = intent.getAction();
        // Only search intents are handled here. The query goes to CommandParser first; a client
        // command is matched by its exact text, and its number is used as the client code.
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            CommandParser parser = new CommandParser();
            Command command = parser.parse(query);

            trackClick(AnswerEvent.Category.CLIENTES,"Está usando o comando de voz");

            if (command != null && command.getCategory() == Command.CommandCategory.CLIENTE) {
                ClienteCommand clienteCommand = (ClienteCommand) command;
                switch (clienteCommand.getText()) {
                    case "editar cliente":
                        // Editing happens only inside ClientesActivity, but focus is cleared in
                        // every case.
                        if (getActivity() instanceof ClientesActivity) {
                            editarClientePorCodigo(clienteCommand.getNumber());
                        }
                        searchView.clearFocus();
                        break;
                    case "novo pedido":
                        abrirNovoPedidoPorCodigo(clienteCommand.getNumber());
                        searchView.clearFocus();
                        break;
                    case "detalhes cliente":
                        // The details view receives a Cliente with only its code set.
                        Cliente cliente = new Cliente();
                        cliente.setCodcli(clienteCommand.getNumber());
                        exibirDetalhes(cliente);
                        searchView.clearFocus();
                        break;
                    default:
                        Toast.makeText(getActivity(), "Não entendi", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Anything that is not a client command, including a null parse, is handed to the
                // search view as an ordinary search.
                searchView.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onClienteDeletedEvent(ClienteCancelledEvent event) {
        super.onClienteDeletedEvent(event);
        // Reloaded after the base handler, so the list picks up the deleted or saved client with
        // the current search text.
        reloadList(searchText);
    }

    @Override
    public void onClienteSavedEvent(ClienteSavedEvent event) {
        super.onClienteSavedEvent(event);
        reloadList(searchText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the two filter items are handled here; everything else goes to the base class.
        if (item.getItemId() == R.id.action_filtro) {
            showClienteFilter();
            return true;
        } else if (item.getItemId() == R.id.action_filtro_por_legenda) {
            showLegendFilter();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        logUiEvent("onQueryTextSubmit: " + s);

        // Every text change reloads at once, so the list narrows as the user types.
        searchText = s;
        reloadList(s);
        return false;
    }
}
