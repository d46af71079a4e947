package br.com.fentanix.libraries.ionmanager.instrumentation.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The type Log manager db helper.
 */
public class LogManagerDbHelper extends SQLiteOpenHelper {

    /**
     * Gets log database name.
     *
     * @return the log database name
     */
    public static String getLogDatabaseName() {
        return DATABASE_NAME;
    }

    /**
     * The constant DATABASE_VERSION.
     */
    public static final int DATABASE_VERSION = 20;
    /**
     * The constant DATABASE_NAME.
     */
    public static final String DATABASE_NAME = "LogEntries.db";

    /**
     * Column names match the LogItem fields; the integer primary key is the row id that LogItem
     * keeps as ID.
     */
    private static final String SQL_CREATE_TBL_ENTRIES = "" +
            "CREATE TABLE [LogEntry] (\n" +
            "  [id] INTEGER PRIMARY KEY, \n" +
            "  [timestamp] TEXT, \n" +
            "  [severity] TEXT, \n" +
            "  [tag] TEXT, \n" +
            "  [session] TEXT, \n" +
            "  [message] TEXT);\n";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS [LogEntry]; ";

    /**
     * Instantiates a new Log manager db helper.
     *
     * @param context the context
     */
    public LogManagerDbHelper(Context context) {
        // Raising DATABASE_VERSION triggers onUpgrade on existing installs, which wipes the log
        // table.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * On create.
     *
     * @param db the db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TBL_ENTRIES);
    }

    /**
     * On downgrade.
     *
     * @param db         the db
     * @param oldVersion the old version
     * @param newVersion the new version
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routed to onUpgrade so a lower version also rebuilds the table instead of failing with
        // the default exception.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * On upgrade.
     *
     * @param db         the db
     * @param oldVersion the old version
     * @param newVersion the new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change, up or down, drops the table and recreates it, so all stored log
        // entries are lost.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }
}
