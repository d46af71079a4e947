/*
 * Binds the gift-campaign item list and supplies the campaign it shows. The builder stores the
 * campaign in the arguments under "politica". In onCreate that value is read into campanhaBrinde,
 * together with registering this fragment on its own notifier. After the view is created the
 * notifier calls onViewChanged, which finds the list and the empty view and then runs the base
 * setupAdapter. So the campaign is in place before the adapter that needs it is built.
 */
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

public final class PoliticaBrindeItensFragment extends BrindeItensBaseFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public PoliticaBrindeItensFragment() {
        new HashMap<>();
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, BrindeItensBaseFragment> {
        public BrindeItensBaseFragment build() {
            PoliticaBrindeItensFragment fragment_itens = new PoliticaBrindeItensFragment();
            fragment_itens.setArguments(this.args);
            return fragment_itens;
        }

        /**
         * Stores the campaign as a Serializable under "politica", the same key that loadCampanha
         * reads back.
         */
        public Builder politica(CampanhaBrinde politica) {
            this.args.putSerializable("politica", politica);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reads the arguments during onCreate, before any view exists, so campanhaBrinde is set by the
     * time onViewChanged builds the adapter.
     */
    private void injectFragment(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadCampanha();
    }

    /**
     * When there are no arguments or no "politica" key, campanhaBrinde keeps its current value. On
     * a new fragment that value is null, and it goes to the adapter unchanged.
     */
    private void loadCampanha() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("politica")) {
            campanhaBrinde = (CampanhaBrinde) bundle.getSerializable("politica");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses this fragment's own notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so later fragments do not register with
        // this fragment's injector.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_itens_politica_brinde, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.listView = null;
        // Clears every view reference, so nothing from the destroyed view is kept until
        // onViewChanged binds the new one.
        this.emptyView = null;
    }

    /**
     * Both views must be bound before setupAdapter, because the base method calls setEmptyView and
     * setAdapter on them.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        this.listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        this.emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        setupAdapter();
    }

    /**
     * Returns null when no root view exists, for example after onDestroyView.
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
        // This call triggers onViewChanged, which binds the views and then runs setupAdapter.
        this.injector.notifyViewChanged(this);
    }
}
