/*
 * Date helpers built on java.util.Calendar, SimpleDateFormat and Joda-Time. They add days, format
 * and parse with patterns, render durations as "DDd HHh MMm", and count weekdays between two
 * dates. Each formatting or parsing call creates its own SimpleDateFormat, so no formatter
 * instance is shared between threads.
 */
package br.com.fentanix.ionvendas.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Weeks;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class DateUtil {

    /**
     * Calendar.add carries across month and year ends in the default time zone. A negative count
     * moves the date backwards.
     */
    public static Date addDays(Date date, int daysToAdd) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, daysToAdd);
        return c.getTime();
    }

    /**
     * Counts whole days only, and is negative when date2 is before date1.
     */
    public static int daysBetween(DateTime date1, DateTime date2) {
        return Days.daysBetween(date1, date2).getDays();
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * Splits the total into days, hours and minutes. The day part appears only when it is above
     * zero, while hours and minutes are always two-digit padded. Example: 1505 gives 1 day,
     * leaving 65, then 1 hour and 5 minutes, so "01d 01h 05m". An input of 45 gives "00h 45m".
     */
    public static String formatMinutes(long minutos) {
        int dias = (int) (minutos / 60 / 24);
        minutos = minutos - (dias * 60 * 24);
        int horas = (int) (minutos / 60);
        minutos = minutos - (horas * 60);
        String timeString = "";
        if (dias > 0) {
            timeString = StringUtils.leftPad(String.valueOf(dias), 2, '0') + "d ";
        }
        if (horas > 0) {
            timeString = timeString + StringUtils.leftPad(String.valueOf(horas), 2, '0') + "h ";
        } else {
            timeString = timeString + "00h ";
        }
        if (minutos > 0) {
            timeString = timeString + StringUtils.leftPad(String.valueOf(minutos), 2, '0') + "m";
        } else {
            timeString = timeString + "00m";
        }
        return timeString;
    }

    /**
     * Same output shape as formatMinutes, but built from Joda whole-unit counts. Full days are
     * taken off the hours and minutes, then full hours off the minutes. Example: 10:00 to 12:30
     * the next day gives 1590 minutes, 26 hours and 1 day, so 2 hours and 1590-1440-120 = 30
     * minutes, which makes "01d 02h 30m".
     */
    public static String formatPeriod(LocalDateTime begin, LocalDateTime end) {
        Minutes periodo = Minutes.minutesBetween(begin, end);
        Hours periodoEmHora = Hours.hoursBetween(begin, end);
        Days periodoEmDias = Days.daysBetween(begin, end);
        int totalMinutos = periodo.getMinutes();

        int dias = periodoEmDias.getDays();
        int horas = periodoEmHora.getHours();
        if (dias > 0) {
            horas = horas - (dias * 24);
            totalMinutos = totalMinutos - (dias * 24 * 60);
        }
        if (horas > 0) {
            totalMinutos = totalMinutos - (horas * 60);
        }

        String timeString = "";
        if (dias > 0) {
            timeString = StringUtils.leftPad(String.valueOf(dias), 2, '0') + "d ";
        }
        if (horas > 0) {
            timeString = timeString + StringUtils.leftPad(String.valueOf(horas), 2, '0') + "h ";
        } else {
            timeString = timeString + "00h ";
        }
        if (totalMinutos > 0) {
            timeString = timeString + StringUtils.leftPad(String.valueOf(totalMinutos), 2, '0') + "m";
        } else {
            timeString = timeString + "00m";
        }
        return timeString;
    }

    /**
     * Fixed pattern, using the default locale and time zone.
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static Date parseDate(String date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            return simpleDateFormat.parse(date);
        } catch (ParseException e) {
            // A bad input never returns null; it surfaces as an unchecked exception wrapping the
            // ParseException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Joda numbers the days from 1 (Monday) to 7 (Sunday). Saturday adds 7-6+1 = 2 days and Sunday
     * adds 1, both landing on the next Monday. Weekdays are returned unchanged.
     */
    public static LocalDate adjustToBusinessDay(LocalDate date) {
        if (date.getDayOfWeek() > 5) // Sábado ou domingo
        {
            // coloca para a proxima segunda
            int diasParaSomar = (7 - date.getDayOfWeek() + 1);
            return date.plusDays(diasParaSomar);
        }
        return date;
    }

    /**
     * Counts both ends inclusively after moving each end off a weekend, then takes off two days
     * for each week boundary crossed. Example: Friday to the following Tuesday gives 4+1 = 5 days
     * and 1 week boundary, so 5-2 = 3 (Fri, Mon, Tue).
     */
    public static int businessDaysBetween(LocalDate inicio, LocalDate fim) {
        LocalDate dataInicio = adjustToBusinessDay(inicio);
        LocalDate dataFim = adjustToBusinessDay(fim);

        Days dias = Days.daysBetween(dataInicio, dataFim);
        int total = dias.getDays() + 1; // Inclui o final na conta

        // Mapping both dates to the Monday of their week makes weeksBetween count the weekends
        // that lie between them.
        int domingos = Weeks.weeksBetween(dataInicio.withDayOfWeek(1), dataFim.withDayOfWeek(1)).getWeeks(); // ajuste 1 = segunda
        int sabados = domingos;

        return total - domingos - sabados;
    }
}
