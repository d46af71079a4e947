/*
 * Collects key-value pairs in a map and turns them into a Gson JsonObject, so callers can chain
 * put calls and then serialize with toString. Each conversion builds a new object from the map's
 * current contents, so the builder can keep taking values after being converted.
 */
package br.com.fentanix.ionvendas.core.tracking;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class JsonBuilder {

    private HashMap<String, Object> values = new HashMap<>();

    /**
     * Putting a key again replaces its earlier value; property order in the output follows the
     * HashMap's iteration, not the order of put calls.
     */
    public <T> JsonBuilder put(String key, T value) {
        values.put(key, value);
        return this;
    }

    public JsonObject toJsonObject() {
        JsonObject obj = new JsonObject();

        // A value that is null or of a type not tested below matches no branch and is skipped, so
        // its key is absent from the result.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                obj.addProperty(entry.getKey(), (Number) value);
            }
            else if (value instanceof String) {
                obj.addProperty(entry.getKey(), (String) value);
            }
            else if (value instanceof Boolean) {
                obj.addProperty(entry.getKey(), (Boolean) value);
            }
            else if (value instanceof Character) {
                obj.addProperty(entry.getKey(), (Character) value);
            }
            else if (value instanceof JsonElement) {
                obj.add(entry.getKey(), (JsonElement) value);
            }
        }

        return obj;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }

}
