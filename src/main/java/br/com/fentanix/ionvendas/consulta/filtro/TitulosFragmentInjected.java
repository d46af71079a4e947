/*
 * Binds the titles screen and keeps its search and totals across recreation. In onCreate, before
 * super, it registers with its own notifier and reads back the saved query, total and count.
 * onCreateView keeps the view from super, or inflates fragment_consulta_titulos when super returns
 * null. After the view exists the notifier calls onViewChanged, which binds the four views and
 * runs setupAdapter. onSaveInstanceState writes the same three values under the keys that
 * restoreState reads.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TitulosFragmentInjected extends TitulosFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public TitulosFragmentInjected() {
        new HashMap<>();
    }

    /**
     * Builds a TitulosFragmentInjected and hands it the arguments collected by the builder.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, TitulosFragment> {
        public TitulosFragment build() {
            TitulosFragmentInjected fragment_titulos = new TitulosFragmentInjected();
            fragment_titulos.setArguments(this.args);
            return fragment_titulos;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private void injectFragment(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(bundle);
    }

    /**
     * Runs only when there is saved state. The total and count come back as the boxed values that
     * were saved, so they are null if no load had produced titles, and setupAdapter then skips
     * showing them.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.currentQuery = savedInstanceState.getString("mCurrentQuery");
            this.valorTotal = (Double) savedInstanceState.getSerializable("mValorTotal");
            this.countItems = (Integer) savedInstanceState.getSerializable("mCountItems");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses this fragment's own notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so later fragments do not register with
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_consulta_titulos, container, false);
        }
        return this.rootView;
    }

    /**
     * Clears all bound views. After this, onLoadStarted finds valorTotalView null and leaves the
     * views alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.listView = null;
        this.emptyView = null;
        this.valorTotalView = null;
        this.countItemsView = null;
    }

    /**
     * All four views must be bound before setupAdapter, which sets the adapter and empty view and
     * may write the restored totals into the two text views.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        this.listView = (PinnedSectionListView) hasViews.internalFindViewById(R.id.listView);
        this.emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        this.valorTotalView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewValorTotal);
        this.countItemsView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewCountItems);
        setupAdapter();
    }

    /**
     * Returns null when no root view exists. Otherwise it searches only this fragment's root view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    /**
     * The keys used here must match the ones in restoreState. The total and count are stored as
     * Serializable so that null survives the round trip.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentQuery", this.currentQuery);
        outState.putSerializable("mValorTotal", this.valorTotal);
        outState.putSerializable("mCountItems", this.countItems);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the injector after the view is created, which calls onViewChanged and through it
        // setupAdapter.
        this.injector.notifyViewChanged(this);
    }
}
