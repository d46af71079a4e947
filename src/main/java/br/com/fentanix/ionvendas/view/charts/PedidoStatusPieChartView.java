/*
 * Pie chart of order amounts by status over a date range, with one legend row per status and a
 * header describing the selected slice. loadLastWeek checks for a current database and calls
 * loadByPeriod. loadByPeriod fetches PedidoPeriodo entries through PedidoBLL and passes them, or
 * the exception, to renderChart. renderChart rebuilds the legend and slices, labels each slice
 * with its share of the total, and puts the total in the center as currency. Touching a slice
 * shows that status in the header and briefly enlarges the legend row at the same index. total
 * holds the sum from the last render that had data, and getTotal returns it.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.order.PedidoPeriodo;
import br.com.fentanix.ionvendas.view.CircleColorView;
import br.com.fentanix.ionvendas.view.ImageViewStatusPedido;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.joda.time.LocalDate;

public class PedidoStatusPieChartView extends LinearLayoutIon {
    /**
     * The PieChartView displayed by this widget
     */
    PieChartView pieChart;

    /**
     * Sum of all category amounts from the last render with a non-empty list. Error and empty
     * renders return before resetting it, so it keeps the earlier value.
     */
    private double total;

    TextView titleText;

    TextViewIon valueText;

    LinearLayout legendContainer;

    CircleColorView colorView;

    ImageView statusImage;

    View touchTarget;

    private String logTag = "PedidoStatusPieChartView";

    public PedidoStatusPieChartView(Context context) {
        super(context);
    }
    public PedidoStatusPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedidoStatusPieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs the query on the calling thread. The BLL is disposed whether the query succeeds or
     * fails.
     */
    void loadByPeriod(LocalDate ini, LocalDate end) {
        PedidoBLL bll = new PedidoBLL();

        try {
            renderChart(bll.findPeriodoPedidos(ini.toDate(), end.toDate()), null);
        } catch (Exception e) {
            renderChart(null, e);
        } finally {
            bll.dispose();
        }
    }

    public void loadLastWeek() {
        if (!TokenManager.getInstance().hasCurrentDatabase()) return;

        // The range starts seven days before today and ends today.
        loadByPeriod(LocalDate.now().minusDays(7), LocalDate.now());
    }

    void renderChart(List<PedidoPeriodo> categories, Exception ex) {

        // On error only the log is written, and the legend and chart are left as they were.
        if (ex != null) {
            ErrorLogger.logException(ex);
            return;
        }

        try {

            // The old legend rows and chart data are cleared first, so a new render never mixes
            // with the previous one. An empty list therefore leaves both empty.
            legendContainer.removeAllViews();

            if (pieChart.getChartData() != null) {
                pieChart.setPieChartData(null);
                Log.d(logTag, "Chart's data reseted");
            }

            // With no categories, the touch handlers are removed as well, so taps do nothing on
            // the blank chart.
            if (categories.isEmpty()) {
                touchTarget.setOnClickListener(null);
                pieChart.setOnValueTouchListener(null);
                Log.d(logTag, "Collection of categories is empty");
                return;
            }

            List<SliceValue> values = new ArrayList<>();

            total = 0;

            // Slices and legend rows are added in the same order, so slice index i matches legend
            // child i. The touch listener relies on this for getChildAt(index).
            for (int i = 0; i < categories.size(); i++) {
                values.add(new SliceValue((float) categories.get(i).getAmount(), getContext().getResources().getColor(categories.get(i).getStatus().getResColor())));

                ItemLegendView itemLegend = ItemLegendView_.create(getContext());
                if (itemLegend.getCircleColor() != null) {
                    itemLegend.getCircleColor().setColor(getContext().getResources().getColor(categories.get(i).getStatus().getResColor()));
                }
                if (itemLegend.getLegend() != null) {
                    itemLegend.getLegend().setText(getContext().getString(categories.get(i).getStatus().getResDescription()));
                }

                total += categories.get(i).getAmount();

                legendContainer.addView(itemLegend);
            }

            // Labels are truncated to whole percents of total, not rounded. For amounts 1, 1 and
            // 1, each slice shows "33%". When total is 0 the slices get no labels and the header
            // is not updated.
            if (total > 0) {
                int i = 0;
                for (SliceValue val : values) {
                    val.setLabel(String.valueOf((int) (categories.get(i).getAmount() / total * 100)) + "%");
                    i++;

                }

                // Before any slice is touched, the header shows the first category.
                titleText.setText(categories.get(0).getStatus().getResDescription());

                statusImage.setImageResource(ImageViewStatusPedido.StatusPedido.
                        getStatusPedido(categories.get(0).getStatus().getValue()).getResImage());


                colorView.setColorRes(categories.get(0).getStatus().getResColor());

                valueText.setValue(categories.get(0).getAmount());
            }

            PieChartData pieData = new PieChartData(values);

            Typeface typeFace = TypefaceHelper.getPrimaryTypeface(getContext());
            pieData.setValueLabelTypeface(typeFace);
            pieData.setCenterText1Typeface(typeFace);
            pieData.setCenterText2Typeface(typeFace);
            pieData.setCenterText1Color(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
            pieData.setCenterText2Color(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));

            pieData.setHasLabels(true);
            pieData.setValueLabelTextSize(10);

            pieData.setHasLabelsOutside(false);
            pieData.setHasCenterCircle(true);
            // The center of the donut shows the total of all categories formatted as currency.
            pieData.setCenterText1(TextFormatter.format(this.getContext(), TextFormatter.FormatType.Currency, total));
            pieData.setCenterText1FontSize(14);

            pieChart.setPieChartData(pieData);

            pieChart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
                @Override
                public void onValueSelected(final int index, SliceValue slice) {
                    // The bounds check keeps the handler within the captured categories list.
                    if (index < categories.size()) {
                        titleText.setText(categories.get(index).getStatus().getResDescription());

                        statusImage.setImageResource(ImageViewStatusPedido.StatusPedido.
                                getStatusPedido(categories.get(index).getStatus().getValue()).getResImage());


                        colorView.setColorRes(categories.get(index).getStatus().getResColor());

                        valueText.setValue(categories.get(index).getAmount());

                        // Destaca rapidamente o item da legenda correspondente à fatia tocada
                        if (legendContainer != null && Build.VERSION.SDK_INT >= 16) {
                            View view = legendContainer.getChildAt(index);
                            if (view != null) {
                                view.animate().scaleY(1.1f).scaleX(1.1f).setDuration(100).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (legendContainer != null) {
                                            view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(100);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onValueDeselected() {

                }
            });
            pieChart.startDataAnimation();

            Log.d(logTag, "Chart built");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Returns the sum from the last render with data, or 0 if no such render has happened yet.
     */
    public double getTotal() {
        return total;
    }
}
