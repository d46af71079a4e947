/*
 * Shows a seller's goal ("meta") against achieved results, both as a line chart and as a list or
 * grid of details. setupChart needs vendedorMeta, tipoAtividadeMetas and the views to be set. It
 * configures the chart, fills the spinner with the target types of the goal, and starts loadMetas.
 * loadMetas restarts loader 1 with the date range, and onCreateLoader builds the query from those
 * dates and the branch list. onLoadFinished writes running totals into each item for the current
 * typeTarget, installs the detail adapter, then calls updateChart. updateChart stores lineData,
 * which the chart reads back through createChartData. Picking a spinner entry changes typeTarget
 * and reloads.
 */
package br.com.fentanix.ionvendas.atividades.fragments.metas;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.meta.AtividadeMetaDetailsAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.entity.DataChart;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaDataChart;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorMetaFilter;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.loaders.VendedorMetaChartLoader;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import androidx.loader.content.Loader;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.data.LineData;

import app.query.FilterSet;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragmento que exibe as metas e resultados do vendedor em um gráfico e em uma lista de detalhes.
 * O tipo de meta exibido é escolhido no spinner de tipos.
 */

public class VendedorMetasFragment extends IonFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<VendedorMetaDataChart>, LineChartView.ChartDataSource {

    /**
     * The chart pulls its data from this fragment through the ChartDataSource methods
     * createChartData and getDescription.
     */
    LineChartView chartView;

    /**
     * At runtime this is either a ListView or a GridView; onLoadFinished casts it to one of the
     * two.
     */
    AbsListView listView;

    Spinner typeSpinner;

    View chartContainer;

    /**
     * These labels are shown only for DESAFIOS goals and hidden for CAMPANHAS.
     */
    TextViewIon desafioTextA, desafioTextB, desafioTextC;


    VendedorMeta.TypeAtividadeMetas tipoAtividadeMetas;
    VendedorMeta vendedorMeta;
    /**
     * Must be non-null before a load: onCreateLoader filters by it, and onLoadFinished uses its
     * size.
     */
    ArrayList<Filial> filiais;

    /**
     * Starts as VENDAS and changes with the spinner. It is read when the loader is created, when
     * totals are accumulated and when the chart data is built.
     */
    private VendedorMeta.TypeTarget typeTarget = VendedorMeta.TypeTarget.VENDAS;

    /**
     * Stays null until the first updateChart, so the chart gets null if it asks before any load
     * finishes.
     */
    private LineData lineData = null;

    String chartTag = "";

    /**
     * Both dates default to the moment the fragment was created; loadMetas passes them to the
     * loader through the bundle.
     */
    Date dataInicio = new Date(), dataFim = new Date();

    /**
     * Carrega as metas para o gráfico, e adiciona o adapter ao grid de metas
     */
    private void loadMetas() {

        Logger.info(logTag, "Chamando loadMetas() ...");
        // The lookup only picks the log message; restartLoader below replaces any loader with id 1
        // either way, so the new loader takes the current typeTarget.
        Loader<VendedorMetaDataChart> loader = getLoaderManager().getLoader(1);
        if (loader == null)
            Logger.info(logTag, "Inicializando um novo Loader ...");
        else
            Logger.info(logTag, "Reutilizando Loader existente ID " + 1 + " ...");


        // The keys "dataInicio" and "dataFim" must match the ones read in onCreateLoader.
        Bundle args = new Bundle();
        args.putSerializable("dataInicio", dataInicio);
        args.putSerializable("dataFim", dataFim);
        getLoaderManager().restartLoader(1, args, this);

    }


    void setupChart() {

        if (!isFragmentAlive()) return;
        setLoading(true);
        // For any other goal type the three labels keep whatever visibility they already had.
        if (tipoAtividadeMetas == VendedorMeta.TypeAtividadeMetas.DESAFIOS) {
            desafioTextA.setVisibility(View.VISIBLE);
            desafioTextB.setVisibility(View.VISIBLE);
            desafioTextC.setVisibility(View.VISIBLE);
        } else if (tipoAtividadeMetas == VendedorMeta.TypeAtividadeMetas.CAMPANHAS) {
            desafioTextA.setVisibility(View.GONE);
            desafioTextB.setVisibility(View.GONE);
            desafioTextC.setVisibility(View.GONE);
        }

        chartView.setChartLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chartView.setUp(VendedorMetasFragment.this);
        chartView.setButtonNavigationMorePrefixSharedPreference("TAG_PREFIX_PREFERENCE_SHARED");
        // vendedorMeta must be set here; its configuration options also decide which target types
        // the spinner offers.
        chartView.setTextTitleCard(vendedorMeta.getDescricao());

        // The spinner position indexes this list, and the selected name is mapped back to a
        // TypeTarget by getTypeTargetForName.
        final List<String> names = new ArrayList<>();
        List<VendedorMeta.TypeTarget> typeTargets = vendedorMeta.getConfigurationOptionsToMeta(tipoAtividadeMetas);

        for (VendedorMeta.TypeTarget type : typeTargets) {
            names.add(getString(type.getName()));
        }

        SimpleDropDownAdapter adapter = new SimpleDropDownAdapter<>(getActivity(), names);
        typeSpinner.setAdapter(adapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeTarget = VendedorMeta.TypeTarget.getTypeTargetForName(names.get(position));
                loadMetas();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The first load uses the current typeTarget, VENDAS unless it was already changed.
        loadMetas();
    }

    void updateChart(VendedorMetaDataChart data) {

        if (!isFragmentAlive())
            return;

        // typeTarget is set and the chart data is built only when isLoading() is false at entry;
        // otherwise the data is used as the loader delivered it.
        if (!isLoading()) {
            setLoading(true);
            data.setTypeTarget(typeTarget);
            data.builDataToChart();
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // DESAFIOS charts get two lines, forecast (blue) and achieved (lime); other goal types get
        // only the achieved line.
        if (tipoAtividadeMetas.equals(VendedorMeta.TypeAtividadeMetas.DESAFIOS)) {
            ILineDataSet setA = DataChart.createLineDataSet(getString(R.string.previsto), data.getChartDataPrevisto(), getResources().getColor(R.color.blue_500));
            dataSets.add(setA);
        }

        ILineDataSet setB = DataChart.createLineDataSet(getString(R.string.alcancado), data.getChartDataAlcancado(), getResources().getColor(R.color.lime_900));
        dataSets.add(setB);

        // lineData must be stored before refreshChart, because the chart fetches it through
        // createChartData.
        this.lineData = data.createLineData(dataSets);
        chartView.refreshChart();

        YoYo.with(Techniques.FadeIn).playOn(chartContainer);
        // Clearing the flag after the refresh lets a later updateChart run its build step again.
        setLoading(false);
    }

    void buttonChartVoltar() {
        chartView.clickOpenButton();
    }

    @Override
    public LineData createChartData(View view) {
        return lineData;
    }

    @Override
    public void onLoaderReset(Loader<VendedorMetaDataChart> loader) {
        Logger.info(logTag, "onLoaderReset");
    }

    @Override
    public void onLoadFinished(Loader<VendedorMetaDataChart> loader, VendedorMetaDataChart data) {
        Logger.info(logTag, "onLoadFinished");

        // acumula and acumulaTmp hold the running target and the running achieved value; mes,
        // vendatmp, somaLucra and valor are used only for LUCRATIVIDADE.
        double acumula = 0, acumulaTmp = 0, vendatmp = 0, valor = 0, somaLucra = 0;
        int mes = 0;

        // Items are changed in place in list order, so each item holds the totals up to and
        // including itself. Example for VENDAS: targets 100 and 150 with sales 80 and 200 give
        // accumulated target 100 and then 250, and achieved 80 and then 280.
        for(VendedorMeta meta : data.getDataAdapted()) {
            // A typeTarget with no case here leaves the item's accumulated fields unchanged.
            switch (typeTarget){
                case VENDAS:
                case POR_VLVENDA_PONTOS: {
                    acumula += meta.getMetaVenda();
                    acumulaTmp += meta.getVenda();

                    meta.setMetaAcumulada(acumula);
                    meta.setAlcancadoAcumulado(acumulaTmp);

                    break;
                }
                case POSITIVACAO_MIX:{
                    acumula += meta.getMetaPositivacaoCliente();
                    acumulaTmp += meta.getPositivacaoMix();

                    meta.setMetaAcumulada(acumula);
                    meta.setAlcancadoAcumulado(acumulaTmp);
                    break;
                }
                case POSITIVACAO_CLIENTES:
                case POR_CLIENTE_POSITIVADO_PONTOS:{
                    acumula += meta.getMetaPositivacaoCliente();
                    acumulaTmp += meta.getPositivacaoCliente();

                    meta.setMetaAcumulada(acumula);
                    meta.setAlcancadoAcumulado(acumulaTmp);
                    break;
                }
                case POSITIVACAO_CLIENTES_PERC:{
                    acumula += meta.getMetaPositivacaoClientePerc();
                    acumulaTmp += meta.getPositivacaoClientePerc();

                    meta.setMetaAcumulada(acumula);
                    meta.setAlcancadoAcumulado(acumulaTmp);
                    break;
                }
                case QUANTIDADE_VENDAS:
                case POR_QUANTIDADE_PONTOS:{
                    acumula += meta.getMetaQuantidadeVenda();
                    acumulaTmp += meta.getQuantidadeVenda();

                    meta.setMetaAcumulada(acumula);
                    meta.setAlcancadoAcumulado(acumulaTmp);
                    break;
                }
                case PESO: {
                    acumula += meta.getMetaPeso();
                    acumulaTmp += meta.getPeso();

                    meta.setMetaAcumulada(acumula);
                    meta.setAlcancadoAcumulado(acumulaTmp);
                    break;
                }
                case VOLUME: {
                    acumula += meta.getMetaVolume();
                    acumulaTmp += meta.getVolume();

                    meta.setMetaAcumulada(acumula);
                    meta.setAlcancadoAcumulado(acumulaTmp);
                    break;
                }
                // Profitability is averaged, not summed. The target is the plain mean so far, and
                // the achieved value is weighted by sales. Example: sales of 100 and 300 at
                // profitability 0.1 and 0.2, with targets 0.15 and 0.25. Month 2 then gets target
                // 0.40/2 = 0.20 and achieved (10 + 60)/400 = 0.175.
                case LUCRATIVIDADE: {
                    mes++;
                    vendatmp += meta.getVenda();
                    somaLucra += meta.getVenda() * meta.getLucratividade();
                    valor += meta.getMetaLucratividade();

                    meta.setMetaAcumulada(valor/mes);
                    // A running sales total of zero gives an achieved value of zero.
                    meta.setAlcancadoAcumulado(vendatmp == 0 ? 0 : somaLucra/ vendatmp);
                    break;
                }
            }

        }

        // The adapter gets the same items, now holding the running totals. The last argument is
        // true whenever the branch count is not exactly one.
        AtividadeMetaDetailsAdapter adapter = new AtividadeMetaDetailsAdapter(getBaseActivityRoot(), data.getDataAdapted(), typeTarget, tipoAtividadeMetas, filiais.size() != 1);
        // Any AbsListView that is not a ListView is cast to GridView.
        if (listView instanceof ListView) {
            ((ListView) listView).setAdapter(adapter);
        }
        else {
            ((GridView) listView).setAdapter(adapter);
        }
        // The chart is updated after the list, from the same data object.
        updateChart(data);
    }

    @Override
    public String getDescription(View view) {
        return chartTag;
    }

    @Override
    public Loader<VendedorMetaDataChart> onCreateLoader(int id_, Bundle bundle_) {
        Logger.info(logTag, "onCreateLoader");
        // The dates are read back from the bundle written by loadMetas. The loader also receives
        // typeTarget, vendedorMeta and tipoAtividadeMetas as they are when restartLoader runs.
        FilterSet filters = new FilterSet();
        filters.addFilter(VendedorMetaFilter.DATA("dataInicio", Date.class.cast(bundle_.get("dataInicio"))));
        filters.addFilter(VendedorMetaFilter.DATA("dataFim", Date.class.cast(bundle_.get("dataFim"))));
        filters.addFilter(FilialFilter.CODFILIAIS(filiais));
        return new VendedorMetaChartLoader(getActivity(), filters, typeTarget, true, vendedorMeta, tipoAtividadeMetas);
    }
}
