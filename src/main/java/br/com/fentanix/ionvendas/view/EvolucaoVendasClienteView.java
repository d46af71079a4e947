/*
 * Shows a customer's sales over the six whole months before the current one as a column chart,
 * with a spinner that picks which metric the columns show. loadData queries ClienteBLL for the
 * customer code and range, fills months that have no record with empty items, builds month labels
 * and posts drawChart. setLoadingColumns shows the loading card around the query. Changing the
 * chart type animates the existing columns to the new metric instead of rebuilding the chart. The
 * chart, spinner and card fields are assigned by a subclass, and they must be set before
 * onFinishInflate here runs.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.consulta.TipoEvolucaoVendaAdapter;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.system.chart.EvolucaoVendaClienteItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.ColumnChartView;

public class EvolucaoVendasClienteView extends FrameLayout {


    /**
     * Chart model kept after drawChart so updateChart can retarget its columns; null until the
     * first draw.
     */
    private ColumnChartData columnData;

    ColumnChartView chart;
    Spinner typeSpinner;
    CardView loadingCard;

    /**
     * Stays 0 until setCodigoCliente; loadData queries whatever code is set at that moment.
     */
    private int codigoCliente = 0;
    /**
     * Months from the last loadData, including filled gaps; a new list is created on every load.
     */
    private ArrayList<EvolucaoVendaClienteItem> items;
    private boolean onlyMyOwnSales;
    private ChartType chartType;
    /**
     * Parallel to items: monthLabels[i] labels items.get(i).
     */
    private String[] monthLabels;

    public EvolucaoVendasClienteView(Context context) {
        super(context);
    }

    public EvolucaoVendasClienteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvolucaoVendasClienteView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
    }

    /**
     * The query runs on the calling thread, while the loading card and chart updates are posted to
     * the view. That lets the subclass call this method off the main thread.
     */
    public void loadData() {
        setLoadingColumns(true);

        items = new ArrayList<>();
        ClienteBLL clienteBLL = new ClienteBLL();

        try {
            // With the current month as M, last is the first day of M-1 and aux is the first day
            // of M-6, so the range covers six months.
            org.joda.time.LocalDate last = org.joda.time.LocalDate.now()
                .minusMonths(1).withDayOfMonth(1);
            org.joda.time.LocalDate aux = last.minusMonths(5);

            // The gap filling below relies on raw being sorted by month, with each date on the
            // first day of a month inside the range, because aux only moves forward until it
            // equals an item's date.
            ArrayList<EvolucaoVendaClienteItem> raw = clienteBLL.evolucaoVendas(getCodigoCliente(),
                aux.toDate(), last.toDate(), isOnlyMyOwnSales());

            if (!raw.isEmpty()) {
                // i is always equal to items.size(), so each add(i, ...) appends to the end.
                int i = 0;
                for (int k = 0; k < raw.size(); k++) {
                    org.joda.time.LocalDate data = org.joda.time.LocalDate.fromDateFields(raw.get(k).getData());
                    // Preenche os meses sem venda até o mês do próximo item
                    while (!aux.isEqual(data)) {
                        // Empty item with only its date set, giving a column to a month that has
                        // no sales record.
                        EvolucaoVendaClienteItem newItem = new EvolucaoVendaClienteItem();
                        newItem.setData(aux.toDate());

                        items.add(i, newItem);

                        aux = aux.plusMonths(1);
                        i++;
                    }

                    // Example: if raw holds only the second and fourth of the six months, this
                    // loop adds placeholder 1, record 2, placeholder 3 and record 4, and the
                    // trailing loop adds 5 and 6.
                    items.add(i, raw.get(k));

                    aux = aux.plusMonths(1);
                    i++;
                }

                // Preenche os meses sem venda até o último mês do período
                while (!aux.isAfter(last)) {
                    EvolucaoVendaClienteItem newItem = new EvolucaoVendaClienteItem();
                    newItem.setData(aux.toDate());

                    items.add(i, newItem);

                    aux = aux.plusMonths(1);
                    i++;
                }
            }


        } catch (Exception e) {
            // A failed query is only logged; items keeps whatever was added before the failure,
            // possibly nothing.
            ErrorLogger.logException(e);
        } finally {
            clienteBLL.dispose();
        }

        // Labels are rebuilt on every load, so they always match the months loaded.
        if (!items.isEmpty()) {
            // MMM/yy uses the default locale's abbreviated month name.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM/yy");
            monthLabels = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                monthLabels[i] = sdf.format(items.get(i).getData());
            }
        }


        // The card is hidden before the empty check so it also disappears when nothing is drawn.
        setLoadingColumns(false);

        if (items.isEmpty()) {
            return;
        }

        // drawChart touches the chart view, so it is posted to the view's queue.
        post(new Runnable() {
            @Override
            public void run() {
                drawChart(items);
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Keeps a type set before inflation; otherwise the chart shows the sales value.
        if (chartType == null) {
            chartType = ChartType.VALOR_VENDA;
        }

        if (ThemeHelper.isDarkTheme()) {
            loadingCard.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_800_alpha_75));
        }

        // A selection calls setChartType, which animates the existing columns to the chosen
        // metric.
        SpinnerWrapper<ChartType> wrapper = new SpinnerWrapper<>(typeSpinner);
        wrapper.setAdapter(new TipoEvolucaoVendaAdapter(getContext()));
        wrapper.selectItem(chartType);

        wrapper.setListener(new SpinnerWrapper.ItemSelectionListener<EvolucaoVendasClienteView.ChartType>() {
            @Override
            public void onItemSelected(int i, EvolucaoVendasClienteView.ChartType model) {
                setChartType(model);
            }
        });
    }

    /**
     * Builds one single-value column per month, each with a formatted value label and a month axis
     * label, then sizes the viewport from the smallest and largest values.
     */
    private void drawChart(List<EvolucaoVendaClienteItem> vendaMensals) {
        Column line;
        SubcolumnValue value;
        List<SubcolumnValue> values;

        int color = ContextCompat.getColor(getContext(), chartType.getColor());

        List<AxisValue> axisValues = new ArrayList<>();
        List<Column> lines = new ArrayList<>();

        double max = Double.MIN_VALUE;
        double min = Double.MAX_VALUE;

        for (int i = 0; i < vendaMensals.size(); i++) {
            values = new ArrayList<>();

            double monthlyValue = extractValue(vendaMensals.get(i), chartType);

            if (monthlyValue > max) {
                max = monthlyValue;
            }

            if (monthlyValue < min) {
                min = monthlyValue;
            }

            value = new SubcolumnValue((float) monthlyValue, color);
            value.setLabel(formatValue(vendaMensals.get(i), chartType));

            values.add(value);

            // Cria o mês
            AxisValue axisValue = new AxisValue(i);
            // Indexes monthLabels by position, so the labels must have been built from the same
            // list.
            axisValue.setLabel(monthLabels[i]);
            axisValues.add(axisValue);

            line = new Column(values);
            line.setHasLabels(true);

            lines.add(line);
        }


        // Axis and grid colour: the theme's grey blended slightly toward white.
        int transBlue = ColorUtil.blendWithWhite(ThemeHelper.getThemeColor(getContext(), R.attr.colorGrey), 0.1f);
        columnData = new ColumnChartData(lines);

        Axis axisX = new Axis(axisValues);
        axisX.setTextColor(transBlue);
        axisX.setLineColor(transBlue);
        axisX.setHasLines(true);
        columnData.setAxisXBottom(axisX);

        Axis axisYAux = new Axis();
        axisYAux.setHasLines(true);
        axisYAux.setTextColor(transBlue);
        axisYAux.setLineColor(transBlue);

        // Reserves room for at least 5 label characters, or for the digits of the integer maximum;
        // a max of 1234567.8 gives 7.
        axisYAux.setMaxLabelChars(Math.max(5, String.valueOf((int) max).length()));

        columnData.setAxisYLeft(axisYAux);

        chart.setColumnChartData(columnData);


        // The listener does nothing, so a touched column can be selected without other effects.
        chart.setOnValueTouchListener(new NoOpValueTouchListener());
        chart.setValueSelectionEnabled(true);
        chart.setZoomEnabled(false);

        configureViewport(chart, min, max, vendaMensals.size());
    }

    /**
     * Starts from the chart's maximum viewport and sets the bottom to the smaller of min and 0
     * (truncated to int), the right edge to the column count and the top to 20% above the integer
     * maximum. For example, min 50, max 1000.7 and 6 columns give bottom 0, right 6 and top 1200.
     * Setting the maximum and current viewport together shows the whole range at once.
     */
    private void configureViewport(AbstractChartView view, double min, double max, int size) {
        Viewport viewport = new Viewport(view.getMaximumViewport());

        viewport.bottom = (int) Math.min(min, 0);
        viewport.right = size;

        int base = (int) max;

        viewport.top = (float) (base + (0.2f * base));

        view.setMaximumViewport(viewport);
        view.setCurrentViewport(viewport);
    }

    /**
     * Reuses the columns from drawChart and animates each one to the new metric; it does nothing
     * before the first draw. It relies on vendaMensals matching the drawn columns by index.
     */
    private void updateChart(List<EvolucaoVendaClienteItem> vendaMensals) {
        if (columnData == null || columnData.getColumns() == null || columnData.getColumns().isEmpty()) {
            return;
        }

        int color = ContextCompat.getColor(getContext(), chartType.getColor());

        // Cancels any animation still running before the new targets are set.
        chart.cancelDataAnimation();

        List<Column> lines = columnData.getColumns();

        double min = Double.MAX_VALUE;
        double max = Double.MIN_VALUE;

        for (int i = 0; i < vendaMensals.size(); i++) {
            double newValue = extractValue(vendaMensals.get(i), chartType);

            if (newValue > max) {
                max = newValue;
            }

            if (newValue < min) {
                min = newValue;
            }

            SubcolumnValue line = lines.get(i).getValues().get(0);
            line.setColor(color);
            line.setLabel(formatValue(vendaMensals.get(i), chartType));
            // setTarget only records the destination; startDataAnimation moves each value there
            // over 300 ms.
            line.setTarget((float) newValue);
        }

        configureViewport(chart, min, max, vendaMensals.size());

        chart.startDataAnimation(300);
    }

    private void setLoadingColumns(final boolean enabled) {
        // Posted because loadData may call this from a background thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadingCard.setVisibility(enabled ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Each ChartType reads one metric of the item, which becomes the column height.
     */
    private double extractValue(EvolucaoVendaClienteItem item, ChartType chartType) {
        double newValue = 0.0D;

        switch (chartType) {
            case ATRASO_MEDIO:
                newValue = item.getAtrasoMedio();
                break;
            case VALOR_VENDA:
                newValue = item.getVenda();
                break;
            case PERC_DESCONTO_MEDIO:
                newValue = item.getPercDescontoMedio();
                break;
            case PRAZO_MEDIO:
                newValue = item.getPrazoMedio();
                break;
            case VALOR_PEDIDO_MEDIO:
                newValue = item.getValorPedidoMedio();
                break;
            case DEVOLUCAO_MEDIA:
                newValue = item.getDevolucaoMedia();
                break;
            case PAGAMENTO_MEDIO:
                newValue = item.getPagamentoMedio();
                break;
        }

        return newValue;
    }

    /**
     * Pairs each metric with its display format: currency for sales, average order and payment,
     * percent for discount, integer for term, and decimal for delay and returns.
     */
    private String formatValue(EvolucaoVendaClienteItem item, ChartType type) {
        String newValue = "";

        switch (type) {
            case ATRASO_MEDIO:
                newValue = TextFormatter.format(getContext(), TextFormatter.FormatType.Decimal,
                    item.getAtrasoMedio());
                break;
            case VALOR_VENDA:
                newValue = TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                    item.getVenda());
                break;
            case PERC_DESCONTO_MEDIO:
                newValue = TextFormatter.format(getContext(), TextFormatter.FormatType.Percent,
                    item.getPercDescontoMedio());
                break;
            case PRAZO_MEDIO:
                newValue = TextFormatter.format(getContext(), TextFormatter.FormatType.Integer,
                    item.getPrazoMedio());
                break;
            case VALOR_PEDIDO_MEDIO:
                newValue = TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                    item.getValorPedidoMedio());
                break;
            case DEVOLUCAO_MEDIA:
                newValue = TextFormatter.format(getContext(), TextFormatter.FormatType.Decimal,
                    item.getDevolucaoMedia());
                break;
            case PAGAMENTO_MEDIO:
                newValue = TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                    item.getPagamentoMedio());
                break;
        }

        return newValue;
    }


    /*      Getters and setters     */

    public boolean isOnlyMyOwnSales() {
        return onlyMyOwnSales;
    }

    /**
     * Read by loadData as the own-sales filter, so it must be set before loading.
     */
    public void setApenasMinhasVendas(boolean onlyMyOwnSales) {
        this.onlyMyOwnSales = onlyMyOwnSales;
    }

    public ChartType getChartType() {
        return chartType;
    }

    /**
     * Redraws through updateChart, which does nothing until a chart has been drawn, even when
     * items is still null.
     */
    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
        updateChart(items);
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        // An unchanged code is ignored; a new one takes effect only at the next loadData.
        if (codigoCliente == this.codigoCliente) {
            return;
        }

        this.codigoCliente = codigoCliente;
    }

    public ColumnChartData getColumnData() {
        return columnData;
    }

    /*   Classes internas  */
    public enum ChartType implements Serializable {

        /**
         * Each constant holds the resource ids of its column colour, spinner icon and description
         * string.
         */
        VALOR_VENDA(R.color.cyan_500, R.drawable.round_attach_money_white_24, R.string.venda),
        VALOR_PEDIDO_MEDIO(R.color.color_theme_pedidos, R.drawable.ic_shopping_cart_white_24dp, R.string.pedido),
        ATRASO_MEDIO(R.color.orange_500, R.drawable.round_event_busy_white_24, R.string.atraso_medio),
        PRAZO_MEDIO(R.color.blue_500, R.drawable.round_event_white_24, R.string.prazo_medio),
        PAGAMENTO_MEDIO(R.color.green_500, R.drawable.round_account_balance_wallet_white_24, R.string.pagamento),
        PERC_DESCONTO_MEDIO(R.color.red_500, R.drawable.ic_percent_black_24dp, R.string.perc_desconto),
        DEVOLUCAO_MEDIA(R.color.indigo_500, R.drawable.round_reply_white_24, R.string.devolucao);

        int color;
        int icon;
        int description;

        ChartType(int color, int icon, int description) {
            this.color = color;
            this.icon = icon;
            this.description = description;
        }

        public int getColor() {
            return color;
        }

        public int getDescription() {
            return description;
        }

        public int getIcon() {
            return icon;
        }
    }

    private class NoOpValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int i, int i1, SubcolumnValue value) {

        }

        @Override
        public void onValueDeselected() {

        }
    }
}
