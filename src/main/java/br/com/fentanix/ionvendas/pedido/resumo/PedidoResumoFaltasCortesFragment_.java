/*
 * Binds the views of the faltas/cortes order-summary layout onto the fields of
 * PedidoResumoFaltasCortesFragment. onCreate registers the fragment with its own
 * OnViewChangedNotifier, onCreateView keeps the root view, and onViewCreated then triggers
 * onViewChanged. onViewChanged looks up listView and emptyView in that root and then calls
 * notifyDataLoaded. onDestroyView drops the root and both view references, and newInstance returns
 * a builder whose build creates this class.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoResumoFaltasCortesFragment_ extends PedidoResumoFaltasCortesFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private View rootView;

  public PedidoResumoFaltasCortesFragment_() {
    new HashMap<>();
  }

  public static FaltasCortesBuilder newInstance() {
    return new FaltasCortesBuilder();
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The injector is the current notifier only while init and super.onCreate run, so
    // registerOnViewChangedListener attaches this fragment to it. The previous notifier is put
    // back afterwards so that later registrations go elsewhere.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass takes precedence, and the layout is inflated only when it
    // returns null. The result is kept for internalFindViewById.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_pedido_resumo_faltas_cortes, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
      {
        listView = null;
      }
      {
        emptyView = null;
      }
  }

  @Override
  public void onViewChanged(HasViews finder) {
      {
        View view = finder.internalFindViewById(R.id.listView);
        listView = (ListView) view;
      }
      {
        View view = finder.internalFindViewById(R.id.emptyView);
        emptyView = (EmptyView) view;
      }
    // Runs only after both fields are assigned, so whatever notifyDataLoaded starts can use the
    // list and the empty view.
    notifyDataLoaded();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The root is null before onCreateView and after onDestroyView, so a lookup at those times
    // returns null and leaves the cast fields null.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  public static class FaltasCortesBuilder extends FragmentBuilder<FaltasCortesBuilder, PedidoResumoFaltasCortesFragment> {
    @Override
    public PedidoResumoFaltasCortesFragment build() {
      // build always returns the subclass that does the binding, with the builder's arguments
      // applied through setArguments.
      PedidoResumoFaltasCortesFragment fragment = new PedidoResumoFaltasCortesFragment_();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
