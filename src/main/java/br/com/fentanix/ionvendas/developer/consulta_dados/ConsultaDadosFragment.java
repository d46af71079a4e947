/*
 * Adds view wiring and argument handling to ConsultaDadosListFragment through the
 * AndroidAnnotations API. onCreate registers the fragment on its own notifier and copies the
 * "mode" argument into the inherited field. onCreateView inflates fragment_consulta_dados when the
 * superclass returns no view. onViewCreated then fires the notifier, and onViewChanged finds the
 * list view and loads the items. The nested builder creates the fragment with its mode argument.
 */
package br.com.fentanix.ionvendas.developer.consulta_dados;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsultaDadosFragment extends ConsultaDadosListFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ConsultaDadosFragment() {
        new HashMap<>();
    }

    /**
     * This is the way to create the fragment with a mode, because build attaches the collected
     * arguments.
     */
    public static ConsultaDadosFragment.FragmentBuilder builder() {
        return new ConsultaDadosFragment.FragmentBuilder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        // A missing key leaves mode at its field default of 0, so a fragment built without setMode
        // shows the realtime alerts.
        if (args != null && args.containsKey("mode")) {
            mode = args.getInt("mode");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init so registerOnViewChangedListener attaches this
        // fragment to viewChangedNotifier. The previous notifier is made current again only after
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass gives no view, and internalFindViewById depends on
        // this stored view.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_consulta_dados, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The references are dropped when the view is destroyed, so internalFindViewById returns null instead of a
        // stale view.
        super.onDestroyView();
        contentView = null;
        listView = null;
    }

    @Override
    public void onViewChanged(HasViews source) {
        // listView must be assigned before loadItems, which sets its adapter.
        listView = source.internalFindViewById(R.id.listView);
        loadItems();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView, contentView is null and every lookup
        // returns null.
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only once the view exists, so listView is set before loadItems runs.
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ConsultaDadosFragment.FragmentBuilder, ConsultaDadosListFragment> {

        /**
         * The declared return type is the base ConsultaDadosListFragment, though the instance is
         * always a ConsultaDadosFragment. args carries whatever setters put before build.
         */
        public ConsultaDadosListFragment build() {
            ConsultaDadosFragment fragment = new ConsultaDadosFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public ConsultaDadosFragment.FragmentBuilder setMode(int mode) {
            // The value is stored under the same "mode" key that injectFragmentArguments reads
            // back.
            args.putInt("mode", mode);
            return this;
        }
    }
}
