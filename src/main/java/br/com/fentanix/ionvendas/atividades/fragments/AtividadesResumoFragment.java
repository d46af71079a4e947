/*
 * Shows a seller's positivação summary for a chosen date range: rows of client and product
 * coverage figures plus two line charts of positivação and its evolution. setupViews attaches a
 * date range picker above the scroll view, hides sections switched off in settings and starts
 * loading, and each range change reloads loader ID 1. The result arrives in onLoadFinished, passes
 * through showChartData, which stores it and builds MergeItems, and ends in updateAdapters, which
 * fills the list and refreshes the visible charts; the charts take their data from
 * createChartData. The branch filter set by applyFilter is kept in filiais and saved across
 * recreation, and loading happens only while it holds at most one branch.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.entity.DataChart;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorPositivacaoDataChart;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.loaders.VendedorPositivacaoChartLoader;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.ViewAttacher;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class AtividadesResumoFragment extends FilialFilterFragment implements View.OnClickListener, LineChartView.ChartDataSource, LoaderManager.LoaderCallbacks<VendedorPositivacaoDataChart> {

    /**
     * Bound by the subclass in onViewChanged and cleared in its onDestroyView, so it is null
     * outside a live view.
     */
    ViewGroupDynamic viewContainerPositivacao;

    TextView textViewDescription;
    LineChartView lineChartClientes;
    LineChartView lineChartProdutos;

    /**
     * Created in setupViews; loadChartData and getDescription read it, so they need setupViews to
     * have run first.
     */
    private DateRangeView dateRangeView;
    /**
     * Branch filter handed to the loader; restored from saved state in onCreate.
     */
    private ArrayList<Filial> filiais;
    /**
     * Latest loader result; null until showChartData first runs, and updateAdapters does nothing
     * while it is null.
     */
    private VendedorPositivacaoDataChart chartData;

    /**
     * Builds the clients chart from chartData: the positivação series and its evolution series,
     * each with its own color, joined by chartData.createLineData. Needs chartData to be set.
     */
    private LineData createClientesLineData() {
        final LineDataSet pos = DataChart.createLineDataSet(getString(R.string.clientes),
                chartData.getChartDataVendaClientesPos(),
                getResources().getColor(R.color.blue_500));
        final LineDataSet evl = DataChart.createLineDataSet(getString(R.string.evolucao),
                chartData.getChartDataVendaClientesPosEvl(),
                getResources().getColor(R.color.green_500));
        return chartData.createLineData(pos, evl);
    }

    /**
     * Same as the clients chart, but with the product series and colors.
     */
    private LineData createProdutosLineData() {
        final LineDataSet pos = DataChart.createLineDataSet(getString(R.string.produtos),
                chartData.getChartDataVendaProdutosPos(),
                getResources().getColor(R.color.blue_400));
        final LineDataSet evl = DataChart.createLineDataSet(getString(R.string.evolucao),
                chartData.getChartDataVendaProdutosPosEvl(),
                getResources().getColor(R.color.light_green_600));
        return chartData.createLineData(pos, evl);
    }

    /**
     * Turns the aggregated performance into up to six rows, two per section enabled in settings: a
     * count row, then a row pairing a percentage with the raw positivado count.
     */
    private ArrayList<MergeItem> buildMergeItems(VendedorPositivacaoDataChart pd) {
        final ArrayList<MergeItem> items = new ArrayList<>();

        final boolean isViewCoberturaClientesVisible = getSettingValue(UiConfig.IONV_ATIVIDADES_COBERTURA_CLIENTES);
        if (isViewCoberturaClientesVisible) {
            items.add(new MergeItem(R.string.clientes_carteira, androidx.core.util.Pair.create(pd.getAggregatedVendedorPerformance().getQtdeClientesCarteira(), TextFormatter.FormatType.Integer)));
            // Cobertura compares positivados with the carteira size; when carteira is 0 the
            // division is skipped and 0 is shown.
            items.add(new MergeItem(R.string.clientes_cobertura, androidx.core.util.Pair.create(pd.getAggregatedVendedorPerformance().getQtdeClientesCarteira() == 0 ? 0 : pd.getAggregatedVendedorPerformance().getClientesPositivados() / pd.getAggregatedVendedorPerformance().getQtdeClientesCarteira() * 100.0, TextFormatter.FormatType.Percent),
                    androidx.core.util.Pair.create((double) pd.getAggregatedVendedorPerformance().getClientesPositivados(), TextFormatter.FormatType.Integer)));
        }

        final boolean isViewPositivacaoClientesVisible = getSettingValue(UiConfig.IONV_ATIVIDADES_POSITIVACAO_CLIENTES);
        if (isViewPositivacaoClientesVisible) {
            items.add(new MergeItem(R.string.clientes_ativos, androidx.core.util.Pair.create(pd.getAggregatedVendedorPerformance().getQtdeClientesAtivos(), TextFormatter.FormatType.Integer)));
            // Same ratio against active clients, with the same zero guard.
            items.add(new MergeItem(R.string.clientes_positivados, androidx.core.util.Pair.create(pd.getAggregatedVendedorPerformance().getQtdeClientesAtivos() == 0 ? 0 : pd.getAggregatedVendedorPerformance().getClientesPositivados() / pd.getAggregatedVendedorPerformance().getQtdeClientesAtivos() * 100.0, TextFormatter.FormatType.Percent),
                    androidx.core.util.Pair.create((double) pd.getAggregatedVendedorPerformance().getClientesPositivados(), TextFormatter.FormatType.Integer)));
        }

        final boolean isViewPositivacaoMixVisible = getSettingValue(UiConfig.IONV_ATIVIDADES_POSITIVACAO_PRODUTOS);
        if (isViewPositivacaoMixVisible) {
            items.add(new MergeItem(R.string.produtos_ativos, androidx.core.util.Pair.create(pd.getAggregatedVendedorPerformance().getQtdeProdutosAtivos(), TextFormatter.FormatType.Integer)));
            // Product positivação compares the positivated mix with active products, again showing
            // 0 when there are none.
            items.add(new MergeItem(R.string.produtos_positivados, androidx.core.util.Pair.create(pd.getAggregatedVendedorPerformance().getQtdeProdutosAtivos() == 0 ? 0 : pd.getAggregatedVendedorPerformance().getMixPositivado() / pd.getAggregatedVendedorPerformance().getQtdeProdutosAtivos() * 100.0, TextFormatter.FormatType.Percent),
                    androidx.core.util.Pair.create((double) pd.getAggregatedVendedorPerformance().getMixPositivado(), TextFormatter.FormatType.Integer)));
        }

        return items;
    }

    /**
     * Starts or reloads loader ID 1 with the picker's start and end dates. Nothing happens when
     * filiais is null or holds more than one branch. With useCache true and a loader already
     * present, restartLoader discards its data and loads with the new bundle; otherwise initLoader
     * reuses an existing loader's data or creates one.
     */
    private void loadChartData(boolean useCache) {

        if (filiais != null && filiais.size() <= 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataInicio", dateRangeView.getStart().toDate());
            bundle.putSerializable("dataFim", dateRangeView.getEnd().toDate());
            // The description shows the current range, through getDescription.
            textViewDescription.setText(getDescription(getView()));

            Logger.info(logTag, "Chamando loadClient() ...");
            Loader<VendedorPositivacaoDataChart> loader = LoaderManager.getInstance(this).getLoader(1);
            if (loader != null && useCache) {
                Logger.info(logTag, "Reutilizando Loader existente ID 1 ...");
                LoaderManager.getInstance(this).restartLoader(1, bundle, this);
            } else {
                Logger.info(logTag, "Inicializando um novo Loader ...");
                LoaderManager.getInstance(this).initLoader(1, bundle, this);
            }
        }
    }

    @Override
    public void applyFilter(boolean useCache, List<Filial> filiais, Filial filialLogada) {
        // The caller must pass an ArrayList or null for this cast; a null or empty list becomes a
        // one-element list holding the logged-in branch.
        this.filiais = (ArrayList<Filial>) filiais;
        if (this.filiais == null || this.filiais.isEmpty()) {
            this.filiais = new ArrayList<Filial>();
            this.filiais.add(filialLogada);
        }

        // Only a non-cached apply reloads, and it goes through restartLoader when a loader exists.
        if (!useCache) {
            loadChartData(true);
        }
    }

    void setupViews() {
        Logger.verbose(logTag, "afterViewsAtividadesFragment");

        // Places the date range header at the top of scrollViewResumoVendas inside this fragment's
        // view.
        View topDateRangeView = new ViewAttacher(getActivity(), ViewAttacher.Position.TOP)
                .attach(getView(), R.id.scrollViewResumoVendas, R.layout.view_top_date_range_view);

        dateRangeView = (DateRangeView) topDateRangeView.findViewById(R.id.dateRangeView);
        // Range selection is capped at 180 days.
        dateRangeView.setMaximumRangeDays(180);
        dateRangeView.setFragmentManager(getFragmentManager());

        final boolean isViewGraphMixVisible = getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_GRAFICO_POS_PRODUTOS);
        // A chart hidden here is never set up; updateAdapters checks visibility before refreshing
        // it.
        if (!isViewGraphMixVisible) {
            lineChartProdutos.setVisibility(View.GONE);
        } else {
            lineChartProdutos.setUp(this);
            lineChartProdutos.setTextTitleCard(R.string.evolucao_positivacao_produtos);
            lineChartProdutos.setButtonNavigationMorePrefixSharedPreference(R.string.key_preference_menu_line_chart_produtos);
        }

        final boolean isViewGraphClientsVisible = getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_GRAFICO_POS_CLIENTES);
        if (!isViewGraphClientsVisible) {
            lineChartClientes.setVisibility(View.GONE);
        } else {
            lineChartClientes.setUp(this);
            lineChartClientes.setTextTitleCard(R.string.evolucao_positivacao_clientes);
            lineChartClientes.setButtonNavigationMorePrefixSharedPreference(R.string.key_preference_menu_line_chart_clientes);
        }

        final boolean isViewPositivacaoVisible = getSettingValue(UiConfig.IONV_ATIVIDADES_POSITIVACAO);
        if (!isViewPositivacaoVisible) {
            viewContainerPositivacao.setVisibility(View.GONE);
        }

        // First load uses useCache false, so an existing loader ID 1 is picked up by initLoader
        // rather than restarted.
        loadChartData(false);

        // Both a full range pick and a moved edge reload through restartLoader when a loader
        // exists.
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int range, Interval interval) {
                loadChartData(true);
            }

            @Override
            public void onRangeEdgeChanged(View finder, DateRangeView.RangeEdge range, LocalDateTime date) {
                loadChartData(true);
            }
        });
    }

    /**
     * Returns early when the fragment is gone, has no activity or has no data yet. Only visible
     * sections get the new adapter or a chart refresh, and the charts were set up with this
     * fragment as their data source.
     */
    void updateAdapters(List<MergeItem> mergeItems) {
        if (!isFragmentAlive() || getActivity() == null || chartData == null)
            return;

        final MergeItemAdapter mergeItemAdapter = new MergeItemAdapter(getActivity(), mergeItems);
        if (viewContainerPositivacao.getVisibility() == View.VISIBLE)
            viewContainerPositivacao.setAdapter(mergeItemAdapter);

        if (lineChartClientes.getVisibility() == View.VISIBLE)
            lineChartClientes.refreshChart();

        if (lineChartProdutos.getVisibility() == View.VISIBLE)
            lineChartProdutos.refreshChart();

        // Clears the loading state turned on in onCreateLoader.
        setLoading(false);
    }

    void showChartData(VendedorPositivacaoDataChart pd) {
        // Null results are ignored; otherwise pd is stored before building rows, because
        // updateAdapters and createChartData read the field.
        if (!isFragmentAlive() || pd == null) {
            return;
        }

        this.chartData = pd;
        updateAdapters(buildMergeItems(this.chartData));
    }

    @Override
    public LineData createChartData(View finder) {
        if (!isFragmentAlive()) {
            return null;
        }

        // Picks the series by the id of the requesting chart view; any other id, like a dead
        // fragment, gets null.
        switch (finder.getId()) {
            case R.id.lineChartViewEvolucaoPosClientes:
                return createClientesLineData();
            case R.id.lineChartViewEvolucaoPosProdutos:
                return createProdutosLineData();

        }
        return null;
    }

    void showLucratividadeInfo() {
        // Informational dialog opened from the info button, titled with the profit label resource;
        // its OK button has no listener, so it just dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ProfitLabels.getProfitLabelRes());
        builder.setMessage(R.string.info_lucratividade_apontador);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void onLoadFinished(Loader<VendedorPositivacaoDataChart> loader, VendedorPositivacaoDataChart data) {
        if (!isFragmentAlive())
            return;
        // A null result, or one without aggregated performance, ends loading and leaves the shown
        // data as it was.
        if (data == null || data.getAggregatedVendedorPerformance() == null) {
            setLoading(false);
            return;
        }
        showChartData(data);
    }

    @Override
    public void onLoaderReset(Loader<VendedorPositivacaoDataChart> loader) {
    }

    @Override
    public String getDescription(View finder) {
        // Uses the picker's text form, so dateRangeView must already be set by setupViews.
        return dateRangeView.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the branch filter that onSaveInstanceState wrote under the same key.
        if (savedInstanceState != null && savedInstanceState.containsKey("filialFiltro")) {
            filiais = (ArrayList<Filial>) savedInstanceState.getSerializable("filialFiltro");
        }
    }

    @Override
    public Loader<VendedorPositivacaoDataChart> onCreateLoader(int id, Bundle args) {
        // Loading turns on here and is turned off in onLoadFinished or updateAdapters.
        setLoading(true);
        // The bundle must carry dataInicio and dataFim, as loadChartData puts them; the loader
        // gets that interval and the current filiais.
        return new VendedorPositivacaoChartLoader(getBaseActivityRoot(), new Interval(
                new DateTime(args.getSerializable("dataInicio")),
                new DateTime(args.getSerializable("dataFim"))
        ), args.getString("NOME_PERIODO"), filiais);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onCreate reads back.
        outState.putSerializable("filialFiltro", filiais);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
    }
}
