/*
 * Binds the policy list screen to its layout and to the search passed in. onCreate installs this
 * fragment's notifier, registers on it and copies the PoliticaSearch from the arguments into
 * search before the superclass runs. onCreateView inflates the list layout unless the superclass
 * supplies a view, and onViewCreated fires onViewChanged, which finds the list and empty view and
 * calls setupList. Builder.politicaSearch stores the search under the same key that restoreSearch
 * reads.
 */
package br.com.fentanix.ionvendas.consulta.politica;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

public final class PoliticasFragment extends PoliticasListFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PoliticasFragment() {
        new HashMap<>();
    }

    public static PoliticasFragment.Builder newBuilder() {
        return new PoliticasFragment.Builder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the arguments only; nothing is taken from savedInstanceState, so after recreation
        // the search comes again from the arguments.
        restoreSearch();
    }

    private void restoreSearch() {

        final Bundle arguments = getArguments();
        // With no arguments or no politicaSearch key, search stays null and setupList shows the
        // list without starting a load.
        if (arguments == null) {
            return;
        }

        if (!arguments.containsKey("politicaSearch")){
            return;
        }

        search = (PoliticaSearch) arguments.getSerializable("politicaSearch");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectAndRestore reaches injector only because it is current here; the
        // previous notifier is reinstated after the superclass has run.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; otherwise the list layout is inflated, and rootView is
        // what internalFindViewById searches.
        if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            rootView = inflater.inflate(R.layout.fragment_consulta_politicas, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and both bound views are cleared with the destroyed hierarchy; onViewChanged
        // rebinds them for the next view.
        rootView = null;
        listView = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        listView = (ListView) viewFinder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) viewFinder.internalFindViewById(R.id.emptyView);
        // Runs once both fields are set because setupList uses the list and the empty view.
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = rootView;
        // Null before the view exists or after it is destroyed.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<PoliticasFragment.Builder, PoliticasListFragment> {
        public PoliticasListFragment build() {
            PoliticasFragment fragment = new PoliticasFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public PoliticasFragment.Builder politicaSearch(PoliticaSearch search) {
            // Uses the same key that restoreSearch reads; returns the builder so calls can be
            // chained.
            args.putSerializable("politicaSearch", search);
            return this;
        }
    }

}
