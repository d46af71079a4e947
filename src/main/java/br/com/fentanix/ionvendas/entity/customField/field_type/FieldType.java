/*
 * Abstract base for custom field types, holding the shared name, label, position, required flag,
 * value, default value, validation function and conditional value. A default value may be a
 * literal or a "function:name(params)" string. setDefaultValue evaluates such a string through
 * callProcessValueFunction, which hands the parsed name and parameters to onProcessValue, the hook
 * that subclasses override. onProcessAttributes reapplies the setters to stored values, and
 * subclasses call super first. Equality and hash code use the name alone.
 */
package br.com.fentanix.ionvendas.entity.customField.field_type;

import java.io.Serializable;
import java.util.Objects;

public abstract class FieldType implements Serializable {

    public static final String FUNCTION_PREFIX = "function:";

    public enum Tipo {
        BOOLEAN, DATE, LIST, NUMBER, TEXT, IMAGE
    }

    /**
     * Example: "function:getDate(3)" loses its prefix, giving name "getDate" and params "3". Text
     * without '(' or ')' makes substring throw StringIndexOutOfBoundsException. Callers check
     * isFunction first, so the cast to String holds.
     */
    protected final Object callProcessValueFunction(Object value) {
        String function = ((String) value).replace(FUNCTION_PREFIX, "");
        String name = function.substring(0, function.indexOf('('));
        String params = function.substring(function.indexOf('('), function.indexOf(')'))
                .replace("(", "").replace(")", "");
        return onProcessValue(name, params);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldType)) {
            return false;
        }
        FieldType other = (FieldType) obj;
        return isEquals(other);
    }

    private boolean isEquals(FieldType other) {
        // Two types of different subclasses with the same name are equal; a null name on this side
        // throws NullPointerException.
        return this.getName().equals(other.getName());
    }

    public String getConditionalValue() {
        return conditionalValue;
    }

    public <T> T getDefaultValue() {
        // Unchecked cast: a wrong target type only fails, with ClassCastException, where the
        // caller assigns the result.
        return (T) defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getStringDefaultValue() {
        return valueOf(this.defaultValue);
    }

    public String getStringValue() {
        return valueOf(this.value);
    }

    public String getValidationFunction() {
        return this.validationFunction;
    }

    public <T> T getValue() {
        return (T) this.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName());
    }

    protected final boolean isFunction(Object value) {
        return (value instanceof String) && ((String) value).startsWith(FUNCTION_PREFIX);
    }

    public boolean isRequired() {
        return required;
    }

    public void onProcessAttributes() {
        // Feeding the stored default back through its setter replaces a "function:" string with
        // the computed result; a literal is stored unchanged.
        this.setDefaultValue(this.getDefaultValue());
    }

    protected Object onProcessValue(String name, String paramsStr) {
        // Fallback for function names that no subclass handles: it returns the current value.
        return value;
    }

    public void setConditionalValue(String conditionalValue) {
        this.conditionalValue = conditionalValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = this.isFunction(defaultValue) ? this.callProcessValueFunction(defaultValue) : defaultValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setValidationFunction(String validationFunction) {
        this.validationFunction = validationFunction;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String valueOf(Object object) {
        if (object == null) {
            return "";
        }
        if (object instanceof CharSequence) {
            return object.toString();
        }
        // A char[] becomes a string of its characters rather than the array's identity text.
        if (object instanceof char[]) {
            return new String((char[]) object);
        }
        if (object instanceof Number) {
            return String.valueOf(object);
        }
        return String.valueOf(object);
    }

    public abstract Tipo getTipo();

    private Object defaultValue;
    private String label;
    private String name;
    private int position;
    private boolean required;
    private Object value;
    private String validationFunction;
    private String conditionalValue;
}
