/*
 * Shows a single catalog page by extending PageImageFragment and connecting it through the
 * AndroidAnnotations view-change notifier. In onCreate, init registers the fragment and reads the
 * page argument. onCreateView inflates fragment_pagina_catalogo unless the superclass supplies a
 * view. onViewCreated fires the notifier, which binds the ImageViewTouch in onViewChanged and
 * calls configureView to load the page. Unlike the catalog grid fragment, no instance state is
 * saved or restored.
 */
package br.com.fentanix.ionvendas.catalog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CatalogPage;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.HashMap;

public final class PaginaCatalogoFragment extends PageImageFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private View contentView;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public PaginaCatalogoFragment() {
    new HashMap<>();
  }

  public static FragmentBuilder builder() {
    return new FragmentBuilder();
  }

  private void init(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments();
  }

  private void injectFragmentArguments() {
    Bundle args = getArguments();
    // The page is stored under the key "catalog", matching the builder's page method. A missing
    // argument leaves page null, and configureView then loads nothing.
    if (args != null && args.containsKey("catalog")) {
      page = (CatalogPage) args.getSerializable("catalog");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is put back after super.onCreate, so this fragment's listener
    // registration goes only to onViewChangedNotifier.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      contentView = inflater.inflate(R.layout.fragment_pagina_catalogo, container, false);
    }
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView = null;
    // Dropping imageView releases the destroyed view. A later setPage that reaches loadImage would
    // then hand Glide a null view.
    imageView = null;
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    imageView = (ImageViewTouch) hasViews.internalFindViewById(R.id.image);
    // configureView needs imageView, so it runs only after the lookup.
    configureView();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView;
    // Returns null whenever there is no current content view.
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views are looked up only after onCreateView has stored contentView.
    onViewChangedNotifier.notifyViewChanged(this);
  }

  /**
   * build returns a PaginaCatalogoFragment typed as PageImageFragment, with the page packed into
   * its arguments.
   */
  public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder, PageImageFragment> {
    public PageImageFragment build() {
      PaginaCatalogoFragment fragment = new PaginaCatalogoFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public FragmentBuilder page(CatalogPage page) {
      args.putSerializable("catalog", page);
      return this;
    }
  }
}
