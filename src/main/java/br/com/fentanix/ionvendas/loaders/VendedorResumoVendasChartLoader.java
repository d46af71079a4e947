/*
 * Builds sales-summary chart data on a background thread, in the same steps as the positivação
 * loader. VendedorPerformanceService.buildResumoVendasChart computes the data from the period,
 * vendor filter and branches, and builDataToChart prepares it. Any exception is logged, its
 * message is shown as a Toast on the main thread, and null is returned instead of a chart.
 */
package br.com.fentanix.ionvendas.loaders;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.VendedorPerformanceService;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorResumoVendasDataChart;
import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.List;

import org.joda.time.Interval;

public class VendedorResumoVendasChartLoader extends BaseIonLoader<VendedorResumoVendasDataChart> {

    private List<Filial> filiais;
    private Interval period;
    private String vendorFilter;

    public VendedorResumoVendasChartLoader(Context context, Interval period, String vendedorFilter, List<Filial> filiais) {
        super(context);
        this.filiais = filiais;
        this.vendorFilter = vendedorFilter;
        this.period = period;
    }

    @Override
    public VendedorResumoVendasDataChart loadInBackground() {
        try {
            VendedorResumoVendasDataChart vendedorResumoVendasDataChart;
            // The service is disposed whether or not buildResumoVendasChart throws.
            try (VendedorPerformanceService vendedorResumoVendasService = new VendedorPerformanceService()) {
                vendedorResumoVendasDataChart =  vendedorResumoVendasService
                        .buildResumoVendasChart(this.period, this.vendorFilter, filiais);
            }
            // Called once the service has been closed, so it relies only on data already in the
            // returned object.
            vendedorResumoVendasDataChart.builDataToChart();

            return vendedorResumoVendasDataChart;
        } catch(final Exception e) {
            ErrorLogger.logException(e);

            // The Toast has to be shown on the main thread, so it is wrapped in a Runnable and
            // posted on the application's main Handler; the caller still receives null below.
            Handler h = IonApplication.getInstance().getMainHandler();

            h.post(new Runnable() {
                @Override
                public void run() {
                Toast.makeText(IonApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }

        return null;
    }


}
