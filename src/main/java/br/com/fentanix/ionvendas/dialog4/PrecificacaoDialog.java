/*
 * Lists the pricing entries of one product in a dialog, loading them off the main thread.
 * newInstance stores the product code and description; onCreate reads them back, shows them as a
 * header, and builds a progress dialog and an empty adapter on a list that has an empty view.
 * onCreateDialog, run after onCreate, shows the progress dialog and starts the load. The load uses
 * the current order from PrintServiceProvider and posts its result to the UI thread, where the
 * progress dialog is dismissed and the rows are replaced. onDestroy closes the progress dialog if
 * it is still showing.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProdutoPrecificacao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.adapter5.PrecificacaoAdapter;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Dialog para exibição da precificação de um produto.
 */
public class PrecificacaoDialog extends BaseDialogFragment {

    //----------------------------- ATRIBUTOS -----------------------------//

    private ProgressDialog progressDialog;
    /**
     * Read from the arguments in onCreate and used by the background load; getInt yields 0 when
     * the key is absent.
     */
    private int codprod;
    private PrecificacaoAdapter adapter;

    //----------------------------- METODOS -----------------------------//

    private void exibirPrecificacao(List<ProdutoPrecificacao> listPrecificacao) {
        // Skipped when the fragment is detached; the list and the progress dialog are then left as
        // they are.
        if (getActivity() != null) {
            //noinspection Convert2Lambda
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismissed before the rows are filled; with an empty result the list shows
                    // its empty view.
                    progressDialog.dismiss();
                    adapter.replaceItems(listPrecificacao);
                }
            });
        }
    }

    private void carregarPrecificacao() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                // Pricing is computed from the order currently held by PrintServiceProvider
                // together with the product code.
                Pedido pedido = PrintServiceProvider.getInstance().getPedido();
                ProdutoBll produtoBll = new ProdutoBll();
                try {
                    exibirPrecificacao(produtoBll.listPrecificacao(pedido, codprod));
                } catch (Throwable throwable) {
                    // Errors from the query or the UI hand-off go to the process's default
                    // uncaught-exception handler; on this path the progress dialog is closed only
                    // by onDestroy.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                } finally {
                    // Disposal in finally runs after both success and failure.
                    produtoBll.dispose();
                }
            }
        });
    }

    public static PrecificacaoDialog newInstance(int codprod, String descricao) {
        PrecificacaoDialog fragment = new PrecificacaoDialog();

        Bundle args = new Bundle();
        args.putInt("codprod", codprod);
        args.putString("descricao", descricao);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Depends on onCreate having created progressDialog and adapter before this runs.
        progressDialog.show();
        carregarPrecificacao();
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null) {
            dismiss();
            return;
        }

        // Inicializar o dialog
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_produto_precificacao,
                getString(R.string.precificacao), null,
                getString(R.string.ok), null,
                ThemeHelper.isDarkTheme());

        if (getArguments() == null) {
            dismiss();
            return;
        }

        codprod = getArguments().getInt("codprod");
        // The description is used only for the header text.
        String descricao = getArguments().getString("descricao");
        ((TextViewIon) dialogWrapper.findContentView(R.id.textViewProduto)).setText(String.format("%s %s", TextFormatter.integerFormat.format(codprod), descricao));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(getContext(), R.attr.darkTheme) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress);
        } else {
            progressDialog = new ProgressDialog(getActivity());
        }

        // Made non-cancelable so the user cannot close it while loading; it is closed in
        // exibirPrecificacao or in onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.carregando));

        adapter = new PrecificacaoAdapter((BaseActivityRoot) getActivity(), new ArrayList<>());

        ListView listView = (ListView) dialogWrapper.findContentView(R.id.listView);
        // The list switches to this view whenever the adapter has no rows.
        listView.setEmptyView((EmptyView) dialogWrapper.findContentView(R.id.emptyView));
        listView.setAdapter(adapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Closes a progress window that is still open when the fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
