/*
 * Shows a caller-supplied list of group progress entries as clickable rows; unlike the nearby
 * adapters, it loads nothing itself. Each row is built or recycled and bound to its item, and its
 * separator is hidden only on the last row.
 */
package br.com.fentanix.ionvendas.ui.grupos.ativacao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.ProgressoGrupoFlex;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoGrupoFlexRowView;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoGrupoFlexRowView_;

import java.util.List;

public class ProgressoGrupoFlexAdapter extends ClickableListAdapter<ProgressoGrupoFlex>
{
    public ProgressoGrupoFlexAdapter(final Context context, final List<ProgressoGrupoFlex> items)
    {
        super(context, items);
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent,
            final ProgressoGrupoFlex item)
    {
        final ProgressoGrupoFlexRowView row;

        if (convertView == null)
        {
            row = ProgressoGrupoFlexRowView_.build(getContext());
        }
        else
        {
            row = (ProgressoGrupoFlexRowView) RowView.cast(convertView);
        }

        row.bindItem(item, position);

        // Visibility is set in both branches because a recycled row may carry another position's
        // state. For example, with 5 items, position 4 hides the separator and positions 0 to 3
        // show it.
        if (position == getCount() - 1)
        {
            row.getViewSeparator().setVisibility(View.GONE);
        }
        else
        {
            row.getViewSeparator().setVisibility(View.VISIBLE);
        }

        return row;
    }


}
