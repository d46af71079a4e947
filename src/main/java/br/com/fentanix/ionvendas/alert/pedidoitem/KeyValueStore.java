/*
 * Holds a string-to-string map behind one shared instance. getInstance creates it on the first
 * call, so every caller reads and writes the same entries. get returns null for a key that was
 * never put, and put replaces any earlier value for that key.
 */
package br.com.fentanix.ionvendas.alert.pedidoitem;

import java.util.HashMap;

public class KeyValueStore {
    private static KeyValueStore instance;
    private HashMap<String, String> values;

    private KeyValueStore() {
        values = new HashMap<>();
    }

    public static KeyValueStore getInstance() {
        if (instance == null) {
            instance = new KeyValueStore();
        }
        return instance;
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
