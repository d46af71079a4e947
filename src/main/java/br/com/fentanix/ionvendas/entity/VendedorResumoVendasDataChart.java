/*
 * Builds the sales-summary chart series from VendedorPerformance records: transmitted, invoiced
 * and returned values per day, the client and mix deltas per day, and a running total of each
 * delta. builDataToChart assigns every series field, so it must run before the getters are used.
 * When the forecast setting is on, it also writes a month sales forecast into the aggregated
 * performance object given to the constructor. Because that reference is stored rather than
 * copied, the caller's object carries the new value afterwards.
 */
package br.com.fentanix.ionvendas.entity;

import android.annotation.SuppressLint;
import android.util.Log;

import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.libraries.ionutilities.DateUtils2;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Interval;
import org.joda.time.LocalDate;

public class VendedorResumoVendasDataChart extends DataChart<VendedorPerformance> {

    private final String TAG = "VendedorResumoVendasDataChart";

    /**
     * The series fields stay null until builDataToChart creates them, and each call replaces them
     * with new lists.
     */
    private ArrayList<Entry> chartDataVendaTransmitida;
    private ArrayList<Entry> chartDataVendaFaturada;
    private ArrayList<Entry> chartDataVendaDevolucao;
    private ArrayList<Entry> chartDataVendaClientesPos;
    private ArrayList<Entry> chartDataVendaClientesPosEvl;
    private ArrayList<Entry> chartDataVendaProdutosPos;
    private ArrayList<Entry> chartDataVendaProdutosPosEvl;

    /**
     * Caller-owned totals for the interval; builDataToChart may overwrite previsaoFaturamentoMes
     * on this object.
     */
    private VendedorPerformance aggregatedVendedorPerformance;
    private List<RangeEscalaCor> escalaCoresLucratividade;

    // Constructor
    public VendedorResumoVendasDataChart(String vendedorName, Interval interval, VendedorPerformance
            aggregatedPerformance, List<VendedorPerformance> data, List<RangeEscalaCor> escalaCoresLucratividade) {
        super(interval, data, vendedorName);
        this.aggregatedVendedorPerformance = aggregatedPerformance;
        this.escalaCoresLucratividade = escalaCoresLucratividade;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void builDataToChart() {

        Log.d(TAG, "builDataToChart()");

        // Inicializa o plot data
        this.chartDataVendaTransmitida = newInstanceArrayListEntryes();
        this.chartDataVendaFaturada = newInstanceArrayListEntryes();
        this.chartDataVendaDevolucao = newInstanceArrayListEntryes();
        this.chartDataVendaClientesPos = newInstanceArrayListEntryes();
        this.chartDataVendaClientesPosEvl = newInstanceArrayListEntryes();
        this.chartDataVendaProdutosPos = newInstanceArrayListEntryes();
        this.chartDataVendaProdutosPosEvl = newInstanceArrayListEntryes();

        Log.d(TAG, "Interval: " + DateUtils2.toRelativeDay(getInterval().getStart().toDate()) + " to " + DateUtils2.toRelativeDay(getInterval().getEnd().toDate()));

        // Each record writes five series at the slot getIndex gives for its date; records sharing
        // a slot overwrite each other, so the last one in the list wins. Values are narrowed from
        // double to float for the chart entries.
        for (VendedorPerformance vp : getData()) {
            int vIndex = getIndex(vp.getData());
            Log.d(TAG, "performance.getData(): " + DateUtils2.toRelativeDay(vp.getData()));
            Log.d(TAG, "vIndex: " + vIndex);
            String vDescription = getDescriptionFormatted(vp.getData());
            Log.d(TAG, "vDescription: " + vDescription);
            Log.d(TAG, "Size getChartDataVendaTransmitida(): " + getChartDataVendaTransmitida().size());

            // Popula o gráfico de valor transmitido
            getChartDataVendaTransmitida().get(vIndex).setY((float) vp.getValorVendaTransmitida());
            getChartDataVendaTransmitida().get(vIndex).setData(vDescription);

            // Popula o gráfico de valor faturada
            getChartDataVendaFaturada().get(vIndex).setY((float) vp.getValorVendaFaturada());
            getChartDataVendaFaturada().get(vIndex).setData(vDescription);

            // Popula o gráfico de valor devolvido
            getChartDataVendaDevolucao().get(vIndex).setY((float) vp.getValorDevolucao());
            getChartDataVendaDevolucao().get(vIndex).setData(vDescription);

            // Popula os Clientes Positivados
            getChartDataVendaClientesPos().get(vIndex).setY((float) vp.getClientesPositivadosDelta());
            getChartDataVendaClientesPos().get(vIndex).setData(vDescription);

            // Popula o Mix Positivado
            getChartDataVendaProdutosPos().get(vIndex).setY((float) vp.getMixPositivadoDelta());
            getChartDataVendaProdutosPos().get(vIndex).setData(vDescription);
        }

        double clientesPos = 0;
        double produtosPos = 0;

        // Popula a evolução acumulada de Clientes e Mix Positivado
        Log.d(TAG, "getStandardDays()");
        // The bound is inclusive, so every series needs getStandardDays() + 1 entries. Daily
        // deltas 1, 4, 0 accumulate to 1, 5, 5, and each running entry takes the label of the
        // daily entry at the same slot.
        for (int i = 0; i <= getStandardDays(); i++) {

            clientesPos += getChartDataVendaClientesPos().get(i).getY();
            getChartDataVendaClientesPosEvl().get(i).setY((float) clientesPos);
            getChartDataVendaClientesPosEvl().get(i).setData(getChartDataVendaClientesPos().get(i).getData());

            produtosPos += getChartDataVendaProdutosPos().get(i).getY();
            getChartDataVendaProdutosPosEvl().get(i).setY((float) produtosPos);
            getChartDataVendaProdutosPosEvl().get(i).setData(getChartDataVendaProdutosPos().get(i).getData());
        }

        // The forecast depends only on the aggregated totals and today's date, not on the series
        // built above, and it is skipped entirely when the setting is off.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PREVISAO_FATURAMENTO)) {

            // Calculo para previsao de vendas
            LocalDate dateAux = LocalDate.now();

            // Business days are counted by DateUtil.businessDaysBetween, from the first to the
            // last day of the current month for the whole month, and from the first day to today
            // for the elapsed part.
            int nrDiasComercialMes = DateUtil.businessDaysBetween(dateAux.dayOfMonth().withMinimumValue(), dateAux.dayOfMonth().withMaximumValue());
            int nrDiasComercialDecorridos = DateUtil.businessDaysBetween(dateAux.dayOfMonth().withMinimumValue(), dateAux);

            // Forecast = net sales / elapsed business days * business days in the month. Example:
            // 10000 net after 10 of 22 business days gives 10000 / 10 * 22 = 22000. The int
            // divisor is promoted to double, so zero elapsed days yields Infinity or NaN instead
            // of an exception.
            getAggregatedVendedorPerformance().setPrevisaoFaturamentoMes((getAggregatedVendedorPerformance().getValorVendaLiquida() / nrDiasComercialDecorridos) * nrDiasComercialMes);

        }
    }

    public VendedorPerformance getAggregatedVendedorPerformance() {
        return aggregatedVendedorPerformance;
    }

    public ArrayList<Entry> getChartDataVendaTransmitida() {
        return chartDataVendaTransmitida;
    }

    public ArrayList<Entry> getChartDataVendaFaturada() {
        return chartDataVendaFaturada;
    }

    public ArrayList<Entry> getChartDataVendaDevolucao() {
        return chartDataVendaDevolucao;
    }

    public ArrayList<Entry> getChartDataVendaClientesPos() {
        return chartDataVendaClientesPos;
    }

    public ArrayList<Entry> getChartDataVendaClientesPosEvl() {
        return chartDataVendaClientesPosEvl;
    }

    public ArrayList<Entry> getChartDataVendaProdutosPos() {
        return chartDataVendaProdutosPos;
    }

    public ArrayList<Entry> getChartDataVendaProdutosPosEvl() {
        return chartDataVendaProdutosPosEvl;
    }

    public List<RangeEscalaCor> getEscalaCoresLucratividade() {
        return escalaCoresLucratividade;
    }

    /**
     * Replaces the stored list reference; builDataToChart does not read this list.
     */
    public void setEscalaCoresLucratividade(List<RangeEscalaCor> escalaCoresLucratividade) {
        this.escalaCoresLucratividade = escalaCoresLucratividade;
    }
}
