/*
 * Shows a grid of catalog sections by extending CatalogoSecoesFragment and connecting its views
 * and arguments through the AndroidAnnotations view-change notifier. In onCreate, init registers
 * the fragment as a listener, reads the "catalog" argument and restores the saved query. Then
 * onCreateView supplies the layout. onViewCreated fires the notifier, whose onViewChanged callback
 * binds gridView and emptyView and calls setupGrid. The query is saved under "mCurrentQuery", and
 * view references are dropped in onDestroyView.
 */
package br.com.fentanix.ionvendas.catalog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

public final class CatalogoItensFragment extends CatalogoSecoesFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private View contentView;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public CatalogoItensFragment() {
    new HashMap<>();
  }

  public static FragmentBuilder builder() {
    return new FragmentBuilder();
  }

  /**
   * Registration must happen while onCreate has this fragment's notifier installed, so the
   * listener lands on onViewChangedNotifier.
   */
  private void init(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments();
    restoreSavedInstanceState(savedInstanceState);
  }

  private void injectFragmentArguments() {
    Bundle args = getArguments();
    // With no "catalog" argument the inherited catalog field stays null and is passed as null to
    // the adapter in setupGrid.
    if (args != null && args.containsKey("catalog")) {
      catalog = (Catalog) args.getSerializable("catalog");
    }
  }

  private void restoreSavedInstanceState(Bundle savedInstanceState) {
    // On first creation the inherited query keeps its "" default.
    if (savedInstanceState == null) {
      return;
    }
    query = savedInstanceState.getString("mCurrentQuery");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was active, which is put back after
    // super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    init(savedInstanceState);
    // init runs first, so catalog and query are already set when the parent's onCreate runs.
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The bundled layout is inflated only when the superclass supplies no view.
    if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      contentView = inflater.inflate(R.layout.fragment_catalogo_itens, container, false);
    }
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these drops references to the destroyed view hierarchy. onViewChanged finds the
    // views again when a new view is created.
    contentView = null;
    gridView = null;
    emptyView = null;
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    gridView = (GridView) hasViews.internalFindViewById(R.id.gridView);
    emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
    // setupGrid uses gridView and emptyView, so it must run after both lookups.
    setupGrid();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups then yield null.
    View view = contentView;
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the same key restoreSavedInstanceState reads. For example, a search for "abc" is
    // shown again after rotation.
    outState.putString("mCurrentQuery", query);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  /**
   * build creates a CatalogoItensFragment but returns it typed as the parent class.
   */
  public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder, CatalogoSecoesFragment> {
    public CatalogoSecoesFragment build() {
      CatalogoItensFragment fragment = new CatalogoItensFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public FragmentBuilder catalog(Catalog catalog) {
      // Uses the "catalog" key that injectFragmentArguments reads, so the Catalog travels as a
      // Serializable argument.
      args.putSerializable("catalog", catalog);
      return this;
    }
  }
}
