package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row of a goal's details for one target (sales, mix, clients, ...): the goal's description and,
 * when the details are shown, a read-only table row with the planned and achieved values of that
 * target.
 */
public class AtividadeMetaDetailsRowView extends RowView<VendedorMeta> {
    TextViewIon textViewTitle;
    AtividadeMetaTableRowView tableRowMeta;

    final VendedorMeta.TypeTarget targetType;
    final VendedorMeta.TypeAtividadeMetas activityType;
    final boolean showDetails;

    public AtividadeMetaDetailsRowView(Context context, VendedorMeta.TypeTarget targetType, VendedorMeta.TypeAtividadeMetas activityType, boolean showDetails) {
        super(context);
        this.targetType = targetType;
        this.activityType = activityType;
        this.showDetails = showDetails;
    }

    @Override
    public void bind(VendedorMeta vendedorMeta, int position) {
        super.bind(vendedorMeta, position);

        textViewTitle.setText(vendedorMeta.getDescricao());
        float[] values = VendedorMeta.getValuesToTarget(vendedorMeta, targetType);
        tableRowMeta.bindWithResource(targetType, targetType.getName(), values[0], values[1], true, activityType, false);
        tableRowMeta.setVisibility(showDetails ? VISIBLE : GONE);
    }
}
