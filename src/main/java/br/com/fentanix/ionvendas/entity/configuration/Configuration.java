/*
 * Holds one typed setting made of a name, a current value and a default. The value type is kept as
 * a class name, which getValueClass resolves by reflection on each call. getValue returns the
 * value only for Boolean, Integer, Double or String types. It returns null for any other type, or
 * when the name cannot be resolved.
 */
package br.com.fentanix.ionvendas.entity.configuration;

import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.io.Serializable;

public class Configuration<T> implements Serializable {

    private String Name;
    private T defValue;
    private T value;
    /**
     * Holds the fully qualified name from Class.getName, not the Class object.
     */
    private String tClass;

    public Configuration(Class<T> tClass) {

        this.tClass = tClass.getName();
    }

    public Configuration(Class<T> tClass, T def) {

        this(tClass);
        defValue = def;
    }

    public Configuration(Class<T> tClass, T use, T def) {

        this(tClass);
        defValue = def;
    }

    public T getDefValue() {
        return defValue;
    }

    public String getName() {
        return Name;
    }

    public Object getValue() {

        if (getValueClass() == Boolean.class) {
            return value;
        } else if (getValueClass() == Integer.class) {
            // A Double held by an Integer setting is narrowed by intValue, which truncates toward
            // zero, so 3.9 becomes 3 and -3.9 becomes -3.
            return (value instanceof Double) ? ((Double) value).intValue() :
                    value;
        } else if (getValueClass() == Double.class) {
            return value;
        } else if (getValueClass() == String.class) {
            return value;
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getValueClass() {

        Class<T> clazz = null;

        try {
            clazz = (Class<T>) Class.forName(tClass);
        } catch (ClassNotFoundException e) {
            ErrorLogger.logException(e);
        }

        return clazz;
    }

    public void setDefValue(T defValue) {
        this.defValue = defValue;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
