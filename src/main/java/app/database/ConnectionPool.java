/*
 * Shares one SQLiteDatabase handle per connection string among callers, counting opens and closes
 * per tag through a ConnectionTracker entry kept in a static list. openConnection finds or creates
 * the entry, opens the file with retries when no handle is held or its open count is zero, then
 * registers the open. closeConnection registers the close and, once registerClose returns zero or
 * less, closes the handle and drops the entry. closeAll closes every handle regardless of counts,
 * and enableWal and setExclusiveLock affect only handles or entries created afterwards.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import br.com.fentanix.libraries.ionutilities.Logger;

import app.database.tracking.ConnectionTracker;

import java.util.ArrayList;
import java.util.List;

public class ConnectionPool {
    /**
     * Read each time a new handle is opened. This class has no method that turns it back off.
     */
    private static boolean walEnabled = false;
    /**
     * Passed to each tracker entry when it is created.
     */
    private static boolean exclusiveLock = false;

    /**
     * closeAll, closeConnection, getConnectionCount and openConnection all hold this list's
     * monitor while reading or changing it.
     */
    private final static List<ConnectionTracker> connections = new ArrayList<ConnectionTracker>();

    /**
     * Closes and removes entries from the front until the list is empty. A failure to close one
     * handle is printed, and that entry is still removed, so the loop always ends.
     */
    public static void closeAll() {
        synchronized (connections) {
            while (connections.isEmpty() == false) {
                try {
                    connections.get(0).getDatabase().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                connections.remove(0);
            }
        }
    }

    public static void closeConnection(String connectionString, String tag) {
        Logger.debug("DataManagerConnection", "Closing " + connectionString);

        synchronized (connections) {
            ConnectionTracker conn = findConnection(connectionString);

            if (conn != null) {
                // The handle is closed and the entry removed only when the tracker reports no
                // remaining opens. Otherwise the shared handle stays open for the other holders.
                if (conn.registerClose(tag) <= 0) {
                    if (conn.getDatabase() != null) {
                        if (conn.getDatabase().isOpen())
                            conn.getDatabase().close();

                        conn.setDatabase(null);

                        Logger.debug("DataManagerConnection", "Conexão descartada");
                        connections.remove(conn);
                    }
                }

                Logger.debug("DataManagerConnection", "Conexão fechada. Total: " + conn.getOpenCount());
            }
            else {
                Logger.debug("DataManagerConnection", "Conexão não existe mais");
            }
        }
    }

    /**
     * Matches ids case-insensitively and skips null entries and null ids. It takes no lock itself;
     * the methods in this class call it while holding the list's monitor.
     */
    public static ConnectionTracker findConnection(String connectionString) {
        for (ConnectionTracker conn : connections)
            if (conn != null && conn.getConnectionId() != null && conn.getConnectionId().equalsIgnoreCase(connectionString))
                return conn;

        return null;
    }

    public static int getConnectionCount(String connectionString) {
        synchronized (connections) {
            ConnectionTracker conn = findConnection(connectionString);
            if (conn == null)
                return 0;
            else
                return conn.getOpenCount();
        }
    }

    public static void enableWal() {
        walEnabled = true;
    }

    public static boolean isWalEnabled() {
        return walEnabled;
    }

    public static SQLiteDatabase openConnection(String connectionString, String tag) {
        synchronized (connections) {
            ConnectionTracker conn = findConnection(connectionString);

            if (conn == null) {
                conn = new ConnectionTracker(connectionString, exclusiveLock);
                connections.add(conn);
            }

            // A fresh handle is opened for a new entry, or for an entry whose opens were all
            // closed. Otherwise the existing handle is reused and only the count grows.
            if (conn.getDatabase() == null || conn.getOpenCount() == 0) {
                SQLiteDatabase database = null;

                int count = 0;
                // 10 tentativas com aguardo de 100 à 1000 mls entre elas
                while (count < 10) {
                    try {
                        database = SQLiteDatabase.openDatabase(conn.getConnectionId(), null, SQLiteDatabase.OPEN_READWRITE);

                        // WAL is switched on for each newly opened handle, so handles that are
                        // already open keep their mode.
                        if (ConnectionPool.isWalEnabled())
                            database.enableWriteAheadLogging();

                        conn.setDatabase(database);
                        break;
                    } catch (SQLiteException ex) {
                        // Only SQLiteException leads to a retry. After the tenth failure the loop
                        // throws instead of sleeping, so at most nine waits happen. All of them
                        // happen while holding the list's monitor, which blocks every other open
                        // and close for that time.
                        count++;

                        if (count < 10) {
                            try {
                                int interval = (int) ((Math.random() * 901) + 100);
                                Thread.sleep(interval);
                            } catch (InterruptedException ex1) {
                                // Restores the interrupt flag before giving up, so callers further
                                // up can still see the interruption.
                                Thread.currentThread().interrupt();
                                throw new SQLiteException(
                                        String.format("Interrupted while waiting for locked database after %d connections attempts. (%s)", count, connectionString)
                                );
                            }
                        } else {
                            throw new SQLiteException(
                                    String.format("Hey man, database remains locked after %d connections attempts. (%s)", count, connectionString)
                            );
                        }
                    }
                }
            }

            // Registered even when the handle was reused. Each open needs a later closeConnection
            // for the same string to bring the count back down.
            conn.registerOpen(tag);
            Logger.debug("DataManagerConnection", "Conexão aberta. Total: " + conn.getOpenCount());

            return conn.getDatabase();
        }
    }

    public static void setExclusiveLock(boolean enabled) {
        exclusiveLock = enabled;
    }
}
