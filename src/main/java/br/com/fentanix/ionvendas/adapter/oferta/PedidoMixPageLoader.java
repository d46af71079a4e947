/*
 * Loads one page of a Pedido's product history. queryProtocols adds LIMIT and OFFSET filters to
 * the given FilterSet, asks HistoricoProdutoService for the matching rows, and returns them. With
 * no Pedido, or when the query fails, it returns an empty list. A failure is also logged and its
 * message shown in a Toast posted to the main thread.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.ui.menu.pedido.PedidoProtocolListAdapter;
import br.com.fentanix.ionvendas.bll.HistoricoProdutoService;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PedidoMixPageLoader extends PedidoProtocolListAdapter<HistprodVenda, Integer> {
    public PedidoMixPageLoader(BaseActivity context, androidx.loader.app.LoaderManager loaderManager, int loaderId, Pedido pedido, LayoutConfiguration layoutConfiguration, FilterSet.FilterSetHolder filterSetHolder) {
        super(context, loaderManager, loaderId, 50, layoutConfiguration, R.menu.row_produto_mix, pedido, filterSetHolder);
    }

    @Override
    protected List<HistprodVenda> queryProtocols(String query, int size, int limit, boolean summary, Pedido pedido, FilterSet filters) {
        List<HistprodVenda> elements = new ArrayList<>();

        if (pedido == null) {
            return elements;
        }

        // The service stays null until it is constructed, so finally disposes only a service that
        // exists.
        HistoricoProdutoService service = null;

        try {
            service = new HistoricoProdutoService();

            // size becomes the offset. For example, after 50 rows with a limit of 50, the filters
            // carry LIMIT 50 and OFFSET 50. The passed FilterSet itself is modified.
            filters.addFilter(ConfigFilter.LIMIT(limit));
            filters.addFilter(ConfigFilter.OFFSET(size));

            // If this call throws, elements remains the empty list created above.
            elements = service.listarHistoricoPorPedido(pedido, filters);

        } catch (final Exception ex) {
            //Caso a lista não seja atualizada e uma exceção seja lançada, então logue-a e mostre uma mensagem de erro.
            ErrorLogger.logException(ex);

            // A Toast needs a Looper thread; posting to the main handler shows it there, whichever
            // thread runs the query.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } finally {
            if (service != null) {
                service.dispose();
            }
        }

        return elements;
    }
}
