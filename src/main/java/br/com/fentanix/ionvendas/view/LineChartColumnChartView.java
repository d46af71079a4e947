/*
 * Draws a customer's monthly history as a column chart for one selected metric, with a spinner to
 * switch metrics. setCodigoCliente triggers loadSampleData, which builds six fixed monthly items
 * and their labels, waits, and posts onDataLoaded to the UI thread, where renderColumnChart
 * creates one column per item. A metric change from the spinner goes through setChartType to
 * updateChart, which reuses those columns and animates them to the new values and color, so
 * renderColumnChart must have run first. The fields items, labels, chartType and columnChartData
 * are shared across these steps, and initialize dereferences the child view fields, so they must
 * be set before it runs.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.consulta.TipoEvolucaoVendaAdapter;
import br.com.fentanix.ionvendas.entity.system.chart.EvolucaoVendaClienteItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.ColumnChartView;

public class LineChartColumnChartView extends FrameLayout
{
    /**
     * Mostra o histórico de um cliente para traçar um gráfico de colunas.<br>
     * Histórico do cliente contém informações de totais de vendas, pedidos, descontos, atrasos, etc. separados por mês.<br>
     */
    SimpleDateFormat monthFormatter = new SimpleDateFormat("MMMM/yyyy");

    private LineChartData lineChartData;
    /**
     * Kept after the first render so updateChart can change values in place; it stays null until
     * renderColumnChart runs.
     */
    private ColumnChartData columnChartData;
    ColumnChartView columnChartView;
    lecho.lib.hellocharts.view.LineChartView lineChartView;
    CardView columnsCard;
    CardView detailsCard;
    Spinner metricSpinner;
    View emptyView;
    /**
     * Metric on display; initialize defaults it to VALOR_VENDA when null, and both render paths
     * read its color.
     */
    private SalesMetric chartType;
    /**
     * Starts at 0, so calling setCodigoCliente(0) on a fresh view is ignored and loads nothing.
     */
    private int customerCode = 0;
    /**
     * Assigned only inside the runnable posted by loadSampleData, so it is null before the first
     * load finishes; setChartType passes it to updateChart.
     */
    private ArrayList<EvolucaoVendaClienteItem> items;
    /**
     * Axis labels indexed like items; renderColumnChart reads labels[i] for every item, so it
     * needs at least as many entries. Built once in loadSampleData and reused while non-null.
     */
    private String[] labels;

    public LineChartColumnChartView(Context context)
    {
        super(context);
    }

    public LineChartColumnChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LineChartColumnChartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    void highlightItem(EvolucaoVendaClienteItem item, boolean animate)
    {

    }

    /**
     * Maps each metric constant to the matching getter of the item, returned as a double for the
     * chart.
     */
    private double getMetricValue(EvolucaoVendaClienteItem item, SalesMetric type)
    {
        switch (type)
        {
            case VALOR_VENDA:
                return item.getVenda();
            case ATRASO_MEDIO:
                return item.getAtrasoMedio();
            case DEVOLUCAO_MEDIA:
                return item.getDevolucaoMedia();
            case PAGAMENTO_MEDIO:
                return item.getPagamentoMedio();
            case PERC_DESCONTO_MEDIO:
                return item.getPercDescontoMedio();
            case PRAZO_MEDIO:
                return item.getPrazoMedio();
            case VALOR_PEDIDO_MEDIO:
                return item.getValorPedidoMedio();
        }

        return 0;
    }

    /**
     * Builds a fresh ColumnChartData with one single-value column per item at x = index, tracking
     * min and max for the viewport. Afterwards the chart accepts value selection with zoom off,
     * and the last item is highlighted, so the list must not be empty.
     */
    private void renderColumnChart(List<EvolucaoVendaClienteItem> items)
    {
        // cria as colunas
        List<AxisValue> axisValues = new ArrayList<>();
        List<Column> columns = new ArrayList<>();

        // cria os valores do eixo Y (menor e maior)
        double maxValue = Double.MIN_VALUE;
        double minValue = Double.MAX_VALUE;

        // Resolves the metric's color resource to an ARGB int, so chartType must not be null here.
        int color = ContextCompat.getColor(getContext(), chartType.getColor());

        for(int i = 0; i < items.size(); ++i)
        {
            List<SubcolumnValue> values = new ArrayList<>();

            double value = getMetricValue(items.get(i), chartType);
            if(value > maxValue)
                maxValue = value;
            if(value < minValue)
                minValue = value;

            SubcolumnValue columnValue = new SubcolumnValue((float)value, color);
            values.add(columnValue);

            // The x value is the item index, which matches the column index later handed to
            // ValueTouchListener.
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(labels[i]); // write axis label
            axisValues.add(axisValue);

            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }

        int axisColor = ColorUtil.blendWithWhite(ThemeHelper.getThemeColor(getContext(), R.attr.colorGrey), 0.1f);

        columnChartData = new ColumnChartData(columns);

        Axis axisX = new Axis(axisValues);
        axisX.setTextColor(axisColor);
        axisX.setLineColor(axisColor);
        axisX.setHasLines(true);
        columnChartData.setAxisXBottom(axisX);

        Axis axisY = new Axis();

        axisY.setHasLines(true);
        axisY.setTextColor(axisColor);
        axisY.setLineColor(axisColor);
        axisY.setMaxLabelChars(5);
        columnChartData.setAxisYLeft(axisY);

        columnChartView.setColumnChartData(columnChartData);
        columnChartView.setOnValueTouchListener(new ValueTouchListener());
        columnChartView.setValueSelectionEnabled(true);
        columnChartView.setZoomEnabled(false);

        setViewport(columnChartView, minValue, maxValue, items.size());

        // select the most recent item
        highlightItem(items.get(items.size() - 1), false);
    }

    /**
     * Sets the maximum and the current viewport to the same box, so with zoom off the whole range
     * stays in view. bottom is the smaller of minValue and 0, truncated; right is the item count;
     * top adds 20% headroom. With the sample VALOR_VENDA values (min 1000, max 2500, 6 items) the
     * box is bottom 0, right 6, top 2500 + 500 = 3000.
     */
    private void setViewport(AbstractChartView chart, double minValue, double maxValue, int labelsCount)
    {
        Viewport viewportConfig = new Viewport(chart.getMaximumViewport());
        viewportConfig.bottom = (int) Math.min(minValue, 0); // deixa linhas do gráfico visíveis, mesmo que os valores sejam 0 (ou negativos).
        viewportConfig.right = labelsCount;
        viewportConfig.top = (int) maxValue + ((int) maxValue * 0.2f); // para que o valor mais alto do gráfico não encoste na borda superior.
        chart.setMaximumViewport(viewportConfig);
        chart.setCurrentViewport(viewportConfig);
    }

    private void updateChart(List<EvolucaoVendaClienteItem> items)
    {
        // Returns when nothing has been rendered yet, because values are updated in place on the
        // existing columns.
        if(columnChartData == null || columnChartData.getColumns() == null || columnChartData.getColumns().isEmpty())
            return;

        int color = ContextCompat.getColor(getContext(), chartType.getColor());

        // set new color and value for each column
        columnChartView.cancelDataAnimation();
        // Column i must exist for each item i, so items must not outnumber the columns built by
        // renderColumnChart.
        List<Column> columns = columnChartData.getColumns();
        double maxValue = Double.MIN_VALUE;
        double minValue = Double.MAX_VALUE;
        for(int i = 0; i < items.size(); ++i)
        {
            double value = getMetricValue(items.get(i), chartType);
            if(value > maxValue)
                maxValue = value;
            if(value < minValue)
                minValue = value;

            Column column = columns.get(i);
            SubcolumnValue columnValue = column.getValues().get(0);
            columnValue.setColor(color);
            // setTarget only records the end value; startDataAnimation below moves each column
            // from its current height to it over 300 ms. The cancel above stops an animation still
            // running from a previous switch.
            columnValue.setTarget((float)value);
        }

        setViewport(columnChartView, minValue, maxValue, items.size());
        columnChartView.startDataAnimation(300);

        // The line chart only gets its color changed; a 0 ms animation redraws it at once.
        if(lineChartData != null && lineChartData.getLines() != null && !lineChartData.getLines().isEmpty())
        {
            // update graph color
            Line line = lineChartData.getLines().get(0);
            line.setColor(color);
            lineChartView.startDataAnimation(0);
        }

        // select the most recent item
        highlightItem(items.get(items.size() - 1), true);
    }

    /**
     * Posts the change so it runs on the UI thread even when called from the thread running
     * loadSampleData; the card is visible while loading and gone afterwards.
     */
    private void setLoadingColumns(boolean isLoading)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                columnsCard.setVisibility(isLoading ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Same posting pattern for the details card.
     */
    private void setLoadingDetails(boolean isLoading)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                detailsCard.setVisibility(isLoading ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Hides the empty view, picks the default metric, darkens both cards in the dark theme, and
     * binds the metric spinner to setChartType. If items were already loaded, it renders them
     * right away.
     */
    protected void initialize()
    {
        emptyView.setVisibility(GONE);

        if(chartType == null)
            chartType = SalesMetric.VALOR_VENDA;
        if(ThemeHelper.isDarkTheme())
        {
            columnsCard.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_800_alpha_75));
            detailsCard.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_800_alpha_75));
        }

        SpinnerWrapper<SalesMetric> metricSpinnerWrapper = new SpinnerWrapper<>(metricSpinner);
        metricSpinnerWrapper.setAdapter(new TipoEvolucaoVendaAdapter(getContext()));
        metricSpinnerWrapper.selectItem(chartType);
        metricSpinnerWrapper.setListener(new SpinnerWrapper.ItemSelectionListener<SalesMetric>()
        {
            @Override
            public void onItemSelected(int position, SalesMetric item)
            {
                setChartType(item);
            }
        });

        if(items != null)
        {
            onDataLoaded(items, null);
        }
    }

    /**
     * Builds six fixed items, dated from six months ago through last month, and fills labels as
     * "MMM/yy" only when they are still null. It then sleeps 800 ms on the calling thread before
     * posting the data to the UI thread. Both loading cards are shown first, but only the columns
     * card is hidden again here.
     */
    void loadSampleData()
    {
        setLoadingColumns(true);
        setLoadingDetails(true);

        final ArrayList<EvolucaoVendaClienteItem> items = new ArrayList<>();
        EvolucaoVendaClienteItem first = new EvolucaoVendaClienteItem();
        first.setData(org.joda.time.LocalDate.now().minusMonths(6).toDate());
        first.setValorPedidoMedio(1000.0);
        first.setDevolucaoMedia(200.0);
        first.setPagamentoMedio(1500.0);
        first.setAtrasoMedio(5.0);
        first.setPercDescontoMedio(6.0);
        first.setPrazoMedio(15.0);
        first.setVenda(2000.0);
        items.add(first);

        first = new EvolucaoVendaClienteItem();
        first.setData(org.joda.time.LocalDate.now().minusMonths(5).toDate());
        first.setValorPedidoMedio(1200.0);
        first.setDevolucaoMedia(80.0);
        first.setPagamentoMedio(1100.0);
        first.setAtrasoMedio(3.0);
        first.setPercDescontoMedio(3.0);
        first.setPrazoMedio(10.0);
        first.setVenda(2400.0);
        items.add(first);

        first = new EvolucaoVendaClienteItem();
        first.setData(org.joda.time.LocalDate.now().minusMonths(4).toDate());
        first.setValorPedidoMedio(900.0);
        first.setDevolucaoMedia(100.0);
        first.setPagamentoMedio(600.0);
        first.setAtrasoMedio(10.0);
        first.setPercDescontoMedio(10.0);
        first.setPrazoMedio(20.0);
        first.setVenda(1400.0);
        items.add(first);

        first = new EvolucaoVendaClienteItem();
        first.setData(org.joda.time.LocalDate.now().minusMonths(3).toDate());
        first.setValorPedidoMedio(1200.0);
        first.setDevolucaoMedia(80.0);
        first.setPagamentoMedio(800.0);
        first.setAtrasoMedio(2.0);
        first.setPercDescontoMedio(2.0);
        first.setPrazoMedio(25.0);
        first.setVenda(1000.0);
        items.add(first);

        first = new EvolucaoVendaClienteItem();
        first.setData(org.joda.time.LocalDate.now().minusMonths(2).toDate());
        first.setValorPedidoMedio(6000.0);
        first.setDevolucaoMedia(240.0);
        first.setPagamentoMedio(1100.0);
        first.setAtrasoMedio(10.0);
        first.setPercDescontoMedio(1.0);
        first.setPrazoMedio(5.0);
        first.setVenda(2500.0);
        items.add(first);

        first = new EvolucaoVendaClienteItem();
        first.setData(org.joda.time.LocalDate.now().minusMonths(1).toDate());
        first.setValorPedidoMedio(500.0);
        first.setDevolucaoMedia(300.0);
        first.setPagamentoMedio(1300.0);
        first.setAtrasoMedio(10.0);
        first.setPercDescontoMedio(1.0);
        first.setPrazoMedio(10.0);
        first.setVenda(2090.0);
        items.add(first);

        if(labels == null)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("MMM/yy");
            labels = new String[items.size()];
            for (int i = 0; i < items.size(); ++i)
            {
                labels[i] = formatter.format(items.get(i).getData());
            }
        }

        // simulate server delay
        try
        {
            // An interrupted sleep is logged and the thread's interrupt flag is set again so
            // callers can still see it; loading then continues normally.
            Thread.sleep(800);
        }
        catch (InterruptedException ex)
        {
            ErrorLogger.logException(ex);
            Thread.currentThread().interrupt();
        }

        setLoadingColumns(false);
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Assigning items inside the runnable keeps the field written on the UI thread,
                // the thread the spinner and touch callbacks that read it run on.
                LineChartColumnChartView.this.items = items;
                onDataLoaded(items, null);
            }
        });
    }

    /**
     * Ignores ex and renders the given list directly.
     */
    void onDataLoaded(List<EvolucaoVendaClienteItem> items, Exception ex)
    {
        renderColumnChart(items);
    }

    /**
     * Pega tipo de gráfico atual que está sendo exibido.
     */
    public SalesMetric getChartType()
    {
        return chartType;
    }

    public int getCodigoCliente()
    {
        return customerCode;
    }

    /**
     * Altera o tipo de gráfico atual que está sendo exibido.
     */
    public void setChartType(SalesMetric type)
    {
        // Stores the metric before updating so updateChart reads the new color and values; before
        // the first render the update returns without drawing.
        this.chartType = type;
        updateChart(this.items);
    }

    public void setCodigoCliente(int customerCode)
    {
        // The same code returns early, so a repeated call does not reload.
        if(customerCode == this.customerCode)
            return;

        this.customerCode = customerCode;
        loadSampleData();
    }

    // types of metrics
    public enum SalesMetric implements Serializable
    {
        /**
         * Each constant holds color, icon and string resource ids; the color fills the columns and
         * the line.
         */
        VALOR_VENDA(R.color.cyan_500, R.drawable.round_attach_money_white_24, R.string.venda),
        VALOR_PEDIDO_MEDIO(R.color.color_theme_pedidos, R.drawable.ic_shopping_cart_white_24dp, R.string.pedido),
        ATRASO_MEDIO(R.color.orange_500, R.drawable.round_event_busy_white_24, R.string.atraso),
        PRAZO_MEDIO(R.color.blue_500, R.drawable.round_event_white_24, R.string.prazo),
        PAGAMENTO_MEDIO(R.color.green_500, R.drawable.round_account_balance_wallet_white_24, R.string.pagamento),
        PERC_DESCONTO_MEDIO(R.color.red_500, R.drawable.ic_percent_black_24dp, R.string.perc_desconto),
        DEVOLUCAO_MEDIA(R.color.indigo_500, R.drawable.round_reply_white_24, R.string.devolucao);
        int color;
        int icon;
        int description;

        SalesMetric(int color, int icon, int description)
        {
            this.color = color;
            this.icon = icon;
            this.description = description;
        }

        public int getColor()
        {
            return color;
        }
        public int getDescription()
        { return description; }

        public int getIcon() { return icon; }
    }

    /**
     * Called when a user touches a column
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener
    {
        /**
         * columnIndex equals the item's position because renderColumnChart adds the columns in
         * list order.
         */
        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value)
        {
            // get the selected item
            EvolucaoVendaClienteItem item = items.get(columnIndex);

            highlightItem(item, true);
        }

        @Override
        public void onValueDeselected()
        {
        }
    }
}
