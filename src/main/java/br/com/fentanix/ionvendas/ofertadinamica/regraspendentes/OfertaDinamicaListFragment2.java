/*
 * Shows summary rows of the current order's dynamic offers in a ListView backed by
 * ResumoOfertaAdapter. setupList must run before showOffers, because setupList creates the adapter
 * that showOffers fills, and it only does so when an activity is attached. loadOffers reads the
 * offers from the order held by PrintServiceProvider, converts them with montarResumoPedido and
 * hands the rows to showOffers. refreshOffers reloads the rows; filterOffers narrows them by text.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.widget.ImageView;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.oferta.ResumoOfertaAdapter;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.EmptyView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class OfertaDinamicaListFragment2 extends IonFragment {

    ListView listView;
    EmptyView emptyView;
    ImageView imageLoading;


    private ResumoOfertaAdapter adapter;

    public void setupList() {
        // Plays the R.raw.search_offers animation in imageLoading while the offers load.
        GlideDrawableImageViewTarget simpleTarget = new GlideDrawableImageViewTarget(imageLoading);
        com.bumptech.glide.Glide.with(getContext()).load(R.raw.search_offers).into(simpleTarget);

        listView.setEmptyView(emptyView);

        if (getActivity() != null) {
            adapter = new ResumoOfertaAdapter(getActivity());
            listView.setAdapter(adapter);
        }

    }

    void showOffers (ArrayList<ResumoOfertaAdapter.ResumoListRow> result) {

        // Loading is switched off before the rows are replaced.
        setLoading(false);
        adapter.replaceItems(result);

    }

    void loadOffers () {

        ArrayList<ResumoOfertaAdapter.ResumoListRow> result = ResumoOfertaAdapter.montarResumoPedido(PrintServiceProvider.getInstance().getPedido().getOfertasDinamicasPedido());

        showOffers(result);

    }

    public void refreshOffers () {

        loadOffers();

    }

    public void filterOffers (String newText) {

        // Filter text that arrives before setupList has created the adapter is ignored.
        if (adapter != null) {
            adapter.filtrarPorTexto(newText);
        }

    }
}
