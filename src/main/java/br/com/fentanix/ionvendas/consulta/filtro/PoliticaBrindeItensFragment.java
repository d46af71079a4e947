package br.com.fentanix.ionvendas.consulta.filtro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Shows the gift items of the campaign passed in the "politica" argument.
 */
public final class PoliticaBrindeItensFragment extends BrindeItensBaseFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public PoliticaBrindeItensFragment() {
        new HashMap<>();
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, BrindeItensBaseFragment> {
        public BrindeItensBaseFragment a() {
            PoliticaBrindeItensFragment fragment_itens = new PoliticaBrindeItensFragment();
            fragment_itens.m4(this.a);
            return fragment_itens;
        }

        /**
         * Stores the campaign in the arguments, so it is restored after the fragment is recreated.
         */
        public Builder politica(CampanhaBrinde politica) {
            this.a.putSerializable("politica", politica);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private void injectFragment(Bundle bundle) {
        OnViewChangedNotifier.b(this);
        // The campaign is read during creation, before setupAdapter needs it.
        loadCampanha();
    }

    private void loadCampanha() {
        Bundle bundle = getArguments();
        // Without the key, the field keeps its current value.
        if (bundle != null && bundle.containsKey("politica")) {
            campanhaBrinde = (CampanhaBrinde) bundle.getSerializable("politica");
        }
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
            this.rootView = inflater.inflate(R.layout.fragment_itens_politica_brinde, container, false);
        }
        return this.rootView;
    }

    @Override
    public void i3() {
        // The view references are released so the destroyed hierarchy can be freed.
        super.i3();
        this.rootView = null;
        this.listView = null;
        this.emptyView = null;
    }

    @Override
    public void u1(org.androidannotations.api.view.HasViews hasViews) {
        this.listView = (ListView) hasViews.v(R.id.listView);
        this.emptyView = (EmptyView) hasViews.v(R.id.emptyView);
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
        // This call triggers u1, which binds the views and then runs setupAdapter.
        this.injector.a(this);
    }
}
