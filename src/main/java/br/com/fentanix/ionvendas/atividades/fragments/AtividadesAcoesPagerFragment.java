/*
 * Supplies the layout and view binding for the customer-resource list. onCreate registers this
 * fragment with its own view-change notifier. onCreateView inflates the pager layout when the
 * parent returns no view. onViewCreated then fires the notifier, so onViewChanged looks up
 * listView and calls configureList. onDestroyView clears the cached root and list so no old views
 * are kept when the view is recreated, and the nested Builder creates instances with their
 * arguments attached.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

public final class AtividadesAcoesPagerFragment extends AtividadesAcoesListFragment implements
    org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private View rootView;

  private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

  /**
   * @return a builder that can be used to create a fragment
   */
  public static AtividadesAcoesPagerFragment.Builder newBuilder() {
    return new AtividadesAcoesPagerFragment.Builder();
  }

  public AtividadesAcoesPagerFragment() {
    new HashMap<>();
  }

  private void injectDependencies(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has set to injectionHelper, so
    // the later notifyViewChanged call reaches onViewChanged.
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  // Injection runs with this fragment's notifier active; the previous one is restored afterwards
  @Override
  public void onCreate(
      Bundle savedInstanceState) {
    // c swaps in this fragment's helper and returns the previous one, which is put back after
    // super.onCreate so nested fragments do not leak their helper.
    org.androidannotations.api.view.OnViewChangedNotifier savedViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(savedViewInjector);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view is used if it supplies one; otherwise the layout is inflated without
    // attaching, since the fragment manager adds it to the container.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_atividades_acoes_pager, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so internalFindViewById returns null between onDestroyView and the next
    // onCreateView.
    this.rootView = null;
    this.listView = null;
  }

  /**
   * Binds the views once the layout is available.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    // configureList runs right after this binding, so the list must be found here before its
    // adapter is set.
    this.listView = finder.internalFindViewById(R.id.listView);
    configureList();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (this.rootView == null) { return null; }
    // The cast is unchecked: a caller that asks for the wrong view type gets a ClassCastException
    // where the result is assigned.
    @SuppressWarnings("unchecked") T view = (T) this.rootView.findViewById(id);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the parent's onViewCreated, and rootView was stored in onCreateView, so lookups
    // find views.
    this.injectionHelper.notifyViewChanged(this);
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<AtividadesAcoesPagerFragment.Builder, AtividadesAcoesListFragment> {
    public AtividadesAcoesListFragment build()
    {
      AtividadesAcoesPagerFragment fragment = new AtividadesAcoesPagerFragment();
      // Arguments collected by the builder are attached before returning; the declared return type
      // is the list fragment base class.
      fragment.setArguments(args);
      return fragment;
    }
  }

}
