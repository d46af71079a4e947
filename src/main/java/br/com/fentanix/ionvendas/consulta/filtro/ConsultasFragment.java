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

/**
 * Binds the query list view and builds this fragment from its arguments.
 */
public final class ConsultasFragment extends ConsultasListFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public ConsultasFragment() {
        new HashMap<>();
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ConsultasListFragment> {
        public ConsultasListFragment a() {
            ConsultasFragment fragment_consultas = new ConsultasFragment();
            fragment_consultas.m4(this.a);
            return fragment_consultas;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * There is no saved state to restore here, so only injection is done.
     */
    private void injectFragment(Bundle bundle) {
        OnViewChangedNotifier.b(this);
    }

    @Override
    public void b3(Bundle savedInstanceState) {
        // Uses this fragment's own notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.c(this.injector);
        injectFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.c(previousNotifier);
    }

    @Override
    public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.f3(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // The default layout is used only when the superclass creates no view.
            this.rootView = inflater.inflate(R.layout.fragment_consultas, container, false);
        }
        return this.rootView;
    }

    @Override
    public void i3() {
        // The list reference is released with the view so the old hierarchy can be freed.
        super.i3();
        this.rootView = null;
        this.listView = null;
    }

    @Override
    public void u1(org.androidannotations.api.view.HasViews hasViews) {
        this.listView = (ListView) hasViews.v(R.id.listView);
        setupAdapter();
    }

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    @Override
    public <T extends View> T v(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);
        // This call triggers u1, which binds the list and then runs setupAdapter.
        this.injector.a(this);
    }
}
