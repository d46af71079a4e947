/*
 * Lists the recent orders of one product for a client and branch. newInstance stores the product,
 * client code and branch code as arguments. onCreate reads them back and builds the DialogWrapper,
 * the header, an empty adapter and the empty view. onCreateDialog calls loadPedidos, which runs
 * adapter.queryProdVendas on a BackgroundExecutor task and posts the result into the adapter on
 * the UI thread. The background task reads fields that onCreate writes.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter5.UltimosPedidosAdapter;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class UltimosPedidosDialog extends BaseDialogFragment
{

    private ListView listView;
    private EmptyView emptyView;
    private Produto produto;
    private Integer codigoCliente;
    private String codigoFilial;
    private UltimosPedidosAdapter adapter;

    private void loadPedidos()
    {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {

            @Override
            public void execute()
            {

                // Queried on a background task using fields set in onCreate.
                final List result = adapter.queryProdVendas(codigoCliente, codigoFilial, produto.getCodprod());

                // When the fragment has detached, the result is dropped rather than posted to a
                // missing activity.
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Posted to the UI thread because it changes the adapter behind the
                        // visible list.
                        adapter.replaceItems(result);

                    }
                });

            }

        });

    }

    /**
     * Stored in arguments so they survive recreation; onCreate reads them back.
     */
    public static UltimosPedidosDialog newInstance(Produto produto, Integer codigoCliente, String codigoFilial)
    {

        UltimosPedidosDialog dialog = new UltimosPedidosDialog();

        Bundle args = new Bundle();
        args.putSerializable("produto", produto);
        args.putSerializable("codigoCliente", codigoCliente);
        args.putSerializable("codigoFilial", codigoFilial);
        dialog.setArguments(args);

        return dialog;

    }

    /**
     * Loading starts after onCreate has set adapter, produto and the codes used by the query.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        loadPedidos();

        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(
            getActivity(),
            R.layout.dialog_ultimos_pedidos,
            getString(R.string.ultimos_pedidos),
            null,
            getString(R.string.ok),
            null,
            ThemeHelper.isDarkTheme());

        // The casts mirror the types newInstance stored; codigoCliente and codigoFilial may be
        // null.
        produto = (Produto) getArguments().getSerializable("produto");
        codigoCliente = (Integer) getArguments().getSerializable("codigoCliente");
        codigoFilial = (String) getArguments().getSerializable("codigoFilial");

        TextView textViewProdutoSelecionado = (TextView) dialogWrapper.findContentView(R.id.textViewProdutoSelecionado);
        textViewProdutoSelecionado.setText(String.format("%s %s", TextFormatter.integerFormat.format(produto.getCodprod()), produto.getDescricao()));

        // Created empty, so the empty view shows until the query result arrives.
        adapter = new UltimosPedidosAdapter(getActivity());

        listView = (ListView) dialogWrapper.findContentView(R.id.listView);
        listView.setAdapter(adapter);

        emptyView = (EmptyView) dialogWrapper.findContentView(R.id.emptyView);
        listView.setEmptyView(emptyView);
        emptyView.setImage(R.drawable.ic_not_found);
        emptyView.setText(R.string.nenhum_pedido_encontrado);

    }

}
