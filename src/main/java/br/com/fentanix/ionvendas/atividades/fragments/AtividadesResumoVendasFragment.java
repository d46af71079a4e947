/*
 * Shows a sales summary for a chosen date range and branch filter. It has a list of configurable
 * totals, an optional line chart of transmitted, invoiced and returned sales, and a profitability
 * thermometer or text. setupViews attaches the date range picker, restores the saved period from
 * the view model and starts the first load. Range changes and filter changes restart the loader
 * with id 1. The result arrives in onLoadFinished, is stored in dadosResumo by onChartLoaded,
 * turned into rows by buildResumoItems and rendered by showItems. The chart pulls its data back
 * through createChartData, so it needs dadosResumo to be set first.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.loaders.VendedorResumoVendasChartLoader;
import br.com.fentanix.ionvendas.entity.DataChart;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorResumoVendasDataChart;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewAttacher;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class AtividadesResumoVendasFragment extends FilialFilterFragment implements View.OnClickListener, LineChartView.ChartDataSource,
        LoaderManager.LoaderCallbacks<VendedorResumoVendasDataChart> {

    /**
     * Package-private view fields; none of them is assigned in this class, and showItems,
     * setupViews and loadData use them as already bound views.
     */
    ViewGroupDynamic listaResumo;
    LineChartView lineChart;
    TermometroView termometro;
    View termometroContainer;
    TextViewIon infoLucratividade;
    TextView periodoTexto;

    /**
     * Created in setupViews; loadData and getDescription read it, so neither may run before
     * setupViews has attached the picker.
     */
    private DateRangeView dateRangeView;
    /**
     * Last successful loader result, replaced on each non-null load; showItems, buildResumoItems
     * and the chart's data callback all read this one shared value.
     */
    private VendedorResumoVendasDataChart dadosResumo;
    /**
     * Branch list handed in by applyFilter and read only when onCreateLoader builds a new loader;
     * it stays null until applyFilter has run.
     */
    private ArrayList<Filial> filiais;

    /**
     * Obtained from a ViewModelProvider scoped to this fragment, so the stored period outlives
     * configuration changes and setupViews can restore it.
     */
    private PeriodViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here rather than in setupViews so the period is available before the views are
        // built and the first load starts.
        viewModel = new ViewModelProvider(this).get(PeriodViewModel.class);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds three series from the loaded summary, one per sales kind, each with its own label and
     * color, and lets the summary object combine them into one LineData.
     */
    private LineData buildLineData() {

        LineDataSet vendaTransmitida = DataChart.createLineDataSet(getString(R.string.transmitido), dadosResumo.getChartDataVendaTransmitida(), getResources().getColor(R.color.light_blue_600));
        LineDataSet vendaFaturada = DataChart.createLineDataSet(getString(R.string.faturado), dadosResumo.getChartDataVendaFaturada(), getResources().getColor(R.color.teal_300));
        LineDataSet vendaDevolucao = DataChart.createLineDataSet(getString(R.string.devolucao), dadosResumo.getChartDataVendaDevolucao(), getResources().getColor(R.color.red_300));

        return dadosResumo.createLineData(vendaTransmitida, vendaFaturada, vendaDevolucao);
    }

    /**
     * Attaches the date range header above the scroll view, configures the chart and triggers the
     * first load; dateRangeView must be assigned before loadData(false) because loadData reads its
     * start and end.
     */
    void setupViews() {

        Logger.verbose(logTag, "afterViewsAtividadesFragment");

        ViewAttacher viewAttacher = new ViewAttacher(getActivity(), ViewAttacher.Position.TOP);
        View content = viewAttacher.attach(getView(), R.id.scrollViewResumoVendas, R.layout.view_top_date_range_view);
        dateRangeView = content.findViewById(R.id.dateRangeView);
        // Caps the selectable period at 180 days; a longer range is not accepted by the picker.
        dateRangeView.setMaximumRangeDays(180);
        dateRangeView.setFragmentManager(getFragmentManager());

        // Restoring the saved interval before loadData means the first load and the header text
        // use the period chosen before the fragment was recreated.
        if (viewModel.hasPeriod()) {
            dateRangeView.setInterval(viewModel.getInterval());
        }

        // When the chart setting is off the chart is hidden, and showItems then skips refreshChart
        // because it checks visibility.
        if (!getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_GRAFICO_EV_VENDAS))
            lineChart.setVisibility(View.GONE);
        else {
            // Registers this fragment as the chart's data source, which makes the chart call
            // createChartData when it refreshes.
            lineChart.setUp(this);
            lineChart.setTextTitleCard(R.string.evolucao_vendas);
            lineChart.setButtonNavigationMorePrefixSharedPreference(R.string.key_preference_menu_line_chart_vendas);
        }

        // forceNew is false here, so an existing loader with id 1 is reused through initLoader and
        // its cached result can be delivered again without a reload.
        loadData(false);

        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int rangeId, Interval interval) {
                // Both edges are stored truncated to midnight, e.g. an end of 15:30 on some day
                // becomes 00:00 of that day; the interval argument is ignored and the values are
                // read from the picker.
                viewModel.setPeriod(dateRangeView.getStart().toLocalDate().toDateTimeAtStartOfDay(), dateRangeView.getEnd().toLocalDate().toDateTimeAtStartOfDay());

                // forceNew is true, so an existing loader is restarted with the new dates instead
                // of returning its old result.
                loadData(true);
            }

            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge edge, LocalDateTime date) {
                // Same handling as a full range selection: save both edges at start of day and
                // force a reload, so moving one edge alone also refreshes the summary.
                viewModel.setPeriod(dateRangeView.getStart().toLocalDate().toDateTimeAtStartOfDay(), dateRangeView.getEnd().toLocalDate().toDateTimeAtStartOfDay());

                loadData(true);
            }
        });
    }

    /**
     * Renders a finished load: it replaces the list adapter, refreshes a visible chart, then shows
     * the profitability thermometer and text or hides them. It ends by clearing the loading
     * indicator that loadData switched on.
     */
    void showItems(List<MergeItem> items) {

        // Returning early here also leaves the loading indicator on, since setLoading(false) is
        // only reached at the end.
        if (isFragmentAlive() == false || getActivity() == null || dadosResumo == null)
            return;

        MergeItemAdapter adapter = new MergeItemAdapter(getActivity(), items);

        listaResumo.setAdapter(adapter);

        // Refreshing makes the chart call createChartData, which reads dadosResumo, so this runs
        // only after dadosResumo has been checked non-null above.
        if (lineChart.getVisibility() == View.VISIBLE)
            lineChart.refreshChart();

        // A non-empty color scale selects the thermometer display; in that case buildResumoItems
        // leaves profitability out of the list, so it appears in only one place.
        if (!dadosResumo.getEscalaCoresLucratividade().isEmpty()) {

            termometroContainer.setVisibility(View.VISIBLE);

            // Ranges are applied only on the first load that reaches here; later loads update just
            // the value, so a new color scale from a later result is not applied. The fraction is
            // scaled to percent, e.g. 0.125 becomes 12.5.
            if (termometro.hasRanges())
                termometro.setValue(dadosResumo.getAggregatedVendedorPerformance().getPercLucratividade() * 100);
            else
                termometro.setRanges(dadosResumo.getEscalaCoresLucratividade(),
                        dadosResumo.getAggregatedVendedorPerformance().getPercLucratividade() * 100);

            // The two flags pick one of four outcomes: both give one text with percent then
            // currency, one alone gives only that value, and neither hides the text.
            boolean showValorLucrat = getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_VALOR_LUCRATIVIDADE);
            boolean showPercLucrat = getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_LUCRATIVIDADE);

            if (showPercLucrat && showValorLucrat) {

                infoLucratividade.setVisibility(View.VISIBLE);

                infoLucratividade.setText(getString(R.string.info_lucratividade_atividades_valor_perc,

                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Percent,
                                dadosResumo.getAggregatedVendedorPerformance().getPercLucratividade() * 100),

                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency,
                                dadosResumo.getAggregatedVendedorPerformance().getValorLucratividade())
                ));

            } else if (showValorLucrat) {

                infoLucratividade.setVisibility(View.VISIBLE);

                infoLucratividade.setText(getString(R.string.info_lucratividade_atividades_valor,

                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency,
                                dadosResumo.getAggregatedVendedorPerformance().getValorLucratividade())

                ));

            } else if (showPercLucrat) {

                infoLucratividade.setVisibility(View.VISIBLE);

                infoLucratividade.setText(getString(R.string.info_lucratividade_atividades_perc,

                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Percent,
                                dadosResumo.getAggregatedVendedorPerformance().getPercLucratividade() * 100)
                ));

            } else
                infoLucratividade.setVisibility(View.GONE);

        } else
            termometroContainer.setVisibility(View.GONE);

        // Reached on every path after the guard, including when no thermometer is shown.
        setLoading(false);
    }

    @Override
    public LineData createChartData(View v) {

        if (isFragmentAlive() == false)
            return null;

        switch (v.getId()) {
            case R.id.lineChartViewEvolucaoVendas:
                return buildLineData();
            default:
                return null;
        }
    }

    /**
     * Stores the result before building rows because buildResumoItems reads the color scale from
     * dadosResumo, not from its parameter.
     */
    void onChartLoaded(VendedorResumoVendasDataChart data) {

        if (isFragmentAlive() == false || data == null)
            return;

        dadosResumo = data;

        ArrayList<MergeItem> items = buildResumoItems(data);

        showItems(items);
    }

    /**
     * Builds the summary rows in display order: each setting that is on adds one row, and a
     * setting that is off leaves its row out. A missing aggregate yields an empty list.
     */
    private ArrayList<MergeItem> buildResumoItems(VendedorResumoVendasDataChart data) {

        ArrayList<MergeItem> items = new ArrayList<>();

        if (data == null || data.getAggregatedVendedorPerformance() == null)
            return items;

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_TRANS_TOT))
            items.add(new MergeItem(R.string.venda_transmitida,
                    Pair.create(data.getAggregatedVendedorPerformance()
                            .getValorVendaTransmitida(), TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_TRANS_TMK))
            items.add(new MergeItem(R.string.venda_transmitida_call_center,
                    Pair.create(data.getAggregatedVendedorPerformance()
                            .getValorVendaTransmitidaCallCenter(), TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_TRANS_ION))
            items.add(new MergeItem(R.string.venda_transmitida_ion_vendas,
                    Pair.create(data.getAggregatedVendedorPerformance()
                            .getValorVendaTransmitidaIONVendas(), TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_FATURADA))
            items.add(new MergeItem(R.string.venda_faturada,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorVendaFaturada(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_FAT_S_IMPOST))
            items.add(new MergeItem(R.string.venda_faturada_sem_impostos,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorVendaFaturadaSemImpostos(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_DEVOLUCAO))
            items.add(new MergeItem(R.string.devolucao,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorDevolucao(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_LIQ_FAT))
            items.add(new MergeItem(R.string.venda_liquida,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorVendaLiquida(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_LIQ_S_IMPOST))
            items.add(new MergeItem(R.string.venda_liquida_sem_impostos,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorVendaLiquidaSemImpostos(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_NAO_FATURADA))
            items.add(new MergeItem(R.string.venda_nao_faturada,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorVendaNaoFaturada(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_BLOQUEADA))
            items.add(new MergeItem(R.string.venda_bloqueada,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorVendaBloqueada(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PRAZO_MEDIO))
            items.add(new MergeItem(R.string.prazo_medio_vendas,
                    Pair.create(data.getAggregatedVendedorPerformance().getPrazoMedioVendas(),
                    TextFormatter.FormatType.Decimal)));

        // The discount setting is a code rather than a flag. "A" and "AS" add both rows, "Y" and
        // "YS" only the average discount, and "F" and "FS" only the invoiced-sales discount. "N"
        // or any other value adds neither.
        if (!getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("N")) {

            if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("A") ||
                    getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("Y") ||
                    getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("AS") ||
                    getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("YS"))
                items.add(new MergeItem(R.string.percentual_medio_desconto,
                        Pair.create(data.getAggregatedVendedorPerformance().getDescontoMedio() * 100,
                        TextFormatter.FormatType.Percent)));

            if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("A") ||
                    getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("F") ||
                    getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("AS") ||
                    getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC).equals("FS"))
                items.add(new MergeItem(R.string.percentual_medio_desconto_venda_faturada,
                        Pair.create(data.getAggregatedVendedorPerformance().getDescontoMedioVendaFaturada() * 100,
                        TextFormatter.FormatType.Percent)));

        }

        // Invoiced value per unit of weight, with zero weight shown as 0 instead of dividing, e.g.
        // 5000 invoiced over weight 250 gives 20.
        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_MVA))
            items.add(new MergeItem(R.string.pedido_produto_mva,
                    Pair.create(data.getAggregatedVendedorPerformance().getPeso() == 0 ? 0 : data.getAggregatedVendedorPerformance().getValorVendaFaturada() / data.getAggregatedVendedorPerformance().getPeso(),
                    TextFormatter.FormatType.Currency)));

        // Controlled by an order totals setting rather than an activity summary one, so it follows
        // the order screen's weight option.
        if (getSettingValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO_MVA))
            items.add(new MergeItem(R.string.pedido_produto_peso,
                    Pair.create(data.getAggregatedVendedorPerformance().getPeso(),
                    TextFormatter.FormatType.CurrencyNoSymbol)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_VL_TITULOS))
            items.add(new MergeItem(R.string.titulos_recebidos,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorTitulosRecebidos(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_VL_RECEBIDO))
            items.add(new MergeItem(R.string.valor_recebido,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorRecebido(),
                    TextFormatter.FormatType.Currency)));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_VL_COMISSAO)) {

            // The switch below picks the base by this code: "TIT" uses titles received, "FATDEV"
            // uses invoiced minus returns, "VLREC" uses amount received, and anything else uses
            // invoiced sales.
            String tipoCalculoComissaoVendasRec = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_TIPO_CALCULO_APRESENTACAO_PERC_COMISSAO);
            double valorBase;

            // Base value used to compute the commission percentage
            switch (tipoCalculoComissaoVendasRec) {
                case "TIT":
                    valorBase = data.getAggregatedVendedorPerformance().getValorTitulosRecebidos();
                    break;
                case "FATDEV":
                    // For example, 10000 invoiced and 1000 returned give a base of 9000, and a
                    // commission of 450 then shows as 450 / 9000 * 100 = 5 percent.
                    valorBase = data.getAggregatedVendedorPerformance().getValorVendaFaturada() -
                            data.getAggregatedVendedorPerformance().getValorDevolucao();
                    break;
                case "VLREC":
                    valorBase = data.getAggregatedVendedorPerformance().getValorRecebido();
                    break;
                default:
                    valorBase = data.getAggregatedVendedorPerformance().getValorVendaFaturada();
                    break;
            }

            // Display mode: "Y" adds value and percent rows, "P" only the percent, "V" only the
            // value, and any other value adds no commission row even though the setting is on.
            final String modoExibicaoComissao = UiConfig.getInstance().getValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_MODO_EXIBICAO_COMISSAO);

            switch (modoExibicaoComissao) {

                case "Y":

                    items.add(new MergeItem(R.string.valor_comissao,
                            data.getAggregatedVendedorPerformance().getValorComissao(),
                            TextFormatter.FormatType.Currency));

                    // A zero base shows 0 percent instead of dividing by zero.
                    items.add(new MergeItem(R.string.perc_comissao,
                            valorBase != 0 ?
                                    data.getAggregatedVendedorPerformance().getValorComissao() / valorBase * 100 : 0,
                            TextFormatter.FormatType.Percent));

                    break;

                case "P":

                    items.add(new MergeItem(R.string.perc_comissao,
                            valorBase != 0 ?
                                    data.getAggregatedVendedorPerformance().getValorComissao() / valorBase * 100 : 0,
                            TextFormatter.FormatType.Percent));

                    break;

                case "V":

                    items.add(new MergeItem(R.string.valor_comissao,
                            data.getAggregatedVendedorPerformance().getValorComissao(),
                            TextFormatter.FormatType.Currency));

                    break;
                default:
                    break;
            }
        }

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_VL_VALES))
            items.add(new MergeItem(R.string.vales,
                    Pair.create(data.getAggregatedVendedorPerformance().getValorVales(),
                    TextFormatter.FormatType.Currency)));

        // Profitability goes into the list only when there is no color scale for the thermometer
        boolean mostrarPerc = dadosResumo.getEscalaCoresLucratividade().isEmpty() &&
                getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_LUCRATIVIDADE);

        boolean mostrarValor = dadosResumo.getEscalaCoresLucratividade().isEmpty() &&
                getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_VALOR_LUCRATIVIDADE);

        MergeItem itemLucratividade = null;

        // Both flags give one row with percent then currency, one alone gives a single value row,
        // and neither adds no row.
        if (mostrarPerc && mostrarValor)
            itemLucratividade = new MergeItem(ProfitLabels.getProfitLabelRes(),
                    data.getAggregatedVendedorPerformance().getPercLucratividade() * 100,
                    TextFormatter.FormatType.Percent, data.getAggregatedVendedorPerformance().getValorLucratividade(),
                    TextFormatter.FormatType.Currency);
        else if (mostrarValor)
            itemLucratividade = new MergeItem(ProfitLabels.getProfitLabelRes(),
                    data.getAggregatedVendedorPerformance().getValorLucratividade(),
                    TextFormatter.FormatType.Currency);
        else if (mostrarPerc)
            itemLucratividade = new MergeItem(ProfitLabels.getProfitLabelRes(),
                    data.getAggregatedVendedorPerformance().getPercLucratividade() * 100,
                    TextFormatter.FormatType.Percent);

        if (itemLucratividade != null)
            items.add(itemLucratividade);

        // Volume is preformatted as text with six decimals using the device locale, e.g. 1.5
        // becomes 1.500000 with that locale's decimal separator.
        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_VOLUME))
            items.add(new MergeItem(R.string.volume,
                    String.format(Locale.getDefault(), "%1$.6f", data.getAggregatedVendedorPerformance().getVolume()),
                    TextFormatter.FormatType.NormalText));

        if (getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PREVISAO_FATURAMENTO))
            items.add(new MergeItem(R.string.previsao_faturamento,
                    data.getAggregatedVendedorPerformance().getPrevisaoFaturamentoMes(),
                    TextFormatter.FormatType.Currency));
        return items;
    }

    /**
     * Shows a plain dialog titled with the profit label and an explanatory message; the OK button
     * has no listener, so it only closes the dialog.
     */
    void showLucratividadeInfo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ProfitLabels.getProfitLabelRes());
        builder.setMessage(R.string.info_lucratividade_apontador);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @NonNull
    @Override
    public Loader<VendedorResumoVendasDataChart> onCreateLoader(int id, @Nullable Bundle args) {

        // Keys "dataInicio", "dataFim" and "NOME_PERIODO" must match the ones loadData puts in the
        // bundle.
        DateTime d1 = new DateTime(args.getSerializable("dataInicio"));
        DateTime d2 = new DateTime(args.getSerializable("dataFim"));
        Interval interval = new Interval(d1, d2);

        // The current branch list is captured when the loader is created, so a filter change takes
        // effect only when the loader is restarted or created anew.
        return new VendedorResumoVendasChartLoader(getBaseActivityRoot(), interval, args.getString("NOME_PERIODO"), filiais);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<VendedorResumoVendasDataChart> loader, VendedorResumoVendasDataChart data) {

        if (isFragmentAlive() == false)
            return;
        // A null result only clears the loading indicator; dadosResumo and the list keep showing
        // the previous load.
        if (data == null) {
            setLoading(false);
            return;
        }

        onChartLoaded(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<VendedorResumoVendasDataChart> loader) {
    }

    /**
     * Packs the picker's current range and description into a bundle and starts or restarts loader
     * id 1. It also updates the period header text at the same time as the load begins.
     */
    private void loadData(boolean forceNew) {

        // Loading is switched on here and switched off at the end of showItems, or when the load
        // returns null. If the fragment is no longer alive, the indicator stays on.
        setLoading(true);

        Bundle b = new Bundle();
        b.putSerializable("dataInicio", dateRangeView.getStart().toDate());
        b.putSerializable("dataFim", dateRangeView.getEnd().toDate());
        b.putString("NOME_PERIODO", getDescription(getView()));

        periodoTexto.setText(getDescription(getView()));

        Logger.info(logTag, "Chamando loadClient() ...");

        Loader<VendedorResumoVendasDataChart> loader = getLoaderManager().getLoader(1);
        // restartLoader discards the existing loader and builds a new one from this bundle.
        // initLoader reuses an existing loader and ignores the new bundle, so only a forced call
        // picks up changed dates or branches.
        if (loader != null && forceNew) {
            Logger.info(logTag, "Reutilizando Loader existente ID 1 ...");
            getLoaderManager().restartLoader(1, b, this);
        } else {
            Logger.info(logTag, "Inicializando um novo Loader ...");
            getLoaderManager().initLoader(1, b, this);
        }
    }

    @Override
    public String getDescription(View v) {

        return dateRangeView.toString();
    }

    @Override
    public void applyFilter(boolean changed, List<Filial> filiais, Filial selectedFilial) {

        // The branch list is stored even when nothing changed, so the next loader creation uses
        // it. The cast requires the caller to pass an ArrayList.
        this.filiais = (ArrayList<Filial>) filiais;

        // Only a reported change forces a reload; otherwise the current result stays on screen.
        if (changed) {
            loadData(true);
        }
    }
}
