/*
 * Lists the dynamic offers of the current order (Pedido), which it reads from
 * PrintServiceProvider. Three checkboxes and a text query filter the adapter. refresh first sets
 * the empty-state message, then rebuilds the rows through loadOffers and showOffers. Supplier
 * header rows ignore clicks; any other row is passed to the listener set by the parent through
 * setItemClickListener.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.view.EmptyView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;

public class OfertaDinamicaListFragment extends IonFragment implements ClickableListAdapter.ItemClickListener<OfertaDinamicaAdapter.OfertaListRow> {

    ListView listView;
    EmptyView emptyView;
    ImageView loadingImage;
    CheckBox checkDisponiveis;
    CheckBox checkIniciadas;
    CheckBox checkAtendidas;
    LinearLayout viewFiltro;
    /**
     * Set by the parent through setItemClickListener, and it must be set before any offer row is
     * clicked.
     */
    ClickableListAdapter.ItemClickListener itemClickListener;

    private OfertaDinamicaAdapter adapter;

    public void initViews() {
        // The filter bar is tinted with the order theme color at 10% alpha.
        viewFiltro.setBackgroundColor(ColorUtil.withAlpha(ContextCompat.getColor(getContext(), R.color.color_theme_pedidos), 0.1f));

        GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(loadingImage);
        com.bumptech.glide.Glide.with(getContext()).load(R.raw.search_offers).into(gifImage);

        listView.setEmptyView(emptyView);

        // The adapter is only created while an activity is attached. The checkbox listeners below
        // rely on it.
        if (getActivity() != null) {
            adapter = new OfertaDinamicaAdapter(getActivity());
            adapter.setListener(this);
            listView.setAdapter(adapter);
        }

        // Each checkbox sends all three current flags, so the filter always reflects the combined
        // state and not just the box that changed.
        checkDisponiveis.setOnCheckedChangeListener((buttonView, isChecked) -> {
            adapter.filtrarPorFlags(checkDisponiveis.isChecked(), checkIniciadas.isChecked(), checkAtendidas.isChecked());
        });

        checkIniciadas.setOnCheckedChangeListener((buttonView, isChecked) -> {
            adapter.filtrarPorFlags(checkDisponiveis.isChecked(), checkIniciadas.isChecked(), checkAtendidas.isChecked());
        });

        checkAtendidas.setOnCheckedChangeListener((buttonView, isChecked) -> {
            adapter.filtrarPorFlags(checkDisponiveis.isChecked(), checkIniciadas.isChecked(), checkAtendidas.isChecked());
        });

        updateEmptyState();
    }

    void showOffers(ArrayList<OfertaDinamicaAdapter.OfertaListRow> rows) {
        setLoading(false);
        adapter.replaceItems(rows);
    }

    @Override
    public void onItemClick(View view, OfertaDinamicaAdapter.OfertaListRow item, int position) {
        // Supplier rows are group headers, and clicking one does nothing.
        if (item instanceof OfertaDinamicaAdapter.FornecedorRow) {
            return;
        }

        itemClickListener.onItemClick(view, item, position);
    }

    void loadOffers() {
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        // Rows are rebuilt from the order's dynamic offers each time, and replaceItems swaps them
        // into the adapter.
        ArrayList<OfertaDinamicaAdapter.OfertaListRow> rows = OfertaDinamicaAdapter.montarItens(pedido.getOfertasDinamicasPedido());
        showOffers(rows);
    }

    void refresh() {
        // The empty-state message is chosen before the rows load, so an empty list already shows
        // the right reason.
        updateEmptyState();
        loadOffers();
    }

    /**
     * The checks run in a fixed order: missing data, then ONLINE, then ERRO, then OFFLINE. For
     * example, a status map of {A: OFFLINE, B: ONLINE} shows "no offers found", because ONLINE is
     * checked first. A map with none of these values leaves the view as it was.
     */
    void updateEmptyState() {
        if (emptyView == null) {
            return;
        }

        Pedido pedido = PrintServiceProvider.getInstance().getPedido();

        if (pedido == null || pedido.getStatusProviderOfertaDinamicaPedido() == null) {
            emptyView.setImage(R.drawable.ic_error_boy);
            emptyView.setText(R.string.ocorreu_problema);
            return;
        }

        HashMap<String, Pedido.StatusOfertaDinamica> map = pedido.getStatusProviderOfertaDinamicaPedido();

        if (map.containsValue(Pedido.StatusOfertaDinamica.ONLINE)) {
            emptyView.setImage(R.drawable.ic_not_found);
            emptyView.setText(R.string.nenhuma_oferta_encontrada);
            return;
        }

        if (map.containsValue(Pedido.StatusOfertaDinamica.ERRO)) {
            emptyView.setImage(R.drawable.ic_error_boy);
            emptyView.setText(R.string.ocorreu_problema);
            return;
        }

        if (map.containsValue(Pedido.StatusOfertaDinamica.OFFLINE)) {
            emptyView.setImage(R.drawable.ic_error_boy);
            emptyView.setText(R.string.sem_conexao2);
            return;
        }
    }

    /**
     * A query that arrives before the adapter exists is dropped.
     */
    public void setQuery(String query) {
        if (adapter != null) {
            adapter.filtrarPorTexto(query);
        }
    }

    public void setItemClickListener(ClickableListAdapter.ItemClickListener listener) {
        itemClickListener = listener;
    }
}
