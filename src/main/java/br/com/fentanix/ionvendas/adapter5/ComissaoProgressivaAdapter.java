/*
 * Shows progressive commission entries as clickable rows with alternating backgrounds. A row
 * selection is first handled by the base class and then forwarded to an optional
 * ComissaoProgressivaClickListener.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.ComissaoProgressivaRowView;
import br.com.fentanix.ionvendas.view.row.ComissaoProgressivaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class ComissaoProgressivaAdapter extends ClickableListAdapter<ComissaoProgressiva> {

    /**
     * Callback that receives the tapped row and its entry.
     */
    public interface ComissaoProgressivaClickListener {
        void onComissaoClick(View view, ComissaoProgressiva comissaoProgressiva);
    }
    /**
     * Stays null until setClickListener is called; until then only the base class handles
     * selections.
     */
    private ComissaoProgressivaClickListener clickListener;

    public ComissaoProgressivaAdapter(Context context, List<ComissaoProgressiva> comissoesProgressivas) {
        super(context, comissoesProgressivas);
    }

    public ComissaoProgressivaClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ComissaoProgressiva item) {
        ComissaoProgressivaRowView rowView;
        if (convertView == null) {
            rowView = ComissaoProgressivaRowView_.build(getContext());
        } else {
            rowView = RowView.cast(convertView);
        }
        rowView.bind(item, position);
        // Applied on every bind, because a recycled row may last have been drawn at a position of
        // the other parity.
        ThemeHelper.applyAlternatingBackground(rowView, position);
        return rowView;
    }

    @Override
    public void onRowSelected(View row, ComissaoProgressiva entity, int position) {
        // The base handling runs before the listener is notified.
        super.onRowSelected(row, entity, position);
        if (getClickListener() != null) {
            getClickListener().onComissaoClick(row, entity);
        }
    }

    public void setClickListener(ComissaoProgressivaClickListener listener) {
        this.clickListener = listener;
    }
}
