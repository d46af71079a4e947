/*
 * Adds layout inflation, view binding and argument reading to the goal-list fragment. onCreate
 * makes this fragment's notifier current while it registers and reads the activity-goal type from
 * the arguments, and only then calls the parent's onCreate. onCreateView inflates the goals layout
 * unless the parent supplies a view. onViewCreated triggers onViewChanged, which binds the grid,
 * list and empty view and calls afterViews to start loading. onDestroyView drops those views, and
 * the Builder writes the goal type under the same key that loadTypeFromArguments reads.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

import java.util.HashMap;

public final class AtividadesMetasPagerFragment extends AtividadesMetasFragment implements
    org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private View rootView;

  private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

  /**
   * @return a builder that can be used to create a fragment
   */
  public static AtividadesMetasPagerFragment.Builder newBuilder() {
    return new AtividadesMetasPagerFragment.Builder();
  }

  public AtividadesMetasPagerFragment() {
    new HashMap<>();
  }

  private void injectDependencies(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The type is read from arguments before super.onCreate runs, so it is set before any loader is
    // created.
    loadTypeFromArguments();
  }

  /**
   * With no arguments or no key, tipoAtividadeMetas keeps its current value, null on a new
   * instance, and that value is what the loader and click handler receive.
   */
  private void loadTypeFromArguments() {
    Bundle args = getArguments();
    if(args != null && args.containsKey("mTypeAtividadeMetas")) {
      // The key must match the one written by Builder.withTypeAtividadeMetas.
      tipoAtividadeMetas = (VendedorMeta.TypeAtividadeMetas) args.getSerializable("mTypeAtividadeMetas");
    }
  }

  // Injection runs with this fragment's notifier active; the previous one is restored afterwards
  @Override
  public void onCreate(
      Bundle savedInstanceState) {
    // Swaps in this fragment's helper for injection, restoring the previous one after super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier savedViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(savedViewInjector);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Inflated without attaching; the fragment manager places the returned view in the
      // container.
      rootView = inflater.inflate(R.layout.fragment_atividades_metas_pager, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.rootView = null;
    // All bound views are cleared; the next view creation binds fresh ones through onViewChanged.
    this.gridView = null;
    this.listView = null;
    this.emptyView = null;
  }

  /**
   * Binds the views once the layout is available.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    // A layout may hold the grid or the list: the parent attaches the date header to the grid if
    // it is found, else to the list, and sets the adapter on the list if it is found, else on the
    // grid.
    this.gridView = finder.internalFindViewById(R.id.gridViewMetas);
    this.listView = finder.internalFindViewById(R.id.listViewMetas);
    this.emptyView = finder.internalFindViewById(R.id.emptyView);
    // afterViews needs these views bound first, because it attaches the date range view and starts
    // the first load.
    afterViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (this.rootView == null) { return null; }
    @SuppressWarnings("unchecked") T view = (T) this.rootView.findViewById(id);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged only after the parent's onViewCreated has run and rootView has been
    // stored.
    this.injectionHelper.notifyViewChanged(this);
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<AtividadesMetasPagerFragment.Builder, AtividadesMetasFragment> {
    public AtividadesMetasPagerFragment.Builder withTypeAtividadeMetas(
        VendedorMeta.TypeAtividadeMetas typeAtividadeMetas) {
      // Stored as a Serializable under the key that loadTypeFromArguments reads back in onCreate.
      args.putSerializable("mTypeAtividadeMetas", typeAtividadeMetas);
      return this;
    }

    public AtividadesMetasFragment build()
    {
      // The declared return type is the parent fragment class; arguments are set before the
      // fragment is returned.
      AtividadesMetasPagerFragment fragment = new AtividadesMetasPagerFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }

}
