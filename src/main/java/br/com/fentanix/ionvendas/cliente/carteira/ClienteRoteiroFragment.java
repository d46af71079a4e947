/*
 * Shows the salesperson's route for one chosen day as a list of commitments, and reacts to taps
 * according to each commitment's situation. initialize builds the adapter and the result receivers
 * and hooks up dialogs and a broadcast that reloads the list when an order is saved. The adapter
 * pulls its query through getFilterSet, which combines selectedDate, the search text and the
 * per-field filter preferences. Justifying a commitment or requesting a new one is passed to
 * AppointmentsManager. Its progress, success and error events arrive on the EventBus subscribers
 * at the bottom, which manage the progress dialog and restart the loader. While selecting is true,
 * taps hand the client to ClienteSelecionarActivity and the search menu is not built.
 */
package br.com.fentanix.ionvendas.cliente.carteira;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClienteMapaActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter3.ClienteRoteiroAdapter;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.bll.AppointmentBll;
import br.com.fentanix.ionvendas.fragment.cliente.lista.ClienteBaseFragment;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialog.commitment.JustifyCommitmentDialog;
import br.com.fentanix.ionvendas.dialog.commitment.SaleTypeDialog;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.VendedorCompromissoJustificativa;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorCompromissoFilter;
import br.com.fentanix.ionvendas.exception2.CauseOnlyException;
import br.com.fentanix.ionvendas.exception2.DevolucaoException;
import br.com.fentanix.ionvendas.exception2.ErrorCodeException;
import br.com.fentanix.ionvendas.exception2.FallbackException;
import br.com.fentanix.ionvendas.exception2.MessageOnlyException;
import br.com.fentanix.ionvendas.exception2.ExtraException;
import br.com.fentanix.ionvendas.exception2.WrappedCauseException;
import br.com.fentanix.ionvendas.filter.ClienteFilterDialog;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.ClienteRoteiroRowView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;
import app.query.FilterSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

public class ClienteRoteiroFragment extends ClienteBaseFragment
        implements LoaderListAdapter.LoadListener, SearchViewIon.SearchQueryListener, FilterSet.FilterSetHolder, ClienteRoteiroRowView.RoteiroCallbacks {

    ListView listView;

    EmptyView emptyView;

    private ClienteRoteiroAdapter adapter;

    private ResultReceiverIon justificativaReceiver;
    private ResultReceiverIon novoCompromissoReceiver;
    private JustifyCommitmentDialog justificativaDialog;
    private SaleTypeDialog novoCompromissoDialog;

    private AppointmentsManager appointmentManager;
    private EventReceiver broadcastReceiver;

    /**
     * Flag para definir se a activity deve se comportar como uma activity de seleção de cliente
     */
    boolean selecting = false;

    /**
     * Reports the adapter's item count, or 0 before initialize has created the adapter.
     */
    @Override
    public int getTipoListagem() {
        return adapter != null ? adapter.getCount() : 0;
    }

    protected void initialize() {
        this.justificativaReceiver = new ResultReceiverIon(
                new ResultReceiverIon.ResultCallback() {
                    @Override
                    public void onResultReceived(ResultReceiverIon receiver, int id, Bundle result, boolean ok) {
                        // A cancelled dialog (ok false) is ignored. A justification is logged with
                        // its reason only when a no-purchase reason is present, but it is
                        // submitted whenever the bundle holds one.
                        if(!ok)
                            return;
                        VendedorCompromissoJustificativa justificativa = (VendedorCompromissoJustificativa)result.get("justificativa");
                        if(justificativa != null) {
                            if(justificativa.getVendedorMotivoNaoCompra() != null)
                                logUiEvent("Justificando compromisso: "
                                        + justificativa.getCompromissoID()
                                        + " Motivo: " + justificativa.getVendedorMotivoNaoCompra().getDescricao());
                            justify(justificativa);
                        }
                    }
                });

        this.novoCompromissoReceiver = new ResultReceiverIon(
                new ResultReceiverIon.ResultCallback() {
                    @Override
                    public void onResultReceived(ResultReceiverIon receiver, int id, Bundle result, boolean ok) {
                        // Reads client code, note and name from the dialog result and asks the
                        // manager for an appointment; getInt yields 0 when the key is absent.
                        if(!ok)
                            return;

                        int codigoCliente = result.getInt("codigoCliente");
                        String observacao = result.getString("observacao");
                        String nomeCliente = result.getString("nomeCliente");

                        logUiEvent("Preparando novo compromisso para o cliente "
                                + codigoCliente + " " + nomeCliente);
                        requestAppointment(codigoCliente, observacao);
                    }
                });

        // The configuration is read only on SDK ICE_CREAM_SANDWICH_MR1 and below; on newer devices
        // the flag stays false. Details are then shown unless the hosting activity is
        // ClienteSelecionarActivity, for example on a modern SDK with a normal activity the call
        // receives true.
        boolean mostrarDetalhes = false;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mostrarDetalhes = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO);
        }
        mostrarDetalhes(!mostrarDetalhes && !(getActivity() instanceof ClienteSelecionarActivity));

        appointmentManager = AppointmentsManager.getInstance();

        // listView and emptyView must already be bound before initialize runs, since both are used
        // without null checks.
        listView.setEmptyView(emptyView);

        adapter = new ClienteRoteiroAdapter(
                getBaseActivityRoot(),
                getLoaderManager(),
                1,
                selecting,
                this
        );
        adapter.setLoadListener(this);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // The loader starts only after both listeners are set, so onLoadStarted and onLoadFinished
        // see the first load.
        adapter.initLoader();

        // Looks up dialogs under the same tags that the show calls below use and passes them their
        // receivers, so a dialog that is already present reports to this fragment's callbacks.
        justificativaDialog = (JustifyCommitmentDialog) this.findReceiverFragment(
                "justificar", justificativaReceiver);
        novoCompromissoDialog = (SaleTypeDialog) this.findReceiverFragment(
                "novo_compromisso", novoCompromissoReceiver);

        // Any BROADCAST_PEDIDO_SAVED broadcast restarts the adapter's loader. The receiver is
        // registered on the application context and removed in onDestroy.
        broadcastReceiver = BroadcastManager.newReceiver();
        broadcastReceiver.addAction("BROADCAST_PEDIDO_SAVED");
        broadcastReceiver.setCallback(new ReceiverCallback() {
            @Override
            public void onEvent(Context context, BroadcastEvent event) {
                adapter.startLoader();
            }
        });
        broadcastReceiver.register(IonApplication.getInstance());
    }

    /**
     * Set just before a justification is submitted and consumed by onLoadStarted, so the load that
     * follows it turns the loading indicator off instead of on.
     */
    private boolean justifying = false;

    void justify(VendedorCompromissoJustificativa justificativa) {
        try {
            this.justifying = true;
            this.appointmentManager.justifyAppointment(justificativa);
        } catch (Exception ex) {
            // Failures are logged and shown to the user. The UI learns of a real outcome through
            // the event bus handlers below.
            Logger.error(logTag, ex.getMessage(), ex.getCause());
            // Cleared on failure so the next load shows its loading indicator normally.
            this.justifying = false;
            // RoteiroClientesFragment runs this on a background thread, so the dialog is shown on
            // the UI thread.
            runOnUi(() -> {
                if (!isFragmentAlive()) return;
                hideProgressDialog();
                ErrorDialog.showException(getBaseActivityRoot(), ex);
            });
        }
    }

    public void openNovoCompromisso(int codigoCliente, String nomeCliente) {
        // Nothing opens once the fragment is no longer alive; otherwise a fresh dialog replaces
        // any earlier reference and is shown at once under the tag that initialize looks up.
        if(!isFragmentAlive()) return;

        novoCompromissoDialog = SaleTypeDialog.newForClient(
                nomeCliente, codigoCliente, novoCompromissoReceiver);
        novoCompromissoDialog.showNow(getChildFragmentManager(), "novo_compromisso");
    }

    void requestAppointment(int codigoCliente, String observacao) {
        try {
            // Failures are only logged here. Progress and the outcome arrive through the
            // requesting, requested and exception event handlers.
            this.appointmentManager.requestAppointment(codigoCliente, observacao);
        } catch (Exception ex) {
            Logger.error(logTag, ex.getMessage(), ex.getCause());
        }
    }

    @Override
    public void onItemLongPress(ClienteRoteiroRowView view, int position, VendedorCompromisso item) {
        // In selection mode a long press picks the client only when the host is
        // ClienteSelecionarActivity, and does nothing otherwise; outside it, the client's details
        // are opened.
        if (selecting) {
            if (getActivity() != null && getActivity() instanceof ClienteSelecionarActivity)
                ((ClienteSelecionarActivity) getActivity()).selecionarCliente(item.getCliente());
        }
        else
            super.exibirDetalhes(item.getCliente());
    }

    @Override
    public void onItemClick(ClienteRoteiroRowView view, int position, VendedorCompromisso item) {

        // The commitment's situation decides the action. VISITAR and VISITANDO select the client
        // or start an order. INATIVO and AUTORIZACAO_PENDENTE only warn. VISITADO opens the client
        // screen. AUTORIZACAO_NEGADA shows the stored reason. JUSTIFICADO shows the saved
        // justification. Any other situation does nothing.
        switch (item.getSituacao()) {
            case VISITAR : // visitar
            case VISITANDO : // visitando
                if (selecting) {

                    if (getActivity() != null && getActivity() instanceof ClienteSelecionarActivity)
                        ((ClienteSelecionarActivity) getActivity()).selecionarCliente( item.getCliente());

                }else super.abrirNovoPedidoPorCodigo(item.getCliente().getCodcli() );
                break;

            case INATIVO :
            case AUTORIZACAO_PENDENTE: //Aguardando Autorização
                Toast.makeText(getActivity(),
                        "Não é possível iniciar um pedido para esse compromisso.",
                        Toast.LENGTH_SHORT).show();
                break;

            case VISITADO : // cliente visitado abrir cliente
                if(selecting)
                    Toast.makeText(getActivity(), "Cliente já visitado", Toast.LENGTH_SHORT).show();
                else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cod_cli", item.getCodcli());

                    // Passes the client code in the bundle under cod_cli; the cast assumes the
                    // host activity is ClientesActivity.
                    ClientesActivity clientes = (ClientesActivity) getActivity();
                    clientes.selectItem(2, false, bundle);
                }
                break;

            case AUTORIZACAO_NEGADA: // autorização negada motivo de bloqueio
                String message = item.getObservacao();

                if(getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setTitle("Compromisso Negado");
                    // The denial reason comes from the commitment's observation, with a default
                    // text when it is null.
                    builder.setMessage(message == null
                            ? "Nenhum motivo informado."
                            : message);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
                break;

            case JUSTIFICADO: // compromisso JUSTIFICADO no sistema
                if(selecting)
                    Toast.makeText(getActivity(), "Cliente justificado", Toast.LENGTH_SHORT).show();
                else {
                    // The justification is read by commitment id and the data access object is
                    // disposed right away, before any dialog opens.
                    AppointmentBll bll = new AppointmentBll();
                    VendedorCompromissoJustificativa justificativa =
                            bll.getJustification(item.getId());
                    bll.dispose();

                    // A saved justification is displayed in the justify dialog built from it, with
                    // no receiver. Without one, the tap falls through to starting a new order for
                    // the client.
                    if (justificativa != null) {
                        JustifyCommitmentDialog.newForJustification(justificativa, null, item.getCliente().getCodcli())
                                .showNow(getChildFragmentManager(), "exibir_justificativa");
                    }
                    else
                        super.abrirNovoPedidoPorCodigo(item.getCliente().getCodcli());
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Subscribed for the whole fragment life and unsubscribed in onDestroy, so the handlers
        // below also receive events posted while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onJustifyClick(ClienteRoteiroRowView view, int position, VendedorCompromisso item) {
        boolean hasOpenAppointment;

        // The try-with-resources closes the data access object even when the check throws.
        try (AppointmentBll bll = new AppointmentBll()) {
            hasOpenAppointment = bll.hasOpenAppointment();
        }

        // When there is no open appointment the alert is shown and nothing else happens. If the
        // activity is already gone the alert is skipped and the dialog still opens.
        if (!hasOpenAppointment && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.atencao));
            builder.setMessage(getString(R.string.nenhum_motivo_nao_compra_encontrado));
            builder.setPositiveButton("OK", null);
            builder.show();
            return;
        }

        justificativaDialog = JustifyCommitmentDialog.newForCommitmentId(item.getId(), justificativaReceiver);
        justificativaDialog.showNow(getChildFragmentManager(), "justificar");
    }

    /**
     * Starts at today and changes only through the date picker; every reload filters by it.
     */
    LocalDate selectedDate = LocalDate.now();

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    @Override
    public boolean canNavigateBack() {
        // Back is taken only when not selecting and the search view exists and collapses;
        // otherwise the parent handles navigation.
        return (!this.selecting &&
                this.searchView != null &&
                this.searchView.collapseIfUnfocused());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_select_day) {
            LocalDate localDate = LocalDate.now();
            // DatePickerDialog counts months from 0 while Joda counts from 1, hence the -1 going
            // in and the +1 coming back. For example, a selected 15 March is shown as month 2 and
            // a pick of month 2 becomes LocalDate month 3.
            DatePickerDialog picker = new DatePickerDialog(getContext(),
                    (view, year, month, dayOfMonth) -> {
                        selectedDate = new LocalDate(year, month + 1, dayOfMonth);
                        adapter.startLoader();
                    },
                    selectedDate.getYear(),
                    selectedDate.getMonthOfYear() - 1,
                    selectedDate.getDayOfMonth()
            );
            picker.show();
            return true;
        }
        if (menuItem.getItemId() == R.id.action_roteiro_mapa) {
            logUiEvent("Exibindo no mapa os clientes do roteiro de " + selectedDate );
            // Opens the map activity for the route day currently selected, not for today.
            ClienteMapaActivity_.builderForFragment(this).setDiaRoteiro(selectedDate.toDate()).start();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private SearchViewIon searchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isFragmentAlive()) {
            return;
        }

        // In selection mode no menu is inflated, so searchView stays null and getFilterSet falls
        // back to an empty query.
        if (!selecting) {
            inflater.inflate(R.menu.fragment_cliente_roteiro, menu);

            searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));

            searchView.setOnClickButtonSettigns(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClienteFilterDialog clienteFilterDialog = ClienteFilterDialog.newInstance();
                    removeFragment("FiltroClienteDialogFragment");
                    clienteFilterDialog.setListener(new FiltroDialog.Listener() {
                        @Override
                        public void onFilterSaved(DialogFragment dialog) {
                            adapter.startLoader();
                        }

                        @Override
                        public void onFilterLoaded(DialogFragment dialog) {
                        }
                    });
                    clienteFilterDialog.show(getChildFragmentManager(), "FiltroClienteDialogFragment");
                }
            });
            searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_clientes_roteiro");
            final MenuItem selectDayItem = menu.findItem(R.id.action_select_day);
            // The day-selection item is hidden while the search field is expanded and comes back
            // when it collapses.
            searchView.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    selectDayItem.setVisible(false);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    selectDayItem.setVisible(true);
                    return true;
                }
            });
            searchView.setQueryHint(getString(R.string.pesquisar));
            searchView.setOnQueryTextListener(this);
            // A query kept from before is written back into an expanded search field, and focus is
            // cleared so the keyboard does not open.
            if (query != null && query.length() > 0) {
                searchView.expandSearch();
                searchView.setQuery(query);
                searchView.clearFocus();
            } 
            else {
                if( selecting ) {
                    searchView.expandSearch();
                }
            }
            final MenuItem menuItemNovoCliente = menu.findItem(R.id.action_novo_cliente);

            // The new-client item is visible only when the permission check allows it.
            menuItemNovoCliente.setVisible(
                    PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20201));
        }
    }

    String query;

    @Override
    public boolean onQueryTextSubmit(String s) {
        Logger.debug(logTag, "onQueryTextSubmit: " + s);

        // Both the submit and the text-change handlers store the text and restart the loader on
        // every call. Returning false leaves default handling to the search view.
        this.query = s;
        adapter.startLoader();

        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Logger.debug(logTag, "onQueryTextChange: " + s);

        this.query = s;
        adapter.startLoader();

        return false;
    }

    @Override
    public FilterSet getFilterSet() {
        StringBuilder s = new StringBuilder();
        // The pattern is the search text followed by %, which is a prefix match. With the any-part
        // preference a leading % is added, so "ana" becomes "%ana%" and otherwise "ana%". With no
        // search view the value is just "%".
        String queryValue = (searchView != null ? searchView.getQuery() : "");
        queryValue = s.append(queryValue).append("%").toString();

        boolean qualquerParteTexto = ClienteFilterDialog.isFilterEnabled(getActivity(), "qualquer_parte_campo_pref_key");
        FilterSet filters = new FilterSet();

        // The date filter always applies. Each field filter receives whether its preference is on,
        // and the same text value is matched against the fields that are switched on.
        filters.addFilter(VendedorCompromissoFilter.DTCOMPROMISSO(selectedDate.toDate()));
        filters.addFilter(VendedorCompromissoFilter.FILTER_CLIENTE_CODIGO(ClienteFilterDialog.isFilterEnabled(getActivity(), "codigo_cliente_pref_key")));
        filters.addFilter(VendedorCompromissoFilter.FILTER_CLIENTE_RAZAO_SOCIAL(ClienteFilterDialog.isFilterEnabled(getActivity(), "razao_social_pref_key")));
        filters.addFilter(VendedorCompromissoFilter.FILTER_CLIENTE_FANTASIA(ClienteFilterDialog.isFilterEnabled(getActivity(), "fantasia_pref_key")));
        filters.addFilter(VendedorCompromissoFilter.FILTER_CLIENTE_CNPJ(ClienteFilterDialog.isFilterEnabled(getActivity(), "cpf_cnpj_pref_key")));
        filters.addFilter(VendedorCompromissoFilter.FILTER_CLIENTE_MUNICIPIO(ClienteFilterDialog.isFilterEnabled(getActivity(), "municipio_pref_key")));

        filters.addFilter(ClienteFilter.FILTER_VALUE(qualquerParteTexto
                                                            ? "%" + queryValue
                                                            : queryValue));
        return filters;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast receiver is unregistered only if initialize registered it. EventBus is
        // always unregistered, matching the registration in onCreate.
        if(broadcastReceiver != null && broadcastReceiver.isRegistered())
            broadcastReceiver.unregister(IonApplication.getInstance());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves the manager while off screen, pairing with the register call in onResume.
        AppointmentsManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while on screen: the manager's justification events (progress, done, error)
        // reach this fragment's subscribers.
        AppointmentsManager.getInstance().register(this);
    }

    @Override
    public void onLoadStarted() {
        // Right after a justification the load start clears the flag and turns loading off,
        // because the justification's progress dialog is handling feedback. Every other load shows
        // the loading indicator.
        if(justifying) {
            justifying = false;
            setLoading(false);
        }
        else
            setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        // A load can finish after the fragment is gone, so nothing is touched then; otherwise
        // loading stops and the client listener, if set, is notified.
        if(!isFragmentAlive())
            return;

        setLoading(false);
        if(getClienteListener() != null)
                getClienteListener().onClienteAcao(this, 0);
    }

    @Override
    public void onTyping() {

    }

    /**
     * All manager events are handled on the main thread, so each handler can touch dialogs and the
     * adapter directly. This one opens the progress dialog while a justification is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentJustifyingEvent(MessageOnlyException event) {
        logUiEvent("Salvando justificativa...");
        showProgressWithMessage("Salvando justificativa...");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentJustifiedEvent(DevolucaoException event) {
        logUiEvent("Justificativa salva com sucesso.");

        hideProgressDialog();

        adapter.startLoader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentJustifyExceptionEvent(WrappedCauseException event) {
        // The nested cause is logged, while the error dialog shows the event's direct cause.
        logError(event.getCause().getCause(), "Erro ao tentar justificar um compromisso");

        hideProgressDialog();

        ErrorDialog.showException(getBaseActivityRoot(), event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentRequestingEvent(ExtraException event) {
        logUiEvent("Salvando novo compromisso...");
        showProgressWithMessage("Salvando compromisso...");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentNewOrderEvent(ErrorCodeException event) {
        logUiEvent("Iniciando pedido.");

        // The list is reloaded and an order is started for the client code carried by the event.
        adapter.startLoader();

        super.abrirNovoPedidoPorCodigo(event.getCode2());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentRequestedEvent(FallbackException event) {
        logUiEvent("Novo compromisso criado.");
        hideProgressDialog();

        adapter.startLoader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentRequestingExceptionEvent(CauseOnlyException event) {
        // Error handling mirrors the justification path: the nested cause is logged, the progress
        // dialog is closed and the direct cause is shown.
        logError(event.getCause().getCause(), "Erro ao tentar criar um compromisso");
        hideProgressDialog();

        ErrorDialog.showException(getBaseActivityRoot(), event.getCause());
    }

    /**
     * Without a thread mode, EventBus calls this on the posting thread. It acts only for the
     * NOVO_COMPROMISSO_TAG text while the fragment is alive, and opens the new-commitment dialog
     * with the client's code and company name.
     */
    @Subscribe
    public void onClienteSelecionadoEvent(ClienteEvent event) {
        if(event.getText().equals("NOVO_COMPROMISSO_TAG") && isFragmentAlive())
            openNovoCompromisso(event.getCliente().getCodcli(), event.getCliente().getRazaoSocial());
    }
}
