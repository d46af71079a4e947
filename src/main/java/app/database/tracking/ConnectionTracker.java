/*
 * Counts open and close calls for one database connection and, when enabled, keeps the caller's
 * stack trace for each open, keyed by call identifier, so opens never closed stay in the map. The
 * count changes whether or not tracking is enabled, and identifiers are checked only when it is.
 */
package app.database.tracking;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;

public class ConnectionTracker {

    private String connectionId;
    private HashMap<String, String> stackTraces;
    private int openCount;
    private SQLiteDatabase database;
    private boolean enabled;

    public ConnectionTracker(String connectionId, boolean enabled) {
        this.connectionId = connectionId;
        this.enabled = enabled;

        this.stackTraces = new HashMap<>();
    }

    private void checkConnectionId(String connectionId) {
        if (connectionId == null || connectionId.isEmpty()) {
            throw new IllegalStateException("Para usar o rastreamento de conexões, o identificador único da chamada de abertura de conexão não pode ser nulo.");
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public int getOpenCount() {
        return openCount;
    }

    public String getConnectionId() {
        return connectionId;
    }

    /**
     * Returns the count after incrementing; a repeated identifier overwrites its earlier stack
     * trace but still adds one.
     */
    public int registerOpen(String connectionId) {
        if (enabled) {
            checkConnectionId(connectionId);
            stackTraces.put(connectionId, Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        return ++openCount;
    }

    /**
     * Removing an identifier that was never registered leaves the map unchanged, yet the count
     * still drops by one.
     */
    public int registerClose(String connectionId) {
        if (enabled) {
            checkConnectionId(connectionId);
            stackTraces.remove(connectionId);
        }
        return --openCount;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
