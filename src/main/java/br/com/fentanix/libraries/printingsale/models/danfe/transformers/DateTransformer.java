package br.com.fentanix.libraries.printingsale.models.danfe.transformers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.transform.Transform;

/**
 * Converts date to and from a string, accepting several formats when reading.
 */
public class DateTransformer implements Transform<Date> {
    /**
     * Every formatter here is one static instance shared by all calls, and each uses the device's
     * default locale and time zone.
     */
    private static final SimpleDateFormat DATETIME_FORMATTER =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    /**
     * This pattern is tried before the zone-less one above, which would read a zoned string's
     * prefix and drop its offset.
     */
    private static final SimpleDateFormat DATETIME_FORMATTER_WITH_ZONE =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault());

    private static final SimpleDateFormat DATE_FORMATTER =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Day comes first here, so "03/04/2020" reads as 3 April.
     */
    private static final SimpleDateFormat BR_DATE_FORMATTER =
            new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /**
     * The literal space between date and time must match the input exactly.
     */
    private static final SimpleDateFormat BR_DATETIME_FORMATTER =
            new SimpleDateFormat("dd/MM/yyyy' 'HH:mm:ss", Locale.getDefault());

    /**
     * Reads the date from the provided string value.
     *
     * @param value string representation of the date
     * @return the date instance
     */
    @Override
    public Date read(String value) {
        // Patterns are tried in a fixed order and the first successful parse wins.
        // SimpleDateFormat.parse(String) reads from the start and ignores any trailing text, so
        // any string that begins with a match for an earlier pattern is taken by that pattern.
        // Reordering these blocks changes which dates come back.
        try {
            return DATETIME_FORMATTER_WITH_ZONE.parse(value);
        } catch (Exception e) {
            try {
                // For example, "2020-04-03T10:15:30" is read here as 10:15:30 local time on 3 April.
                return DATETIME_FORMATTER.parse(value);
            } catch (Exception e1) {
                try {
                    // For example, "2020-04-03" lands here and gives midnight local time.
                    return DATE_FORMATTER.parse(value);
                } catch (Exception e2) {
                    try {
                        // Slash dates only get this far after all three ISO-style patterns have
                        // failed.
                        return BR_DATE_FORMATTER.parse(value);
                    } catch (Exception e3) {
                        try {
                            return BR_DATETIME_FORMATTER.parse(value);
                        } catch (ParseException e4) {
                            // A null value throws NullPointerException from every parse. The outer
                            // handlers catch it, but this one only catches ParseException, so the
                            // NullPointerException propagates instead of this RuntimeException.
                            throw new RuntimeException("Cannot format date " + value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the date to its string value.
     *
     * @param value date to be written
     * @return string representation of the date
     */
    @Override
    public String write(Date value) {
        // Output always uses the zone-less ISO pattern in the default time zone, whatever format
        // the date was read from.
        return DATETIME_FORMATTER.format(value);
    }
}
