/*
 * Shows the representative's current account: name, type and distribution code, account balance,
 * credit limit and available balance. An optional card splits client títulos into open, overdue
 * and defaulted amounts. setupTitulos checks that a seller is available, reads the títulos switch
 * from UiConfig and calls loadSaldo. loadSaldo reads through the Bll classes and posts every view
 * update to the main handler, so it can run on a worker thread, as the subclass does. A subclass
 * binds and clears the view fields.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.bll.ClienteTituloBll;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.VendedorGuard;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;

public class SaldoRepresentanteFragment extends FilialFilterFragment {

    TextViewIon textViewSaldoCC;
    TextViewIon textViewLimiteCredito;
    TextViewIon textViewSaldoDisponivel;

    TextViewIon textViewVendedorNome;
    TextViewIon textViewCodigoDistribuicao;
    TextViewIon textViewVendedorTipo;

    ViewGroupDynamic viewContainerTitulos;
    View cardTitulos;

    /**
     * Set in setupTitulos; loadSaldo reads it to decide whether to build and attach the títulos
     * adapter.
     */
    boolean titulosEnabled = false;
    /**
     * Built in loadSaldo on the calling thread and attached to viewContainerTitulos inside the
     * posted Runnable.
     */
    MergeItemAdapter titulosAdapter;

    /**
     * Sums three título groups, selected by the codes passed to sumClienteTitulos, then disposes
     * the Bll. Each row pairs a group's share of the total with its amount. A zero amount shows
     * 0%, so a zero total is never divided by. For example, 300, 100 and 100 give a total of 500
     * and shares of 60%, 20% and 20%.
     */
    private ArrayList<MergeItem> buildTitulosItems() {
        final ClienteTituloBll clienteTituloBll = new ClienteTituloBll();
        final double aberto = clienteTituloBll.sumClienteTitulos(4L);
        final double vencidos = clienteTituloBll.sumClienteTitulos(16L);
        final double inadimplentes = clienteTituloBll.sumClienteTitulos(8L);
        final double total = aberto + vencidos + inadimplentes;
        clienteTituloBll.dispose();

        final ArrayList<MergeItem> titulos = new ArrayList<>();
        titulos.add(new MergeItem(R.string.em_aberto,
                androidx.core.util.Pair.create(aberto == 0 ? 0 : aberto / total * 100.0, TextFormatter.FormatType.Percent),
                androidx.core.util.Pair.create(aberto, TextFormatter.FormatType.CurrencyNoSymbol)));

        titulos.add(new MergeItem(R.string.vencidos,
                androidx.core.util.Pair.create(vencidos == 0 ? 0 : vencidos / total * 100.0, TextFormatter.FormatType.Percent),
                androidx.core.util.Pair.create(vencidos, TextFormatter.FormatType.CurrencyNoSymbol)));

        titulos.add(new MergeItem(R.string.inadimplentes,
                androidx.core.util.Pair.create(inadimplentes == 0 ? 0 : inadimplentes / total * 100.0, TextFormatter.FormatType.Percent),
                androidx.core.util.Pair.create(inadimplentes, TextFormatter.FormatType.CurrencyNoSymbol)));
        return titulos;
    }

    void setupTitulos() {
        // Without an available seller, nothing is set up or loaded.
        if (!VendedorGuard.isVendedorDisponivel(getActivity()))
            return;

        titulosEnabled = UiConfig.getInstance().getValue(UiConfig.IONV_ATIVIDADES_TITULOS);
        // The card is only hidden; loadSaldo still runs to fill the account fields.
        if (!titulosEnabled)
            cardTitulos.setVisibility(View.GONE);

        loadSaldo();
    }

    void loadSaldo() {
        // A dead fragment does no database work.
        if (!isFragmentAlive()) {
            return;
        }

        if (titulosEnabled) {
            titulosAdapter = new MergeItemAdapter(getBaseActivityRoot(), buildTitulosItems());
        }

        final VendedorBll vendedorBll = new VendedorBll();
        try {
            final Vendedor vendedor = vendedorBll.findVendedor(new app.query.FilterSet(), 7);
            // View updates go through the main handler because this method may run on a background
            // thread; the fragment is checked again inside, since it may have died meanwhile.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentAlive())
                        return;

                    textViewVendedorNome.setText(vendedor.toString());
                    textViewVendedorTipo.setText(vendedor.getTipoVendedorDescricao());
                    textViewCodigoDistribuicao.setText(vendedor.getCodDistribuicao());

                    // A missing conta corrente counts as zero. A positive balance uses the theme's
                    // description color, and zero or negative shows red.
                    final double saldo = vendedor.getContaCorrente() == null ? 0 : vendedor.getContaCorrente().getVlsaldo(false);
                    textViewSaldoCC.setValue(saldo);
                    if (saldo > 0) {
                        textViewSaldoCC.setTextColor(ThemeHelper.getThemeColor(getActivity(), R.attr.navigator_Description_Color));
                    } else {
                        textViewSaldoCC.setTextColor(getResources().getColor(R.color.red_500));
                    }
                    textViewLimiteCredito.setValue(vendedor.getContaCorrente() != null ? vendedor.getContaCorrente().getVllimcredito() : 0);
                    if (vendedor.getContaCorrente() != null) {
                        // Available balance comes from getVlsaldo(true), while the account balance
                        // above uses getVlsaldo(false); without a conta corrente it shows 0.
                        textViewSaldoDisponivel.setValue(vendedor.getContaCorrente().getVlsaldo(true));
                    } else {
                        textViewSaldoDisponivel.setValue(0);
                    }

                    if (titulosEnabled) {
                        // Attaches the adapter built before posting, only when títulos are
                        // enabled.
                        viewContainerTitulos.setAdapter(titulosAdapter);
                    }
                }
            });
        } catch (Exception e) {
            // Logs the message, or a fixed text when it is empty, then also reports the exception
            // through ErrorLogger; nothing is rethrown.
            Log.e(logTag, TextUtils.isEmpty(e.getMessage()) ? "Problema ao carregar saldo RCA no menu de atividades " : e.getMessage(), e.getCause());
            ErrorLogger.logException(e);
        } finally {
            // The Bll is disposed whether loading succeeded or threw; the posted Runnable uses
            // only the vendedor already loaded.
            vendedorBll.dispose();
        }
    }
}
