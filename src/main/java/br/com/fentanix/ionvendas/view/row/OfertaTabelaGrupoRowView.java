/*
 * Row for one offer group: it shows the group's status icon, its ordered, history and total
 * quantities and its minimum, and nests a product list. bindGroup reads the layout configuration
 * and the two listener fields at call time and passes them to a new OfertaProdutoAdapter. The
 * setters must therefore run before bindGroup for the nested products to receive them. The view
 * fields are filled in by the OfertaTabelaGrupoRowView_ subclass after inflation.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.adapter.common.AdapterCallbacks;
import br.com.fentanix.ionvendas.adapter.order.offer.OfertaProdutoAdapter;
import br.com.fentanix.ionvendas.adapter.order.offer.listener.OnMenuItemClickedListener;
import br.com.fentanix.ionvendas.data.session.AppSessionManager;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupo;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

public class OfertaTabelaGrupoRowView extends RowView<OfertaGrupo> {

    TextViewIon descriptionText;
    TextViewIon historyText;
    TextViewIon orderedText;
    TextViewIon totalText;
    TextViewIon minQtyText;
    ViewGroupDynamic productsGroup;
    ImageButton okButton;
    ImageViewIon pendingImage;
    View historyContainer;
    /**
     * Passed to each new product adapter; the nested list gets null when this is unset.
     */
    LayoutConfiguration layoutConfiguration;
    private OnMenuItemClickedListener menuItemClickedListener;
    private AdapterCallbacks.ItemCallbacks<Produto> adapterItemCallbacks;

    public OfertaTabelaGrupoRowView(Context context) {
        super(context);
    }

    /**
     * A null group returns at once, so the row keeps whatever it showed before.
     */
    public void bindGroup(OfertaGrupo grupo, int position, boolean showHistoricoQuantidade) {
        if (grupo == null) {
            return;
        }
        // Both icons are hidden first because rows are reused; COMPLETA then shows the check,
        // PENDENTE the pending image, and any other status shows neither.
        okButton.setVisibility(GONE);
        pendingImage.setVisibility(GONE);
        switch (grupo.getStatus()) {
            case COMPLETA:
                okButton.setVisibility(VISIBLE);
                break;
            case PENDENTE:
                pendingImage.setVisibility(VISIBLE);
                break;
        }

        super.bind(grupo, position);
        descriptionText.setValue(grupo.getDescricao());
        // Quantities are rounded to one decimal place, half up, so 2.25 shows as 2.3; the minimum
        // quantity is shown as given.
        orderedText.setValue(RoundUtils.round(grupo.getQtdPedido(), 1, RoundUtils.RoundMode.ROUND_HALF_UP));
        historyText.setValue(RoundUtils.round(grupo.getQtdHistorico(), 1, RoundUtils.RoundMode.ROUND_HALF_UP));
        totalText.setValue(RoundUtils.round(grupo.getQtdTotal(), 1, RoundUtils.RoundMode.ROUND_HALF_UP));
        minQtyText.setValue(grupo.getQtdMin());

        // Only the history row is hidden here; the history value was still set above.
        historyContainer.setVisibility(showHistoricoQuantidade ? VISIBLE : GONE);
        // A new adapter is made on each bind that has products, so the current listener fields and
        // product list are used every time; an empty list hides the group instead.
        if (!grupo.getProdutos().isEmpty()) {
            OfertaProdutoAdapter adapter = new OfertaProdutoAdapter(getContext(),
                    layoutConfiguration,
                    AppSessionManager.getInstance().getPreferences());
            productsGroup.setAdapter(adapter);
            adapter.setOnMenuItemClickedListener(menuItemClickedListener);
            adapter.setItemCallbacks(adapterItemCallbacks);
            adapter.setItems(grupo.getProdutos());
            productsGroup.setVisibility(View.VISIBLE);
        } else {
            productsGroup.setVisibility(View.GONE);
        }
    }

    public void setLayoutConfiguration(LayoutConfiguration layoutConfiguration) {
        this.layoutConfiguration = layoutConfiguration;
    }

    /**
     * Stored for the next bindGroup; an adapter that already exists keeps its old callbacks.
     */
    public void setmOnAdapterItemCallbacks(AdapterCallbacks.ItemCallbacks adapterItemCallbacks) {
        this.adapterItemCallbacks = adapterItemCallbacks;
    }

    /**
     * Like the callbacks, this takes effect only on the next bindGroup.
     */
    public void setmOnMenuItemClickedListener(OnMenuItemClickedListener menuItemClickedListener) {
        this.menuItemClickedListener = menuItemClickedListener;
    }


    public OfertaTabelaGrupoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaTabelaGrupoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
