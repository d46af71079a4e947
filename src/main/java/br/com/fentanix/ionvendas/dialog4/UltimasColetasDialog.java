/*
 * Lists recent collections (coletas) of one product for a client and packaging code. newInstance
 * puts the product, client code and packaging code into the arguments, and onCreate reads them
 * back to build the DialogWrapper, the header, an empty adapter and the empty view. onCreateDialog
 * then calls loadColetas. That method asks the adapter to query on a BackgroundExecutor task and
 * swaps the result into the adapter on the UI thread. The background task reads fields that
 * onCreate writes, so onCreate has to run first.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter5.UltimasColetasAdapter;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class UltimasColetasDialog extends BaseDialogFragment
{

    private ListView listView;
    /**
     * Boxed, so a null passed to newInstance comes through as null unchanged.
     */
    private Integer codigoCliente;
    private String codigoEmbalagem;
    private Produto produto;
    private UltimasColetasAdapter adapter;
    private EmptyView emptyView;

    private void loadColetas()
    {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {

            @Override
            public void execute()
            {

                // Runs on a background task; adapter, produto and the codes come from onCreate, which
                // must have run first.
                final List result = adapter.queryItems(codigoCliente, codigoEmbalagem, produto.getCodprod());

                // If the fragment has detached by the time the query returns, the result is
                // dropped.
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Replacing the adapter's items is what leaves the empty view once rows
                        // arrive.
                        adapter.replaceItems(result);

                    }
                });


            }

        });

    }

    /**
     * Values go into the arguments so they survive fragment recreation; onCreate reads them back under
     * the same keys.
     */
    public static UltimasColetasDialog newInstance(Produto produto, final Integer codigoCliente, final String codigoEmbalagem)
    {

        UltimasColetasDialog dialog = new UltimasColetasDialog();

        Bundle args = new Bundle();
        args.putSerializable("produto", produto);
        args.putSerializable("codigoCliente", codigoCliente);
        args.putSerializable("codigoEmbalagem", codigoEmbalagem);

        dialog.setArguments(args);

        return dialog;

    }

    /**
     * Loading starts here, after onCreate has filled the fields; the dialog itself comes from
     * super.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        loadColetas();

        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);


        dialogWrapper = new DialogWrapper(
            getActivity(),
            R.layout.dialog_ultimas_coletas,
            getString(R.string.coletas_recentes),
            null,
            getString(R.string.ok),
            null,
            ThemeHelper.isDarkTheme());

        // The casts must match the types newInstance stored under these keys.
        produto = (Produto) getArguments().getSerializable("produto");
        codigoCliente = (Integer) getArguments().getSerializable("codigoCliente");
        codigoEmbalagem = (String) getArguments().getSerializable("codigoEmbalagem");

        TextView textViewProdutoSelecionado = (TextView) dialogWrapper.findContentView(R.id.textViewProdutoSelecionado);
        textViewProdutoSelecionado.setText(String.format("%s %s", TextFormatter.integerFormat.format(produto.getCodprod()), produto.getDescricao()));

        // Starts empty, so the list shows the empty view until loadColetas delivers rows.
        adapter = new UltimasColetasAdapter(getActivity());

        listView = (ListView) dialogWrapper.findContentView(R.id.listView);
        listView.setAdapter(adapter);

        emptyView = (EmptyView) dialogWrapper.findContentView(R.id.emptyView);
        listView.setEmptyView(emptyView);
        emptyView.setImage(R.drawable.ic_not_found);
        emptyView.setText(R.string.nenhuma_coleta_encontrada);

    }

}
