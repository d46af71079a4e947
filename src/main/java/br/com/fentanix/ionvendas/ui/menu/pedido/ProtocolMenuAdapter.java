/*
 * Base for list adapters of entities in the context of one order, sharing the product menu logic
 * with the grid variant. Menu visibility comes from ProdutoMenuHelper.buildMenuVisibility using
 * the stored order. A selected menu item goes to the ProdutoActionListener when one is set, and to
 * the base class otherwise. The constructor also sets the progress color from the order theme.
 */
package br.com.fentanix.ionvendas.ui.menu.pedido;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MenuItem;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;

import app.query.FilterSet;

import java.util.HashMap;

public abstract class ProtocolMenuAdapter<T extends EntityProtocol<P>, P> extends EntityListAdapter<T, P>
{
    private ProdutoActionListener listener;

    /**
     * Set once in the constructor; used for menu visibility and exposed through getPedido.
     */
    private Pedido pedido;

    public ProtocolMenuAdapter(final Context context, final Pedido pedido, final int id,
            final androidx.loader.app.LoaderManager loaderManager, final LayoutConfiguration    layoutConfiguration,
            final FilterSet.FilterSetHolder queries, final int firstPage, final boolean autostart)
    {
        super(context, id, loaderManager, layoutConfiguration, queries, firstPage, autostart);

        initPedido(pedido);
    }

    private void initPedido(final Pedido pedido)
    {
        this.pedido = pedido;
        // The progress color comes from the order-selection theme color, read through
        // getContext2() from the base adapter.
        setProgressColor(getContext2().getResources().getColor(R.color.color_theme_pedidos_select));
    }

    @Override
    public boolean onMenuItemSelected(final MenuItem item, final Integer position)
    {
        // With no listener registered, handling is left to the base adapter's own menu logic.
        if (listener == null)
        {
            return super.onMenuItemSelected(item, position);
        }
        else
        {
            // A raw cast is enough because the helper picks its branch by the runtime class of the
            // row data.
            final EntityProtocol protocol = (EntityProtocol) getItem(position);

            return ProdutoMenuHelper.dispatchMenuAction(item, protocol, position, listener);
        }
    }

    /**
     * The lint suppression covers the Integer-keyed HashMap that the base class signature requires
     * instead of a sparse array.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    protected HashMap<Integer, Boolean> getCheckedStates(final int position, final T item,
            final int viewType)
    {
        // The stored order feeds the table-row delete rule, so a null order hides that action for
        // every row.
        return ProdutoMenuHelper.buildMenuVisibility(pedido, position, item, viewType);
    }

    public final Pedido getPedido()
    {
        return pedido;
    }

    public final void setListener(final ProdutoActionListener listener)
    {
        this.listener = listener;
    }
}
