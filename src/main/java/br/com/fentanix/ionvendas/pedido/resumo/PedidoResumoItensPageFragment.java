/*
 * Binds the item list layout onto PedidoResumoItensFragment. onCreate registers the fragment on
 * its own OnViewChangedNotifier. After onViewCreated, onViewChanged looks up listView in the kept
 * root view and then calls notifyDataLoaded, so the one field the inherited loadContent uses is
 * already set. onDestroyView clears the root and listView, and ItensBuilder.build creates this
 * class with the builder's arguments.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoResumoItensPageFragment extends PedidoResumoItensFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private View rootView;

  public PedidoResumoItensPageFragment() {
    new HashMap<>();
  }

  public static ItensBuilder newInstance() {
    return new ItensBuilder();
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is swapped in only around init and super.onCreate, so the
    // registration in init lands on it. The previous notifier is restored afterwards.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass's view wins when it is non-null; otherwise the items layout is inflated.
    // Either way the view is kept as the root for lookups.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_pedido_resumo_itens, container, false);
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
  }

  @Override
  public void onViewChanged(HasViews finder) {
      {
        View view = finder.internalFindViewById(R.id.listView);
        listView = (ListView) view;
      }
    notifyDataLoaded();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView has set the root, and again once onDestroyView has cleared
    // it.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  public static class ItensBuilder extends FragmentBuilder<ItensBuilder, PedidoResumoItensFragment> {
    @Override
    public PedidoResumoItensFragment build() {
      PedidoResumoItensFragment fragment = new PedidoResumoItensPageFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
