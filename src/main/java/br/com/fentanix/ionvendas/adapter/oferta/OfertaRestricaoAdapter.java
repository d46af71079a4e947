/*
 * Shows a fixed list of OfertaRestricao items, given at construction, in clickable rows.
 * createRowView reuses a recycled OfertaRestricaoRowView when there is one, or builds a new one,
 * and binds each restriction with its position.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.oferta.OfertaRestricao;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.row.OfertaRestricaoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaRestricaoRowView_;

import java.util.List;

public class OfertaRestricaoAdapter extends ClickableListAdapter<OfertaRestricao>
{
    public OfertaRestricaoAdapter(BaseActivityRoot activityRoot, List<OfertaRestricao> items)
    {
        super(activityRoot, items);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, OfertaRestricao item)
    {
        OfertaRestricaoRowView row = null;

        // A non-null recycled view is cast without a check, so this relies on the list only
        // returning rows this adapter built.
        if (convertView == null)
            row = OfertaRestricaoRowView_.build(getContext());
        else
            row = (OfertaRestricaoRowView) convertView;

        row.bindRestricao(item, position);

        return row;
    }
}
