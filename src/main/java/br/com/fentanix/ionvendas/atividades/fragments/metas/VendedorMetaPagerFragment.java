/*
 * Concrete target-list fragment that fills its parent's fields from arguments and saved state and
 * supplies the layout. init copies the builder's arguments, then restores pagerIndex and query
 * from saved state. onCreateView inflates the pager layout unless the parent returns a view.
 * onViewCreated fires onViewChanged, which binds the grid, list and empty view and calls initList
 * to start loading. onSaveInstanceState writes the page index and query that restoreState reads
 * back.
 */
package br.com.fentanix.ionvendas.atividades.fragments.metas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.view.EmptyView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class VendedorMetaPagerFragment extends VendedorMetaListFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    /**
     * Installed as the current notifier only during onCreate, so init's registration attaches to
     * it; onViewCreated then fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public VendedorMetaPagerFragment() {
        new HashMap<>();
    }

    public static VendedorMetaPagerFragment.ArgsBuilder builder() {
        return new VendedorMetaPagerFragment.ArgsBuilder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
        // Runs after injectFragmentArguments, so a saved pagerIndex overrides the one given as an
        // argument.
        restoreState(savedInstanceState);
    }

    /**
     * Keys are read only when present; a missing one leaves the parent's default, such as dates
     * set to construction time.
     */
    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("vendedorMeta")) {
                vendedorMeta = (VendedorMeta) args.getSerializable("vendedorMeta");
            }
            if (args.containsKey("pagerIndex")) {
                pagerIndex = args.getInt("pagerIndex");
            }
            if (args.containsKey("mDateStart")) {
                dateStart = (Date) args.getSerializable("mDateStart");
            }
            if (args.containsKey("mDateEnd")) {
                dateEnd = (Date) args.getSerializable("mDateEnd");
            }
            if (args.containsKey("mFiliais")) {
                // Raw cast: the element type of the stored list is not checked here.
                filiais = (ArrayList) args.getSerializable("mFiliais");
            }
            if (args.containsKey("mDescriptionCard")) {
                descriptionCard = args.getString("mDescriptionCard");
            }
            if (args.containsKey("mTypeAtividadeMetas")) {
                typeAtividadeMetas = (VendedorMeta.TypeAtividadeMetas) args.getSerializable("mTypeAtividadeMetas");
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {

        // Null on first creation, so the argument values and the empty default query stay in
        // place.
        if (savedInstanceState == null)
            return;

        pagerIndex = savedInstanceState.getInt("pagerIndex");
        // Both keys are written by onSaveInstanceState below.
        query = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap-register-restore order as the other fragments, so the listener attaches only
        // to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager layout is inflated only when the parent supplies no view.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_atividades_metas_details_pager, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Clearing the views makes internalFindViewById return null until the next onCreateView.
        gridView = null;
        listView = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout normally holds only one of the grid or the list, so the other lookup yields
        // null and the parent's checks pick the bound one.
        gridView = (GridView) hasViews.internalFindViewById(R.id.gridViewMetasDetalhes);
        listView = (ListView) hasViews.internalFindViewById(R.id.listViewMetasDetalhes);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        // Called only after the views are bound, because initList attaches the empty view and
        // starts the first load.
        initList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Keys must match restoreState; the query is saved even when it is empty.
        super.onSaveInstanceState(outState);

        outState.putInt("pagerIndex", pagerIndex);
        outState.putString("mCurrentQuery", query );

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after contentView exists, so the view lookups can find their
        // views.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * build returns the parent type; each setter's key must match injectFragmentArguments,
     * including vendedorMeta and pagerIndex, which have no m prefix.
     */
    public static class ArgsBuilder extends FragmentBuilder<VendedorMetaPagerFragment.ArgsBuilder, VendedorMetaListFragment> {
        public VendedorMetaListFragment build() {
            VendedorMetaPagerFragment fragment = new VendedorMetaPagerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public VendedorMetaPagerFragment.ArgsBuilder dateEnd(Date dateEnd) {
            args.putSerializable("mDateEnd", dateEnd);
            return this;
        }

        public VendedorMetaPagerFragment.ArgsBuilder dateStart(Date dateStart) {
            args.putSerializable("mDateStart", dateStart);
            return this;
        }

        public VendedorMetaPagerFragment.ArgsBuilder descriptionCard(String descriptionCard) {
            args.putString("mDescriptionCard", descriptionCard);
            return this;
        }

        public VendedorMetaPagerFragment.ArgsBuilder filiais(ArrayList<Filial> filiais) {
            args.putSerializable("mFiliais", filiais);
            return this;
        }

        public VendedorMetaPagerFragment.ArgsBuilder typeAtividadeMetas(VendedorMeta.TypeAtividadeMetas typeAtividadeMetas) {
            args.putSerializable("mTypeAtividadeMetas", typeAtividadeMetas);
            return this;
        }

        public VendedorMetaPagerFragment.ArgsBuilder pagerIndex(int pagerIndex) {
            // Stored as an int; restoreState can override it when saved state exists.
            args.putInt("pagerIndex", pagerIndex);
            return this;
        }

        public VendedorMetaPagerFragment.ArgsBuilder vendedorMeta(VendedorMeta vendedorMeta) {
            args.putSerializable("vendedorMeta", vendedorMeta);
            return this;
        }
    }

}
