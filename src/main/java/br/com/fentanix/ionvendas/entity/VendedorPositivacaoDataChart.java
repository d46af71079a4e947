/*
 * Turns a list of VendedorPerformance records into four MPAndroidChart entry series: the per-day
 * client and mix deltas, and a running total of each. builDataToChart is the only place the series
 * fields are assigned, so it must run before the getters are used; until then they return null.
 * Each record's date is mapped to a series slot by getIndex, and records that land on the same
 * slot overwrite each other, so the last one in the list wins. The aggregated performance and the
 * colour scale are stored as passed in and only handed back to callers.
 */
package br.com.fentanix.ionvendas.entity;

import android.annotation.SuppressLint;
import android.util.Log;

import br.com.fentanix.libraries.ionutilities.DateUtils2;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Interval;

public class VendedorPositivacaoDataChart extends DataChart<VendedorPerformance> {

    private final String TAG = "VendedorResumoVendasDataChart";

    private ArrayList<Entry> chartDataVendaClientesPos;
    private ArrayList<Entry> chartDataVendaClientesPosEvl;
    private ArrayList<Entry> chartDataVendaProdutosPos;
    private ArrayList<Entry> chartDataVendaProdutosPosEvl;

    /**
     * Totals for the whole interval; this class stores and returns the reference without reading
     * or changing it.
     */
    private VendedorPerformance aggregatedVendedorPerformance;
    private List<RangeEscalaCor> escalaCoresLucratividade;

    // Constructor
    public VendedorPositivacaoDataChart(String vendedorName, Interval interval, VendedorPerformance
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
        this.chartDataVendaClientesPos = newInstanceArrayListEntryes();
        this.chartDataVendaClientesPosEvl = newInstanceArrayListEntryes();
        this.chartDataVendaProdutosPos = newInstanceArrayListEntryes();
        this.chartDataVendaProdutosPosEvl = newInstanceArrayListEntryes();

        Log.d(TAG, "Interval: " + DateUtils2.toRelativeDay(getInterval().getStart().toDate()) + " to " + DateUtils2.toRelativeDay(getInterval().getEnd().toDate()));

        // Each record sets the Y value and the formatted date label of the entry at its slot,
        // overwriting whatever that entry held before; values are narrowed from double to float.
        for (VendedorPerformance vp : getData()) {
            int vIndex = getIndex(vp.getData());
            Log.d(TAG, "performance.getData(): " + DateUtils2.toRelativeDay(vp.getData()));
            Log.d(TAG, "vIndex: " + vIndex);
            String vDescription = getDescriptionFormatted(vp.getData());
            Log.d(TAG, "vDescription: " + vDescription);

            // Popula os Clientes Positivados
            getChartDataVendaClientesPos().get(vIndex).setY((float) vp.getClientesPositivadosDelta());
            getChartDataVendaClientesPos().get(vIndex).setData(vDescription);

            // Popula o Mix Positivado
            getChartDataVendaProdutosPos().get(vIndex).setY((float) vp.getMixPositivadoDelta());
            getChartDataVendaProdutosPos().get(vIndex).setData(vDescription);
        }

        // The running sums are kept in double and cast to float only when written into each entry.
        double clientesPos = 0;
        double produtosPos = 0;

        // Popula a evolução acumulada de Clientes e Mix Positivado
        Log.d(TAG, "getStandardDays()");
        // Slots 0 through getStandardDays() inclusive are read, so each series must hold at least
        // getStandardDays() + 1 entries. Example: daily deltas 2, 0, 3 give the running series 2,
        // 2, 5. A slot with no record adds whatever Y its freshly created entry already holds.
        for (int i = 0; i <= getStandardDays(); i++) {

            clientesPos += getChartDataVendaClientesPos().get(i).getY();
            getChartDataVendaClientesPosEvl().get(i).setY((float) clientesPos);
            // The running entry copies the label of the daily entry at the same slot, so both
            // series show the same date descriptions.
            getChartDataVendaClientesPosEvl().get(i).setData(getChartDataVendaClientesPos().get(i).getData());

            produtosPos += getChartDataVendaProdutosPos().get(i).getY();
            getChartDataVendaProdutosPosEvl().get(i).setY((float) produtosPos);
            getChartDataVendaProdutosPosEvl().get(i).setData(getChartDataVendaProdutosPos().get(i).getData());
        }
    }

    public VendedorPerformance getAggregatedVendedorPerformance() {
        return aggregatedVendedorPerformance;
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
