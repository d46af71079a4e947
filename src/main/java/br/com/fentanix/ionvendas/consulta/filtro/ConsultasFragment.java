/*
 * Binds the query-menu list for ConsultasListFragment. In onCreate this fragment registers with
 * its own notifier. onCreateView keeps the view from super, or inflates the fragment_consultas
 * layout when super returns null. onViewCreated then fires the notifier, which calls
 * onViewChanged. onViewChanged looks up the list in the root view and calls setupAdapter, so the
 * list must be found before the adapter is built.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsultasFragment extends ConsultasListFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public ConsultasFragment() {
        new HashMap<>();
    }

    /**
     * Builds a ConsultasFragment and hands it the arguments collected by the builder.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ConsultasListFragment> {
        public ConsultasListFragment build() {
            ConsultasFragment fragment_consultas = new ConsultasFragment();
            fragment_consultas.setArguments(this.args);
            return fragment_consultas;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Adds this fragment as a listener to whichever notifier is current, which is this fragment's
     * own injector only while onCreate has it swapped in.
     */
    private void injectFragment(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses this fragment's own notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so fragments created later do not
        // register with this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_consultas, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Drops the list reference with the view, so the fragment keeps no destroyed view.
        this.listView = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        this.listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        setupAdapter();
    }

    /**
     * Returns null once onDestroyView has cleared rootView. Otherwise it searches only this
     * fragment's root view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call triggers onViewChanged, which binds the list and then runs setupAdapter.
        this.injector.notifyViewChanged(this);
    }
}
