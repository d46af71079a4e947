/*
 * Concrete fragment that ties TituloHistCobFragment to the fragment_consulta_titulos_hist_cob
 * layout and to its clienteTitulo argument. During onCreate, bundleBinder is made the current
 * notifier, so this instance registers as its listener. onViewCreated then calls onViewChanged,
 * which looks up the list, empty view and header text and runs configurarLista. Nothing is written
 * to the saved-state bundle. clienteTitulo is read only from the arguments set through
 * TituloHistCobFragmentBuilder.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TituloHistCobFragmentBinder extends TituloHistCobFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier bundleBinder = new OnViewChangedNotifier();

  private View rootView;

  public TituloHistCobFragmentBinder() {
    new HashMap<String, Object>();
  }

  public static TituloHistCobFragmentBuilder newBuilder() {
    return new TituloHistCobFragmentBuilder();
  }

  /**
   * The saved-state bundle is ignored; only the arguments are read.
   */
  private void restoreState(Bundle state) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreClienteTitulo();
  }

  private void restoreClienteTitulo() {
    Bundle args = getArguments();
    if (args != null && args.containsKey("clienteTitulo")) {
      this.clienteTitulo = (ClienteTitulo) args.getSerializable("clienteTitulo");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in bundleBinder so restoreState registers this instance with it, then restores the
    // previous notifier after super.onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(bundleBinder);
    this.restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating fragment_consulta_titulos_hist_cob when the superclass returns no
    // view.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_consulta_titulos_hist_cob, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Drops references into the destroyed view tree. onViewChanged binds them again for a new
    // view.
    rootView = null;
    listView = null;
    emptyView = null;
    numDuplicataText = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.listView =  finder.internalFindViewById(R.id.listView);
    this.emptyView =  finder.internalFindViewById(R.id.emptyView);
    this.numDuplicataText =  finder.internalFindViewById(R.id.textViewNumDuplicata);
    // configurarLista needs clienteTitulo already restored from the arguments. It reruns the
    // history query each time views are bound.
    this.configurarLista();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View>  T internalFindViewById(int id) {
    // Null before onCreateView or after onDestroyView.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged now that rootView is set.
    bundleBinder.notifyViewChanged(this);
  }

  public static class TituloHistCobFragmentBuilder extends FragmentBuilder<TituloHistCobFragmentBuilder, TituloHistCobFragment> {

    @Override
    public TituloHistCobFragment build() {
      TituloHistCobFragmentBinder fragment = new TituloHistCobFragmentBinder();
      fragment.setArguments(args);
      return fragment;
    }

    public TituloHistCobFragmentBuilder withClienteTitulo(ClienteTitulo clienteTitulo) {
      // The same key that restoreClienteTitulo reads.
      args.putSerializable("clienteTitulo", clienteTitulo);
      return this;
    }
  }
}
