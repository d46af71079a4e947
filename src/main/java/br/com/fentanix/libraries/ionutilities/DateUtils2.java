/*
 * Formats dates as short Portuguese labels with Joda-Time: relative day names, time-ago or
 * calendar labels, hour-and-minute durations, and a year-month-day number. Every label is measured
 * against the device clock at the moment of the call. The two shared SimpleDateFormat fields use
 * the default locale.
 */
package br.com.fentanix.libraries.ionutilities;

import android.content.Context;

import br.com.fentanix.ionvendas.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class DateUtils2 {

    /**
     * SimpleDateFormat keeps mutable state, so these shared instances must be used from one thread
     * at a time.
     */
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static String toRelativeDay(Date date) {
        return relativeDayLabel(LocalDate.fromDateFields(date));
    }

    /**
     * Compares calendar days only, so the time of day is ignored; LocalDate.now() is read again
     * for each test.
     */
    public static String relativeDayLabel(LocalDate targetDay) {
        if(targetDay.isEqual(LocalDate.now()))
            return "hoje";
        if(targetDay.isEqual(LocalDate.now().minusDays(1)))
            return "ontem";
        if(targetDay.isEqual(LocalDate.now().plusDays(1)))
            return "amanhã";
        // A day in the current month or the current year shows as "dd MMM"; any other day shows as
        // "dd/MMM/yyyy", both in the default locale.
        if(targetDay.withDayOfMonth(1).isEqual(LocalDate.now().withDayOfMonth(1)) || targetDay.withDayOfMonth(1).withMonthOfYear(1).isEqual(LocalDate.now().withDayOfMonth(1).withMonthOfYear(1)))
            return new SimpleDateFormat("dd MMM").format(targetDay.toDate());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
        return dateFormat.format(targetDay.toDate());
    }

    public static String formatDate(Context context, Date date) {
        return formatDateTime(context, date, false);
    }

    /**
     * With showTimeAgo, output is minutes under 60, hours under 12, then clock time, days under 3,
     * or day plus month. Without it: time for today, day and month this year, else the full
     * format.
     */
    public static String formatDateTime(Context context, Date date, boolean showTimeAgo) {
        LocalDateTime targetDate = LocalDateTime.fromDateFields(date);
        LocalDateTime now = LocalDateTime.now();

        String result = null;
        if(showTimeAgo) {
            // Counts are whole units rounded toward zero. A future date gives negative counts,
            // which fall under 60 and print as, for example, "-5m".
            int minutes = Minutes.minutesBetween(targetDate, now).getMinutes();
            int hours = Hours.hoursBetween(targetDate, now).getHours();
            int days = Days.daysBetween(targetDate, now).getDays();

            // 60 is the limit, so anything under an hour is reported in minutes.
            if(minutes < 60) { //Menos de 1 hora
                result = minutes + "m";
            } else if(hours < 12) { //Menos de 12 horas
                result = hours + "h";
            } else {
                // Reached for 12 to 23 hours ago. For example, 15 hours back gives days 0 and a
                // clock time "HH:mm", even when that moment fell on the previous calendar day.
                if(days == 0) {
                    result = timeFormat.format(date);
                } else if(days < 3) { //Menos de 3 dias
                    result = days + "d";
                } else {
                    // Three days or more shows the zero-padded day, then the R.string.de text
                    // lowercased, then the short month name.
                    result = String.format("%02d", targetDate.getDayOfMonth()) + " " +  context.getResources().getString(R.string.de).toLowerCase(Locale.getDefault()) + " " + monthFormat.format(date);
                }
            }

        } else {
            // A date on the same calendar day as now shows only the time.
            if(targetDate.getYear() == now.getYear()
                    && targetDate.getMonthOfYear() == now.getMonthOfYear()
                    && targetDate.getDayOfMonth() == now.getDayOfMonth()) {
                result = timeFormat.format(date);
            } else if((targetDate.getYear() == (LocalDate.now().getYear()))) {
                result = String.format("%02d", targetDate.getDayOfMonth()) + " " +  context.getResources().getString(R.string.de).toLowerCase(Locale.getDefault()) + " " + monthFormat.format(date);
            } else {
                result = TextFormatter.dateFormat.format(date);
            }
        }

        return result;
    }

    /**
     * Splits the minutes into whole hours and a remainder rounded half-up. For example, 135 gives
     * 2 hours and 0.25*60 = 15, so "2 horas e 15 minutos". An input of 60 gives "1 horas", and 0
     * or any negative input gives an empty string.
     */
    public static String formatDuration(int timeInMinutes) {
        int fullHours = timeInMinutes / 60;
        double rest = (timeInMinutes / 60d) - fullHours;
        int minutes = (int)RoundUtils.round(rest*Long.valueOf(60), 0, RoundUtils.RoundMode.ROUND_HALF_UP);
        String result = "";
        if(fullHours > 0) {
            result = fullHours + " horas";
        }
        if(minutes > 0) {
            if(fullHours > 0)
                result += " e ";
            result += minutes + " minutos";
        }
        return result;
    }

    /**
     * Packs a date as year*10000 + month*100 + day, so numeric order matches calendar order. A
     * null date is replaced by a far-future fallback, so it sorts after real dates.
     */
    public static long dateToNumber(Date date) {
        Date finalDate = date;
        if(date == null)
            finalDate = new Date(2099, 12, 1);

        org.joda.time.base.AbstractDateTime d = new DateTime(finalDate);

        return (long) ((d.getYear() * 10000.0) + (d.getMonthOfYear() * 100.0) + (d.getDayOfMonth()));
    }
}
