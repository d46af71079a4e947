/*
 * Lets the user pick a date range with two EditTextDateTimePicker fields and a
 * ButtonNavigationMore menu of preset ranges, keeping the range in the start and end fields. init
 * inflates the layout and reads the XML attributes. It then loads a persisted range or falls back
 * to the current month, and finally wires up the pickers and the menu. Picker edits go through
 * onDateSelected and enforceMaxRange, while menu choices and setInterval set both edges at once.
 * Each of these paths then calls saveRange, which writes to the default SharedPreferences only
 * when a prefix is set, and the registered listener hears about menu picks and edge edits.
 */
package br.com.fentanix.libraries.ionviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;

import br.com.fentanix.libraries.ionviews.widgets.IdHolder;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class DateRangeView extends LinearLayout
        implements EditTextDateTimePicker.OnDateSelectedListener {

    /**
     * Preset range for the menu: the click handler compares getId, from IdHolder, with the clicked
     * item's id and copies start and end from the first match.
     */
    public class DateRangeItem extends IdHolder implements Serializable {
        private LocalDateTime start;
        private LocalDateTime end;
        public LocalDateTime getEnd() { return end; }
        public LocalDateTime getStart() { return start; }
    }

    /**
     * Tells which edge the user edited; enforceMaxRange keeps that edge and moves the other one.
     */
    public enum RangeEdge { INICIO, FIM; }

    /**
     * onRangeSelected fires for menu picks with the item id; onRangeEdgeChanged fires after a
     * picker edit, carrying the edge value already corrected by enforceMaxRange.
     */
    public interface OnDateRangeSelectedListener {
        public void onRangeSelected(int menuItemId, Interval interval);
        public void onRangeEdgeChanged(View view, RangeEdge rangeEdge, LocalDateTime date);
    }

    // Fields
    private SimpleDateFormat formatDate;
    /**
     * Picker edits set start to midnight and end to 23:59:59 of their chosen days.
     */
    private LocalDateTime start;
    private LocalDateTime end;

    /**
     * Searched only when a clicked menu id matches none of the built-in items.
     */
    private ArrayList<DateRangeItem> ranges = new ArrayList<DateRangeItem>();
    /**
     * Any value of zero or below turns the length limit off, and only the start-after-end
     * correction then applies.
     */
    private int maximumRangeDays = -1;
    /**
     * Empty or null turns persistence off, because saveRange and loadSavedRange both return early;
     * otherwise it prefixes the keys, e.g. p gives p_start and p_end.
     */
    private String prefixSharedPreference = "";

    private FragmentManager fragmentManager;
    private OnDateRangeSelectedListener onDateRangeSelectedListener;

    private ButtonNavigationMore buttonNavigationMore;
    private EditTextDateTimePicker editTextPickerInicio;
    private EditTextDateTimePicker editTextPickerFim;

    public DateRangeView(Context context) {
        super(context);
    }

    public DateRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(11)
    public DateRangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void setupMenu() {

        // The titles of the four monthly items are rebuilt from the current date each time this
        // runs, as the capitalized month name and four-digit year in the default locale.
        DateTime hoje = DateTime.now();
        SimpleDateFormat formatador = new SimpleDateFormat("MMMM yyyy");
        buttonNavigationMore.findMenuItem(R.id.action_mes_atual).setTitle(TextFormatter.capitalize(formatador.format(hoje.toDate())));
        DateTime mesAnterior1 = hoje.minusMonths(1);
        buttonNavigationMore.findMenuItem(R.id.action_mes_anterior_1).setTitle(TextFormatter.capitalize(formatador.format(mesAnterior1.toDate())));
        DateTime mesAnterior2 = mesAnterior1.minusMonths(1);
        buttonNavigationMore.findMenuItem(R.id.action_mes_anterior_2).setTitle(TextFormatter.capitalize(formatador.format(mesAnterior2.toDate())));
        AbstractInstant mesAnterior3 = mesAnterior2.minusMonths(1);
        buttonNavigationMore.findMenuItem(R.id.action_mes_anterior_3).setTitle(TextFormatter.capitalize(formatador.format(mesAnterior3.toDate())));

        buttonNavigationMore.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The time is cleared so that each preset below starts from midnight today.
                LocalDateTime now = LocalDateTime.now().withTime(0, 0, 0, 0);

                // menu mensal
                if (item.getItemId() == R.id.action_mes_atual) {

                    start = startOfMonth(now);
                    end = endOfMonth(now);

                } else if (item.getItemId() == R.id.action_mes_anterior_1) {

                    start = startOfMonth(now).minusMonths(1);
                    // Going back from the 30th of a 30-day month into a 31-day month yields the
                    // 30th, so withMaximumValue moves it to the 31st; going the other way, Joda
                    // already clamps to the last day.
                    end = endOfMonth(now).minusMonths(1).dayOfMonth().withMaximumValue();

                } else if (item.getItemId() == R.id.action_mes_anterior_2) {

                    start = startOfMonth(now).minusMonths(2);
                    end = endOfMonth(now).minusMonths(2).dayOfMonth().withMaximumValue();

                } else if (item.getItemId() == R.id.action_mes_anterior_3) {

                    start = startOfMonth(now).minusMonths(3);
                    end = endOfMonth(now).minusMonths(3).dayOfMonth().withMaximumValue();

                } else if (item.getItemId() == R.id.action_ultimos_sete_dias) {

                    // Covers seven full days ending yesterday, so today is left out.
                    start = now.minusDays(7).withTime(0, 0, 0, 0);
                    end = now.minusDays(1).withTime(23, 59, 59, 0);

                } else if (item.getItemId() == R.id.action_ultimos_trinta_dias) {

                    // Runs from 30 days ago through the end of today, 31 calendar days in all.
                    start = now.minusDays(30).withTime(0, 0, 0, 0);
                    end = now.withTime(23, 59, 59, 0);

                } else if (item.getItemId() == R.id.action_hoje) {

                    start = now.withTime(0,0,0,0);
                    end = start.withTime(23,59,59,0);

                } else if (item.getItemId() == R.id.action_ontem) {

                    start = now.minusDays(1).withTime(0,0,0,0);
                    end = start.withTime(23,59,59,0);

                } else {
                    // Procurar nos ranges
                    for (int i = 0; i < ranges.size(); i++) {
                        if (ranges.get(i).getId() == item.getItemId()) {
                            start = ranges.get(i).getStart();
                            end = ranges.get(i).getEnd();
                            break;
                        }
                    }
                }

                // Menu choices skip enforceMaxRange, so a preset longer than maximumRangeDays is
                // kept as is.
                saveRange();

                editTextPickerInicio.setInitialDate(start);
                editTextPickerFim.setInitialDate(end);

                if (getOnDateRangeSelectedListener() != null)
                    getOnDateRangeSelectedListener().onRangeSelected(item.getItemId(), getInterval());

                return true;
            }
        });

    }

    private void init(AttributeSet attrs) {

        // In the layout editor preview nothing is inflated, and the child view fields stay null.
        if (isInEditMode()) return;

        inflate(getContext(), R.layout.view_date_range, this);

        editTextPickerInicio = EditTextDateTimePicker.class.cast(findViewById(R.id.editTextInicio));
        editTextPickerFim = EditTextDateTimePicker.class.cast(findViewById(R.id.editTextFim));
        buttonNavigationMore = ButtonNavigationMore.class.cast(findViewById(R.id.buttonNavigationMore));

        // The view shares the start picker's format, which toString later uses.
        formatDate = editTextPickerInicio.getSimpleDateFormat();

        // Attributes are read before the saved range is loaded, so a prefix given in XML is used.
        readAttributes(getContext(), attrs);

        // Configura padrao
        if ((start == null || end == null) && ! loadSavedRange()) {
            // Reached only when no prefix is set, because loadSavedRange returns true for any
            // non-empty prefix even when nothing was stored; the range then defaults to the
            // current month.
            LocalDateTime now = LocalDateTime.now();
            start = startOfMonth(now);
            end = endOfMonth(now);
        }

        editTextPickerInicio.setInitialDate(start);
        editTextPickerFim.setInitialDate(end);

        // Picker choices come back through onDateSelected, which tells the two pickers apart by
        // reference.
        editTextPickerInicio.setOnDateSelectedListener(this);
        editTextPickerFim.setOnDateSelectedListener(this);

        // The menu needs the inflated button.
        setupMenu();

        // Width wraps the content and height fills the parent.
        LayoutParams layoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT );

        setLayoutParams(layoutParams);
        setLayoutParams(layoutParams);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Any failure is swallowed, so fields not yet read keep their defaults.
        try {
            TypedArray a = null;
            a = context.obtainStyledAttributes(attrs, R.styleable.DateRangeView, 0, 0);
            if (a != null) {
                try {
                    maximumRangeDays = a.getInt(R.styleable.DateRangeView_maximumRangeDays, -1);
                    // getString returns null when the attribute is absent, which replaces the
                    // empty default; both persistence methods treat null as no prefix.
                    prefixSharedPreference = a.getString(R.styleable.DateRangeView_prefixSharedPreference);
                } finally {
                    // Recycled in finally so the TypedArray is released even if a read throws.
                    a.recycle();
                }
            }
        } catch (Exception e) { }

    }

    private boolean loadSavedRange() {

        // Without a prefix nothing is read, and the caller keeps or sets its own defaults.
        if (getPrefixSharedPreference() == null || getPrefixSharedPreference().length() == 0)
            return false;

        LocalDateTime now = LocalDateTime.now();
        // The current month's edges serve as defaults when either key was never written.
        LocalDateTime dateInicio = startOfMonth(now);
        LocalDateTime dateFim = endOfMonth(now);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The values are epoch milliseconds written by saveRange; fromDateFields below reads them
        // back as local wall-clock fields.
        Date dateAux = new Date(prefs.getLong(getPrefixSharedPreference() + "_start", dateInicio.toDate().getTime()));
        Date dateAux2 = new Date(prefs.getLong(getPrefixSharedPreference() + "_end", dateFim.toDate().getTime()));
        start = LocalDateTime.fromDateFields(dateAux);
        end = LocalDateTime.fromDateFields(dateAux2);

        editTextPickerInicio.setInitialDate(getStart());
        editTextPickerFim.setInitialDate(getEnd());

        // Returns true whenever a prefix exists, whether or not values were actually stored.
        return true;
    }

    private void saveRange() {

        if (getPrefixSharedPreference() == null || getPrefixSharedPreference().length() == 0)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = pref.edit();
        // Only the calendar day is kept: start is stored at 00:00 and end at 23:59, so an end of
        // 23:59:59 loads back as 23:59:00.
        editor.putLong(getPrefixSharedPreference() + "_start", buildDate(getStart().getDayOfMonth(), getStart().getMonthOfYear(), getStart().getYear(), 0, 0).getTime());
        editor.putLong(getPrefixSharedPreference() + "_end", buildDate(getEnd().getDayOfMonth(), getEnd().getMonthOfYear(), getEnd().getYear(), 23, 59).getTime());
        // apply writes asynchronously and reports no failure.
        editor.apply();
    }

    private Date buildDate(int dia, int mes, int ano, int hora, int minuto) {
        // Starts from the current instant in the default time zone, then every field from day to
        // millisecond is overwritten. Calendar resolves the fields at getTime, so setting the day
        // before the month does not clip it.
        Calendar myCal = Calendar.getInstance();
        myCal.set(Calendar.DAY_OF_MONTH, dia);
        myCal.set(Calendar.MONTH, mes - 1);	//Month starts 0-11
        myCal.set(Calendar.YEAR, ano);
        myCal.set(Calendar.HOUR_OF_DAY, hora);
        myCal.set(Calendar.MINUTE, minuto);
        myCal.set(Calendar.SECOND, 0);
        myCal.set(Calendar.MILLISECOND, 0);
        return myCal.getTime();
    }

    private LocalDateTime endOfMonth(LocalDateTime date) {
        // Builds the 1st at 23:59:59, then raises the day to the month's last, e.g. the 30th in a
        // 30-day month or the 29th in a leap-year February.
        return (new LocalDateTime(date.getYear(), date.getMonthOfYear(), 1, 23, 59, 59)).dayOfMonth().withMaximumValue();
    }

    private LocalDateTime startOfMonth(LocalDateTime date) {
        return new LocalDateTime(date.getYear(), date.getMonthOfYear(), 1, 0, 0, 0, 0);
    }

    // Enforce Max
    private void enforceMaxRange(RangeEdge rangeEdge) {

        // getStandardDays truncates, so with a limit of 31 a range from day 1 at 00:00 to day 32
        // at 23:59:59 counts as 31 days and passes, while one more day is corrected.
        if (maximumRangeDays > 0) {

            boolean correct = false;
            // Checked before getInterval, because Joda's Interval rejects an end earlier than its
            // start.
            if (start.isAfter(end)) correct = true;
            else if (getInterval().toDuration().getStandardDays() > getMaximumRangeDays()) correct = true;

            if (correct) {
                if (rangeEdge == RangeEdge.INICIO) {
                    // The end is set exactly the limit after start and takes start's time, e.g.
                    // midnight after a picker edit.
                    end = start.plusDays(getMaximumRangeDays());
                    editTextPickerFim.setInitialDate(end);
                } else {
                    // Likewise, the start is placed exactly the limit before end and keeps end's
                    // time.
                    start = end.minusDays(getMaximumRangeDays());
                    editTextPickerInicio.setInitialDate(start);
                }

                // The message appears after every correction in this branch, including when only
                // the order of the edges was wrong.
                Toast.makeText(getContext(),
                        String.format(getContext().getString(R.string.date_range_intervalo_maximo_alert),getMaximumRangeDays())
                        , Toast.LENGTH_SHORT).show();
            }
        } else if (start.isAfter(end)) {
            // With no maximum, the opposite edge moves to the edited edge's day.
            if (rangeEdge == RangeEdge.INICIO) {
                // The end takes 23:59:59 of the start's day, so the range covers just that day.
                end = start.withTime(23, 59, 59, 59);
                editTextPickerFim.setInitialDate(end);
            } else {
                start = end.withTime(0, 0, 0, 0);
                editTextPickerInicio.setInitialDate(start);
            }
        }
    }

    // Public

    public ButtonNavigationMore getButtonNavigationMore() {
        return buttonNavigationMore;
    }

    public EditTextDateTimePicker getEditTextPickerFim() {
        return editTextPickerFim;
    }

    public EditTextDateTimePicker getEditTextPickerInicio() {
        return editTextPickerInicio;
    }

    public LocalDateTime getEnd() {
        return end;
    }

    public SimpleDateFormat getFormatDate() {
        return formatDate;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Interval getInterval() {
        // Both edges are read as UTC, so wall-clock values map to instants without daylight-saving
        // gaps; Joda throws if end precedes start.
        return new Interval(getStart().toDateTime(DateTimeZone.UTC), getEnd().toDateTime(DateTimeZone.UTC));
    }

    public int getMaximumRangeDays() {
        return maximumRangeDays;
    }

    public OnDateRangeSelectedListener getOnDateRangeSelectedListener() {
        return onDateRangeSelectedListener;
    }

    public String getPrefixSharedPreference() {
        return prefixSharedPreference;
    }

    public LocalDateTime getStart() {
        return start;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Mirrors onSaveInstanceState: the edges come from inicio and fim as UTC millis, and the
        // framework state comes from the nested instanceState entry.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Errors while restoring the edges are swallowed so that the super call below still
            // runs.
            try {
                start = new LocalDateTime(bundle.getLong("inicio"), DateTimeZone.UTC);
                end = new LocalDateTime(bundle.getLong("fim"), DateTimeZone.UTC);
                editTextPickerInicio.setInitialDate(start);
                editTextPickerFim.setInitialDate(end);
            } catch (Exception e) { }

            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested so that onRestoreInstanceState can hand it back
        // unchanged.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // If an edge is null, the exception is swallowed and the bundle holds only the framework
        // state.
        try {
            // UTC is used both here and on restore, so the wall-clock value survives whatever the
            // device time zone is.
            bundle.putLong("inicio", start.toDateTime(DateTimeZone.UTC).getMillis());
            bundle.putLong("fim", end.toDateTime(DateTimeZone.UTC).getMillis());
        } catch (Exception e) {
        }
        return bundle;
    }

    public void setFormatDate(SimpleDateFormat formatDate) {
        this.formatDate = formatDate;
        // Both pickers get the same format so they show dates alike; toString uses it as well.
        editTextPickerInicio.setSimpleDateFormat(formatDate);
        editTextPickerFim.setSimpleDateFormat(formatDate);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Forwarded to both pickers; the view keeps its own copy only for the getter.
        editTextPickerInicio.setFragmentManager(getFragmentManager());
        editTextPickerFim.setFragmentManager(getFragmentManager());
    }

    public void setHideMenu(boolean hide) {
        // GONE frees the menu's space in the layout, and VISIBLE shows it again.
        buttonNavigationMore.setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * The edges are converted to LocalDateTime in the interval's own zone before delegating.
     */
    public void setInterval(Interval interval) { setInterval(interval.getStart().toLocalDateTime(), interval.getEnd().toLocalDateTime()); }

    public void setInterval(LocalDateTime start, LocalDateTime end) {

        this.start = start;
        this.end = end;

        // Always treated as a start edit, so any correction moves the end; the listener is not
        // notified here.
        enforceMaxRange(RangeEdge.INICIO);
        saveRange();

        editTextPickerInicio.setInitialDate(this.start);
        editTextPickerFim.setInitialDate(this.end);
    }

    /**
     * Takes effect on the next edit; the current range is not rechecked.
     */
    public void setMaximumRangeDays(int maximumRangeDays) {
        this.maximumRangeDays = maximumRangeDays;
    }

    public void setOnDateRangeSelectedListener(OnDateRangeSelectedListener onDateRangeSelectedListener) {
        this.onDateRangeSelectedListener = onDateRangeSelectedListener;
    }

    /**
     * Only stores the prefix; the int overload below also reloads the saved range.
     */
    public void setPrefixSharedPreference(String prefix) {
        prefixSharedPreference = prefix;
    }

    public void setPrefixSharedPreference(int resPrefixSharedPreference) {
        setPrefixSharedPreference(getContext().getString(resPrefixSharedPreference));
        // Replaces the current edges with the stored ones, or with the current month when none
        // were saved, and needs the pickers created by init.
        loadSavedRange();
    }

    public void setThemeDark(boolean dark) {
        buttonNavigationMore.setThemeDark(dark);

        editTextPickerInicio.setTextColor(getResources().getColor(dark ? R.color.white : R.color.blue_grey_600));
        editTextPickerFim.setTextColor(getResources().getColor(dark ? R.color.white : R.color.blue_grey_600));

        // Only the dark theme sets a background, so turning dark off leaves the previous
        // background in place.
        if (dark) {
            // setBackground needs API 16; older versions use the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                editTextPickerInicio.setBackground(getResources().getDrawable(R.drawable.apptheme_edit_text_dark));
                editTextPickerFim.setBackground(getResources().getDrawable(R.drawable.apptheme_edit_text_dark));
            } else {
                editTextPickerInicio.setBackgroundDrawable(getResources().getDrawable(R.drawable.apptheme_edit_text_dark));
                editTextPickerFim.setBackgroundDrawable(getResources().getDrawable(R.drawable.apptheme_edit_text_dark));
            }
        }
    }

    // Overrides

    @Override
    public String toString() {
        // Joins the de and ate string resources with both edges formatted by formatDate.
        return String.format("%s %s %s %s",
                getContext().getString(R.string.de), getFormatDate().format(getStart().toDate()),
                getContext().getString(R.string.ate), getFormatDate().format(getEnd().toDate())
        );
    }

    // interface do EditTextDateTimePicker
    @Override
    public void onDateSelected(View view, LocalDateTime date) {

        // Any view other than the start picker counts as the end edge.
        RangeEdge rangeEdge = view == editTextPickerInicio ? RangeEdge.INICIO : RangeEdge.FIM;
        switch (rangeEdge) {
            case INICIO :
                // Start is set to midnight and end to the last second of its day, so each picked
                // day is fully included.
                start = date.withTime(0, 0, 0, 0);
                break;
            case FIM :
                end = date.withTime(23, 59, 59, 59);
                break;
        }

        // The correction runs before saving, so the stored and reported values are the corrected
        // ones.
        enforceMaxRange(rangeEdge);
        saveRange();

        if (getOnDateRangeSelectedListener() != null)
            getOnDateRangeSelectedListener().onRangeEdgeChanged(view, rangeEdge,
                    rangeEdge == RangeEdge.INICIO ? this.start : this.end);
    }
}
