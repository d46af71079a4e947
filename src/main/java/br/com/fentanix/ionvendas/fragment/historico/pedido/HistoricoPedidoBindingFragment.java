/*
 * Binds the order history screen to its layout and keeps the search text across recreation.
 * onCreate installs this fragment's notifier, registers on it and restores currentQuery from saved
 * state before the superclass runs. onViewCreated then fires onViewChanged, which binds the list,
 * empty view and date range view and calls setupList. onSaveInstanceState writes currentQuery
 * under the key restoreQuery reads.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoricoPedidoBindingFragment extends HistoricoPedidoConsultaFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public HistoricoPedidoBindingFragment() {
    new HashMap<>();
  }

  private void injectAndRestore(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.restoreQuery(savedInstanceState);
  }

  private void restoreQuery(Bundle savedInstanceState) {
    // Null on first creation leaves currentQuery unset; a bundle without the key gives null.
    if(savedInstanceState == null)
      return;
    else
      this.currentQuery = savedInstanceState.getString("mCurrentQuery");
  }

  public static HistoricoPedidoBindingFragment.Builder newBuilder() {
    return new HistoricoPedidoBindingFragment.Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registering must happen while injector is current, or this fragment would not receive
    // onViewChanged; the previous notifier is reinstated after the superclass has run.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
    this.injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Uses the superclass view when there is one, otherwise inflates the order history layout;
    // this root is what internalFindViewById searches.
    if ((this.rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      this.rootView = inflater.inflate(R.layout.fragment_consulta_historico_pedidos, container, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The root and the three bound views are released after the superclass teardown and are
    // rebound on the next onViewChanged.
    this.rootView = null;
    this.listView = null;
    this.emptyView = null;
    this.dateRangeView = null;
  }

  /** {@inheritDoc} */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
    listView = (android.widget.ListView) viewFinder.internalFindViewById(R.id.listView);
    emptyView = (br.com.fentanix.ionvendas.view.EmptyView) viewFinder.internalFindViewById(R.id.emptyView);
    dateRangeView = (br.com.fentanix.libraries.ionviews.DateRangeView) viewFinder.internalFindViewById(R.id.dateRangeView);
    // Called after all three fields are set because setupList uses each of them.
    this.setupList();
  }

  /** {@inheritDoc} */
  @Override
  @SuppressWarnings({"unchecked", "TypeParameterExplicitlyExtendsObject"})
  public <T extends View> T internalFindViewById(int id) {
    // Null before the view is created or after it is destroyed.
    if(this.rootView == null)
      return null;

    @SuppressWarnings("TypeParameterUnusedInFormals")
    View view = rootView.findViewById(id);
    // The cast is unchecked, so a type mismatch surfaces at the caller's assignment.
    return (T)view;
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Saves the text as last typed, even a query that was never submitted, since onQueryTextChange
    // updates currentQuery on every change.
    savedInstanceState.putString("mCurrentQuery", this.currentQuery);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires binding only after the superclass has handled the view.
    this.injector.notifyViewChanged(this);
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<HistoricoPedidoBindingFragment.Builder, HistoricoPedidoConsultaFragment> {
    public HistoricoPedidoConsultaFragment build() {
      HistoricoPedidoBindingFragment fragment = new HistoricoPedidoBindingFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
