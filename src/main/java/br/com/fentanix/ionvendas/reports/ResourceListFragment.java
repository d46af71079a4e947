/*
 * Concrete resource list fragment that binds the view and persists the search text for
 * BaseResourceListFragment, using the AndroidAnnotations runtime. onCreate restores query from
 * saved state. After the view is created, onViewChanged finds listView and runs setupAdapter.
 * onSaveInstanceState writes query under "mCurrentQuery", the key restoreQuery reads back.
 */
package br.com.fentanix.ionvendas.reports;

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

public final class ResourceListFragment extends BaseResourceListFragment implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();


    private HashMap<String, Object> extras = new HashMap<>();


    public static ResourceListFragmentBuilder newBuilder() {
        return new ResourceListFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreQuery(savedInstanceState);
    }

    /**
     * With no saved state the initial empty query stays. If the bundle lacks the key, query
     * becomes null, which onCreateOptionsMenu checks for.
     */
    private void restoreQuery(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        query = bundle.getString("mCurrentQuery");
    }



    /**
     * The notifier swap ties onViewChanged to viewInjector. query is restored before
     * super.onCreate, so it is in place before the options menu is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    /**
     * Falls back to inflating the resource list layout when the superclass returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_consulta_relatorios, container, false);
        }
        return this.rootView;
    }

    /**
     * Clears the view references; onViewChanged reassigns listView when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.rootView = null;

        this.listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Runs once per created view, so each rebuild of the view creates a new adapter and loader
     * binding through setupAdapter.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        setupAdapter();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : (T) this.rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("mCurrentQuery", this.query);
    }

    /**
     * build returns a ResourceListFragment typed as the base class. No argument setters are
     * defined, so args is passed through as built.
     */
    public static class ResourceListFragmentBuilder extends FragmentBuilder<ResourceListFragmentBuilder, BaseResourceListFragment> {
        @Override
        public BaseResourceListFragment build() {
            ResourceListFragment fragment_ = new ResourceListFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
