/*
 * Wraps StatusSistemaFragmentBase so its data flow is split across threads. loadSyncData and
 * requestSync run their inherited bodies on a background executor. updateCounters, which the base
 * loadSyncData calls at its end, is posted back to the main thread, where it writes the views.
 * onCreate registers the fragment with its own injector, and onViewCreated fires it. onViewChanged
 * then binds the status layout's text views, date range, swipe layout and tip button, and calls
 * setupViews. onDestroyView clears every bound view, so callbacks arriving later find null fields.
 */
package br.com.fentanix.ionvendas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.SyncData;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.MultiSwipeRefreshLayout;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatusSistemaFragment extends StatusSistemaFragmentBase implements HasViews, OnViewChangedListener {
  /**
   * Holds this fragment as a listener from onCreate until onViewCreated triggers onViewChanged.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public StatusSistemaFragment() {
    new HashMap<>();
  }

  public static StatusSistemaFragmentBuilder newBuilder() {
    return new StatusSistemaFragmentBuilder();
  }

  /**
   * Only registers for view binding; this fragment reads nothing from its arguments or saved
   * state.
   */
  private void injectArguments(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  void loadSyncData(final Date startDate, final Date endDate) {
    final String taskName = "" ;
    final long timeOut = 0 ;
    final String errorMessage = "" ;
    // The database queries in the base loadSyncData run off the main thread; any Throwable goes to
    // the default uncaught exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task(taskName, timeOut, errorMessage) {
      @Override
      public void execute() {
        try {
          // The base body ends by calling updateCounters, which dispatches to the override below
          // and so reaches the main thread.
          StatusSistemaFragment.super.loadSyncData(startDate, endDate);
        } catch(Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void updateCounters(final List<SyncData> clients, final List<SyncData> orders, final List<SyncData> messages, final int sentClients, final int sentOrders, final int received) {
    final String taskName = "" ;
    final long delay = 0 ;
    // Needed because the base method sets text and colours on views, yet loadSyncData calls it
    // from the background task; the lists and counts are captured as final and passed through
    // unchanged.
    UiThreadExecutor.runTask(taskName, new Runnable() {
      @Override
      public void run() {
        StatusSistemaFragment.super.updateCounters(clients, orders, messages, sentClients, sentOrders, received);
      }
    }, delay);
  }

  @Override
  public void requestSync() {
    final String taskName = "" ;
    final long timeOut = 0 ;
    final String errorMessage = "" ;
    // requestSync is public, so the swipe listener and any other caller start synchronization here
    // off the main thread; the base then uses runOnUi for the spinner.
    BackgroundExecutor.execute(new BackgroundExecutor.Task(taskName, timeOut, errorMessage) {
      @Override
      public void execute() {
        try {
          StatusSistemaFragment.super.requestSync();
        } catch(Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's injector so injectArguments registers with it, then restores the
    // previous notifier after super.onCreate.
    OnViewChangedNotifier old$ = OnViewChangedNotifier.replaceNotifier(injector);
    injectArguments(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(old$);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the base view when it returns one; otherwise the status layout is inflated without
    // attaching it to container.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_status_sistema, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing every view field lets the base methods' fragment-alive checks and null tests stand
    // between later callbacks and the destroyed views.
    rootView = null;
    swipeRefresh = null;
    lastSyncText = null;
    text2G = null;
    text3G = null;
    text4G = null;
    textWifi = null;
    sentTodayText = null;
    savedOrdersText = null;
    pendingSendText = null;
    sentOrdersText = null;
    pendingOrdersText = null;
    assembledText = null;
    releasedText = null;
    invoicedText = null;
    refusedText = null;
    canceledText = null;
    unknownText = null;
    blockedText = null;
    sentClientsText = null;
    pendingClientsText = null;
    refusedClientsText = null;
    sentMessagesText = null;
    pendingMessagesText = null;
    receivedMessagesText = null;
    dateRange = null;
    autoSyncInfoView = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null once the view is destroyed; otherwise the cast must match the view type under
    // id.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Each lookup yields null if the id is absent from the layout.
    swipeRefresh = (MultiSwipeRefreshLayout) finder.internalFindViewById(R.id.swipeRefreshLayout);
    lastSyncText = (TextViewIon) finder.internalFindViewById(R.id.textViewUltimaSincronizacao);
    text2G = (TextViewIon) finder.internalFindViewById(R.id.textView2G);
    text3G = (TextViewIon) finder.internalFindViewById(R.id.textView3G);
    text4G = (TextViewIon) finder.internalFindViewById(R.id.textView4G_5G);
    textWifi = (TextViewIon) finder.internalFindViewById(R.id.textViewWiFi);
    sentTodayText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosEnviadosHoje);
    savedOrdersText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosSalvos);
    pendingSendText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosPendenteEnvio);
    sentOrdersText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosEnviados);
    pendingOrdersText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosPendente);
    assembledText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosMontado);
    releasedText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosLiberados);
    invoicedText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosFaturados);
    refusedText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosRecusados);
    canceledText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosCancelados);
    unknownText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosDesconhecido);
    blockedText = (TextViewIon) finder.internalFindViewById(R.id.textViewPedidosBloqueados);
    sentClientsText = (TextViewIon) finder.internalFindViewById(R.id.textViewClientesEnviadosHoje);
    pendingClientsText = (TextViewIon) finder.internalFindViewById(R.id.textViewClientesPendentes);
    refusedClientsText = (TextViewIon) finder.internalFindViewById(R.id.textViewClientesRecusados);
    sentMessagesText = (TextViewIon) finder.internalFindViewById(R.id.textViewMensagensEnviadas);
    pendingMessagesText = (TextViewIon) finder.internalFindViewById(R.id.textViewMensagensPendentes);
    receivedMessagesText = (TextViewIon) finder.internalFindViewById(R.id.textViewMensagensRecebidas);
    dateRange = (DateRangeView) finder.internalFindViewById(R.id.dateRangeView);
    autoSyncInfoView = finder.internalFindViewById(R.id.viewAutoSyncInfo);
    NestedScrollView scrollerViewStatusSistema = (NestedScrollView) finder.internalFindViewById(R.id.scrollerViewStatusSistema);
    View _buttonCloseDicaSync = finder.internalFindViewById(R.id.buttonCloseDicaSync);
    // The tip's close button gets a listener only when it is found.
    if (_buttonCloseDicaSync != null) {
      _buttonCloseDicaSync.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          StatusSistemaFragment.this.buttonCloseDicaSync();
        }
      });
    }
    // setupViews runs last because it dereferences autoSyncInfoView, dateRange and swipeRefresh,
    // which must be bound by then.
    setupViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged only after onCreateView has produced rootView.
    injector.notifyViewChanged(this);
  }

  public static class StatusSistemaFragmentBuilder extends FragmentBuilder<StatusSistemaFragmentBuilder, StatusSistemaFragmentBase> {
    @Override
    public StatusSistemaFragmentBase build() {
      // The builder adds no keys of its own; args is whatever FragmentBuilder holds.
      StatusSistemaFragment fragment = new StatusSistemaFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
