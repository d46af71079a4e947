/*
 * Keeps at most one offer row inside the given container, creating it on the first bind and
 * replacing it when the current row cannot show a new offer. The listener and close-button flag
 * are applied to a row only when it is created, so they must be set before the bind that builds
 * it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

public class OfertaAcompanhamentoRowHolder {

    private final Context context;

    private final LinearLayout container;

    private OfertaAcompanhamentoRowView rowView;

    private OfertaAcompanhamentoRowView.OfertaActionListener filterListener;

    private boolean showCloseButton = false;

    public OfertaAcompanhamentoRowHolder(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Picks the row type: the grouped variant only when the offer is non-null, the
     * expandable-group setting contains part 1, and the offer type is GRUPO or SALDO. Any other
     * case, including a null offer, gets the generic row.
     */
    public static OfertaAcompanhamentoRowView createRow(Context context, Oferta oferta) {
        if (oferta != null
                && GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_OFERTA_EXIBIR_GRUPO_EXPANSIVEL, 1)
                && (oferta.getTipoOferta() == Oferta.TipoOferta.GRUPO
                || oferta.getTipoOferta() == Oferta.TipoOferta.SALDO)) {

            return new OfertaAcompanhamentoGpRowView(context);
        }
        return new OfertaAcompanhamentoGenericoRowView(context);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    public void removeRow() {
        if (rowView != null) {
            container.removeView(rowView);
            // Clearing the reference makes the next bind build and add a fresh row.
            rowView = null;
        }
    }

    public void setFilterListener(OfertaAcompanhamentoRowView.OfertaActionListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    /**
     * If the existing row reports through isSelectable that it cannot show this offer, it is
     * removed, so a switch between grouped and generic types gets a new row. Every call ends by
     * rebinding with index 0 and true.
     */
    public void bind(Oferta oferta) {
        if (rowView != null
                && !rowView.isSelectable(oferta)) {
            removeRow();
        }

        if (rowView == null) {
            rowView = createRow(context, oferta);

            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            rowView.setLayoutParams(layoutParams);

            // Later calls to setShowCloseButton or setFilterListener do not reach a row that
            // already exists, only one created after them.
            rowView.setShowCloseButton(showCloseButton);
            rowView.setOnFilterOferta(filterListener);

            container.addView(rowView);
        }
        rowView.bind(oferta, 0, true);
    }

}
