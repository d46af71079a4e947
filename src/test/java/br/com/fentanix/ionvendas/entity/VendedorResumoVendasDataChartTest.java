package br.com.fentanix.ionvendas.entity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Interval;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VendedorResumoVendasDataChartTest {

    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void forecastProjectsTheNetSaleOfTheElapsedBusinessDaysOverTheMonth() {
        // Monday 14 December 2026: 10 business days from Tuesday the 1st, 23 in the month.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 14, 10, 0).getMillis());
        VendedorPerformance month = new VendedorPerformance();
        month.setValorVendaFaturada(1100);
        month.setValorDevolucao(100);
        VendedorResumoVendasDataChart chart = new VendedorResumoVendasDataChart("102", new Interval(
                new DateTime(2026, 12, 1, 0, 0), new DateTime(2026, 12, 31, 0, 0)), month, new ArrayList<>(), new ArrayList<>());

        chart.builDataToChart();

        assertEquals(1000.0 / 10 * 23, month.getPrevisaoFaturamentoMes(), 0.001);
    }

    @Test
    public void theFirstDayOfTheIntervalHasItsOwnPoint() {
        VendedorPerformance first = new VendedorPerformance();
        first.setData(new DateTime(2026, 12, 1, 0, 0).toDate());
        first.setValorVendaFaturada(500);
        VendedorPerformance second = new VendedorPerformance();
        second.setData(new DateTime(2026, 12, 2, 0, 0).toDate());
        second.setValorVendaFaturada(700);
        VendedorResumoVendasDataChart chart = new VendedorResumoVendasDataChart("102", new Interval(
                new DateTime(2026, 12, 1, 0, 0), new DateTime(2026, 12, 31, 0, 0)), new VendedorPerformance(),
                new ArrayList<>(Arrays.asList(first, second)), new ArrayList<>());

        chart.builDataToChart();

        assertEquals(500f, chart.getChartDataVendaFaturada().get(0).getY(), 0.001f);
        assertEquals(700f, chart.getChartDataVendaFaturada().get(1).getY(), 0.001f);
    }
}
