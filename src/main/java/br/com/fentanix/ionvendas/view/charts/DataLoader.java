/*
 * Worker-thread job that gathers the data for one HistoricoProdVendaChart request and hands it to
 * the main thread. It fetches the sales history through HistoricoProdutoService only on reload or
 * when the chart holds none, and caches the list in the chart's volatile historyItems. It then
 * builds twelve stacked bar entries from fixed values and, for two of the menu item ids, one line.
 * It posts them to the main looper wrapped in SetDataRunnable, which decides whether the bars are
 * shown. An IonException is logged and still ends the loading state.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.HistoricoProdutoService;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Tarefa assíncrona de buscar dados para o {@link HistoricoProdVendaChart}
 */
class DataLoader implements Runnable {
    /**
     * A fixed snapshot of one request; SetDataRunnable later reads chart and menuItemId from it.
     */
    final HistoricoProdVendaChart chart;
    final boolean reload;
    final int primaryFilter;
    final String search;
    final int secondaryFilter;
    final int menuItemId;

    DataLoader(HistoricoProdVendaChart chart, boolean reload, int primaryFilter, String search, int secondaryFilter, int menuItemId) {
        this.chart = chart;
        this.reload = reload;
        this.primaryFilter = primaryFilter;
        this.search = search;
        this.secondaryFilter = secondaryFilter;
        this.menuItemId = menuItemId;
    }

    @Override
    public void run() {
        // One service per run; the finally block disposes it whether the fetch succeeds or throws.
        HistoricoProdutoService service = new HistoricoProdutoService();
        // The list is fetched again only on reload or when the chart has none cached, and a menu
        // switch passes reload false and reuses the cache. The fetch runs on this worker thread,
        // and historyItems is volatile so the main thread sees the new reference.
        try {
            // buscando dados
            if (reload || this.chart.historyItems == null || this.chart.historyItems.isEmpty())
                this.chart.historyItems = service.listarHistoricoVendas(primaryFilter, search, secondaryFilter, 12);
            // formatando entidades de dados
            List<BarEntry> barEntries = new ArrayList<>(12);
            for (HistprodVenda item : this.chart.historyItems) {

            }
            /*
             mockando os dados */
            barEntries.add(new BarEntry(0f, new float[]{6.5f, 0.6f}));
            // Each entry's x is a zero-based month index for the axis formatter, and its two
            // stacked values follow the order of the labels and colors set below.
            barEntries.add(new BarEntry(1f, new float[]{6f, 1.1f}));
            barEntries.add(new BarEntry(2f, new float[]{5.8f, 1.6f}));
            barEntries.add(new BarEntry(3f, new float[]{4.5f, 1.9f}));
            barEntries.add(new BarEntry(4f, new float[]{4f, 2.6f}));
            barEntries.add(new BarEntry(5f, new float[]{4.8f, 1.2f}));
            barEntries.add(new BarEntry(6f, new float[]{4.0f, 2.8f}));
            barEntries.add(new BarEntry(7f, new float[]{3.8f, 3.0f}));
            barEntries.add(new BarEntry(8f, new float[]{4.1f, 2.4f}));
            barEntries.add(new BarEntry(9f, new float[]{3.1f, 3.4f}));
            barEntries.add(new BarEntry(10f, new float[]{4.9f, 1.1f}));
            barEntries.add(new BarEntry(11f, new float[]{2.3f, 4.2f}));
            /*
             fim de mock */
            BaseHistoryChart.LineChartData[] lineData = null;
            // Only these two menu ids get a line; for any other id lineData stays null and only
            // the bars are passed on.
            if (menuItemId == R.id.action_apenas_quantidade || menuItemId == R.id.action_analise_qtde_venda) {
                List<Entry> qtdeEntries = new ArrayList<>(12);
                // Line values are on a 0 to 100 scale: with bars, setData treats them as
                // percentages of each bar's total, and without bars they are plotted as they are.
                qtdeEntries.add(new Entry(0f, 50.0f));
                qtdeEntries.add(new Entry(1f, 60.0f));
                qtdeEntries.add(new Entry(2f, 70.0f));
                qtdeEntries.add(new Entry(3f, 60.0f));
                qtdeEntries.add(new Entry(4f, 45.0f));
                qtdeEntries.add(new Entry(5f, 32.0f));
                qtdeEntries.add(new Entry(6f, 50.0f));
                qtdeEntries.add(new Entry(7f, 60.0f));
                qtdeEntries.add(new Entry(8f, 75.0f));
                qtdeEntries.add(new Entry(9f, 85.0f));
                qtdeEntries.add(new Entry(10f, 40.0f));
                qtdeEntries.add(new Entry(11f, 90.0f));
                BaseHistoryChart.LineChartData qtdeLine = new BaseHistoryChart.LineChartData();
                qtdeLine.setLabel("Quantidade");
                // getColor resolves the resource to a color int here on the worker thread, using
                // the chart's context.
                qtdeLine.setColor(ContextCompat.getColor(this.chart.getContext(), R.color.accentColor));
                qtdeLine.setEntries(qtdeEntries);
                lineData = new BaseHistoryChart.LineChartData[]{qtdeLine};
            }
            // botando na tela
            final BaseHistoryChart.BarChartData barData = new BaseHistoryChart.BarChartData();
            // The first label and color belong to the first stacked value of each entry, the
            // second to the second.
            barData.setLabels("Pre\u00e7o m\u00e9dio de venda", "Desconto m\u00e9dio");
            barData.setColors(
                ContextCompat.getColor(this.chart.getContext(), R.color.green_300),
                ContextCompat.getColor(this.chart.getContext(), R.color.red_300));
            barData.setEntries(barEntries);
            // View changes must happen on the main thread, so setData runs there through
            // SetDataRunnable; the loader itself is passed so the runnable can read chart and
            // menuItemId.
            new Handler(Looper.getMainLooper()).post(new SetDataRunnable(this, barData, lineData));
        }
        catch (IonException e) {
            // After an error the chart keeps its previous data; only the loading view is hidden,
            // on the main thread, as onDataLoaded does after setData.
            ErrorLogger.logException(e);
            new Handler(Looper.getMainLooper()).post(this.chart::onDataLoaded);
        }
        finally {
            // Only IonException is caught above; any other exception still runs this dispose and
            // then ends the thread without calling onDataLoaded.
            service.dispose();
        }
    }

}
