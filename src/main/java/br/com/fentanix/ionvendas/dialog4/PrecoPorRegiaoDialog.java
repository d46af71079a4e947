/*
 * Shows a product's price tables by region for one payment plan, loaded in the background.
 * onCreate reads the product code, description and payment plan from the arguments written by
 * newInstance. It sets the header, then builds a progress dialog and an empty adapter on a list
 * that has an empty view. onCreateDialog, which runs after onCreate, shows the progress dialog and
 * starts the query. The result is posted to the UI thread, which closes the progress dialog and
 * replaces the rows, and onDestroy closes the progress dialog if it is still showing.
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
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.TabPreco;
import br.com.fentanix.ionvendas.adapter5.PrecoPorRegiaoAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Dialog para exibição do consulta de preço por região.
 */
public class PrecoPorRegiaoDialog extends BaseDialogFragment {

    //----------------------------- ATRIBUTOS -----------------------------//

    private ProgressDialog progressDialog;
    private int codprod;
    /**
     * Passed with the product code to listTabPrecoByPlpag; getSerializable yields null if no plan
     * was supplied.
     */
    private Plpag plpag;
    private PrecoPorRegiaoAdapter adapter;

    //----------------------------- METODOS -----------------------------//

    private void exibirPrecosPorRegiao(List<TabPreco> listTabPreco) {
        // A detached fragment has no activity, so the result is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                progressDialog.dismiss();
                adapter.replaceItems(listTabPreco);
            });
        }
    }

    private void carregarPrecosPorRegiao() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                // try-with-resources closes the ProdutoBll whether the query succeeds or throws.
                try (ProdutoBll produtoBll = new ProdutoBll()) {
                    exibirPrecosPorRegiao(produtoBll.listTabPrecoByPlpag(codprod, plpag));
                } catch (Throwable throwable) {
                    // Failures go to the default uncaught-exception handler, and the progress
                    // dialog then stays open until onDestroy.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    public static PrecoPorRegiaoDialog newInstance(int codprod, Plpag plpag, String descricao) {
        PrecoPorRegiaoDialog fragment = new PrecoPorRegiaoDialog();

        Bundle args = new Bundle();
        args.putInt("codprod", codprod);
        args.putString("descricao", descricao);
        args.putSerializable("plpag", plpag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires onCreate to have built progressDialog and adapter before this runs.
        progressDialog.show();
        carregarPrecosPorRegiao();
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
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_produto_preco_por_regiao,
                getString(R.string.preco_por_regiao), null,
                getString(R.string.ok), null,
                ThemeHelper.isDarkTheme());

        if (getArguments() == null) {
            dismiss();
            return;
        }

        codprod = getArguments().getInt("codprod");
        plpag = (Plpag) getArguments().getSerializable("plpag");
        String descricao = getArguments().getString("descricao");
        ((TextViewIon) dialogWrapper.findContentView(R.id.textViewProduto)).setText(String.format("%s %s", TextFormatter.integerFormat.format(codprod), descricao));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(getContext(), R.attr.darkTheme) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress);
        } else {
            progressDialog = new ProgressDialog(getActivity());
        }

        // Made non-cancelable while loading; it is closed in exibirPrecosPorRegiao or in
        // onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.carregando));

        adapter = new PrecoPorRegiaoAdapter((BaseActivityRoot) getActivity(), new ArrayList<>());

        ListView listView = (ListView) dialogWrapper.findContentView(R.id.listView);
        // The list displays this view whenever the adapter is empty, for example when no price
        // table matches.
        listView.setEmptyView((EmptyView) dialogWrapper.findContentView(R.id.emptyView));
        listView.setAdapter(adapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Closes a progress window that is still showing when the fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
