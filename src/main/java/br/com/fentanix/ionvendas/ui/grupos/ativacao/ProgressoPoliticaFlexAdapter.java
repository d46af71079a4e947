/*
 * Lists the progress of one order within a single policy, using a paged, loader-backed list.
 * loadData passes both the order and the policy code to
 * PedidoCampanhaFlexBll.findProgressoPoliticas. createRowView builds or reuses a
 * ProgressoPoliticaFlexRowView and binds each item to it.
 */
package br.com.fentanix.ionvendas.ui.grupos.ativacao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.bll.PedidoCampanhaFlexBll;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProgressoPoliticaFlex;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoPoliticaFlexRowView;
import br.com.fentanix.ionvendas.view.row.grupos_ativacao.ProgressoPoliticaFlexRowView_;

import java.util.List;

public class ProgressoPoliticaFlexAdapter extends LoaderListAdapter<ProgressoPoliticaFlex>
{
    private final Pedido pedido;
    /**
     * The policy code sent with the order on every load, which limits the results to that policy's
     * progress.
     */
    private final int codigoPolitica;

    public ProgressoPoliticaFlexAdapter(final Context context, final androidx.loader.app.LoaderManager loaderManager, final int pageSize,
            final Pedido pedido, final int codigoPolitica)
    {
        super(context, loaderManager, pageSize);

        this.pedido = pedido;
        this.codigoPolitica = codigoPolitica;
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent, ProgressoPoliticaFlex item)
    {
        final ProgressoPoliticaFlexRowView row;

        if (convertView == null)
        {
            row = ProgressoPoliticaFlexRowView_.build(getContext());
        }
        else
        {
            // The recycled view is cast directly to the row type, so convertView must itself be a
            // ProgressoPoliticaFlexRowView.
            row = (ProgressoPoliticaFlexRowView) convertView;
        }

        row.bindItem(item, position);

        return row;
    }

    @Override
    protected List<ProgressoPoliticaFlex> loadData()
    {
        // try-with-resources releases the business object once the list is returned, or when the
        // query throws.
        try (PedidoCampanhaFlexBll bll = new PedidoCampanhaFlexBll())
        {
            return bll.findProgressoPoliticas(pedido, codigoPolitica);
        }
    }
}
