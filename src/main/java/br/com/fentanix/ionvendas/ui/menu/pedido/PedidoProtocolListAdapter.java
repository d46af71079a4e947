/*
 * Base for grid adapters that page through entities in the context of one order. Each page request
 * from EntityGridAdapter goes to queryItems, which adds the order and the current filter set and
 * delegates to the subclass's queryProtocols. Menu item visibility comes from
 * ProdutoMenuHelper.buildMenuVisibility. A selected item goes to the ProdutoActionListener when
 * one is set, and to the base class otherwise.
 */
package br.com.fentanix.ionvendas.ui.menu.pedido;

import android.view.MenuItem;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.adapter2.EntityGridAdapter;

import app.query.FilterSet;

import java.util.HashMap;
import java.util.List;

public abstract class PedidoProtocolListAdapter<T extends EntityProtocol<ProtocolCode>, ProtocolCode>
        extends EntityGridAdapter<T, ProtocolCode>
{
    /**
     * Null until setListener is called; while it is null, menu selections fall back to the base
     * class handling.
     */
    private ProdutoActionListener listener;

    private Pedido pedido;
    /**
     * The holder is kept, not a FilterSet, and getFilterSet() is read on every query, so a filter
     * set replaced in the holder applies from the next page load on.
     */
    private FilterSet.FilterSetHolder  protocolQuery;

    public PedidoProtocolListAdapter(final BaseActivity activity, final androidx.loader.app.LoaderManager loaderManager, final int id,
            final int numColumns, final LayoutConfiguration layoutConfiguration, final int firstPage,
            final Pedido pedido, final FilterSet.FilterSetHolder protocolQuery)
    {
        // The base class is also given the activity's isOnlineAndLandscape() result, which is read
        // once here when the adapter is created.
        super(activity, loaderManager, id, numColumns, layoutConfiguration, firstPage, activity.isOnlineAndLandscape());

        this.pedido         = pedido;
        this.protocolQuery  = protocolQuery;
    }

    /**
     * Declared final so that subclasses implement only queryProtocols; offset, maxItems and append
     * come straight from the base class paging and are passed through unchanged.
     */
    @Override
    protected final List<T> queryItems(final String searchTerm, final int offset, final int maxItems,
            final boolean append)
    {
        return queryProtocols(searchTerm, offset, maxItems, append,
                pedido, protocolQuery.getFilterSet());
    }

    protected abstract List<T> queryProtocols(final String searchTerm, final int offset, final int maxItems,
            final boolean append, final Pedido pedido, final FilterSet protocolQuery);

    @Override
    public boolean onMenuItemSelected(final MenuItem item, final Integer position)
    {
        if (listener == null)
        {
            return super.onMenuItemSelected(item, position);
        }
        else
        {
            // A raw cast is enough here because dispatchMenuAction accepts any type and chooses
            // its branch by the runtime class of the item.
            final EntityProtocol protocol = (EntityProtocol) getItem(position);

            return ProdutoMenuHelper.dispatchMenuAction(item, protocol, position, listener);
        }
    }

    @Override
    protected HashMap<Integer, Boolean> getCheckedStates(final int position, final T item, final int viewType)
    {
        // Delegates to the shared helper, so grid rows get the same menu visibility rules as the
        // list adapters for the same order.
        return ProdutoMenuHelper.buildMenuVisibility(pedido, position, item, viewType);
    }

    public final void setListener(final ProdutoActionListener listener)
    {
        this.listener = listener;
    }
}
