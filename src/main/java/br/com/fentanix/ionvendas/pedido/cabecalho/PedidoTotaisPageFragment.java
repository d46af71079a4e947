/*
 * Shows an order's totals page: a list of total rows, a supplier balance list, two pie charts, a
 * profitability meter, freight and discount editors, and installment fragments for the payment
 * plans. onThemeApplied styles the charts, wires the editors and then runs buildTotalsList, which
 * hands its rows to showTotals and then computes installments; updateCharts runs alongside it.
 * onPedidoTotalizadoresChanged repeats that rebuild whenever the order's totals change. Discount
 * edits from the value field, the percent field or the seek bar all go through applyDiscount to
 * the order manager, and the refreshed values are then written back to the other two controls. The
 * slider and the debouncer share sliderValue, and the updatingSlider flag marks progress changes
 * made by code.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.PedidoParcelaCalculator;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoParcelaData;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFornec;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.pedidoparcela.ui.ParcelaPedidoBaseFragment;
import br.com.fentanix.ionvendas.pedidoparcela.ui.ParcelaPedidoFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.DecimalValueFormatter;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.libraries.ionutilities.Debouncer;
import br.com.fentanix.libraries.ionviews.EditTextIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.core.util.Pair;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Locale;

public class PedidoTotaisPageFragment extends PedidoBaseFragment {
    /**
     * Target of the MergeItemAdapter built in showTotals; each call replaces the adapter with the
     * rows from the latest buildTotalsList run.
     */
    @BindView(R.id.listProducts)
    ViewGroupDynamic itemsList;

    /**
     * Holds one row per supplier balance; showTotals hides its container when buildTotalsList
     * produced no supplier rows.
     */
    @BindView(R.id.listSupplierBalance)
    ViewGroupDynamic supplierBalanceList;

    /**
     * Hidden by updateCharts when the sale price or the discount is zero.
     */
    @BindView(R.id.discountChartContainer)
    View discountChartContainer;
    /**
     * Hidden by updateCharts when the sale price is zero or ST, IPI, FECP and repasse are all
     * zero.
     */
    @BindView(R.id.taxChartContainer)
    View taxChartContainer;
    /**
     * Parent of both chart containers, hidden when both are hidden; the code null-checks it and
     * also uses its absence to choose a left-aligned legend instead of a centered one.
     */
    @BindView(R.id.chartsContainer)
    View chartsContainer;

    /**
     * Compares the sale value with the discount or surcharge, with the table price as center text.
     */
    @BindView(R.id.priceChart)
    PieChart priceChart;
    /**
     * Splits the sale value into the untaxed part and each positive tax, with the total as center
     * text.
     */
    @BindView(R.id.taxChart)
    PieChart taxChart;

    /**
     * Active only with footer option 1; each confirmed calculation is written straight into the
     * order's freight value.
     */
    @BindView(R.id.freightEdit)
    EditTextCalculator freightEdit;
    @BindView(R.id.freightContainer)
    View freightContainer;

    @BindView(R.id.supplierBalanceContainer)
    View supplierBalanceContainer;

    /**
     * Shown only when the order has a non-empty profitability color scale; otherwise profitability
     * becomes a row in the totals list.
     */
    @BindView(R.id.profitabilityContainer)
    View profitabilityContainer;
    @BindView(R.id.profitabilityMeter)
    TermometroView profitabilityMeter;
    @BindView(R.id.profitabilityText)
    TextViewIon profitabilityText;


    /**
     * Absolute discount amount; confirming a calculation here drives updateDiscountPercent.
     */
    @BindView(R.id.discountValueEdit)
    EditTextCalculator discountValueEdit;
    /**
     * Discount as a percentage from 0 to 100, while the order manager receives a fraction;
     * confirming here moves the slider and drives updateDiscountValue.
     */
    @BindView(R.id.discountPercentEdit)
    EditTextCalculator discountPercentEdit;
    /**
     * Progress is an integer percentage, so values such as 12.9 show as 12.
     */
    @BindView(R.id.discountSeekBar)
    AppCompatSeekBar discountSeekBar;
    /**
     * Shows the sale price minus the applied discount after each discount edit.
     */
    @BindView(R.id.netValueText)
    TextViewIon netValueText;
    @BindView(R.id.discountContainer)
    View discountContainer;

    /**
     * Its view id is the container for ParcelaPedidoFragment instances added or replaced by
     * showParcelas.
     */
    @BindView(R.id.paymentPlanContainer)
    View paymentPlanContainer;
    /**
     * Created in onThemeApplied before setupDiscountFields wires the slider listener, so the
     * listener always finds it; running it copies sliderValue into the percent field and applies
     * it.
     */
    private Debouncer delayedRefresher;
    /**
     * Last progress chosen by the user on the slider, written by the listener and read when
     * delayedRefresher runs.
     */
    private double sliderValue;
    /**
     * Set only while updateDiscountPercent moves the slider from code, so the change listener
     * skips that move.
     */
    private boolean updatingSlider;

    /**
     * Turns the absolute discount into a fraction of the sale price and applies it, then syncs the
     * net value, the percent field and the slider. Example: sale price 200 and discount 30 pass
     * 0.15 to applyDiscount; the net value then shows 170, and the percent field shows whatever
     * fraction the order now holds, times 100.
     */
    private void updateDiscountPercent() {
        // Option 2 of the footer setting enables the discount editor
        if (!getPedido().getConfiguracoes().IONV_PEDIDO_TOTAIS_RODAPE.containsOption(2))
            return;

        // The cast unboxes the editor value, so the editor must hold a non-null Double.
        double valorAbatimento = (Double) discountValueEdit.getValue();
        double precoVenda = getPedido().getTotalizadores().getPrecoVenda();
        // A zero sale price would make the division below produce Infinity or NaN, so nothing is
        // applied.
        if (precoVenda == 0)
            return;

        // The callback runs on the UI thread and only if the manager call did not throw.
        applyDiscount(valorAbatimento / precoVenda, () -> {
            netValueText.setValue(precoVenda - valorAbatimento);
            discountPercentEdit.setValue(getPedido().getPercentualAbatimento() * 100);
            updatingSlider = true;
            // The cast truncates, so a 15.7 percent discount puts the slider at 15.
            discountSeekBar.setProgress((int) (getPedido().getPercentualAbatimento() * 100));
            updatingSlider = false;
        });
    }

    /**
     * Applies the percent field's value as a fraction and then writes the amount the order
     * computed back into the value field and the net value. The sale price is read before the
     * discount is applied. Example: percent 15 sends 0.15; if the order then reports 30 on a 200
     * sale, the value field shows 30 and the net value shows 170. updateSlider is false on the
     * slider and percent paths, where the slider already sits at the chosen value.
     */
    private void updateDiscountValue(boolean updateSlider) {
        if (!getPedido().getConfiguracoes().IONV_PEDIDO_TOTAIS_RODAPE.containsOption(2))
            return;

        // Unlike updateDiscountPercent, this path needs no zero guard because it divides by the
        // constant 100.
        double percentual = (Double) discountPercentEdit.getValue();
        double precoVenda = getPedido().getTotalizadores().getPrecoVenda();
        applyDiscount(percentual / 100, () -> {
            // The callback can run after the views are unbound, so a null field ends it.
            EditTextIon valueEdit = discountValueEdit;
            if (valueEdit == null)
                return;

            valueEdit.setValue(getPedido().getValorAbatimento());
            netValueText.setValue(precoVenda - getPedido().getValorAbatimento());
            discountPercentEdit.setValue(getPedido().getPercentualAbatimento() * 100);
            if (updateSlider)
                discountSeekBar.setProgress((int) percentual);
        });
    }

    /**
     * Builds one installment fragment with the given title, the plan description and the
     * installments, and places it in the payment plan container. An empty list adds nothing.
     * commitAllowingStateLoss lets the commit go through even after the host has saved its state,
     * where a plain commit would throw.
     */
    private void showParcelas(ArrayList<PedidoParcelaData> parcelas, String title, Plpag plpag, boolean replace) {
        if (parcelas.size() > 0) {
            FragmentTransaction transaction = getHostFragmentManager().beginTransaction();
            ParcelaPedidoFragment.Builder builder = ParcelaPedidoFragment.newBuilder();
            builder.legenda(title);
            builder.prazo(plpag.getDescricao());
            builder.itens(parcelas);
            ParcelaPedidoBaseFragment fragment = builder.build();
            // The first plan replaces the container content, the following ones are appended
            if (replace)
                transaction.replace(paymentPlanContainer.getId(), fragment);
            else
                transaction.add(paymentPlanContainer.getId(), fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Called from onThemeApplied only when footer option 2 is on, after delayedRefresher exists.
     * It loads the order's current discount into both editors and reapplies it through
     * updateDiscountValue(true) so the net value and the slider start in sync. Then it wires the
     * slider and both calculator fields.
     */
    private void setupDiscountFields() {
        if (!isFragmentAlive())
            return;

        // The calculators use the child fragment manager, while the freight editor uses the host
        // manager.
        discountValueEdit.setFragmentManager(getChildFragmentManager());
        discountPercentEdit.setFragmentManager(getChildFragmentManager());
        discountValueEdit.setGravity(Gravity.START);
        discountValueEdit.setValue(getPedido().getValorAbatimento());
        discountPercentEdit.setValue(getPedido().getPercentualAbatimento() * 100);
        updateDiscountValue(true);

        discountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code either has fromUser false or happens while updatingSlider
                // is true; only user drags reach the debouncer.
                if (updatingSlider || !fromUser)
                    return;

                // Only the latest position is kept; delayedRefresher reads it when it runs, not
                // the value at scheduling time.
                sliderValue = progress;
                delayedRefresher.schedule();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // A confirmed value calculation converts the amount into a percentage of the sale price.
        discountValueEdit.setOnPerformEqualsListener((valA, valB, oper, result) -> updateDiscountPercent());
        // Animates the slider when the API level allows it. Moving it from code still fires
        // onProgressChanged, which ignores changes that did not come from the user.
        discountPercentEdit.setOnPerformEqualsListener((valA, valB, oper, result) -> {
            // setProgress(int, boolean) with animation exists only from API 24 (N); older devices
            // jump without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                discountSeekBar.setProgress(result.intValue(), true);
            else
                discountSeekBar.setProgress(result.intValue());
            // False because the slider was just moved to the result above.
            updateDiscountValue(false);
        });
    }

    /**
     * Sets up everything that needs the bound views: log tag, debouncer, chart styling, then the
     * order-dependent parts (profitability, freight, discount) and a first totals and chart build.
     * Chart styling happens even without an order, while everything after the order null check
     * needs one.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    protected void onThemeApplied() {
        super.onThemeApplied();

        if (!isFragmentAlive())
            return;

        // Tag used by this fragment's logUiEvent calls.
        logTag = "PedidoTotaisPageFragment";

        // Applies the percentage chosen on the slider to the discount
        delayedRefresher = new Debouncer(new Runnable() {
            @Override
            public void run() {
                discountPercentEdit.setValue(sliderValue);
                updateDiscountValue(false);
            }
        });

        // Legend and center text color come from the theme attribute, so both charts follow the
        // applied theme.
        @ColorInt int legendTextColor = ThemeHelper.getThemeColor(getActivity(), R.attr.chartLegendColor);
        // The hole leaves room for the center text, values are drawn as percentages of the slice
        // total, touch is off and entry labels are hidden so that names and amounts appear only in
        // the legend.
        priceChart.setDrawHoleEnabled(true);
        priceChart.setDrawCenterText(true);
        priceChart.setRotationEnabled(false);
        priceChart.setUsePercentValues(true);
        priceChart.setCenterTextColor(legendTextColor);
        priceChart.setCenterTextSize(11);
        priceChart.setTouchEnabled(false);
        priceChart.getDescription().setEnabled(false);
        priceChart.setDrawEntryLabels(false);

        // Same styling as priceChart, except rotation is enabled; touch stays disabled.
        taxChart.setDrawHoleEnabled(true);
        taxChart.setDrawCenterText(true);
        taxChart.setRotationEnabled(true);
        taxChart.setUsePercentValues(true);
        taxChart.setCenterTextColor(legendTextColor);
        taxChart.setCenterTextSize(11);
        taxChart.setTouchEnabled(false);
        taxChart.getDescription().setEnabled(false);
        taxChart.setDrawEntryLabels(false);

        // The styling above needs no order; everything below reads from it.
        if (getPedido() == null)
            return;

        // The meter needs a non-empty color scale; setRanges installs it together with the current
        // profitability percentage.
        if (getPedido().getEscalaCoresLucratividade() != null && !getPedido().getEscalaCoresLucratividade().isEmpty()) {
            profitabilityContainer.setVisibility(View.VISIBLE);
            profitabilityMeter.setRanges(getPedido().getEscalaCoresLucratividade(), getPedido().getTotalizadores().getPercentualLucratividade());
        } else {
            profitabilityContainer.setVisibility(View.GONE);
        }

        // Option 1 of the footer setting enables the freight editor
        if (getPedido().getConfiguracoes().IONV_PEDIDO_TOTAIS_RODAPE.containsOption(1)) {
            freightEdit.setFragmentManager(getHostFragmentManager());
            freightEdit.setValue(getPedido().getVlFrete());
            freightEdit.setFormat(TextFormatter.FormatType.Currency);
            freightEdit.setOnPerformEqualsListener((valA, valB, oper, result) -> {
                getPedido().setVlFrete(result);
            });
        } else {
            freightContainer.setVisibility(View.GONE);
        }

        // Option 2 of the footer setting enables the discount editor
        if (getPedido().getConfiguracoes().IONV_PEDIDO_TOTAIS_RODAPE.containsOption(2)) {
            discountContainer.setVisibility(View.VISIBLE);
            setupDiscountFields();
        } else {
            discountContainer.setVisibility(View.GONE);
        }

        //noinspection ConstantConditions
        setLoading(true);
        buildTotalsList();

        updateCharts(getPedido().getTotalizadores());
    }

    @Override
    public void onPedidoTotalizadoresChanged(PedidoTotalizadores totalsOld, PedidoTotalizadores totalsNew) {
        if (!isFragmentAlive())
            return;

        if (getPedido() == null)
            return;

        super.onPedidoTotalizadoresChanged(totalsOld, totalsNew);
        setLoading(true);
        buildTotalsList();

        updateCharts(getPedido().getTotalizadores());

        // Returns at once when footer option 2 is off; otherwise it reapplies the current percent
        // field so the amount and net value match the new totals.
        updateDiscountValue(true);

        // Passes the sale price formatted as currency, for example 1234.5 becomes the locale's
        // currency text for that amount.
        updateActivityKey(TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, getPedido().getTotalizadores().getPrecoVenda()));
    }

    /**
     * Decides which chart containers are visible and fills the visible charts with slices, all
     * inside a runnable posted to the UI thread. The liveness and null checks are repeated inside
     * the runnable because it may run after the fragment has gone. When both charts are hidden,
     * the parent container is hidden and no chart data is built.
     */
    void updateCharts(PedidoTotalizadores totals) {
        if (!isFragmentAlive())
            return;

        if (getActivity() == null)
            return;

        logUiEvent("Criando gráfico de pizza informando comparação entre preços e impostos do pedido");
        getActivity().runOnUiThread(() -> {
            if (!isFragmentAlive() || totals == null)
                return;

            double precoVenda = totals.getPrecoVenda();
            double desconto = totals.getDesconto();
            double valorST = totals.getValorST();
            double valorIPI = totals.getValorIPI();
            double valorFECP = totals.getValorFECP();
            double valorIbs = totals.getValorIBS();
            double valorCbs = totals.getValorCBS();
            // Repasse is the only value that may be null and defaults to 0.0.
            double valorRepasse = ObjectFallbacks.defaultIfNull(totals.getValorRepasse(), 0.0);
            logUiEvent("Vl Pedido: " + precoVenda + "  | Vl desc/acresc: " + desconto + "  |  Vl ST: " + valorST + "  |  Vl IPI: " + valorIPI + "  |  Vl FECP: " + valorFECP);
            if (precoVenda == 0 || desconto == 0)
                discountChartContainer.setVisibility(View.GONE);
            else
                discountChartContainer.setVisibility(View.VISIBLE);

            if (precoVenda == 0 || (valorST == 0 && valorIPI == 0 && valorFECP == 0 && valorRepasse == 0))
                taxChartContainer.setVisibility(View.GONE);
            else
                taxChartContainer.setVisibility(View.VISIBLE);

            // Both charts hidden means nothing to draw, so the method returns before building any
            // data set.
            if (discountChartContainer.getVisibility() == View.GONE && taxChartContainer.getVisibility() == View.GONE) {
                if (chartsContainer != null)
                    chartsContainer.setVisibility(View.GONE);

                return;
            } else {
                if (chartsContainer != null)
                    chartsContainer.setVisibility(View.VISIBLE);
            }

            int legendTextColor = ThemeHelper.getThemeColor(getActivity(), R.attr.chartLegendColor);

            DecimalValueFormatter formatter = new DecimalValueFormatter();

            if (discountChartContainer.getVisibility() == View.VISIBLE) {
                // Two slices: the sale price and the size of the discount. A positive discount
                // gets a red "Desconto" slice; a negative one is a surcharge, negated into a green
                // "Acréscimo" slice. Example: sale 900 and discount 100 give slices 900 and 100,
                // shown as 90% and 10%; discount -50 gives an "Acréscimo" slice of 50.
                ArrayList<PieEntry> entries = new ArrayList<>();

                // Colors are added in step with entries so that each slice index matches its
                // color.
                ArrayList<Integer> myColors = new ArrayList<>();
                entries.add(new PieEntry((float) precoVenda, "Venda " + formatter.getFormattedValue((float) precoVenda, null, 0, null)));
                myColors.add(ContextCompat.getColor(getActivity(), R.color.color_theme_pedidos));

                if (totals.getDesconto() > 0) {
                    entries.add(new PieEntry((float) totals.getDesconto(), "Desconto " + formatter.getFormattedValue((float) totals.getDesconto(), null, 0, null)));
                    myColors.add(ContextCompat.getColor(getActivity(), R.color.red_400));
                } else {
                    entries.add(new PieEntry((float) (-1 * totals.getDesconto()), "Acréscimo " + formatter.getFormattedValue((float) (-1 * totals.getDesconto()), null, 0, null)));
                    myColors.add(ContextCompat.getColor(getActivity(), R.color.green_400));
                }

                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setColors(myColors);
                dataSet.setSliceSpace(2f);
                // Percentages are drawn outside the slices, and the legend labels carry the
                // formatted amounts.
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);

                priceChart.setData(data);

                // Center text is the table price, not the sale price shown in the first slice.
                String centerText = "Tabela\n";
                centerText += formatter.getFormattedValue((float) totals.getPrecoTabela().doubleValue(), null, 0, null);
                priceChart.setCenterText(centerText);

                // Clears any highlight left from the previous data before redrawing.
                priceChart.highlightValues(null);
                priceChart.getLegend().setTextColor(legendTextColor);
                priceChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
                priceChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                // The layout without a parent charts container gets a left-aligned legend.
                if (chartsContainer != null)
                    priceChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                else
                    priceChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

                priceChart.invalidate();
            }

            if (taxChartContainer.getVisibility() == View.VISIBLE) {
                ArrayList<PieEntry> entries = new ArrayList<>();

                ArrayList<Integer> myColors = new ArrayList<>();
                // First slice is the sale price minus ST, IPI, FECP and repasse; each tax adds a
                // slice only when positive. Example: sale 1000 with ST 100 and IPI 50 gives "Sem
                // impostos" 850, ST 100 and IPI 50, drawn as 85%, 10% and 5%.
                entries.add(new PieEntry((float) (precoVenda - valorST - valorIPI - valorFECP - valorRepasse), "Sem impostos " + formatter.getFormattedValue((float) (precoVenda - valorST - valorIPI - valorFECP - valorRepasse), null, 0, null)));
                myColors.add(ContextCompat.getColor(getActivity(), R.color.color_theme_pedidos));

                if (valorST > 0) {
                    entries.add(new PieEntry((float) valorST, "ST " + formatter.getFormattedValue((float) valorST, null, 0, null)));
                    myColors.add(ContextCompat.getColor(getActivity(), R.color.blue_400));
                }
                if (valorIPI > 0) {
                    entries.add(new PieEntry((float) valorIPI, "IPI " + formatter.getFormattedValue((float) valorIPI, null, 0, null)));
                    myColors.add(ContextCompat.getColor(getActivity(), R.color.purple_400));
                }
                if (valorFECP > 0) {
                    entries.add(new PieEntry((float) valorFECP, "FECP " + formatter.getFormattedValue((float) valorFECP, null, 0, null)));
                    myColors.add(ContextCompat.getColor(getActivity(), R.color.blue_100));
                }
                if (valorRepasse > 0) {
                    entries.add(new PieEntry((float) valorRepasse, "Repasse " + formatter.getFormattedValue((float) valorRepasse, null, 0, null)));
                    myColors.add(ContextCompat.getColor(getActivity(), R.color.orange_400));
                }

                PieDataSet dataSet = new PieDataSet(entries, null);
                dataSet.setColors(myColors);
                dataSet.setSliceSpace(2f);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);

                taxChart.setData(data);

                // Center text is the full sale value, which equals the sum of the slices when
                // every tax is non-negative.
                String centerText = "Total\n";
                centerText += formatter.getFormattedValue((float) precoVenda, null, 0, null);
                taxChart.setCenterText(centerText);

                taxChart.highlightValues(null);
                taxChart.getLegend().setTextColor(legendTextColor);
                taxChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
                taxChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                if (chartsContainer != null)
                    taxChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                else
                    taxChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

                taxChart.invalidate();
            }
        });
    }

    /**
     * Bound by ButterKnife to the profitability info view; shows a dialog whose title comes from
     * ProfitLabels and whose only button closes it.
     */
    @OnClick(R.id.profitabilityInfo)
    void showProfitabilityInfo() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(ProfitLabels.getProfitLabelRes());
        dialog.setMessage(R.string.info_lucratividade_apontador);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    /**
     * Casts the host activity, so it works only inside PedidoActivity; any other host throws
     * ClassCastException.
     */
    void refreshParentPedido() {
        ((PedidoActivity) getActivity()).showItemsTab();
    }

    /**
     * Builds the totals rows in display order, each gated by a UiConfig flag or an order
     * configuration, then the supplier balance rows. It passes both lists to showTotals and
     * afterwards computes and shows installments when enabled. It returns without touching the
     * views when the order, its configuration, its totals, the sale price or the table price is
     * missing.
     */
    void buildTotalsList() {
        if (!isFragmentAlive() || getPedido() == null || getPedido().getConfiguracoes() == null || getPedido().getTotalizadores() == null || getPedido().getTotalizadores().getPrecoVenda() == null || getPedido().getTotalizadores().getPrecoTabela() == null)
            return;

        logUiEvent("createListItemsToViewContainer: Criando tabela com informações de totais do pedido");

        ArrayList<MergeItem> items = new ArrayList<>();

        // Both "outros valores" rows depend on the same flag, so they appear together.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_OUTROS_VALORES))
            items.add(new MergeItem(R.string.valor_total_com_OutrosValores, Pair.create(getPedido().getTotalizadores().getPrecoVendaComOutrosValores(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_OUTROS_VALORES))
            items.add(new MergeItem(R.string.valor_OutrasValores, Pair.create(getPedido().getTotalizadores().getVlOutrosValores(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_TOTAL))
            items.add(new MergeItem(R.string.valor_total, Pair.create(getPedido().getTotalizadores().getPrecoVenda(), TextFormatter.FormatType.Currency)));
        // In payment plan mode, two rows show item count and value for the generic and ethical
        // plan totals.
        if (PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
            items.add(new MergeItem(R.string.valor_total_plano_generico, Pair.create(getPedido().getTotalizadores().getTotalItensPlPagGenerico(), TextFormatter.FormatType.Integer), Pair.create(getPedido().getTotalizadores().getTotalVlItensPlPagGenerico(), TextFormatter.FormatType.Currency)));
            items.add(new MergeItem(R.string.valor_total_plano_etico, Pair.create(getPedido().getTotalizadores().getTotalItensPlPagEtico(), TextFormatter.FormatType.Integer), Pair.create(getPedido().getTotalizadores().getTotalVlItensPlPagEtico(), TextFormatter.FormatType.Currency)));
        }
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_TABELA))
            items.add(new MergeItem(R.string.valor_tabela, Pair.create(getPedido().getTotalizadores().getPrecoTabela(), TextFormatter.FormatType.Currency)));
        // The freight value and the total with freight appear together when tabled freight,
        // negotiated freight or freight expenses apply.
        if (getPedido().getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue() || OrderUtils.includesFreightExpenses(getPedido()) || getPedido().getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue())
            items.add(new MergeItem(R.string.valor_frete_pedido, Pair.create(getPedido().getTotalizadores().getVlFrete(), TextFormatter.FormatType.Currency)));
        if (getPedido().getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue() || OrderUtils.includesFreightExpenses(getPedido()) || getPedido().getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue())
            items.add(new MergeItem(R.string.valor_total_com_frete, Pair.create(getPedido().getTotalizadores().getPrecoVendaComFrete(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_DESCONTO)) {
            // A negative discount is a surcharge; the multiplier makes both shown numbers
            // positive. Example: discount -20 with percentage -0.04 gives an "acrescimo" row
            // showing 4% and 20.
            boolean isAcrescimo = getPedido().getTotalizadores().getDesconto() < 0;

            double multiplier = isAcrescimo ? -1 : 1;

            items.add(new MergeItem(isAcrescimo ? R.string.acrescimo : R.string.desconto, Pair.create(getPedido().getTotalizadores().getPercentualDesconto() * 100 * multiplier, TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getDesconto() * multiplier, TextFormatter.FormatType.Currency)));
        }
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IMPOSTOS))
            items.add(new MergeItem(R.string.valor_sem_impostos, Pair.create(getPedido().getTotalizadores().getValorSemImpostos(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_IMPOSTOS))
            items.add(new MergeItem(R.string.impostos, Pair.create(getPedido().getTotalizadores().getValorImpostos(), TextFormatter.FormatType.Currency)));

        // Read once because both balance rows below use it.
        double saldoPedido = getPedido().getTotalizadores().getSaldoCCPedido();
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC)) {

            // Shown as an absolute value with a red mark when negative, so -35 appears as 35 in
            // red.
            MergeItem mergeItem = new MergeItem(R.string.saldo_cc_pedido, Pair.create(saldoPedido < 0 ? saldoPedido * -1 : saldoPedido, TextFormatter.FormatType.Currency));
            mergeItem.setMarkedRed(saldoPedido < 0);
            items.add(mergeItem);
        }
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC_RCA) &&
                getPedido().getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() &&
                getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTA_CORRENTE.getValue()
        ) {
            // Forecast seller balance is the seller's current-account balance plus this order's
            // balance, or 0 when the seller or the account is missing. Example: 500 plus -120
            // gives 380.
            double saldoRca = 0;
            if (getPedido().getVendedor() != null && getPedido().getVendedor().getContaCorrente() != null) {
                saldoRca = getPedido().getVendedor().getContaCorrente().getVlsaldo(true) + saldoPedido;
            }

            MergeItem mergeItem = new MergeItem(R.string.saldo_cc_rca_previsto, Pair.create(saldoRca < 0 ? saldoRca * -1 : saldoRca, TextFormatter.FormatType.Currency));
            mergeItem.setMarkedRed(saldoRca < 0);
            items.add(mergeItem);
        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_LIMITE_DISPONIVEL)) {
            // Remaining credit is the client's real available balance minus the sale price, or 0
            // without credit data. Example: 1000 minus 1200 gives -200, marked red.
            double limiteDisponivel = 0;
            if (getPedido().getCliente().getCreddisp() == null)
                limiteDisponivel = 0;
            else
                limiteDisponivel = getPedido().getCliente().getCreddisp().getSaldoDisponivelReal() - getPedido().getTotalizadores().getPrecoVenda();

            MergeItem mergeItem = new MergeItem(R.string.cliente_saldo_credito_abrev, Pair.create(limiteDisponivel, TextFormatter.FormatType.Currency));
            mergeItem.setMarkedRed(limiteDisponivel < 0);
            items.add(mergeItem);
        }
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_ST))
            items.add(new MergeItem(R.string.valor_st, Pair.create(getPedido().getTotalizadores().getPercentualValorST(), TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getValorST(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IPI))
            items.add(new MergeItem(R.string.valor_ipi, Pair.create(getPedido().getTotalizadores().getPercentualValorIPI(), TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getValorIPI(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_FECP))
            items.add(new MergeItem(R.string.valor_fecp, Pair.create(getPedido().getTotalizadores().getPercentualValorFECP(), TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getValorFECP(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IBS))
            items.add(new MergeItem(R.string.valor_ibs, Pair.create(getPedido().getTotalizadores().getPercentualValorIBS(), TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getValorIBS(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_CBS))
            items.add(new MergeItem(R.string.valor_cbs, Pair.create(getPedido().getTotalizadores().getPercentualValorCBS(), TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getValorCBS(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_REPASSE))
            items.add(new MergeItem(R.string.valor_repasse, Pair.create(getPedido().getTotalizadores().getPercentualValorRepasse(), TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getValorRepasse(), TextFormatter.FormatType.Currency)));

        // Y: percentage and value, P: percentage only, V: value only
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("Y"))
            items.add(new MergeItem(R.string.comissao, Pair.create(getPedido().getTotalizadores().getPercentualComissao(getPedido().getConfiguracoes().IONV_PED_MODO_COMISSAO_RCA.getValue()), TextFormatter.FormatType.Percent), Pair.create(getPedido().getTotalizadores().getValorComissao(), TextFormatter.FormatType.Currency)));
        else if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("P"))
            items.add(new MergeItem(R.string.perc_comissao, Pair.create(getPedido().getTotalizadores().getPercentualComissao(getPedido().getConfiguracoes().IONV_PED_MODO_COMISSAO_RCA.getValue()), TextFormatter.FormatType.Percent)));
        else if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("V"))
            items.add(new MergeItem(R.string.valor_comissao, Pair.create(getPedido().getTotalizadores().getValorComissao(), TextFormatter.FormatType.Currency)));

        // Sale price divided by total weight, with 0 when the weight is 0 to avoid a division by
        // zero. Example: 500 over 250 gives 2.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_MVA))
            items.add(new MergeItem(R.string.pedido_produto_mva, Pair.create(getPedido().getTotalizadores().getPesoTotal() == 0 ? 0 : getPedido().getTotalizadores().getPrecoVenda() / getPedido().getTotalizadores().getPesoTotal(), TextFormatter.FormatType.Currency)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO))
            items.add(new MergeItem(R.string.pedido_produto_peso, Pair.create(getPedido().getTotalizadores().getPesoTotal(), TextFormatter.FormatType.CurrencyNoSymbol)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO_LIQUIDO))
            items.add(new MergeItem(R.string.pedido_produto_peso_liquido, Pair.create(getPedido().getTotalizadores().getPesoLiquidoTotal(), TextFormatter.FormatType.CurrencyNoSymbol)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_ITENS))
            items.add(new MergeItem(R.string.itens_vols, Pair.create(getPedido().getTotalizadores().getTotalItens(), TextFormatter.FormatType.Integer), Pair.create(getPedido().getTotalizadores().getVolumes(), TextFormatter.FormatType.Decimal)));
        // Formatted to six decimals with the default locale and passed as plain text, so the row
        // formatter does not round it.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VOLUME))
            items.add(new MergeItem(R.string.volume, Pair.create(String.format(Locale.getDefault(), "%1$.6f", getPedido().getTotalizadores().getVolume()), TextFormatter.FormatType.NormalText)));
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_ITENS_BNF))
            items.add(new MergeItem(R.string.itens_bonificados, Pair.create(getPedido().getTotalizadores().getTotalItensBnf(), TextFormatter.FormatType.Integer), Pair.create(getPedido().getTotalizadores().getPrecoVendaBnf(), TextFormatter.FormatType.Currency)));
        // The out-of-stock count appears when saving orders with such items is blocked; this row
        // takes its label as a string instead of a resource id.
        if (getPedido().getConfiguracoes().IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE.getValue())
            items.add(new MergeItem(getString(R.string.itens_sem_estoque), Pair.create(getPedido().getNumItensSemEstoque(), TextFormatter.FormatType.Integer)));
        // Net value is the sale price minus the price of bonus items.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_LIQ))
            items.add(new MergeItem(R.string.valor_liquido, Pair.create(getPedido().getTotalizadores().getPrecoVenda() - getPedido().getTotalizadores().getPrecoVendaBnf(), TextFormatter.FormatType.Currency)));

        // Sums each item's quantity divided by its packaging unit quantity. Example: 24 units with
        // a unit quantity of 12 add 2. An exception is logged and whatever was summed before it is
        // still shown; dispose runs in all cases.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_QT_TOTAL_EMB_MASTER)) {
            PedidoItemPricing itemPricing = new PedidoItemPricing();
            double totalMaster = 0;
            try {
                for (PedidoItem item : itemPricing.listItens(getPedido(), 0)) {
                    totalMaster += item.getQuantidade() / item.getEmbalagem().getQtunit();
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                itemPricing.dispose();
            }

            items.add(new MergeItem(R.string.total_qt_master, totalMaster, TextFormatter.FormatType.Decimal));
        }

        // Without a color scale the profitability is shown as a list row instead of the meter
        if (getPedido() != null && (getPedido().getEscalaCoresLucratividade() == null || getPedido().getEscalaCoresLucratividade().isEmpty())) {
            // buildProfitabilityItem may return null, and then no row is added.
            MergeItem profitItem = OrderUtils.buildProfitabilityItem(getPedido().getTotalizadores().getLucratividade(), getPedido().getTotalizadores().getPercentualLucratividadeApresentacao());
            if (profitItem != null)
                items.add(profitItem);
        }

        // One row per supplier, in the SparseArray's ascending key order. The first value is the
        // current-account balance. The second is computed as saldo minus balance times -1;
        // multiplication binds first, so it equals saldo plus the balance. Example: saldo 100 and
        // balance -30 give 70. Each value is marked red when negative.
        ArrayList<MergeItem> supplierItems = new ArrayList<>();
        if (getPedido() != null && getPedido().getConfiguracoes() != null && getPedido().getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR.getValue()) {
            SparseArray<PedidoSaldoFornec> saldoFornecedores = getPedido().getTotalizadores().getSaldoCCPedidoFornecedor();
            if (saldoFornecedores != null) {
                for (int i = 0; i < saldoFornecedores.size(); i++) {
                    PedidoSaldoFornec fornec = saldoFornecedores.valueAt(i);
                    MergeItem mergeItem = new MergeItem(fornec.toString(), Pair.create(fornec.getSaldoContaCorrente(), TextFormatter.FormatType.Currency), Pair.create(fornec.getSaldo() - fornec.getSaldoContaCorrente() * -1, TextFormatter.FormatType.Currency));
                    mergeItem.setMakeFirstValueRed(fornec.getSaldoContaCorrente() < 0);
                    mergeItem.setMakeSecondValueRed(fornec.getSaldo() - fornec.getSaldoContaCorrente() * -1 < 0);
                    supplierItems.add(mergeItem);
                }
            }
        }

        // This row is added after the supplier rows are collected but still goes into the main
        // list, so it is the last main row.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_POR_KG))
            items.add(new MergeItem(R.string.pedido_preco_por_kg, Pair.create(getPedido().getTotalizadores().getPrecoKg(), TextFormatter.FormatType.Currency)));

        // Rows are shown before the installments are calculated, so a failure in the calculator
        // leaves the totals visible.
        showTotals(items, supplierItems);

        // The main plan uses the net value, and the ethical and generic plans use their own item
        // totals. All three are calculated, and which ones appear depends on whether the order has
        // a main payment plan. An exception in any calculation is logged and skips the rest; the
        // calculator is disposed either way.
        if (getPedido() != null && getPedido().getConfiguracoes() != null && getPedido().getConfiguracoes().IONV_PEDIDO_TOTAIS_PARCELAMENTO.getValue()) {
            PedidoParcelaCalculator parcelaCalculator = new PedidoParcelaCalculator();
            try {
                showParcelasPlanoPagamento(parcelaCalculator.calculaParcelas(getPedido().getPlanoPagamento(), getPedido().getTotalizadores().getValorLiquido()));
                showParcelasPlanosEticoGenerico(
                        parcelaCalculator.calculaParcelas(getPedido().getPlanoPagamentoEtico(), getPedido().getTotalizadores().getTotalVlItensPlPagEtico()),
                        parcelaCalculator.calculaParcelas(getPedido().getPlanoPagamentoGenerico(), getPedido().getTotalizadores().getTotalVlItensPlPagGenerico()));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                parcelaCalculator.dispose();
            }
        }
    }

    /**
     * Passes the discount as a fraction, for example 0.15 for 15%, to the order manager. The
     * callback is posted to the UI thread only when the call succeeds and an activity is attached.
     * Exceptions are logged and the callback is skipped.
     */
    void applyDiscount(double percentual, Runnable onApplied) {
        try {
            getPedidoManager().alterarPercentualAbatimento(percentual, null);
            if (onApplied != null && getActivity() != null)
                getActivity().runOnUiThread(onApplied);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * The main plan always replaces the container content, clearing fragments from earlier builds.
     */
    void showParcelasPlanoPagamento(ArrayList<PedidoParcelaData> parcelas) {
        if (paymentPlanContainer != null && getPedido().getPlanoPagamento() != null)
            showParcelas(parcelas, "Plano de Pagamento:", getPedido().getPlanoPagamento(), true);
    }

    void showParcelasPlanosEticoGenerico(ArrayList<PedidoParcelaData> parcelasEtico, ArrayList<PedidoParcelaData> parcelasGenerico) {
        // The ethical and generic plans are shown only when the order has no single payment plan.
        // The ethical plan replaces the container content and the generic one is added after it,
        // or replaces the content when the ethical plan has no installments.
        if (paymentPlanContainer != null && getPedido().getPlanoPagamento() == null) {
            showParcelas(parcelasEtico, "Plano de Pagamento Ético:", getPedido().getPlanoPagamentoEtico(), true);
            showParcelas(parcelasGenerico, "Plano de Pagamento Genérico:", getPedido().getPlanoPagamentoGenerico(), parcelasEtico.isEmpty());
        }
    }

    /**
     * Binds the rows through fresh adapters, updates the profitability meter and text when a color
     * scale exists, and clears the loading state set by the callers. The meter only has its value
     * updated when its ranges are already set; otherwise ranges and value are set together.
     */
    @SuppressLint("StringFormatMatches")
    void showTotals(ArrayList<MergeItem> items, ArrayList<MergeItem> supplierItems) {
        if (!isFragmentAlive() || getPedido() == null)
            return;

        MergeItemAdapter adapter = new MergeItemAdapter(getContext(), items);
        itemsList.setAdapter(adapter);

        if (supplierItems.isEmpty()) {
            supplierBalanceContainer.setVisibility(View.GONE);
        } else {
            supplierBalanceContainer.setVisibility(View.VISIBLE);
            MergeItemAdapter supplierAdapter = new MergeItemAdapter(getContext(), supplierItems);
            supplierBalanceList.setAdapter(supplierAdapter);
        }

        if (getPedido() != null && getPedido().getEscalaCoresLucratividade() != null && !getPedido().getEscalaCoresLucratividade().isEmpty()) {
            if (profitabilityMeter.hasRanges())
                profitabilityMeter.setValue(getPedido().getTotalizadores().getPercentualLucratividade());
            else
                profitabilityMeter.setRanges(getPedido().getEscalaCoresLucratividade(), getPedido().getTotalizadores().getPercentualLucratividade());

            String profitText = OrderUtils.formatProfitability(getPedido().getTotalizadores().getLucratividade(), getPedido().getTotalizadores().getPercentualLucratividade());
            // An empty formatted text hides the label instead of showing a blank line.
            if (TextUtils.isEmpty(profitText)) {
                profitabilityText.setVisibility(View.GONE);
            } else {
                profitabilityText.setVisibility(View.VISIBLE);
                profitabilityText.setText(profitText);
            }
        }

        setLoading(false);
    }

    /**
     * Repeats the profitability visibility and range setup from onThemeApplied after the payment
     * plan changes, reinstalling the order's current color scale and percentage.
     */
    @Override
    public void onPedidoPlanoPagamentoChanged(Plpag planoOld, Plpag planoNew) {
        super.onPedidoPlanoPagamentoChanged(planoOld, planoNew);

        if (getPedido().getEscalaCoresLucratividade() != null && !getPedido().getEscalaCoresLucratividade().isEmpty()) {
            profitabilityContainer.setVisibility(View.VISIBLE);
            profitabilityMeter.setRanges(getPedido().getEscalaCoresLucratividade(), getPedido().getTotalizadores().getPercentualLucratividade());
        } else {
            profitabilityContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This fragment supplies no event tag.
     */
    @Override
    protected String getEventTag() {
        return null;
    }
}
