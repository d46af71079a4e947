/*
 * Manages the client portfolio list. ClienteGerenciarCarteiraAdapter loads clients filtered by a
 * date range, the selected statuses and a name query. Row callbacks handle edit, a confirmed
 * delete, and resend or block through the host activity's ClienteManager. A status click shows
 * details in an embedded summary pane when one exists, or in a separate activity. setupList must
 * run once the views are bound, because it builds the adapter every other handler uses. It also
 * subscribes to client broadcasts and reattaches a delete dialog that survived recreation. The
 * pending delete's ids are kept in saved state, and the action bar subtitle shows the loaded
 * client count.
 */
package br.com.fentanix.ionvendas.cliente.carteira;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteGerenciarCarteiraActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter3.ClienteGerenciarCarteiraAdapter;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.filter.ClienteStatusFilterDialog;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragmentGenerated;
import br.com.fentanix.ionvendas.cliente.event.ClienteCancelledEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSavedEvent;
import br.com.fentanix.ionvendas.service.cliente.manager.ClienteManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.ClienteGerenciarCarteiraRowView;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDateTime;

public class ClienteGerenciarCarteiraFragment extends IonFragment implements ClienteGerenciarCarteiraRowView.CarteiraListener,
    LoaderListAdapter.LoadListener, ResultReceiverIon.ResultCallback, SearchViewIon.SearchQueryListener {
  ListView listView;
  EmptyView emptyView;
  DateRangeView dateRangeView;

  /**
   * When rootView is null, no summary pane is created and status clicks open
   * ClienteDetalhesActivity_.
   */
  View rootView;

  private ClienteGerenciarCarteiraAdapter adapter;
  private ClienteDetalhesPagerFragment summaryFragment;
  private ClienteManager presenter;
  private app.events.broadcast.EventReceiver eventSubscriber;
  ErrorDialog deleteDialog;
  /**
   * Holds "codcli" and "cliente_id" of the client awaiting delete confirmation. onResultReceived
   * reads them, and they are saved across recreation.
   */
  Bundle deleteArgs;
  /**
   * Stays null until the user types. TextUtils.isEmpty in onCreateOptionsMenu treats null as
   * empty.
   */
  String query;
  private SearchViewIon searchView;
  /**
   * Set by resend and block so that the next client broadcast is swallowed instead of reloading
   * the list.
   */
  private boolean resending = false;

  private void applyQuery(String query) {
    // Skips filtering before setupList has built the adapter or while the fragment is detached.
    if (adapter == null) return;
    if (!isAdded()) return;
    adapter.setFiltroNome(query);
    adapter.startLoader();
  }

  @Override
  public void onDelete(Cliente cliente, int position) {
    trackClick(AnswerEvent.Category.CLIENTES, "Clicou para excluir o cliente");
    // A fresh Bundle is shared by the dialog's result receiver and the saved state, so
    // confirmation still finds the ids after recreation.
    deleteArgs = new Bundle();
    deleteArgs.putInt("codcli", cliente.getCodcli());
    deleteArgs.putString("cliente_id", cliente.getClientID());
    deleteDialog = ErrorDialog.newInstance(getString(R.string.excluir), getString(R.string.excluir_cliente_x, cliente.getRazaoSocial()),
        getString(R.string.sim), getString(R.string.nao), R.drawable.ic_question_boy, new ResultReceiverIon(deleteArgs, this));
    // Tag "cliente_excluir" is how setupList finds this dialog again after recreation.
    deleteDialog.show(getChildFragmentManager(), "cliente_excluir");
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Only records the text. Filtering already happened in onQueryTextChange.
    this.query = query;
    return false;
  }

  void setupList() {
    NotificationsManager.resetCounter(getActivity(), "NUMBER_UNREAD_CLIENTES_ENVIADOS");
    // Cancels notification 8, the same id that onResume locks and onPause unlocks.
    NotificationsManager.cancelNotification(getActivity(), 8);
    setHasOptionsMenu(true);
    // Throws ClassCastException unless the host is a ClienteGerenciarCarteiraActivity.
    presenter = ((ClienteGerenciarCarteiraActivity) getActivity()).getClienteManager();
    // Two-pane layout: the client summary is shown beside the list
    if (rootView != null) {
      // After recreation the existing child fragment is reused, so a second summary fragment is
      // not added.
      summaryFragment = (ClienteDetalhesPagerFragment) getChildFragmentManager().findFragmentById(R.id.frameResumo);
      if (summaryFragment == null) {
        summaryFragment = ClienteDetalhesPagerFragmentGenerated.builder().build();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frameResumo, summaryFragment);
        transaction.commit();
      }
    }
    dateRangeView.setFragmentManager(getChildFragmentManager());
    dateRangeView.setMaximumRangeDays(180);
    // Both callbacks read start and end from the view rather than from their arguments, then
    // reload.
    dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
      @Override
      public void onRangeSelected(int mode, org.joda.time.Interval range) {
        adapter.setDataInicio(dateRangeView.getStart().toDate());
        adapter.setDataFim(dateRangeView.getEnd().toDate());
        adapter.startLoader();
      }

      @Override
      public void onRangeEdgeChanged(View edge, DateRangeView.RangeEdge rangeEdge, LocalDateTime newEdgeValue) {
        adapter.setDataInicio(dateRangeView.getStart().toDate());
        adapter.setDataFim(dateRangeView.getEnd().toDate());
        adapter.startLoader();
      }
    });
    if (IonApplication.getInstance().isTestEnvironment()) {
      // In the test environment the range is pinned to a fixed interval before the adapter reads
      // it below.
      dateRangeView.setInterval(new LocalDateTime(2015, 7, 1, 0, 0, 0), new LocalDateTime(2015, 7, 31, 23, 59, 59));
    }
    adapter = new ClienteGerenciarCarteiraAdapter(getBaseActivity(), getLoaderManager(), 1, this);
    // The dates are read after any test override, so the first load uses the final range.
    adapter.setDataInicio(dateRangeView.getStart().toDate());
    adapter.setDataFim(dateRangeView.getEnd().toDate());
    adapter.setStatusClientes(ClienteStatusFilterDialog.getSelectedStatuses(getActivity()));
    adapter.setLoadListener(this);

    // Loader id 1 is started before the adapter is attached to the list.
    adapter.initLoader();
    listView.setAdapter(adapter);
    listView.setEmptyView(emptyView);
    // Listens for client saved and status changed broadcasts. It is registered with the
    // application and unregistered in onDestroy, so it outlives onPause.
    app.events.broadcast.EventReceiver receiver = app.events.broadcast.BroadcastManager.newReceiver();
    receiver.addAction("BROADCAST_CLIENTE_SAVED");
    receiver.addAction("BROADCAST_CLIENTE_STATUS_CHANGED");
    receiver.setCallback(new app.events.broadcast.ReceiverCallback() {
      @Override
      public void onEvent(Context context, app.events.broadcast.BroadcastEvent broadcastEvent) {
        // Example: onResend sets resending to true, the first broadcast resets it without
        // reloading, and any later broadcast reloads.
        if (resending) {
          resending = false;
        } else {
          adapter.startLoader();
        }
      }
    });
    eventSubscriber = receiver;
    eventSubscriber.register(IonApplication.getInstance());
    deleteDialog = (ErrorDialog) getChildFragmentManager().findFragmentByTag("cliente_excluir");
    // deleteArgs is restored from the saved state in onCreate after recreation.
    if (deleteDialog != null) {
      // After recreation the surviving dialog gets a new receiver built from the deleteArgs
      // restored in onCreate.
      deleteDialog.setResultReceiver(new ResultReceiverIon(deleteArgs, this));
    }
  }

  public void openFilter() {
    if (!isFragmentAlive()) return;
    ClienteStatusFilterDialog dialog = ClienteStatusFilterDialog.newInstance();
    dialog.setListener(new FiltroDialog.Listener() {
      @Override
      public void onFilterSaved(androidx.fragment.app.DialogFragment fragment) {
        // After the filter is saved, the statuses are read from the stored selection and the list
        // reloads.
        adapter.setStatusClientes(ClienteStatusFilterDialog.getSelectedStatuses(getActivity()));
        adapter.startLoader();
      }

      @Override
      public void onFilterLoaded(androidx.fragment.app.DialogFragment fragment) {

      }
    });
    dialog.show(getChildFragmentManager(), "filtro_cliente");
  }

  @Override
  public void onEdit(Cliente cliente, int position) {
    // When the GPS coordinate setting is on and GPS is off, the user only sees a warning and no
    // update starts.
    if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_CADASTRO_CLIENTE)
        && !LocationManager2.getInstance().isGpsEnabled()) {
      DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.atencao), getString(R.string.habilitar_gps_erro));
    } else {
      trackClick(AnswerEvent.Category.CLIENTES, "Clicou para editar o cliente");
      presenter.startUpdate(cliente.getCodcli(), cliente.getClientID(), "CL");
    }
  }

  @Override
  public boolean canNavigateBack() {
    // Returns false before the menu has created searchView.
    return searchView != null && searchView.collapseIfUnfocused();
  }

  @Override
  public void onBlockToggle(Cliente cliente, int position) {
    trackClick(AnswerEvent.Category.CLIENTES, "Clicou para liberar/bloquear o envio do cliente");
    // Marks the coming broadcast as expected, repaints the rows at once, then reloads the client.
    resending = true;
    adapter.notifyDataSetChanged();
    presenter.reloadCliente(cliente.getCodcli(), cliente.getClientID());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Here the menu is not inflated at all when the fragment is not alive.
    if (!isFragmentAlive()) return;
    inflater.inflate(R.menu.fragment_clientes_gerenciar_carteira, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search);
    searchView = SearchViewIon.fromMenuItem(searchItem);
    searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        if (getActivity() instanceof BaseDrawerActivity) {
          ((BaseDrawerActivity) getActivity()).onLoadingChanged(true);
        }
        return true;
      }

      @Override
      public boolean onMenuItemActionExpand(MenuItem menuItem) {
        if (getActivity() instanceof BaseDrawerActivity) {
          ((BaseDrawerActivity) getActivity()).onLoadingChanged(false);
        }
        return true;
      }
    });
    searchView.setQueryHint(getString(R.string.pesquisar));
    searchView.setOnQueryTextListener(this);

    // A stored query reopens the search view with its text, and clearFocus keeps it from taking
    // focus.
    if (!TextUtils.isEmpty(query)) {
      searchView.expandSearch();
      searchView.setQuery(query);
      searchView.clearFocus();
    }

    // Search suggestions come from the host activity's searchable configuration.
    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Restores the pending delete ids, which may be null if no delete was started.
      deleteArgs = savedInstanceState.getBundle("delete_args");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBundle("delete_args", deleteArgs);
  }

  @Override
  public void onDestroy() {
    // Unregisters only if setupList registered the receiver and it is still registered.
    if (eventSubscriber != null && eventSubscriber.isRegistered()) {
      eventSubscriber.unregister(IonApplication.getInstance());
    }
    super.onDestroy();
  }

  @Override
  public void onLoadFinished() {
    if (!isFragmentAlive()) return;
    setLoading(false);
    // Example: a count of 1 shows "1 " plus the lowercased singular string, and 5 shows "5 " plus
    // the lowercased plural. Zero clears the subtitle.
    if (adapter.getCount() == 1) {
      getActionBar().setSubtitle("1 " + getString(R.string.cliente).toLowerCase(Locale.getDefault()));
    } else if (adapter.getCount() > 1) {
      getActionBar().setSubtitle(adapter.getCount() + " " + getString(R.string.clientes).toLowerCase(Locale.getDefault()));
    } else {
      getActionBar().setSubtitle("");
    }
  }

  /**
   * Runs on the main thread, and sticky delivery can hand over an event posted before
   * subscription. It needs the adapter from setupList.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onClienteDeletedEvent(ClienteCancelledEvent event) {
    adapter.startLoader();
  }


  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onClienteSavedEvent(ClienteSavedEvent event) {
    adapter.startLoader();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Undoes the registration and the notification lock made in onResume.
    br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().unregister(this);
    NotificationsManager.getInstance().unlockNotification(8);
  }

  @Override
  public void onResultReceived(ResultReceiverIon receiver, int resultReceived, Bundle bundle, boolean tag) {
    // The delete runs only when tag is true and ids were recorded. The summary pane is then
    // cleared.
    if (tag) {

      if (deleteArgs != null) {
        presenter.startDelete(deleteArgs.getInt("codcli"), deleteArgs.getString("cliente_id"));

        if (summaryFragment != null)
          summaryFragment.loadClient(null, false);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().register(this);
    NotificationsManager.getInstance().lockNotification(8);
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Each text change stores the query and refilters through applyQuery.
    query = newText;
    applyQuery(newText);
    return false;
  }

  @Override
  public void onResend(Cliente cliente, int position) {
    trackClick(AnswerEvent.Category.CLIENTES, "Clicou para reenviar o cliente");
    // Same sequence as onBlockToggle: flag the expected broadcast, repaint, reload the client.
    resending = true;
    adapter.notifyDataSetChanged();
    presenter.reloadCliente(cliente.getCodcli(), cliente.getClientID());
  }

  @Override
  public void onLoadStarted() {
    setLoading(true);
  }

  @Override
  public void onStatusClick(Cliente cliente, int position, View view) {
    trackClick(AnswerEvent.Category.CLIENTES, "Clicou para detalhes o cliente");
    // In two-pane mode the summary pane loads the client. Otherwise the details activity opens
    // with a shared-element transition named "status" from the tapped view.
    if (summaryFragment != null) {
      summaryFragment.loadClient(cliente.getCodcli(), true);
    } else {
      Intent intent = ClienteDetalhesActivity_
          .intent(this)
          .codcli(cliente.getCodcli())
          .get();
      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), androidx.core.util.Pair.create(view, "status"));
      ContextCompat.startActivity(getActivity(), intent, options.toBundle());
    }
  }

  @Override
  public void onTyping() {

  }
}
