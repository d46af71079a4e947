/*
 * Process-wide logger that formats a message and hands it to an optional listener. Once
 * initialized, it also stores the message as a row in a SQLite LogEntry table and echoes it to
 * logcat when a tag is given. Every static level method funnels into processLog, which reaches the
 * single instance through getInstance. initialize must run first to open the database and record
 * the identifiers; until then only the listener sees messages. Database access in initialize,
 * addDatabaseLog, discardDatabaseLog and listLogEntries is serialized on dbLock, while each thread
 * keeps its own timestamp formatter.
 */
package br.com.fentanix.libraries.ionmanager.instrumentation;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.fentanix.libraries.ionmanager.instrumentation.models.LogItem;
import br.com.fentanix.libraries.ionmanager.instrumentation.models.LogType;
import br.com.fentanix.libraries.ionmanager.instrumentation.utils.LogManagerDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LogManager {

    /**
     * Creates the single instance lazily with double-checked locking. The volatile field makes the
     * fully constructed object visible to threads that skip the synchronized block.
     */
    public static LogManager getInstance() {
        if (logManagerInstance == null) {
            synchronized (LogManager.class) {
                if (logManagerInstance == null) {
                    logManagerInstance = new LogManager();
                }
            }
        }
        return logManagerInstance;
    }

    /**
     * initialize opens this once and never replaces it; optimizeLogs and the row methods all need
     * it set.
     */
    private SQLiteDatabase db;
    private final Object dbLock = new Object();
    private OnLogListener onLogListener;
    /**
     * initialize overwrites these static identifiers on every call. Only sessionID is written into
     * stored rows; the others are only printed to logcat during initialization.
     */
    private static String appID;
    private static String deviceType;
    private static String deviceID;
    private static String sessionID;
    /**
     * processLog stops right after notifying the listener while this is false, so nothing is
     * stored or sent to logcat.
     */
    private static boolean initialized;
    /**
     * Each thread gets its own formatter because SimpleDateFormat holds mutable state. The private
     * constructor assigns it, and processLog calls getInstance before using it, so it is always
     * set by then.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormat;
    private static volatile LogManager logManagerInstance;
    final static String TAG = "LogManagerLibrary";

    @SuppressLint("SimpleDateFormat")
    private LogManager() {
        super();
        Log.d(TAG, "Criando instancia do manager...");
        Log.d(TAG, "Criando ThreadLocal<SimpleDateFormat>...");

        // The get, set and remove overrides only delegate to ThreadLocal; initialValue builds a
        // thread's formatter on its first get.
        dateFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            public void remove() {
                super.remove();
            }

            @Override
            public SimpleDateFormat get() {
                return super.get();
            }

            @Override
            protected SimpleDateFormat initialValue() {
                TimeZone timezone = TimeZone.getTimeZone("UTC");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // The literal 'Z' in the pattern is correct only because the zone is forced to
                // UTC. Without this call, local time would be printed with a Z suffix.
                dateFormat.setTimeZone(timezone);
                return dateFormat;
            }

            @Override
            public void set(SimpleDateFormat dateFormat) {
                super.set(dateFormat);
            }
        };
        Log.d(TAG, "Inicializacao concluida");
    }

    /**
     * Can be called more than once: each call replaces the identifiers, but only the first call
     * opens the database, so a later Context is not used for storage.
     */
    public void initialize(Context context,
                           String appID,
                           String deviceType,
                           String deviceID,
                           String sessionID) {
        Log.d(TAG, "Inicializando...");
        LogManager.appID = appID;
        LogManager.deviceType = deviceType;
        LogManager.deviceID = deviceID;
        LogManager.sessionID = sessionID;
        Log.d(TAG, "AppID.....: " + appID);
        Log.d(TAG, "DeviceType: " + deviceType);
        Log.d(TAG, "DeviceID..: " + deviceID);
        Log.d(TAG, "SessionID.: " + sessionID);

        // Checking for null under dbLock keeps concurrent initialize calls from opening two
        // helpers.
        synchronized (dbLock) {
            if (db == null) {
                Log.d(TAG, "Inicializando base de dados");
                LogManagerDbHelper dbHelper = new LogManagerDbHelper(context);
                db = dbHelper.getReadableDatabase();
                Log.d(TAG, "Base de dados inicializada com sucesso");
            }
        }
        // Raised last, once the identifiers and database are in place, because processLog treats
        // it as the signal that storing is possible.
        initialized = true;
        Log.d(TAG, "Inicializacao concluida");
    }

    public OnLogListener getOnLogListener() {
        return onLogListener;
    }

    /**
     * The listener is invoked synchronously on whichever thread logs; passing null stops
     * notifications.
     */
    public void setOnLogListener(OnLogListener onLogListener) {
        this.onLogListener = onLogListener;
    }

    /**
     * Shared path for every public level method: build the text, notify the listener, then, if
     * initialized, store a row and write to logcat. Overloads without format arguments pass the
     * message as a %s argument, so a % inside the message is printed literally rather than parsed.
     */
    private static void processLog(LogType level, String tag, Throwable throwable, String format, Object... args) {

        // A malformed format or mismatched args makes String.format throw here, before the
        // listener or the database is touched.
        String message = String.format(format, args);

        if (getInstance().getOnLogListener() != null) {
            // The listener text gets the level in brackets plus two spaces: INFO with "ready"
            // gives "[INFO]  ready". The stored and logcat text get no prefix.
            String messageCallback = (level != null ? "[" + level.name() + "]  " : "") + message;
            getInstance().getOnLogListener().onLog(level, tag, throwable, messageCallback);
        }

        // The listener is notified even before initialization; storage and logcat require it
        if (!initialized) return;

        LogItem logItem = new LogItem();

        // The stored message gets the exception message and a bracketed, comma-separated list of
        // stack frames appended; the listener already received the message without them.
        if (throwable != null)
            message = message + " Exception: " + throwable.getMessage() +
                    " Stacktrace: " + Arrays.toString(throwable.getStackTrace());

        // The UTC ISO-8601 timestamp with milliseconds is what date() in optimizeLogs parses.
        logItem.setTimestamp(dateFormat.get().format(new Date(System.currentTimeMillis())));
        logItem.setSeverity(level.name());
        logItem.setTag(tag);
        logItem.setSession(sessionID);
        logItem.setMessage(message);
        // The insert runs on the calling thread under dbLock, so each log call waits for SQLite.
        getInstance().addDatabaseLog(logItem);

        // logcat needs a tag, so tagless calls reach only the listener and the database. The
        // throwable is also handed to Log, so logcat prints the trace as well as the appended
        // text.
        if (tag != null) {
            switch (level) {
                case DEBUG:
                    Log.d(tag, message, throwable);
                    break;
                case INFO:
                    Log.i(tag, message, throwable);
                    break;
                case VERBOSE:
                    Log.v(tag, message, throwable);
                    break;
                case WARN:
                    Log.w(tag, message, throwable);
                    break;
                // ERROR and SEVERE share Log.e; they stay distinct only in the stored severity and
                // in the listener.
                case ERROR:
                case SEVERE:
                    Log.e(tag, message, throwable);
                    break;
            }
        }
    }

    /**
     * Maps each LogItem field to the LogEntry column of the same name. id is left out of the
     * insert, and listLogEntries later reads it back for ordering.
     */
    private void addDatabaseLog(LogItem item) {
        synchronized (dbLock) {

            ContentValues values = new ContentValues();
            values.put("timestamp", item.getTimestamp());
            values.put("severity", item.getSeverity());
            values.put("tag", item.getTag());
            values.put("session", item.getSession());
            values.put("message", item.getMessage());
            db.insert("LogEntry", null, values);
        }
    }

    /**
     * Deletes rows whose timestamp falls on a day at or before today minus days, then reclaims the
     * space. For days = 7 the clause becomes date('now', 'localtime', '-7 day'), so the last six
     * days and today remain; days = 0 deletes everything dated today or earlier. Timestamps are
     * stored in UTC, while the cutoff uses the device's local clock.
     */
    public void optimizeLogs(int days) {
        String deleteQuery = "DELETE FROM logentry where date(timestamp) <= date('now', 'localtime', '-{days} day')";
        deleteQuery = deleteQuery.replace("{days}", String.valueOf(days));
        db.execSQL(deleteQuery);
        // VACUUM rebuilds the file so the pages freed by the delete are returned to the
        // filesystem.
        db.execSQL("VACUUM");
    }

    /**
     * Removes the row whose id matches the item's id, as filled in by listLogEntries; the id is
     * bound as a parameter, not concatenated.
     */
    private void discardDatabaseLog(LogItem item) {
        synchronized (dbLock) {
            String whereClause = "id = ?";
            String[] whereArgs = {String.valueOf(item.getID())};
            db.delete("LogEntry", whereClause, whereArgs);
        }
    }

    /**
     * Returns at most limit rows with the lowest ids, in ascending order, as LogItem objects;
     * limit = 0 yields none. An empty table gives an empty list because isAfterLast is already
     * true after moveToFirst. The finally block closes the cursor even if a lookup throws.
     */
    private List<LogItem> listLogEntries(int limit) {
        List<LogItem> resultado = new ArrayList<>();
        synchronized (dbLock) {
            Cursor cursor = null;

            try {
                String[] projection = {
                        "id",
                        "timestamp",
                        "severity",
                        "tag",
                        "session",
                        "message"
                };
                String orderBy = "id ASC";
                cursor = db.query(
                        "LogEntry",
                        projection,
                        null,
                        null,
                        null,
                        null,
                        orderBy,
                        String.valueOf(limit)
                );
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LogItem item = new LogItem();
                    int columnIndex;

                    // getColumnIndexOrThrow fails immediately if the projection and the table's
                    // columns disagree.
                    columnIndex = cursor.getColumnIndexOrThrow("id");
                    long id = cursor.getLong(columnIndex);
                    item.setID(id);

                    columnIndex = cursor.getColumnIndexOrThrow("timestamp");
                    String timestamp = cursor.getString(columnIndex);
                    item.setTimestamp(timestamp);

                    columnIndex = cursor.getColumnIndexOrThrow("severity");
                    String severity = cursor.getString(columnIndex);
                    item.setSeverity(severity);

                    columnIndex = cursor.getColumnIndexOrThrow("tag");
                    String tag = cursor.getString(columnIndex);
                    item.setTag(tag);

                    columnIndex = cursor.getColumnIndexOrThrow("session");
                    String session = cursor.getString(columnIndex);
                    item.setSession(session);

                    columnIndex = cursor.getColumnIndexOrThrow("message");
                    String message = cursor.getString(columnIndex);
                    item.setMessage(message);

                    resultado.add(item);

                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return resultado;
        }
    }

    /**
     * Tagless overloads: the message reaches the listener and the database, never logcat.
     */
    public static void debug(String message) {
        processLog(LogType.DEBUG, null, null, "%s", message);
    }

    public static void info(String message) {
        processLog(LogType.INFO, null, null, "%s", message);
    }

    public static void verbose(String message) {
        processLog(LogType.VERBOSE, null, null, "%s", message);
    }

    public static void warn(String message) {
        processLog(LogType.WARN, null, null, "%s", message);
    }

    public static void error(String message) {
        processLog(LogType.ERROR, null, null, "%s", message);
    }

    public static void severe(String message) {
        processLog(LogType.SEVERE, null, null, "%s", message);
    }

    /**
     * Throwable overloads without a tag: the exception details are appended only to the stored
     * message.
     */
    public static void debug(Throwable throwable, String message) {
        processLog(LogType.DEBUG, null, throwable, "%s", message);
    }

    public static void info(Throwable throwable, String message) {
        processLog(LogType.INFO, null, throwable, "%s", message);
    }

    public static void verbose(Throwable throwable, String message) {
        processLog(LogType.VERBOSE, null, throwable, "%s", message);
    }

    public static void warn(Throwable throwable, String message) {
        processLog(LogType.WARN, null, throwable, "%s", message);
    }

    public static void error(Throwable throwable, String message) {
        processLog(LogType.ERROR, null, throwable, "%s", message);
    }

    public static void severe(Throwable throwable, String message) {
        processLog(LogType.SEVERE, null, throwable, "%s", message);
    }

    /**
     * A call with two String arguments resolves here rather than to the format overload, because
     * Java prefers fixed-arity methods; the second string is the message, not a format.
     */
    public static void debug(String tag, String message) {
        processLog(LogType.DEBUG, tag, null, "%s", message);
    }

    public static void info(String tag, String message) {
        processLog(LogType.INFO, tag, null, "%s", message);
    }

    public static void verbose(String tag, String message) {
        processLog(LogType.VERBOSE, tag, null, "%s", message);
    }

    public static void warn(String tag, String message) {
        processLog(LogType.WARN, tag, null, "%s", message);
    }

    public static void error(String tag, String message) {
        processLog(LogType.ERROR, tag, null, "%s", message);
    }

    public static void severe(String tag, String message) {
        processLog(LogType.SEVERE, tag, null, "%s", message);
    }

    /**
     * Throwable and tag together; the message is still passed as a %s argument and never parsed as
     * a format.
     */
    public static void debug(Throwable throwable, String tag, String message) {
        processLog(LogType.DEBUG, tag, throwable, "%s", message);
    }

    public static void info(Throwable throwable, String tag, String message) {
        processLog(LogType.INFO, tag, throwable, "%s", message);
    }

    public static void verbose(Throwable throwable, String tag, String message) {
        processLog(LogType.VERBOSE, tag, throwable, "%s", message);
    }

    public static void warn(Throwable throwable, String tag, String message) {
        processLog(LogType.WARN, tag, throwable, "%s", message);
    }

    public static void error(Throwable throwable, String tag, String message) {
        processLog(LogType.ERROR, tag, throwable, "%s", message);
    }

    public static void severe(Throwable throwable, String tag, String message) {
        processLog(LogType.SEVERE, tag, throwable, "%s", message);
    }

    /**
     * Format overloads pass format and args straight to String.format, so any % in the format must
     * be a valid specifier. A call with a single String argument resolves to the one-argument
     * message overload instead.
     */
    public static void debug(String format, Object... args) {
        processLog(LogType.DEBUG, null, null, format, args);
    }

    public static void info(String format, Object... args) {
        processLog(LogType.INFO, null, null, format, args);
    }

    public static void verbose(String format, Object... args) {
        processLog(LogType.VERBOSE, null, null, format, args);
    }

    public static void warn(String format, Object... args) {
        processLog(LogType.WARN, null, null, format, args);
    }

    public static void error(String format, Object... args) {
        processLog(LogType.ERROR, null, null, format, args);
    }

    public static void severe(String format, Object... args) {
        processLog(LogType.SEVERE, null, null, format, args);
    }

    /**
     * A Throwable followed by a single String resolves to the fixed-arity Throwable-and-message
     * overload, not here.
     */
    public static void debug(Throwable throwable, String format, Object... args) {
        processLog(LogType.DEBUG, null, throwable, format, args);
    }

    public static void info(Throwable throwable, String format, Object... args) {
        processLog(LogType.INFO, null, throwable, format, args);
    }

    public static void verbose(Throwable throwable, String format, Object... args) {
        processLog(LogType.VERBOSE, null, throwable, format, args);
    }

    public static void warn(Throwable throwable, String format, Object... args) {
        processLog(LogType.WARN, null, throwable, format, args);
    }

    public static void error(Throwable throwable, String format, Object... args) {
        processLog(LogType.ERROR, null, throwable, format, args);
    }

    public static void severe(Throwable throwable, String format, Object... args) {
        processLog(LogType.SEVERE, null, throwable, format, args);
    }

    /**
     * debug("Net", "got %d", 5) lands here with "Net" as the tag, because this signature is more
     * specific than the tagless format overload.
     */
    public static void debug(String tag, String format, Object... args) {
        processLog(LogType.DEBUG, tag, null, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        processLog(LogType.INFO, tag, null, format, args);
    }

    public static void verbose(String tag, String format, Object... args) {
        processLog(LogType.VERBOSE, tag, null, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        processLog(LogType.WARN, tag, null, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        processLog(LogType.ERROR, tag, null, format, args);
    }

    public static void severe(String tag, String format, Object... args) {
        processLog(LogType.SEVERE, tag, null, format, args);
    }

    /**
     * The full form with throwable, tag and format; every other public overload reaches the same
     * processLog call.
     */
    public static void debug(Throwable throwable, String tag, String format, Object... args) {
        processLog(LogType.DEBUG, tag, throwable, format, args);
    }

    public static void info(Throwable throwable, String tag, String format, Object... args) {
        processLog(LogType.INFO, tag, throwable, format, args);
    }

    public static void verbose(Throwable throwable, String tag, String format, Object... args) {
        processLog(LogType.VERBOSE, tag, throwable, format, args);
    }

    public static void warn(Throwable throwable, String tag, String format, Object... args) {
        processLog(LogType.WARN, tag, throwable, format, args);
    }

    public static void error(Throwable throwable, String tag, String format, Object... args) {
        processLog(LogType.ERROR, tag, throwable, format, args);
    }

    public static void severe(Throwable throwable, String tag, String format, Object... args) {
        processLog(LogType.SEVERE, tag, throwable, format, args);
    }

    /**
     * Called synchronously inside processLog for each log call, even before initialize. message is
     * the formatted text with the [LEVEL] prefix but without exception details, and tag may be
     * null.
     */
    public interface OnLogListener {
        void onLog(LogType logLevel, String tag, Throwable throwable, String message);
    }

}
