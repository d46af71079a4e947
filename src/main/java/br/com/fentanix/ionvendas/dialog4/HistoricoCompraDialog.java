/*
 * Shows a customer's last purchase history for one product in a dialog, with an empty-state view
 * when no record exists. onCreate reads the product, customer code and branch code from the
 * arguments written by newInstance and binds every view. onCreateDialog, which the fragment
 * lifecycle runs after onCreate, then starts carregarUltimaCompra. That method uses the record
 * already attached to the product or, failing that, queries HistoricoProdutoService off the main
 * thread. It hands the result to exibirHistorico, which switches to the UI thread to fill the
 * fields.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.HistoricoProdutoService;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Dialog para exibição do histórico da última compra de um produto pelo cliente,
 * carregado em segundo plano.
 */
public class HistoricoCompraDialog extends BaseDialogFragment {

    //----------------------------- ATRIBUTOS -----------------------------//

    private View contentView;
    /**
     * Shown instead of contentView when no history record is available; its image and text are set
     * once in onCreate.
     */
    private EmptyView emptyView;

    private TextViewIon textViewFilial;
    private TextViewIon textViewQtVendaUltMes;
    private TextViewIon textViewQtdVendaUltTrimestre;
    private TextViewIon textViewMediaVendaUltTrimestre;
    private TextViewIon textViewMediaDescUltTrimestre;
    private TextViewIon textViewDataUltimaVenda;
    private TextViewIon textViewQtdUltimaVenda;
    private TextViewIon textViewPrecoUltimaVenda;
    private TextViewIon textViewPercDescUltimaVenda;
    private TextViewIon textViewPlPagUltimaVenda;
    private TextViewIon textViewUltimoPedido;

    /**
     * Restored from the arguments in onCreate and read later on the background thread.
     */
    private Produto produto;
    /**
     * Customer and branch codes are passed, with the product code, straight to
     * buscarUltimoHistorico; they matter only when the product carries no last purchase of its
     * own.
     */
    private Integer codigoCliente;
    private String codigoFilial;

    //----------------------------- METODOS -----------------------------//

    private void carregarUltimaCompra() {
        // Loads the record on the background task runner; the empty arguments given to BackgroundExecutor.Task are
        // kept as they stand.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                HistprodVenda historico = null;

                // A product that already carries its last purchase skips the database query, so
                // the service is created only when a lookup is needed.
                if (produto.getUltimaCompra() == null) {
                    HistoricoProdutoService service = new HistoricoProdutoService();
                    try {
                        historico = service.buscarUltimoHistorico(codigoCliente, codigoFilial, produto.getCodprod());
                    } catch (Exception e) {
                        // A failed lookup is logged and leaves historico null, so the dialog falls
                        // through to the empty-state view instead of closing.
                        Logger.error(tag, e.getMessage(), e.getCause());
                    } finally {
                        // Disposing in finally releases the service whether the query returned a
                        // record, found nothing or threw.
                        service.dispose();
                    }
                } else {
                    historico = produto.getUltimaCompra();
                }

                // Any error raised while handing the record to the UI is passed, from this
                // background thread, to the process's default uncaught-exception handler.
                try {
                    HistprodVenda finalHistorico = historico;
                    exibirHistorico(finalHistorico);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    private void exibirHistorico(HistprodVenda historico) {
        // A fragment that is no longer attached has no activity; the result is then dropped and no
        // view is touched.
        if (getActivity() != null) {
            //noinspection Convert2Lambda
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Null covers both "no record found" and "lookup failed", and both show the
                    // empty view with the detail area hidden.
                    if (historico == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);

                        textViewFilial.setValue(historico.getCodfilial());
                        textViewQtVendaUltMes.setValue(historico.getQtvendames());
                        textViewQtdVendaUltTrimestre.setValue(historico.getQtvendatri());
                        textViewMediaVendaUltTrimestre.setValue(historico.getMediavendatri());
                        // Stored as a fraction and shown as a percentage: a stored 0.075 displays
                        // as 7.5.
                        textViewMediaDescUltTrimestre.setValue(historico.getMediadescontotri() * 100D);
                        textViewDataUltimaVenda.setValue(historico.getDtultvenda());
                        textViewQtdUltimaVenda.setValue(historico.getQtultvenda());
                        textViewPrecoUltimaVenda.setValue(historico.getPrecoultvenda());
                        textViewPercDescUltimaVenda.setValue(historico.getPercdescultvenda() * 100D);
                        // The payment plan's own text is preferred; when the record has no plan
                        // object, only the plan code from codplpagultvenda is shown.
                        if (historico.getPlpag() != null) {
                            textViewPlPagUltimaVenda.setText(historico.getPlpag().toString());
                        } else {
                            textViewPlPagUltimaVenda.setValue(historico.getCodplpagultvenda());
                        }
                        textViewUltimoPedido.setValue(historico.getUltpedido());
                    }
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run after onCreate, because the background task reads produto, codigoCliente and
        // codigoFilial, and exibirHistorico writes to views bound there.
        carregarUltimaCompra();
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Stores the inputs as Serializable arguments so they survive fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static HistoricoCompraDialog newInstance(Produto produto, Integer codigoCliente, String codigoFilial) {
        HistoricoCompraDialog fragment = new HistoricoCompraDialog();

        Bundle args = new Bundle();
        args.putSerializable("produto", produto);
        args.putSerializable("codigoCliente", codigoCliente);
        args.putSerializable("codigoFilial", codigoFilial);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inicializar o dialog
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_historico_compra,
                getString(R.string.historico_compras), null,
                getString(R.string.ok), null,
                ThemeHelper.isDarkTheme());

        // These keys must match the ones written in newInstance; getSerializable returns null for
        // a key that is absent.
        produto = (Produto) getArguments().getSerializable("produto");
        codigoCliente = (Integer) getArguments().getSerializable("codigoCliente");
        codigoFilial = (String) getArguments().getSerializable("codigoFilial");

        ((TextView) dialogWrapper.findContentView(R.id.textViewProdutoSelecionado)).setText(String.format("%s %s", TextFormatter.integerFormat.format(produto.getCodprod()), produto.getDescricao()));

        // Holds the detail fields and is toggled against emptyView in exibirHistorico.
        contentView = dialogWrapper.findContentView(R.id.linearContent);
        emptyView = (EmptyView) dialogWrapper.findContentView(R.id.emptyView);

        textViewFilial = (TextViewIon) dialogWrapper.findContentView(R.id.textViewFilial);
        textViewQtVendaUltMes = (TextViewIon) dialogWrapper.findContentView(R.id.textViewQtVendaUltMes);
        textViewQtdVendaUltTrimestre = (TextViewIon) dialogWrapper.findContentView(R.id.textViewQtdVendaUltTrimestre);
        textViewMediaVendaUltTrimestre = (TextViewIon) dialogWrapper.findContentView(R.id.textViewMediaVendaUltTrimestre);
        textViewMediaDescUltTrimestre = (TextViewIon) dialogWrapper.findContentView(R.id.textViewMediaDescUltTrimestre);
        textViewDataUltimaVenda = (TextViewIon) dialogWrapper.findContentView(R.id.textViewDataUltimaVenda);
        textViewQtdUltimaVenda = (TextViewIon) dialogWrapper.findContentView(R.id.textViewQtdUltimaVenda);
        textViewPrecoUltimaVenda = (TextViewIon) dialogWrapper.findContentView(R.id.textViewPrecoUltimaVenda);
        textViewPercDescUltimaVenda = (TextViewIon) dialogWrapper.findContentView(R.id.textViewPercDescUltimaVenda);
        textViewPlPagUltimaVenda = (TextViewIon) dialogWrapper.findContentView(R.id.textViewPlPagUltimaVenda);
        textViewUltimoPedido = (TextViewIon) dialogWrapper.findContentView(R.id.textViewUltimoPedido);

        // The empty state is configured up front so it is ready whenever exibirHistorico finds no
        // record.
        emptyView.setImage(R.drawable.ic_not_found);
        emptyView.setText(R.string.hist_compra_nao_encontrado);
    }
}
