package app.events.broadcast;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Evento que será propagado aos receivers
 */
public class BroadcastEvent implements Serializable {

    String action;
    String tag;
    /**
     * The map passed in is kept as is, not copied.
     */
    private Map<String, Object> extras;

    public BroadcastEvent(String action, String tag, Map<String, Object> extras) {
        this.action = action;
        this.tag = tag;
        this.extras = extras;
    }

    /* captura a action do Broadcast*/
    final public String getAction() {
        return action;
    }

    /* captura uma extra do Broadcast */
    @SuppressWarnings("unchecked")
    public <T>T getExtra(String key) {
        // The cast is unchecked; a wrong target type fails with ClassCastException at the caller,
        // not here.
        return (T)extras.get(key);
    }

    /* captura uma extra do Broadcast, ou utiliza um valor padrao em caso de nulo*/
    @SuppressWarnings("unchecked")
    public <T>T getExtraOrDefault(String key, T defaultValue) {
        // Both a missing key and a stored null return the default.
        T value = getExtra(key);
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /* captura os extras do Broadcast */
    final public Map<String, Object> getExtras() {
        // Read-only view over the stored map, so changes made through the constructor argument
        // still show.
        return Collections.unmodifiableMap(this.extras);
    }

    /* captura a Tag do Broadcast */
    final public String getTag() {
        return tag;
    }
}
