/*
 * Builds list rows for concession items. Each row is a generated row view that is either newly
 * built or reused from convertView, then given the adapter's shared change listener and bound to
 * the item and its position.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoItem;
import br.com.fentanix.ionvendas.view.row.OfertaConcessaoItemRowView;
import br.com.fentanix.ionvendas.view.row.OfertaConcessaoItemRowView_;

import java.util.List;

public class OfertaConcessaoItemAdapter extends ClickableListAdapter<OfertaConcessaoItem> {

    /**
     * One listener is shared by every row. It stays null until setChangeListener is called, and a
     * new value reaches only the rows bound after it is set.
     */
    OfertaConcessaoItemRowView.OnChangeConcessaoListener changeListener;

    public OfertaConcessaoItemAdapter(BaseActivityRoot context, List<OfertaConcessaoItem> elements) {
        super(context, elements);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, OfertaConcessaoItem ofertaConcessaoItem) {
        OfertaConcessaoItemRowView view;

        // The cast in the else branch assumes any reused row was produced by this method.
        if (convertView == null) {
            view = OfertaConcessaoItemRowView_.build(getContext());
        } else {
            view = (OfertaConcessaoItemRowView) convertView;
        }

        // The listener is set on every bind, because a reused row may still hold the listener it
        // had when it was last bound.
        view.setOnChangeConcessao(changeListener);

        view.bindItem(ofertaConcessaoItem, position);

        return view;
    }

    public void setChangeListener(OfertaConcessaoItemRowView.OnChangeConcessaoListener changeListener) {
        this.changeListener = changeListener;
    }
}
