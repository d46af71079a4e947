package app.util;

import java.text.SimpleDateFormat;

/**
 * Shared formatter for timestamps with seconds precision; the one instance serves every caller.
 */
public class DateFormats {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
