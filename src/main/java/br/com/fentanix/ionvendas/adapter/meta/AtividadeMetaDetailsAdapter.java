/*
 * Shows VendedorMeta entries as detail rows whose layout settings come from the target type,
 * activity type and details flag given at construction. These settings reach a row only when it is
 * first built. A recycled row keeps the settings it was built with, and that is consistent because
 * the fields never change after the constructor.
 */
package br.com.fentanix.ionvendas.adapter.meta;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.view.row.AtividadeMetaDetailsRowView;
import br.com.fentanix.ionvendas.view.row.AtividadeMetaDetailsRowView_;

import java.util.List;

public class AtividadeMetaDetailsAdapter extends ClickableListAdapter<VendedorMeta> {

    private boolean showDetails;
    private VendedorMeta.TypeTarget targetType;
    private VendedorMeta.TypeAtividadeMetas activityType;

    public AtividadeMetaDetailsAdapter(BaseActivityRoot context, List<VendedorMeta> items, VendedorMeta.TypeTarget target, VendedorMeta.TypeAtividadeMetas type, boolean showDetails) {
        super(context, items);

        this.targetType = target;
        this.activityType = type;
        this.showDetails = showDetails;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, VendedorMeta vendedorMeta) {

        // A recycled view is only cast, so it must be a row this adapter built earlier.
        AtividadeMetaDetailsRowView rowView = convertView == null ?
                AtividadeMetaDetailsRowView_.build(getContext(), targetType, activityType, showDetails) :
                (AtividadeMetaDetailsRowView) AtividadeMetaDetailsRowView.class.cast(convertView);

        rowView.bind(getItem(position), position);

        return rowView;
    }

}
