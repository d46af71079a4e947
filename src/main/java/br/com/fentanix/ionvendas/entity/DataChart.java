package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

/**
 * Modelo que contem os componentes para geração de gráficos, contendo a lista de entrada de dados, e uma lista
 * ajustada com a lista inicial, de acordo com o intervalo. Exemplo, um gráfico mensal precisa de 30 pontos,
 * então os gráficos precisam de uma lista com 30 objetos.
 * A chave é o dia que deseja analisar.
 * @param <T> Tipo de lista de dados
 */
public abstract class DataChart<T> extends EntityBase {

    /**
     * The interval's start is the index origin: buildModel labels from it and getIndex measures
     * days from it.
     */
    private Interval interval;
    private List<T> data;
    private List<T> dataAdapted;
    private String intervalName;
    private ArrayList<String> XAxisTitles;
    private SimpleDateFormat simpleDateFormatDayMonth = new SimpleDateFormat("dd MMM");
    private boolean mCreateDataAdapted = true;

    protected DataChart(Interval interval, List<T> data) {
        this.interval = interval;
        this.data = data;
        dataAdapted = new ArrayList<>();
        XAxisTitles = new ArrayList<>();
        buildModel();

    }

    /**
     * Makes one x-axis title per day, inclusive of both ends, so a span of 30 whole days yields 31
     * titles.
     */
    private void buildModel() {

        Duration standardDays = interval.toDuration();
        DateTime current = new DateTime(interval.getStart());

        // um título por dia do intervalo, com o dia do mês
        for(int i = 0; i <= standardDays.getStandardDays(); i++) {
            // The title is the numeric result concatenated with an empty string, so each title is
            // a decimal number as text.
            XAxisTitles.add(current.plusDays(i).getDayOfMonth() + "");
        }

    }

    protected DataChart(Interval interval, List<T> data, String intervalName) {
        this(interval, data);
        this.intervalName = intervalName;
    }

    protected DataChart(DateTime start, DateTime end, List<T> data) {
        this(new Interval(start, end), data);
    }

    protected DataChart(Date start, Date end, List<T> data) {
        this(new DateTime(start), new DateTime(end), data);
    }
    /**
     * Subclasses fill the chart data here; the constructor does not call it.
     */
    public abstract void builDataToChart();

    /**
     * The same colour is passed to all three setters, so every coloured part of the line matches.
     */
    public static LineDataSet createLineDataSet(String label, ArrayList<Entry> entries, int color) {
        LineDataSet line = new LineDataSet(entries, label);
        line.setColor(color);
        line.setCircleColor(color);
        line.setFillColor(color);
        return line;
    }

    /**
     * The varargs are copied into a new ArrayList, so later changes to the caller's array do not
     * reach the LineData.
     */
    public final LineData createLineData(ILineDataSet... lines) {
        return createLineData(new ArrayList<>(Arrays.asList(lines)));
    }

    public final LineData createLineData(ArrayList<ILineDataSet> lines) {
        return new LineData(lines);
    }

    /**
     * Retorna lista de dados
     * @return data
     */
    public final List<T> getData() {
        return data;
    }
    /**
     * Retorna lista de dados adaptada.
     * @return dataAdapted
     */
    public final List<T> getDataAdapted() {
        return dataAdapted;
    }

    /**
     * Formats as day and abbreviated month in the default locale; SimpleDateFormat is shared per
     * instance and is not thread-safe.
     */
    public final String getDescriptionFormatted(Date date) {
        return simpleDateFormatDayMonth.format(date);
    }

    /**
     * Retornar o index da chave especificada no intervalo
     * @param date data procurada
     * @return index no intervalo
     */
    public final int getIndex(Date date) {

        // When the interval's start is after the given date, the date is swapped for a point
        // derived from the start, so no interval is built ending before its start.
        date = (interval.getStart().isAfter(new DateTime(date))) ? interval.getStart().toDate() : date;

        DateTime endTemp = new DateTime(date);
        Interval range = new Interval(interval.getStart(), endTemp);

        // Whole days from the interval start, truncated: a date 2.5 days after the start gives
        // index 2.
        return (int) range.toDuration().getStandardDays();
    }
    /**
     * Retorna o intervalo
     * @return intervalo
     */
    public final Interval getInterval() {
        return interval;
    }

    public final String getIntervalName() {
        return intervalName;
    }

    public final long getStandardDays() {
        return interval.toDuration().getStandardDays();
    }

    public final ArrayList<String> getXAxisTitles() {
        return XAxisTitles;
    }

    public boolean isCreateDataAdapted() {
        return mCreateDataAdapted;
    }

    /**
     * Cria uma lista com o acordo o tempo padrão de acordo com o intervalo indecado
     * @return indexes ArrayList de Entry
     */
    public final ArrayList<Entry> newInstanceArrayListEntryes() {
        // One zero-valued entry per day, inclusive of both ends, matching the number of x-axis
        // titles.
        ArrayList<Entry> indexes = new ArrayList<>();
        long temp = getStandardDays();

        for(int count = 0; count <= temp; count++) {
            indexes.add(new Entry(count, 0));
        }

        return indexes;
    }

    public void setCreateDataAdapted(boolean createDataAdapted) {
        mCreateDataAdapted = createDataAdapted;
    }

    public final void setIntervalName(String intervalName) {
        this.intervalName = intervalName;
    }
}
