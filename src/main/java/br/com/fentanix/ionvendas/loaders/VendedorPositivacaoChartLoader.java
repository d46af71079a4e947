/*
 * Builds seller positivação chart data on a background thread: a VendedorPerformanceService
 * computes it from the period, vendor filter and branch list, then builDataToChart prepares it for
 * display. On any exception, the error is logged, its message is shown as a short Toast on the
 * main thread, and null is returned, so the caller must handle a null result.
 */
package br.com.fentanix.ionvendas.loaders;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.VendedorPerformanceService;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorPositivacaoDataChart;
import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.List;

import org.joda.time.Interval;

public class VendedorPositivacaoChartLoader extends BaseIonLoader<VendedorPositivacaoDataChart> {

    private List<Filial> filiais;
    private Interval period;
    private String vendorFilter;

    public VendedorPositivacaoChartLoader(Context context, Interval period, String vendedorFilter, List<Filial> filiais) {
        super(context);
        this.filiais = filiais;
        this.vendorFilter = vendedorFilter;
        this.period = period;
    }

    @Override
    public VendedorPositivacaoDataChart loadInBackground() {
        try {
            // The service builds the chart for the period, the vendor filter and the branches. It
            // is disposed whether or not buildPositivacaoChart throws.
            VendedorPositivacaoDataChart vendedorPARDataChartResult;
            try (VendedorPerformanceService vendedorPositivacaoService = new VendedorPerformanceService()) {
                vendedorPARDataChartResult =  vendedorPositivacaoService
                        .buildPositivacaoChart(this.period, this.vendorFilter, filiais);
            }
            // Runs after the service is closed, so it can use only data already held by the result
            // object.
            vendedorPARDataChartResult.builDataToChart();

            return vendedorPARDataChartResult;
        } catch(final Exception e) {
            ErrorLogger.logException(e);

            // The Toast is posted through the application's main-thread Handler because
            // loadInBackground runs on a worker thread; e is final so the anonymous Runnable can
            // capture it.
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
