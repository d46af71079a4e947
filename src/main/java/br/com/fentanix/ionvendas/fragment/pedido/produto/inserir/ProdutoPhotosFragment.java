/*
 * Shows the photos of the order item's product in a grid backed by a loader-driven adapter.
 * onSetup creates the adapter and starts its loader. A later item load points the adapter at the
 * new product and restarts the loader. The adapter's load callbacks switch the fragment's loading
 * state on and off.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.view.View;
import android.widget.GridView;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter5.ProdutoFotoAdapter;
import br.com.fentanix.ionvendas.entity.PedidoItem;

public class ProdutoPhotosFragment extends PedidoBaseFragment implements LoaderListAdapter.LoadListener {

    GridView photosGrid;

    View emptyView;

    ProdutoFotoAdapter photosAdapter;

    @Override
    protected void onSetup() {
        if (!this.hasPedido()) return;
        if (this.getPedidoItem() == null) {
            return;
        }

        // Needs photosGrid and emptyView to be bound already; onSetup is reached after the view
        // lookup.
        this.photosAdapter = new ProdutoFotoAdapter(this.getBaseActivityRoot(), this.getLoaderManager(), 1, this.getPedidoItem().getProduto());
        this.photosGrid.setAdapter(this.photosAdapter);
        this.photosGrid.setEmptyView(this.emptyView);
        this.photosAdapter.setLoadListener(this);
        this.photosAdapter.initLoader();
    }


    @Override
    public void onItemLoadFinished(PedidoItem item) {
        super.onItemLoadFinished(item);

        if (!this.hasPedido()) return;
        if (item == null) {
            return;
        }
        // An item that finishes loading before setup has created the adapter is ignored here, and
        // setup later uses the current item.
        if (this.photosAdapter != null) {
            this.photosAdapter.setProduto(item.getProduto());
            this.photosAdapter.startLoader();
        }
    }

    @Override
    public void onLoadFinished() {
        // Each load start and finish from the adapter toggles the loading indicator.
        this.setLoading(false);
    }

    @Override
    public void onLoadStarted() {
        this.setLoading(true);
    }

    @Override
    protected String getEventTag() {
        return "photos_page";
    }


}
