/*
 * Shows the pending stock (EstoquePendente) list for one product. newInstance stores the product
 * code and description as arguments. onCreate builds the DialogWrapper, the non-cancelable
 * progress dialog and the header text, and reads codprod. onCreateDialog then shows the progress
 * dialog and starts loadPrevisao on a BackgroundExecutor task. That task queries
 * EstoquePendenteBll and hands the list to showEstoque, which on the UI thread dismisses the
 * progress dialog and installs an adapter. onDestroy dismisses the progress dialog if it is still
 * showing.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter5.EstoquePendenteAdapter;
import br.com.fentanix.ionvendas.bll.EstoquePendenteBll;
import br.com.fentanix.ionvendas.entity.EstoquePendente;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class PrevisaoRecebimentoDialog extends BaseDialogFragment
{

    /**
     * Holds the list looked up in onCreate; showEstoque sets a new adapter on it for each load.
     */
    private ListView listView;
    private int codprod;
    private ProgressDialog progressDialog;

    /**
     * Called from the background task. The activity is checked before posting and again inside the
     * Runnable, because the fragment can detach between the two. An empty result shows the empty
     * view wired up in onCreate.
     */
    private void showEstoque(final List<EstoquePendente> result)
    {

        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                if (getActivity() == null) return;

                // Dismissed before the adapter is set, so the spinner never covers a filled list.
                progressDialog.dismiss();

                EstoquePendenteAdapter adapter = new EstoquePendenteAdapter((BaseActivityRoot) getActivity(), result);

                listView.setAdapter(adapter);

            }
        });

    }

    /**
     * Runs the query off the UI thread. On failure the Throwable goes to the default
     * uncaught-exception handler and showEstoque is not reached, while the finally block still
     * disposes the Bll.
     */
    private void loadPrevisao(final int codprod)
    {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {

            @Override
            public void execute()
            {

                EstoquePendenteBll bll = new EstoquePendenteBll();

                try
                {

                    showEstoque(bll.getEstoquePendentes(codprod));

                }
                catch (Throwable e)
                {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
                finally
                {

                    bll.dispose();

                }

            }

        });

    }

    /**
     * Only the code and description are kept from the Produto, under the keys onCreate reads back.
     */
    public static PrevisaoRecebimentoDialog newInstance(Produto produto)
    {

        PrevisaoRecebimentoDialog dialog = new PrevisaoRecebimentoDialog();

        Bundle args = new Bundle();
        args.putInt("codprod", produto.getCodprod());
        args.putString("desc", produto.getDescricao());

        dialog.setArguments(args);

        return dialog;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        // progressDialog is created in onCreate, so this relies on onCreate having run before onCreateDialog.
        progressDialog.show();

        loadPrevisao(codprod);

        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(
            getActivity(),
            R.layout.dialog_previsao_recebimento,
            getString(R.string.previsao_recebimento),
            null,
            getString(R.string.ok),
            null,
            ThemeHelper.isDarkTheme());

        // On API 21 and later the progress style is chosen from the darkTheme attribute; older
        // versions use the default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(getContext(), R.attr.darkTheme) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress);

        }
        else
        {

            progressDialog = new ProgressDialog(getActivity());

        }

        // Not cancelable, so the user cannot close it while loading; showEstoque or onDestroy
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.carregando));

        // codprod is read here, before onCreateDialog starts the load that uses it.
        codprod = getArguments().getInt("codprod");
        String desc = getArguments().getString("desc");

        listView = (ListView) dialogWrapper.findContentView(R.id.listView);

        EmptyView emptyView = (EmptyView) dialogWrapper.findContentView(R.id.emptyView);
        emptyView.setImage(R.drawable.ic_not_found);
        emptyView.setText(R.string.nenhuma_previsao_encontrada);

        listView.setEmptyView(emptyView);

        TextView textViewProduto = (TextView) dialogWrapper.findContentView(R.id.textViewProdutoSelecionado);
        // The header reads the code formatted with integerFormat, a space, then the description.
        textViewProduto.setText(String.format("%s %s", TextFormatter.integerFormat.format(codprod), desc));

    }

    @Override
    public void onDestroy()
    {

        // Guarded because the progress dialog may never have been shown, or may already have been
        // dismissed by showEstoque.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        super.onDestroy();

    }

}
