/*
 * Lists the recent gifts (brindes) of one product for a client. newInstance stores the product and
 * client code as arguments. onCreate reads them back and builds the DialogWrapper, the header, an
 * empty adapter and the empty view. onCreateDialog calls loadBrindes, which runs
 * adapter.queryHistory on a BackgroundExecutor task and replaces the adapter's items on the UI
 * thread. The task depends on the fields onCreate sets.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter5.UltimosBrindesAdapter;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class UltimosBrindesDialog extends BaseDialogFragment
{

    private ListView listView;
    private EmptyView emptyView;
    private Produto produto;
    private Integer codigoCliente;
    private UltimosBrindesAdapter adapter;

    /**
     * onCreate reads these arguments back under the same keys.
     */
    public static UltimosBrindesDialog newInstance(Produto produto, Integer codigoCliente)
    {

        UltimosBrindesDialog dialog = new UltimosBrindesDialog();

        Bundle args = new Bundle();
        args.putSerializable("produto", produto);
        args.putSerializable("codigoCliente", codigoCliente);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Loading starts after onCreate has set adapter and produto, which the task reads.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        loadBrindes();

        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(
            getActivity(),
            R.layout.dialog_ultimos_brindes,
            getString(R.string.brinde_ultimos),
            null,
            getString(R.string.ok),
            null,
            ThemeHelper.isDarkTheme());

        // The casts mirror the types newInstance put under these keys; codigoCliente may be null.
        produto = (Produto) getArguments().getSerializable("produto");
        codigoCliente = (Integer) getArguments().getSerializable("codigoCliente");

        TextView textViewProdutoSelecionado = (TextView) dialogWrapper.findContentView(R.id.textViewProdutoSelecionado);
        textViewProdutoSelecionado.setText(String.format("%s %s", TextFormatter.integerFormat.format(produto.getCodprod()), produto.getDescricao()));

        // Empty until loadBrindes delivers; meanwhile the list shows the empty view.
        adapter = new UltimosBrindesAdapter(getActivity());

        listView = (ListView) dialogWrapper.findContentView(R.id.listView);
        listView.setAdapter(adapter);

        emptyView = (EmptyView) dialogWrapper.findContentView(R.id.emptyView);
        listView.setEmptyView(emptyView);
        emptyView.setImage(R.drawable.ic_not_found);
        emptyView.setText(R.string.nenhum_brinde_item_encontrado);

    }

    /**
     * Package-private rather than private; it is called only from onCreateDialog here.
     */
    void loadBrindes()
    {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {

            @Override
            public void execute()
            {

                // Queried on a background task using fields set in onCreate.
                final List result = adapter.queryHistory(codigoCliente, produto.getCodprod());

                // If the fragment has detached after the query, the result is discarded and
                // nothing is posted.
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Runs on the UI thread because it changes the adapter behind the
                        // ListView.
                        adapter.replaceItems(result);

                    }
                });

            }

        });

    }

}
