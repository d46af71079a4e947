/*
 * Holds a string-keyed HashMap of loosely typed values, filled through typed put methods and read
 * back with unchecked generic casts, so a type mismatch shows up as a ClassCastException where the
 * caller assigns the result.
 */
package br.com.fentanix.ionvendas.alerta;

import java.io.Serializable;
import java.util.HashMap;

public class Extras implements Serializable {
  private HashMap<String, Object> map = new HashMap<>();

  public Extras() {
  }

  public boolean has(String key) {
    return map.containsKey(key);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(String key) {
    return (T)map.get(key);
  }

  @SuppressWarnings("unchecked")
  public <T> T getOrDefault(String key, T defaultValue) {
    Object $object = map.get(key);
    // An absent key and a key stored with a null value both return defaultValue.
    return $object == null ? defaultValue : (T)$object;
  }

  public HashMap<String, Object> getMap() {
    return map;
  }

  public void putBoolean(String key, boolean value) {
    map.put(key, value);
  }

  public void putInt(String key, int value) {
    map.put(key, value);
  }

  public void putLong(String key, long value) {
    map.put(key, value);
  }

  public void putSerializable(String key, Serializable value) {
    map.put(key, value);
  }

  public void putString(String key, String value) {
    map.put(key, value);
  }

  public void setMap(HashMap<String, Object> map) {
    this.map = map;
  }
}
