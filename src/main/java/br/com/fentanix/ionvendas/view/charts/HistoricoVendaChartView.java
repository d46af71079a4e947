/*
 * Shows a line chart of cumulative sales for a period the user picks from a popup menu, next to
 * the total and its percentage change against an earlier comparison period. The chosen period is
 * kept as an integer code from 1 to 5 under the preference key "minhas_vendas_type_chart", which
 * showTypeMenu writes and both loadData and showChart read. reload shows the loading view and
 * calls loadData. loadData works out both date ranges, queries VendedorPerformanceService for
 * each, fills in days that have no sales and builds the chart values, then hands them to
 * showChart. showChart updates the summary texts and applies the chart data and viewport. The view
 * fields are assigned by the HistoricoVendaChartView_ subclass once its layout is inflated.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.VendedorPerformanceService;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.order.ChartPoint;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.joda.time.LocalDate;

public class HistoricoVendaChartView extends LinearLayoutIon {

    /**
     * Only one of these two is visible at a time, and setLoading swaps them.
     */
    View viewLoading;
    View viewcontent;

    /**
     * Assigned in HistoricoVendaChartView_.onViewChanged, so they are null until the layout is
     * inflated.
     */
    LineChartView lineGraph;
    TextViewIon textUltimos7Dias;
    TextViewIon textUltimos7DiasAnterioresPerc;
    TextViewIon labelTipoGrafico;
    TextViewIon labelComparacao;
    View typeSelector;

    public HistoricoVendaChartView(Context context) {
        super(context);
    }

    public HistoricoVendaChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HistoricoVendaChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
    }

    // Chamado depois que as views do layout foram ligadas
    void onViewsBound() {
    }

    /**
     * Opens a popup anchored to the type selector. Picking an item stores its period code and
     * redraws the chart straight away.
     */
    void showTypeMenu() {
        PopupMenuHelper menu = new PopupMenuHelper(getContext(), typeSelector);

        menu.inflateMenu(R.menu.row_minhas_vendas_chart);

        menu.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_ultimos_sete_dias:
                        // The codes 1 to 5 must stay in step with the switch statements in
                        // loadData and showChart, which turn each code into date ranges and label
                        // texts.
                        Prefs.putInt("minhas_vendas_type_chart", 1);
                        break;
                    case R.id.action_ultimos_sete_dias_anteriores:
                        Prefs.putInt("minhas_vendas_type_chart", 2);
                        break;
                    case R.id.action_ultimos_trinta_dias:
                        Prefs.putInt("minhas_vendas_type_chart", 3);
                        break;
                    case R.id.action_semana_atual:
                        Prefs.putInt("minhas_vendas_type_chart", 4);
                        break;
                    case R.id.action_mes_atual:
                        Prefs.putInt("minhas_vendas_type_chart", 5);
                        break;
                }
                reload();
                return false;
            }
        });

        menu.show();
    }

    void loadData() {
        // Without a current database it returns before querying, so showChart is not called.
        if (!TokenManager.getInstance().hasCurrentDatabase()) return;

        VendedorPerformanceService bll = new VendedorPerformanceService();

        Exception ex = null;

        LocalDate initialDate;
        LocalDate finalDate;

        LocalDate initialDatePrev;
        LocalDate finalDatePrev;

        // Sum of every point value in the comparison period. showChart uses it as the base for the
        // percentage change.
        double totalDiff = 0;
        String labelFormat = "dd/MM";

        try {
            List<ChartPoint> cats;

            // Each case sets the range shown on the chart and the range it is compared against. An
            // unknown code falls through to default, which matches code 1.
            switch (Prefs.getInt("minhas_vendas_type_chart", 1)) {
                case 1: {
                    // Code 1 covers the seven days ending yesterday, compared with the same days
                    // one month earlier. If today is day 10, the chart covers days 3 to 9.
                    finalDate = LocalDate.now().minusDays(1);
                    initialDate = finalDate.minusDays(6);
                    initialDatePrev = initialDate.minusMonths(1);
                    finalDatePrev = finalDate.minusMonths(1);
                }
                break;

                case 2: {
                    // Code 2 uses the same seven days, compared with the seven days just before
                    // them. With yesterday on day 9, that is days 3 to 9 against the week before.
                    finalDate = LocalDate.now().minusDays(1);
                    initialDate = finalDate.minusDays(6);
                    initialDatePrev = initialDate.minusDays(7);
                    finalDatePrev = finalDate.minusDays(7);
                }
                break;

                case 3: {
                    // Code 3 covers thirty days ending yesterday, compared with the thirty days
                    // that come right before them.
                    finalDate = LocalDate.now().minusDays(1);
                    initialDate = finalDate.minusDays(29);
                    initialDatePrev = initialDate.minusDays(30);
                    finalDatePrev = finalDate.minusDays(30);
                }
                break;

                case 4: {
                    // Code 4 runs from Monday to Sunday of the current week, so its later days can
                    // lie in the future and show as zero. Labels use short weekday names instead
                    // of day/month.
                    labelFormat = "EEE";
                    initialDate = LocalDate.now().withDayOfWeek(1);
                    finalDate = initialDate.plusDays(6);
                    initialDatePrev = initialDate.minusDays(7);
                    finalDatePrev = finalDate.minusDays(7);
                }
                break;

                case 5: {
                    // Code 5 covers the whole current month, from day 1 to its last day, compared
                    // with the whole previous month, whatever its length.
                    initialDate = LocalDate.now().withDayOfMonth(1);
                    finalDate = initialDate.dayOfMonth().withMaximumValue();
                    initialDatePrev = initialDate.minusMonths(1);
                    finalDatePrev = initialDatePrev.dayOfMonth().withMaximumValue();
                }
                break;

                default:
                    finalDate = LocalDate.now().minusDays(1);
                    initialDate = finalDate.minusDays(6);
                    initialDatePrev = initialDate.minusMonths(1);
                    finalDatePrev = finalDate.minusMonths(1);
                    break;
            }

            // Only the current period is plotted. Its points are updated in place below with
            // labels and indexes.
            cats = bll.listPerformanceVendedores(initialDate.toDate(), finalDate.toDate());

            for (ChartPoint p : bll.listPerformanceVendedores(initialDatePrev.toDate(), finalDatePrev.toDate())) {
                totalDiff = totalDiff + p.getValue();
            }


            List<ChartPoint> pontos = new ArrayList<>();

            // If the current period returns no points, no days are filled in and the chart gets
            // empty lists with a total of 0.
            if (cats.size() > 0) {

                // Uses the pattern chosen above, either "dd/MM" or "EEE", with the default locale.
                SimpleDateFormat format = new SimpleDateFormat(labelFormat);

                int x = 0;

                // Walks day by day from initialDate to finalDate inclusive, so there is exactly
                // one point per calendar day, indexed from 0. A day with a returned point reuses
                // the first point that matches that date. A day without one gets a zero-valued
                // point. The do-while runs at least once, and initialDate is advanced as it goes,
                // so afterwards it is no longer the start of the range.
                do {
                    boolean found = false;
                    for (int i = 0; i < cats.size(); i++) {
                        if (LocalDate.fromDateFields(cats.get(i).getDate()).isEqual(initialDate)) {
                            found = true;
                            cats.get(i).setLabel(format.format(cats.get(i).getDate()));
                            cats.get(i).setIndex(x);
                            pontos.add(cats.get(i));
                            break;
                        }
                    }
                    if (!found)
                    {
                        ChartPoint p = new ChartPoint(format.format(initialDate.toDate()), 0, x);
                        p.setDate(initialDate.toDate());
                        pontos.add(p);
                    }

                    initialDate = initialDate.plusDays(1);
                    x++;
                }
                while (!initialDate.isAfter(finalDate)); //Enquanto a data não passar da data final
            }

            List<AxisValue> values = new ArrayList<>();
            List<PointValue> points = new ArrayList<>();

            float total = 0;

            // The plotted values are a running total, not daily values. For daily values 10, 0 and
            // 5, the points are 10, 10 and 15, and total ends at 15, which is also the headline
            // figure.
            for (int a = 0; a < pontos.size(); a++) {
                total = total + pontos.get(a).getValue();
                AxisValue p = new AxisValue(a);
                p.setLabel(pontos.get(a).getLabel());
                values.add(p);
                points.add(new PointValue(a, total));
            }

            showChart(values, points, total, totalDiff, null);

        } catch (Exception e) {
            ex = e;
            // The error path passes null lists. showChart still resets the summary texts to 0 and
            // only then logs and returns, before it would touch the lists.
            showChart(null, null, 0, 0, ex);

        } finally {
            // Runs on both success and failure, so the service is always disposed after use.
            bll.dispose();
        }
    }

    /**
     * The loading view is shown on the calling thread. In HistoricoVendaChartView_, loadData then
     * runs in the background and showChart runs back on the UI thread.
     */
    public void reload() {
        setLoading(true);
        loadData();
    }

    /**
     * Shows the change as a whole-number percentage relative to totalDiff. For total 80 against
     * 100, it computes 20 and displays "-20%". For 150 against 100, it displays "50%". A zero base
     * shows "0%".
     */
    @SuppressLint("SetTextI18n")
    void showChart(List<AxisValue> values, List<PointValue> points, float total, double totalDiff, Exception e) {
        setLoading(false);
        try {

            if (totalDiff == 0) {
                textUltimos7DiasAnterioresPerc.setValue(0);
            } else {
                // The magnitude is computed as a positive number and the minus sign is added to
                // the formatted text afterwards. If NumericUtil.isValidDouble rejects the result,
                // 0 is used instead.
                if (total - totalDiff < 0) {

                    double percent = RoundUtils.round(((((total - totalDiff) * -1) / totalDiff) * 100d), 0, RoundUtils.RoundMode.ROUND_HALF_UP);
                    textUltimos7DiasAnterioresPerc.setValue(NumericUtil.isValidDouble(percent) ?  percent : 0);

                    textUltimos7DiasAnterioresPerc.setText("-" + textUltimos7DiasAnterioresPerc.getText());
                } else {
                    double percent = RoundUtils.round((((total - totalDiff) / totalDiff) * 100d), 0, RoundUtils.RoundMode.ROUND_HALF_UP);
                    textUltimos7DiasAnterioresPerc.setValue(NumericUtil.isValidDouble(percent) ? percent : 0);
                }
            }
            // Runs in every branch, so the "%" is added after any "-" prefix.
            textUltimos7DiasAnterioresPerc.setText(textUltimos7DiasAnterioresPerc.getText() + "%");
            textUltimos7Dias.setValue(total);

            // The summary has already been reset at this point, so after an error it shows zeros,
            // while the chart and period labels keep their previous content.
            if (e != null) {
                ErrorLogger.logException(e);
                return;
            }

            // The header texts follow the same code-to-period mapping as loadData.
            switch (Prefs.getInt("minhas_vendas_type_chart", 1)) {
                case 1: {
                    labelTipoGrafico.setText("Últimos sete dias");
                    labelComparacao.setText("vs mesmo período mês ant.");
                }
                break;

                case 2: {
                    labelTipoGrafico.setText("Últimos sete dias");
                    labelComparacao.setText("vs 7 dias anteriores");
                }
                break;

                case 3: {
                    labelTipoGrafico.setText("Últimos trinta dias");
                    labelComparacao.setText("vs 30 dias anteriores");
                }
                break;

                case 4: {
                    labelTipoGrafico.setText("Semana atual");
                    labelComparacao.setText("vs semana anterior");
                }
                break;

                case 5: {
                    labelTipoGrafico.setText("Mês atual");
                    labelComparacao.setText("vs mês anterior");
                }
                break;

                default:
                    labelTipoGrafico.setText("Últimos sete dias");
                    labelComparacao.setText("vs mesmo período mês ant.");
                    break;
            }

            List<Line> lines = new ArrayList<>();

            Line line = new Line(points);

            line.setColor(ThemeHelper.getAccentColor(lineGraph.getContext()));

            line.setCubic(false);
            line.setFilled(false);
            // Point markers are drawn only for short series, such as seven-day weeks. Thirty-day
            // and monthly series show just the line.
            line.setHasPoints(points.size()<= 7);
            line.setStrokeWidth(2);
            line.setPointRadius(3);
            // Value labels appear only for the point the user touches, because value selection is
            // enabled below.
            line.setHasLabelsOnlyForSelected(true);

            lines.add(line);

            Typeface typeface = TypefaceHelper.getPrimaryTypeface(lineGraph.getContext());

            LineChartData data = new LineChartData(lines);
            data.setValueLabelTypeface(typeface);

            int textColor = ThemeHelper.getThemeColor(lineGraph.getContext(), R.attr.colorGrey);

            Axis xAxis = new Axis();
            xAxis.setHasLines(false);
            xAxis.setValues(values);

            xAxis.setTextSize(11);
            xAxis.setTypeface(typeface);
            xAxis.setTextColor(textColor);
            xAxis.setLineColor(textColor);

            Axis yAxis = new Axis();
            yAxis.setHasLines(true);
            yAxis.setMaxLabelChars(5);

            yAxis.setTextSize(11);
            yAxis.setTypeface(typeface);

            yAxis.setTextColor(textColor);
            yAxis.setLineColor(textColor);

            data.setAxisXBottom(xAxis);
            data.setAxisYLeft(yAxis);

            data.setBaseValue(Float.NEGATIVE_INFINITY);

            lineGraph.setValueSelectionEnabled(true);
            lineGraph.setZoomEnabled(false);

            lineGraph.setLineChartData(data);

            // Starts from the chart's computed viewport and overrides only some bounds. The right bound
            // ends 0.8 below the point count, and the top bound sits 20% above the total so the last
            // cumulative point is not clipped. For example, a total of 100 puts the top at 120.
            Viewport port = new Viewport(lineGraph.getMaximumViewport());
            port.bottom = 0;
            port.right = points.size() - (0.8f);

            port.top = total + (total * 0.2f);

            lineGraph.setMaximumViewport(port);
            lineGraph.setCurrentViewport(port);

            lineGraph.setOnValueTouchListener(new LineChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

                }

                @Override
                public void onValueDeselected() {

                }
            });
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Makes the chosen view visible and removes the other one from layout with GONE, rather than
     * hiding it with INVISIBLE.
     */
    public void setLoading(boolean loading) {
        View loadingVisible = loading ? viewLoading : viewcontent;
        View loadingHided = !loading ? viewLoading : viewcontent;

        loadingVisible.setVisibility(View.VISIBLE);
        loadingHided.setVisibility(View.GONE);
    }
}
