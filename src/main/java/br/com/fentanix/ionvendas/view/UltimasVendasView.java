/*
 * Shows a line chart of sales over a week, with one point per day and weekday names on the x axis.
 * chart is null until the subclass assigns it from the inflated layout, so setupChart and setData
 * must run after that. setupChart styles the axes and loads seven fixed sample points through
 * setData. Each call to setData replaces the chart data and resets the x-axis formatter and
 * maximum.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ChartData;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class UltimasVendasView extends FrameLayoutCompat {

    /**
     * Package-private so the subclass can assign it after inflation.
     */
    LineChart chart;

    public UltimasVendasView(Context context) {
        super(context);
    }

    public UltimasVendasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UltimasVendasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns off touch, zoom, the description and the right axis, styles the remaining axes in
     * theme greys, then loads sample data.
     */
    void setupChart() {
        this.chart.setDrawGridBackground(false);
        this.chart.getDescription().setEnabled(false);
        this.chart.setPinchZoom(false);
        this.chart.setTouchEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.getAxisRight().setEnabled(false);

        int colorRoteiroGreyLight = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyLight);
        int colorRoteiroGreyMedium = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium);

        YAxis yAxis = this.chart.getAxisLeft();

        yAxis.setAxisLineColor(colorRoteiroGreyLight);
        yAxis.setTextColor(colorRoteiroGreyMedium);

        yAxis.setGridColor(colorRoteiroGreyLight);
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(1.5f);
        // The y axis starts at zero rather than at the data minimum.
        yAxis.setAxisMinimum(0f);
        yAxis.setLabelCount(8, false);

        XAxis x = this.chart.getXAxis();
        x.setDrawGridLines(false);
        x.setAxisLineColor(colorRoteiroGreyLight);

        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x starts at 0 with a step of 1, so each integer x gets one day label.
        x.setAxisMinimum(0f);
        x.setGranularity(1f);
        x.setLabelCount(7);

        List<Entry> values = new ArrayList<>(7);
        values.add(new Entry(0f, 5000f));
        values.add(new Entry(1f, 5500f));
        values.add(new Entry(2f, 5800f));
        values.add(new Entry(3f, 4000f));
        values.add(new Entry(4f, 4200f));
        values.add(new Entry(5f, 3800f));
        values.add(new Entry(6f, 6000f));

        setData(null, values);
    }

    public void setData(String[] xLabels, final List<Entry> values) {

        // The "E" pattern gives the short weekday name in the default locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("E");

        // Reads colorAccent from the theme, giving 0 (transparent) if the attribute is missing.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.colorAccent});
        int colorAccent = typedArray.getColor(0, 0);
        typedArray.recycle();

        LineDataSet set;

        set = new LineDataSet(values, "Vendas");
        set.setColor(colorAccent);
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawVerticalHighlightIndicator(false);
        set.setHighlightEnabled(false);
        set.setLabel("");
        set.setFillColor(colorAccent);
        LineData dataSets = new LineData(set);

        final LocalDate now = LocalDate.now();
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values 0 to 6 map to ISO days 1 to 7, Monday to Sunday, of the current week;
                // for example, x=3 gives this week's Thursday. Joda throws for days outside 1 to
                // 7.
                int days = (int) value + 1;
                LocalDate date = now.withDayOfWeek(days);
                return dateFormat.format(date.toDate());
            }
        });
        // Pads 0.25 past the last x so the final point isn't flush with the edge; for example, a
        // maximum x of 6 gives 6.25.
        chart.getXAxis().setAxisMaximum(dataSets.getXMax() + 0.25f);

        this.chart.setData(dataSets);
        this.chart.getLegend().setEnabled(false);
    }

}
