/*
 * Shows commercial policies as clickable rows that are bound together with a shared list of masks.
 * A flag set through setExpanded hides each row's status, and row highlighting is turned off.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.view.row.PoliticaComercialRowView;
import br.com.fentanix.ionvendas.view.row.PoliticaComercialRowView_;

import java.util.List;

public class PoliticaComercialAdapter extends ClickableListAdapter<Politica> {
    private List<Mask> masks;
    /**
     * Read only when a row is bound; setExpanded does not redraw, so the list must be refreshed
     * before the change shows.
     */
    private boolean expanded = false;

    public PoliticaComercialAdapter(BaseActivityRoot context, List<Politica> items, List<Mask> masks) {
        super(context, items);

        this.masks = masks;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Politica item) {
        PoliticaComercialRowView rowView;

        if(convertView == null) {
            rowView = PoliticaComercialRowView_.create(getContext());
        } else {
            rowView = (PoliticaComercialRowView) convertView;
        }

        // The status is hidden while expanded is true.
        rowView.setStatusHidden(expanded);
        // Binds the entry at position from the adapter's own list, together with the masks.
        rowView.bind(getItem(position), position, masks);

        return rowView;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
