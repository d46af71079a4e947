/*
 * Process-wide registry that AlertsHandler and AlertsResult use to find handlers by id and the
 * listeners that should receive rounds. Handlers are keyed by handler id. Listeners sit in a list
 * and are filtered by transaction or handler id on each lookup. Disabling and enabling a listener
 * work by rewriting its tag with a marker value, which the handler's tag filter then compares.
 */
package br.com.fentanix.ionvendas.alerts.manager;

import android.text.TextUtils;

import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlertsManager {

    private static AlertsManager instance;

    private HashMap<String, AlertsHandler> handlers;

    private List<AlertListener> listeners;

    private AlertsManager() {
        this.handlers = new HashMap<>();
        this.listeners = new ArrayList<>();
    }

    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static AlertsManager getInstance() {
        if (instance == null) {
            synchronized(AlertsManager.class) {
                instance = new AlertsManager();
            }
        }
        return instance;
    }

    // Matches by transaction when one is given, otherwise by handler.
    private static boolean matchesListener(AlertListener alertListener, String handlerId, String transactionId) {
        return (transactionId != null && transactionId.equals(alertListener.getTransactionId())) || (transactionId == null && alertListener.getHandlerId().equals(handlerId));
    }

    /**
     * Only untagged listeners receive the marker. They stop matching handlers that have a
     * non-empty tag, but a handler with an empty tag still reaches them. Listeners that already
     * have a tag are left alone.
     */
    public void disableListener(String handlerId, String transactionId) {
        for (AlertListener alertListener : this.listeners) {
            if (matchesListener(alertListener, handlerId, transactionId)) {
                if (TextUtils.isEmpty(alertListener.getTag())) {
                    alertListener.setTag("AlertsManagerV2_TAG_DISABLE_LISTENER");
                }
            }
        }
    }

    /**
     * Clears only the marker tag, so a listener's own tag survives a disable and enable pair.
     */
    public void enableListener(String handlerId, String transactionId) {
        for (AlertListener alertListener : this.listeners) {
            if (matchesListener(alertListener, handlerId, transactionId)) {
                if (alertListener.getTag() != null && alertListener.getTag().equals("AlertsManagerV2_TAG_DISABLE_LISTENER")) {
                    alertListener.setTag(null);
                }
            }
        }
    }

    public AlertsHandler getHandler(String handlerId) {
        return this.handlers.get(handlerId);
    }

    /**
     * Returns a new list, so callers can iterate it while listeners are added or removed.
     */
    public List<AlertListener> getListeners(String handlerId, String transactionId) {
        final List<AlertListener> results = new ArrayList<>();

        for (AlertListener alertListener : this.listeners) {
            if (matchesListener(alertListener, handlerId, transactionId)) {
                results.add(alertListener);
            }
        }

        return results;
    }

    /**
     * A later registration under the same id replaces the earlier handler, after a warning.
     */
    public void registerHandler(AlertsHandler alertsHandler) {
        if(this.handlers.containsKey(alertsHandler.getHandlerId())) {
            LogManager.warn("HandlerID %s is already registered. The previous one will be discharged.", alertsHandler.getHandlerId());
        }
        this.handlers.put(alertsHandler.getHandlerId(), alertsHandler);
    }

    /**
     * Duplicates are kept, so adding a listener twice delivers each round to it twice.
     */
    public void addListener(AlertListener listener) {
        this.listeners.add(listener);
    }

    /**
     * List.remove relies on equals, which AlertListener does not override, so the registered
     * instance itself must be passed; only its first occurrence is removed.
     */
    public void removeListener(AlertListener listener) {
        this.listeners.remove(listener);
    }

}
