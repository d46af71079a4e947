/*
 * Lists the range progress entries of one order in the same way as the campaign adapter. The
 * loader framework calls loadData, which fetches ProgressoFaixaFlex items through
 * PedidoCampanhaFlexBll.findProgressoFaixas for the order given at construction. createRowView
 * turns each item into a bound ProgressoFaixaFlexRowView.
 */
package br.com.fentanix.ionvendas.ui.grupos.ativacao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.bll.PedidoCampanhaFlexBll;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoFaixaFlexRowView;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoFaixaFlexRowView_;

import java.util.List;

public class ProgressoFaixaFlexAdapter extends LoaderListAdapter<ProgressoFaixaFlex>
{
    /**
     * Fixed at construction and passed to every findProgressoFaixas call, so reloads always query
     * this same order.
     */
    private Pedido pedido;

    public ProgressoFaixaFlexAdapter(final Context context, final androidx.loader.app.LoaderManager loaderManager, final int pageSize,
            final Pedido pedido)
    {
        super(context, loaderManager, pageSize);

        this.pedido = pedido;
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent,
            final ProgressoFaixaFlex item)
    {
        final ProgressoFaixaFlexRowView row;

        // The view is built only when there is nothing to recycle; a recycled view is reused
        // through RowView.cast and then rebound, so no state from its previous item survives.
        if (convertView == null)
        {
            row = ProgressoFaixaFlexRowView_.build(getContext());
        }
        else
        {
            row = (ProgressoFaixaFlexRowView) RowView.cast(convertView);
        }

        row.bindItem(item, position);

        return row;
    }

    @Override
    protected List<ProgressoFaixaFlex> loadData()
    {
        // The business object is closed by try-with-resources whether the query returns or throws.
        try (PedidoCampanhaFlexBll bll = new PedidoCampanhaFlexBll())
        {
            return bll.findProgressoFaixas(pedido);
        }
    }
}
