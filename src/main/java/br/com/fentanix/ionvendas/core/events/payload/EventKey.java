/*
 * Immutable holder for a single string key, fixed in the constructor.
 */
package br.com.fentanix.ionvendas.core.events.payload;

public class EventKey {

    private final String key;

    public EventKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
