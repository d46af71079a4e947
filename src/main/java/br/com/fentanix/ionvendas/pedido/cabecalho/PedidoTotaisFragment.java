/*
 * Concrete totals fragment that inflates the totals layout, binds the chart, discount, freight,
 * profitability, supplier balance and payment plan views into inherited fields, and wires two
 * buttons. It also reroutes base methods by thread: buildTotalsList and applyDiscount run on a
 * background executor, while showTotals and the two installment display methods are posted to the
 * UI thread, where views are touched. During onCreate the fragment registers with its own
 * notifier. onViewCreated then fires it, so onViewChanged binds every field and applies the theme.
 * onDestroyView clears the fields again, so the base methods can only use them between those two
 * points.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSeekBar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PedidoParcelaData;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoTotaisFragment extends PedidoTotaisPageFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * One notifier per instance; onCreate installs it for a short time and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoTotaisFragment() {
        new HashMap<>();
    }

    /**
     * Entry point for creating the fragment with arguments through the Builder below.
     */
    public static PedidoTotaisFragment.Builder builder() {
        return new PedidoTotaisFragment.Builder();
    }

    private void init(Bundle bundle) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Runs the base implementation on a background thread.
    @Override
    void buildTotalsList() {
        // Returns at once; the base list building runs later as a background task with no delay.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoTotaisFragment.super.buildTotalsList();
                } catch (Throwable e) {
                    // A failure on the background thread goes to the default uncaught handler
                    // instead of disappearing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Runs the base implementation on a background thread.
    @Override
    void applyDiscount(double value, Runnable onComplete) {
        // Returns before the discount is applied, so a caller that has to act afterwards depends
        // on onComplete, which is passed to the base unchanged.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoTotaisFragment.super.applyDiscount(value, onComplete);
                } catch (Throwable e) {
                    // A failure on the background thread goes to the default uncaught handler
                    // instead of disappearing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Installs this fragment's notifier for the duration of init and the base onCreate call, then
        // puts the previous one back, so registrations made during creation go to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    // Runs the base implementation on the UI thread.
    @Override
    void showParcelasPlanoPagamento(ArrayList<PedidoParcelaData> parcelas) {
        // Each call posts its own task, and the list is passed by reference, so the base method
        // sees the list as it stands when the task runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoTotaisFragment.super.showParcelasPlanoPagamento(parcelas);
            }
        }, 0L);
    }

    // Runs the base implementation on the UI thread.
    @Override
    void showParcelasPlanosEticoGenerico(ArrayList<PedidoParcelaData> oldParcelas, ArrayList<PedidoParcelaData> newParcelas) {
        // Both lists are passed by reference to the posted task, so changes made to them before it
        // runs are visible to the base method.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoTotaisFragment.super.showParcelasPlanosEticoGenerico(oldParcelas, newParcelas);
            }
        }, 0L);
    }

    // Runs the base implementation on the UI thread.
    @Override
    @SuppressLint("StringFormatMatches")
    void showTotals(ArrayList<MergeItem> items, ArrayList<MergeItem> otherItems) {
        // Posting here lets the background methods hand results to the views from any thread; the
        // two lists are passed by reference.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoTotaisFragment.super.showTotals(items, otherItems);
            }
        }, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Uses the base view if it returns one and otherwise inflates the totals layout, keeping
        // it for internalFindViewById.
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_totais_pager, group, false);
        }
        return contentView;
    }

    /**
     * Clears every view reference after the base teardown, so a destroyed view hierarchy is not
     * kept alive and a later onViewChanged binds fresh views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        itemsList = null;
        supplierBalanceList = null;
        discountChartContainer = null;
        taxChartContainer = null;
        chartsContainer = null;
        priceChart = null;
        taxChart = null;
        freightEdit = null;
        freightContainer = null;
        supplierBalanceContainer = null;
        profitabilityContainer = null;
        profitabilityMeter = null;
        profitabilityText = null;
        discountValueEdit = null;
        discountPercentEdit = null;
        discountSeekBar = null;
        netValueText = null;
        discountContainer = null;
        paymentPlanContainer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id, and the casts let null through, so
        // a missing view leaves its field null and does not throw here.
        itemsList = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewContainer);
        supplierBalanceList = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupSaldoCCFornec);
        discountChartContainer = hasViews.internalFindViewById(R.id.cardPieChartDesconto);
        taxChartContainer = hasViews.internalFindViewById(R.id.cardPieChartImpostos);
        chartsContainer = hasViews.internalFindViewById(R.id.viewCharts);
        priceChart = (PieChart) hasViews.internalFindViewById(R.id.pieChartDesconto);
        taxChart = (PieChart) hasViews.internalFindViewById(R.id.pieChartImpostos);
        freightEdit = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextValorFrete);
        freightContainer = hasViews.internalFindViewById(R.id.cardRodapePedido);
        supplierBalanceContainer = hasViews.internalFindViewById(R.id.contentSaldoCCFornecedor);
        profitabilityContainer = hasViews.internalFindViewById(R.id.contentLucratividade);
        profitabilityMeter = (TermometroView) hasViews.internalFindViewById(R.id.termometroView);
        profitabilityText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewValorLucratividade);
        discountValueEdit = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextValDesconto);
        discountPercentEdit = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextPercDesconto);
        discountSeekBar = (AppCompatSeekBar) hasViews.internalFindViewById(R.id.seekBarPercDesc);
        netValueText = (TextViewIon) hasViews.internalFindViewById(R.id.textValorTotalPedido);
        discountContainer = hasViews.internalFindViewById(R.id.cardAbatimento);
        CheckBoxIon checkPodeSerAntecipado = (CheckBoxIon) hasViews.internalFindViewById(R.id.checkPodeSerAntecipado);
        paymentPlanContainer = hasViews.internalFindViewById(R.id.viewGroupParcelasData);
        View buttonInfoLucratividade = hasViews.internalFindViewById(R.id.buttonInfoLucratividade);
        View buttonItensAdicionados = hasViews.internalFindViewById(R.id.buttonItensAdicionados);
        // Listeners are attached only to buttons present in the inflated layout.
        if (buttonInfoLucratividade != null) {
            buttonInfoLucratividade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profitability info button calls the base method that shows that
                    // information.
                    PedidoTotaisFragment.this.showProfitabilityInfo();
                }
            });
        }
        if (buttonItensAdicionados != null) {
            buttonItensAdicionados.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The added-items button calls refreshParentPedido.
                    PedidoTotaisFragment.this.refreshParentPedido();
                }
            });
        }
        // Runs last, after every field above has been bound.
        applyThemeColor();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Reads the field once into a local so the null check and the lookup use the same view.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Notifies after the base class has handled the new view, which is when onViewChanged
        // binds the fields.
        super.onViewCreated(view, bundle);
        // Notifies after the base class has handled the created view, which is when onViewChanged binds the
        // fields.
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Typed to the page base class, but build always returns a PedidoTotaisFragment carrying the
     * builder's arguments.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<PedidoTotaisFragment.Builder, PedidoTotaisPageFragment> {
        public PedidoTotaisPageFragment build() {
            PedidoTotaisFragment fragment = new PedidoTotaisFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
