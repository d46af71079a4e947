/*
 * Gives one caller a lazily opened SQLiteDatabase for a file path, taken from ConnectionPool under
 * a random id per helper, plus helpers to build queries, wrap cursors and run a transaction.
 * getConnection opens through the pool when no open handle is held, creating the file first only
 * when creatable. releaseConnection hands the handle back to the pool and forgets it. Setting a
 * different connection string releases the current handle first, and dispose commits any active
 * transaction before releasing, so pending work is kept rather than rolled back.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.ColumnValue.ColumnType;
import app.util.DateFormats;

import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.UUID;

public class DatabaseHelper implements Disposable {
    private Context context;
    private String connectionString = null;
    /**
     * While false, getConnection throws for a missing database file instead of creating it.
     */
    private Boolean creatable = false;
    /**
     * Holds the exception message from the last testConnection call, or null when that call threw
     * nothing.
     */
    private String key;
    /**
     * Random per helper. It is the tag for every open and close this helper registers with the
     * pool.
     */
    private String connectionId;
    private SimpleDateFormat dateFormat = DateFormats.dateTimeFormat;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context, String connectionString) {
        this.context = context;
        connectionId = UUID.randomUUID().toString();
        setConnectionString(connectionString);
    }

    public DatabaseHelper(String connectionString) {
        setConnectionString(connectionString);
        connectionId = UUID.randomUUID().toString();
    }

    private boolean fileExists(String connString) {
        if (connString == null)
            return false;

        File database = new File(connString);
        return database.exists();
    }

    public static void closeAllConnections() {
        ConnectionPool.closeAll();
    }

    /**
     * Ending without setTransactionSuccessful rolls the work back, unlike commitTransaction.
     */
    public void endTransaction() {
        if (isInTransaction())
            database.endTransaction();
    }

    /**
     * Switches the helper to connectionString, runs SELECT 1 and releases the handle. Returns true
     * only when the query yields 1. On any exception it returns false and stores the message in
     * key. The helper keeps the new connection string afterwards.
     */
    public Boolean testConnection(String connectionString) {
        String errAux = null;
        Boolean testE = false;

        try {
            SQLiteDatabase database = openConnection(connectionString);
            QueryBuilder qb = new QueryBuilder(database);

            qb.setSql("SELECT 1");

            testE = qb.queryInt() == 1;
            releaseConnection();
        } catch (Exception ex) {
            errAux = ex.getMessage();
        }
        setKey(errAux);
        return testE;
    }

    public boolean isInTransaction() {
        if (isOpen())
            return database.inTransaction();
        else
            return false;
    }

    /**
     * Acts only while this helper holds a handle, so repeated calls do not lower the pool's count
     * more than once.
     */
    public void releaseConnection() {
        if (database != null) {
            ConnectionPool.closeConnection(getConnectionString(), connectionId);
            database = null;
        }
    }

    public QueryBuilder createQuery() {
        return new QueryBuilder(getConnection(), dateFormat);
    }

    /**
     * The query is created first, which opens the connection, so beginTransaction has a handle to
     * use. A transaction is begun only when one is requested and none is active.
     */
    public QueryBuilder createTransactionalQuery(Boolean transactional) {
        QueryBuilder query = createQuery();

        if (transactional && !isInTransaction())
            beginTransaction();

        return query;
    }

    @Override
    public void dispose() {
        commitTransaction();
        releaseConnection();
    }

    /**
     * When the file is missing and creatable, creates it and calls itself again, and the second
     * pass opens through the pool. Each open through the pool here adds one to the count for this
     * path, which releaseConnection later takes back.
     */
    public SQLiteDatabase getConnection() {
        if (!isOpen()) {
            if (!fileExists(getConnectionString())) {
                if (!isCreatable())
                    throw new RuntimeException("Can't create connection for this connectionString: " + getConnectionString());
                else {
                    createDatabase();
                    return getConnection();
                }
            } else
                database = ConnectionPool.openConnection(getConnectionString(), connectionId);
        }

        return database;
    }

    public SQLiteDatabase openConnection(String connectionString) {
        setConnectionString(connectionString);
        return getConnection();
    }

    /**
     * Passes this helper's date format to the wrapper, so its date getters parse the same way as
     * queries built here. Closing the wrapper releases its tracker entry.
     */
    public CursorWrapper getWrappedCursor(QueryBuilder builder) {
        CursorWrapper wrapper = new CursorWrapper(getRawCursor(builder));
        wrapper.setDateFormat(getDateFormat());

        return wrapper;
    }

    public CursorWrapper getWrappedRawCursor(String sql) {
        CursorWrapper wrapper = new CursorWrapper(runRawCursor(sql));
        wrapper.setDateFormat(getDateFormat());

        return wrapper;
    }

    /**
     * Throws if the file exists. Otherwise it creates the file through the Context and closes that
     * handle at once, leaving later opens to the pool.
     */
    public void createDatabase() {
        if (fileExists(getConnectionString()))
            throw new RuntimeException("Database already exists");

        getContext().openOrCreateDatabase(getConnectionString(), Context.MODE_PRIVATE, null).close();
    }

    public ColumnValue createColumn(ColumnType type, String name) {
        return createColumn(type, name, null);
    }

    public ColumnValue createColumn(ColumnType type, String name, Object value) {
        return new ColumnValue(type, name, value);
    }

    public String getConnectionString() {
        return connectionString;
    }

    public Context getContext() {
        return context;
    }

    public Cursor getRawCursor(QueryBuilder builder) {
        return builder.query();
    }

    public Cursor runRawCursor(String sql) {
        QueryBuilder qb = createQuery();
        qb.setSql(sql);
        return qb.query();
    }

    /**
     * Same lazy fallback to the shared formatter as in CursorWrapper.
     */
    public SimpleDateFormat getDateFormat() {
        if (dateFormat == null)
            dateFormat = DateFormats.dateTimeFormat;

        return dateFormat;
    }

    public String getKey() {
        return key;
    }

    public Boolean isCreatable() {
        return creatable;
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public void setConnectionString(String value) {
        // Switching to another database releases the current connection
        if (connectionString != null && value != null)
            if (!value.equals(connectionString))
                releaseConnection();

        connectionString = value;
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        if (dateFormat == null)
            throw new NullPointerException("Date formatter cannot be null.");

        this.dateFormat = dateFormat;
    }

    public void setKey(String value) {
        key = value;
    }

    /**
     * Needs an open connection first, from getConnection or createQuery.
     */
    public void beginTransaction() {
        if (!isInTransaction())
            database.beginTransaction();
    }

    public void commitTransaction() {
        // Marking success before ending is what makes endTransaction commit. Nothing happens when
        // no transaction is active or the connection is closed.
        if (isInTransaction()) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }
}
