/*
 * Loads goal records for a seller and activity type on a background thread and turns them into
 * chart data. detailsMode picks between VendedorMetaQuery.listMetaDetails and listMetas, and both
 * get the same FilterSet, seller and activity type. The query object is disposed right after that
 * single call. The chart period comes from the dataInicio and dataFim filters of the same
 * FilterSet, and builDataToChart runs before the result is returned.
 */
package br.com.fentanix.ionvendas.loaders;

import android.content.Context;

import br.com.fentanix.ionvendas.dao.VendedorMetaQuery;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaDataChart;
import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterSet;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class VendedorMetaChartLoader extends BaseIonLoader<VendedorMetaDataChart> {

    /**
     * Created per loader in the constructor and disposed inside loadInBackground, after the one
     * query it serves.
     */
    private VendedorMetaQuery repository;
    private VendedorMeta.TypeAtividadeMetas activityType;
    private VendedorMeta seller;
    private FilterSet query;
    private boolean detailsMode;
    private VendedorMeta.TypeTarget target;

    /**
     * Private, so seller is set only through the public constructor; if that caller passes null,
     * both queries receive a null seller.
     */
    private VendedorMetaChartLoader(Context context, FilterSet query, VendedorMeta.TypeTarget target,boolean detailsMode, VendedorMeta.TypeAtividadeMetas activityType) {
        super(context);
        this.query = query;
        this.repository = new VendedorMetaQuery();
        this.target = target;

        this.detailsMode = detailsMode;
        this.activityType = activityType;

        Logger.debug("MetasAsyncTaskLoader","AtividadesMetasAsyncTaskLoader 1");
    }

    public VendedorMetaChartLoader(Context context, FilterSet query, VendedorMeta.TypeTarget target, boolean detailsMode, VendedorMeta seller, VendedorMeta.TypeAtividadeMetas activityType) {
        this(context, query, target, detailsMode, activityType);
        this.seller = seller;
        Logger.debug("MetasAsyncTaskLoader","AtividadesMetasAsyncTaskLoader 2");
    }

    @Override
    public VendedorMetaDataChart loadInBackground() {

        Logger.debug("MetasAsyncTaskLoader","loadInBackground");

        List<VendedorMeta> result;

        if(this.detailsMode) {
            Logger.debug("MetasAsyncTaskLoader","Listando detalhes!");
            result = this.repository.listMetaDetails(this.query, this.seller, activityType);
        } else {
            Logger.debug("MetasAsyncTaskLoader", "Listando metas!");
            result = this.repository.listMetas(this.query, this.seller, activityType);
        }

        this.repository.dispose();
        Logger.debug("MetasAsyncTaskLoader","Lista: " + ((result == null) ? " null " : result.size()));

        // Both dates come from the FilterSet that filtered the query, so the chart and its data
        // cover one period; Joda's Interval rejects an end earlier than the start.
        DateTime filterDateStart =  new DateTime(query.getFilter("dataInicio").getValue());
        DateTime filterDateEnd =  new DateTime(query.getFilter("dataFim").getValue());
        VendedorMetaDataChart vendedorMetaDataChart = new VendedorMetaDataChart(new Interval(filterDateStart,filterDateEnd),result,target);
        vendedorMetaDataChart.builDataToChart();

        return vendedorMetaDataChart;
    }


}
