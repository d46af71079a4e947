/*
 * Binds the pending-rules screen for a dynamic offer onto OfertaDinamicaItemFragment. The Builder
 * stores oferta, provider and codFornecedor in the arguments Bundle. During onCreate,
 * injectArguments copies these into ofertaDinamica, query and selectedPosition. While onCreate
 * runs, the static OnViewChangedNotifier is swapped for this instance's own notifier so that init
 * registers the fragment with it. onViewCreated then fires that notifier, and onViewChanged looks
 * up the list, empty view and header row before calling restoreFromViewModel. onDestroyView drops
 * the view references.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRowView;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaDinamicaRegrasPendentesFragment extends OfertaDinamicaItemFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds the view returned by onCreateView; internalFindViewById searches within it.
     */
    private View contentView;
    /**
     * One notifier per instance, so view-change callbacks reach only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OfertaDinamicaRegrasPendentesFragment() {
        new HashMap<>();
    }

    public static OfertaDinamicaRegrasPendentesFragment.Builder builder() {
        return new OfertaDinamicaRegrasPendentesFragment.Builder();
    }

    private void init(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to this
        // instance's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments must be in place before super.onCreate runs, because the parent may read oferta,
        // provider or codFornecedor there.
        injectArguments();
    }

    // Copies the values passed through the builder into the fragment's fields.
    private void injectArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("oferta")) {
                ofertaDinamica = (OfertaDinamica) args.getSerializable("oferta");
            }
            if (args.containsKey("provider")) {
                // The provider argument is stored in query.
                query = args.getString("provider");
            }
            if (args.containsKey("codFornecedor")) {
                // Read back as Integer, matching the Integer that Builder.codFornecedor puts in
                // the Bundle; its value goes into selectedPosition.
                selectedPosition = (Integer) args.getSerializable("codFornecedor");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is restored afterwards so
        // that registrations made elsewhere do not attach to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one and inflates the pending-rules layout only
        // otherwise.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_oferta_dinamica_regras_pendentes, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Clears every bound view so the fragment holds no views after its view hierarchy is
        // destroyed; onViewChanged binds them again for a new view.
        offersList = null;
        emptyView = null;
        headerRow = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups yields null if its id is missing from the layout.
        offersList = (ListView) hasViews.internalFindViewById(R.id.listView);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        headerRow = (OfertaDinamicaRowView) hasViews.internalFindViewById(R.id.ofertaDinamica);
        // Runs only after all three fields are bound, so the restored state can reach the views.
        restoreFromViewModel();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Returns null until onCreateView has set contentView and again after onDestroyView clears it.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, once contentView is set, so the lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<OfertaDinamicaRegrasPendentesFragment.Builder, OfertaDinamicaItemFragment> {

        public OfertaDinamicaItemFragment build() {
            OfertaDinamicaRegrasPendentesFragment fragment = new OfertaDinamicaRegrasPendentesFragment();
            // setArguments receives the builder's argument Bundle, which injectArguments reads back under
            // the same keys.
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Each setter writes under the key that injectArguments reads and returns the builder for
         * chaining.
         */
        public OfertaDinamicaRegrasPendentesFragment.Builder codFornecedor(Integer codFornecedor) {
            args.putSerializable("codFornecedor", codFornecedor);
            return this;
        }

        public OfertaDinamicaRegrasPendentesFragment.Builder oferta(OfertaDinamica oferta) {
            args.putSerializable("oferta", oferta);
            return this;
        }

        public OfertaDinamicaRegrasPendentesFragment.Builder provider(String provider) {
            args.putString("provider", provider);
            return this;
        }
    }
}
