package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.util.DateUtil;

/**
 * Row of a goal's chart details for one day and one target (sales, mix, clients, ...): a read-only
 * table row under the list's Previsto/Alcançado/Diferença/% meta header, captioned by the day, and,
 * when the details are shown, the running totals the fragment accumulated up to that day.
 */
public class AtividadeMetaDetailsRowView extends RowView<VendedorMeta> {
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

        float[] values = VendedorMeta.getValuesToTarget(vendedorMeta, targetType);
        tableRowMeta.bindValues(targetType, DateUtil.formatDate(vendedorMeta.getDate(), "dd/MM"), values[0], values[1],
                showDetails ? vendedorMeta.getMetaAcumulada() : null, showDetails ? vendedorMeta.getAlcancadoAcumulado() : null,
                true, activityType, false);
    }
}
