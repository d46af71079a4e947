/*
 * Frame layout base for a history chart that draws stacked bars and lines on one CombinedChart. A
 * subclass must assign chart, menuButton and loadingView from its layout and then call
 * refreshChart, which styles the chart and lets the subclass build its menu through setupMenu.
 * setData then replaces the plotted data. With bars, each line value is read as a percentage of
 * its bar's stacked total and rescaled onto the bar axis; without bars, lines are plotted as
 * given. onDataLoading and onDataLoaded bracket each setData call.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDate;

public abstract class BaseHistoryChart extends FrameLayout {
    /**
     * Assigned by the subclass from its layout; every method here that touches the chart assumes
     * it is non-null.
     */
    protected CombinedChart chart;
    protected ButtonNavigationMore menuButton;
    /**
     * setLoading dereferences this, so it must be assigned before loading state changes.
     */
    protected View loadingView;

    /**
     * Abbreviated month name in the default locale, used by the x-axis formatter, so labels follow
     * the device language.
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");

    public BaseHistoryChart(Context context) {
        super(context);
    }

    public BaseHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHistoryChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* ========================================================================
        Metodos auxiliares
       ======================================================================== */
    private LineDataSet createDataSet(LineChartData data) {
        // Uses the item's color for line, circles and fill alike; highlighting is off to match the
        // touch-disabled chart, and setData may override setDrawValues afterwards.
        LineDataSet set = new LineDataSet(data.getEntries(), data.getLabel());
        set.setColor(data.getColor());
        set.setLineWidth(2.5f);
        set.setDrawCircles(true);
        set.setCircleColor(data.getColor());
        set.setDrawValues(true);
        set.setValueTextSize(10.0f);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawVerticalHighlightIndicator(false);
        set.setHighlightEnabled(false);
        set.setLabel(data.getLabel());
        set.setFillColor(data.getColor());
        return set;
    }

    /**
     * The cast requires the chart's parent to be a RelativeLayout, otherwise it throws
     * ClassCastException; start and end become the left and right margins, while the bottom margin
     * is always the medium-plus spacing.
     */
    private void setChartMargins(int start, int end) {
        ((RelativeLayout.LayoutParams) chart.getLayoutParams()).setMargins(
            start,
            0,
            end,
            (int) getResources().getDimension(R.dimen.android_space_medium_plus));
    }

    /* ========================================================================
        Configuradores
       ======================================================================== */
    private CombinedChart configureChart(CombinedChart chart) {
        // Applies fixed styling to the given chart and returns the same instance, which
        // refreshChart assigns back to the field.
        chart.setDrawGridBackground(false);
        // no description text
        chart.getDescription().setEnabled(false);

        // disable touch gestures
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        // no right axis
        chart.getAxisRight().setEnabled(false);
        // Only the left axis line is hidden; its grid lines are still drawn below.
        chart.getAxisLeft().setDrawAxisLine(false);

        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
            CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        {   // left axis and x-axis
            // Colors come from theme attributes, so they follow the active theme; axis lines and
            // grid lines share lineColor.
            int lineColor = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyLight);
            int labelColor = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setAxisLineColor(lineColor);
            leftAxis.setTextColor(labelColor);
            leftAxis.setGridColor(lineColor);
            leftAxis.setDrawGridLines(true);
            leftAxis.setGridLineWidth(1.5f);
            // The left axis starts at zero and asks for about ten labels, with false meaning the
            // count is not forced.
            leftAxis.setAxisMinimum(0.0f);
            leftAxis.setLabelCount(10, false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setAxisLineColor(lineColor);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Granularity 1 keeps one label per integer x, which the month formatter relies on;
            // twelve labels cover x 0 to 11.
            xAxis.setGranularity(1.0f);
            xAxis.setLabelRotationAngle(-45.0f);
            xAxis.setLabelCount(12);
        }
        {   // legend
            Legend legend = chart.getLegend();
            legend.setWordWrapEnabled(true);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);
        }
        {   // x-axis labels
            // dt is captured once when the chart is configured, and only its month is replaced for
            // each label.
            LocalDate dt = LocalDate.now();
            chart.getXAxis().setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisBase) {
                    // x is a zero-based month index: value 0 gives month 1 (January) and 11 gives
                    // December. Joda rejects month numbers outside 1 to 12 with an exception, so x
                    // must stay within 0 to 11.
                    int month = (int) value + 1;
                    String monthString = monthFormat.format(dt.withMonthOfYear(month).toDate());
                    return StringUtils.capitalize(monthString);
                }
            });
        }
        return chart;
    }

    /* ========================================================================
        Data Setup
       ======================================================================== */
    /**
     * Prepara o gráfico e o menu.
     */
    protected final void refreshChart() {
        // Must run after chart and menuButton are assigned, because configureChart dereferences
        // the chart and setupMenu works on the menu.
        this.chart = configureChart(chart);
        this.setupMenu();
    }

    /**
     * Reabastece o gráfico apenas com as linhas, sem barras.
     */
    public final void setData(LineChartData... lineData) {
        // Null bars select the line-only margins and the visible left axis in setData.
        setData(null, lineData);
    }

    /* ========================================================================
        Abstract Methods
       ======================================================================== */
    protected abstract void setupMenu();

    /* ========================================================================
        Configuração
       ======================================================================== */
    protected void onDataLoading() {
    }

    /**
     * Called at the end of setData, after the chart is invalidated; onDataLoading is its
     * counterpart at the start.
     */
    protected void onDataLoaded() {
    }

    public void setLoading(boolean isLoading) {
        // loadingView must already be assigned by the subclass.
        loadingView.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public final void setData(BarChartData barData, LineChartData... lineData) {
        // Both hooks run within this one call, so anything shown in onDataLoading is hidden again
        // by onDataLoaded below.
        onDataLoading();
        // margens
        if (barData == null) {
            // Without bars: equal side margins, x starting at 0 and the left axis visible, because
            // the lines keep their own scale.
            int margin = (int) getResources().getDimension(R.dimen.android_space_medium_plus);
            setChartMargins(margin, margin);
            chart.getXAxis().setAxisMinimum(0.0f);
            chart.getAxisLeft().setEnabled(true);
        }
        else {
            // With bars: no side margins, the left axis hidden, and x starting at -0.5 so the
            // first bar, centred on x 0, is not cut off.
            setChartMargins(0, 0);
            chart.getAxisLeft().setEnabled(false);
            chart.getXAxis().setAxisMinimum(-0.5f);
        }

        CombinedData combined = new CombinedData();
        // barras
        if (barData != null) {
            // One stacked data set: each BarEntry's yVals become segments, colored and labeled by
            // index from barData's colors and labels.
            com.github.mikephil.charting.data.BarDataSet set =
                new com.github.mikephil.charting.data.BarDataSet(barData.getEntries(), "");
            set.setStackLabels(barData.getLabels());
            set.setColors(barData.getColors());
            set.setValueTextSize(10.0f);
            combined.setData(new com.github.mikephil.charting.data.BarData(set));
        }
        // A null or empty lineData adds no line layer.
        if (lineData != null && lineData.length > 0) {
            LineData lines = new LineData();
            for (LineChartData item : lineData) {
                // Values are drawn on a line only when there are no bars; rescaled lines hide
                // their value labels.
                boolean constraintBars = true;
                // quando tem barras, converte os valores percentuais da linha para a escala das barras
                if (barData != null) {
                    constraintBars = false;
                    List<Entry> newList = new ArrayList<>();
                    // Example: bar 0 stacks 6.5 and 0.6 for a total of 7.1, so a line point of 50
                    // becomes 0.5 × 7.1 = 3.55 at that bar's x. Bar entries are indexed by the
                    // line's index, so barData needs at least as many entries as each line, in the
                    // same order.
                    for (int i = 0; i < item.getEntries().size(); i++) {
                        float total = 0;
                        for (float v : barData.getEntries().get(i).getYVals()) total += v;
                        float value = (item.getEntries().get(i).getY() / 100f) * total;
                        newList.add(new Entry(barData.getEntries().get(i).getX(), value));
                    }
                    // The rescaled line is a copy: the caller's LineChartData keeps its percentages,
                    // so passing the same object again gives the same points.
                    item = new LineChartData().setLabel(item.getLabel()).setColor(item.getColor());
                    item.setEntries(newList);
                }

                LineDataSet set = createDataSet(item);
                // Overrides the true set by createDataSet.
                set.setDrawValues(constraintBars);

                lines.addDataSet(set);
            }
            combined.setData(lines);
        }

        // Extends half a unit past the largest x of bars and lines together; with x 0 to 11 the
        // axis ends at 11.5.
        chart.getXAxis().setAxisMaximum(combined.getXMax() + 0.5f);
        chart.setData(null);
        chart.setData(combined);
        chart.invalidate();
        onDataLoaded();
    }

    /* ========================================================================
        Entidades Auxiliares
       ======================================================================== */
    public static class ChartData<T extends Entry> {
        /**
         * Holds the caller's list itself, not a copy; the setters return this so calls chain.
         */
        private List<T> entries;

        public List<T> getEntries() {
            return entries;
        }

        public ChartData<T> setEntries(List<T> entries) {
            this.entries = entries;
            return this;
        }
    }

    public static class BarChartData extends ChartData<BarEntry> {
        /**
         * colors and labels are matched by index to the stack segments of each BarEntry, and the
         * varargs arrays are stored as passed.
         */
        private int[] colors;
        private String[] labels;

        public int[] getColors() {
            return colors;
        }

        public String[] getLabels() {
            return labels;
        }

        public BarChartData setColors(int... colors) {
            this.colors = colors;
            return this;
        }

        public BarChartData setLabels(String... labels) {
            this.labels = labels;
            return this;
        }
    }

    public static class LineChartData extends ChartData<Entry> {
        /**
         * color is a resolved color int, not a resource id, and stays 0 when never set.
         */
        private String label;
        private int color;

        public int getColor() {
            return color;
        }

        public String getLabel() {
            return label;
        }

        public LineChartData setColor(int color) {
            this.color = color;
            return this;
        }

        public LineChartData setLabel(String label) {
            this.label = label;
            return this;
        }
    }
}
