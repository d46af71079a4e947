/*
 * Models a date interval whose difference is counted in whole days, converting both Date bounds to
 * Joda LocalDateTime for the count and giving the Interval superclass one shared
 * day/month/two-digit-year formatter.
 */
package br.com.fentanix.ionvendas.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.LocalDateTime;
import org.joda.time.Days;

public class IntervalDate extends Interval<Date, Integer, SimpleDateFormat> {

    public static final SimpleDateFormat DATEFORMATTER = new SimpleDateFormat("dd/MM/yy");

    protected IntervalDate(final Date start,
                           final Date end,
                           final String defaultFormat) {
        super(start,
                end,
                defaultFormat,
                DATEFORMATTER);
    }

    public LocalDateTime getEndLocalDateTime() {
        return LocalDateTime.fromDateFields(getEnd());
    }

    public LocalDateTime getStartLocalDateTime() {
        return LocalDateTime.fromDateFields(getStart());
    }

    @Override
    public Integer getDiference() {
        // Days.daysBetween counts only complete days, so 10/01 18:00 to 11/01 09:00 gives 0, and
        // an end before the start gives a negative count.
        Days diff = Days.daysBetween(getStartLocalDateTime(), getEndLocalDateTime());
        return diff.getDays();
    }

}
