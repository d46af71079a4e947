/*
 * Lists the campaign progress entries of one order in a paged, loader-backed list. The loader
 * framework calls loadData, which queries PedidoCampanhaFlexBll with the order given at
 * construction. createRowView then builds or recycles a ProgressoCampanhaFlexRowView and binds
 * each loaded item to it.
 */
package br.com.fentanix.ionvendas.ui.grupos.ativacao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.bll.PedidoCampanhaFlexBll;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProgressoCampanhaFlex;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoCampanhaFlexRowView;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoCampanhaFlexRowView_;

import java.util.List;

public class ProgressoCampanhaFlexAdapter extends LoaderListAdapter<ProgressoCampanhaFlex>
{
    /**
     * The order whose campaign progress is queried; it is set once in the constructor and passed
     * unchanged to every load.
     */
    private Pedido pedido;

    public ProgressoCampanhaFlexAdapter(final Context context, final androidx.loader.app.LoaderManager loaderManager, final int pageSize,
            final Pedido pedido)
    {
        super(context, loaderManager, pageSize);

        this.pedido = pedido;
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent,
            final ProgressoCampanhaFlex item)
    {
        final ProgressoCampanhaFlexRowView row;

        // A new row is built only when no recycled view is offered; otherwise the recycled view
        // goes through RowView.cast, so convertView must be a row of this same type.
        if (convertView == null)
        {
            row = ProgressoCampanhaFlexRowView_.build(getContext());
        }
        else
        {
            row = (ProgressoCampanhaFlexRowView) RowView.cast(convertView);
        }

        row.bindItem(item, position);

        return row;
    }

    @Override
    protected List<ProgressoCampanhaFlex> loadData()
    {
        // try-with-resources closes the business object after the query result is returned, and
        // also when the query throws.
        try (PedidoCampanhaFlexBll bll = new PedidoCampanhaFlexBll())
        {
            return bll.findProgressoCampanhas(pedido);
        }
    }
}
