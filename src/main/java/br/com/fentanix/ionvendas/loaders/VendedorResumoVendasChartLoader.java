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

    /**
     * Stores the constructor arguments as given. They are passed unchanged to
     * buildResumoVendasChart.
     */
    public VendedorResumoVendasChartLoader(Context context, Interval period, String vendedorFilter, List<Filial> filiais) {
        super(context);
        this.filiais = filiais;
        this.vendorFilter = vendedorFilter;
        this.period = period;
    }

    @Override
    public VendedorResumoVendasDataChart loadInBackground() {
        VendedorPerformanceService vendedorResumoVendasService = null;
        try {
            // This follows the same pattern as the positivação loader, but builds the sales
            // summary chart.
            vendedorResumoVendasService = new VendedorPerformanceService();
            VendedorResumoVendasDataChart vendedorResumoVendasDataChart =  vendedorResumoVendasService
                    .buildResumoVendasChart(this.period, this.vendorFilter, filiais);

            // The service is disposed in the finally block, on both success and failure.
            vendedorResumoVendasDataChart.builDataToChart();

            return vendedorResumoVendasDataChart;
        } catch(final Exception e) {
            ErrorLogger.logException(e);

            Handler h = IonApplication.getInstance().getMainHandler();

            h.post(new Runnable() {
                @Override
                public void run() {
                Toast.makeText(IonApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } finally {
            if (vendedorResumoVendasService != null) {
                vendedorResumoVendasService.dispose();
            }
        }

        return null;
    }


}
