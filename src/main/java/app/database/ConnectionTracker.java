package app.database;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Process-wide tracker of open tracked handles keyed by UUID. Lazy singleton created under a
 * lock, so it may first be reached from any thread; acquire and release are synchronized because
 * cursors are opened and closed on many threads at once.
 */
public class ConnectionTracker {
    private static ConnectionTracker instance;

    public static synchronized ConnectionTracker getInstance() {
        if(instance == null)
            instance = new ConnectionTracker();

        return instance;
    }

    private boolean enabled = true;

    private HashMap<String, Integer> counts = new HashMap<String, Integer>();
    private HashMap<String, String> stacks = new HashMap<String, String>();
    private int total = 0;

    private ConnectionTracker() {
    }

    /**
     * Records one more acquisition for uuid and keeps the latest caller stack. Returns the running
     * total, or 0 while disabled.
     */
    synchronized int acquire(String uuid) {
        if (!enabled)
            return 0;

        Integer current = counts.get(uuid);
        Integer newVal = current == null ? 0 : current;
        counts.put(uuid, newVal + 1);

        stacks.put(uuid, Arrays.toString(Thread.currentThread().getStackTrace()));

        total++;
        return total;
    }

    /**
     * Drops the uuid entirely even if it was acquired more than once, so total falls by one per
     * call. Throws when the uuid is unknown.
     */
    synchronized int release(String uuid) {
        if (!enabled)
            return 0;

        Integer current = counts.get(uuid);
        if (current == null)
            throw new IllegalStateException("Counter for UUID " + uuid + " not found");

        counts.remove(uuid);
        stacks.remove(uuid);

        total--;
        return total;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
