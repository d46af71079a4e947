/*
 * Base of the report parameter types, holding name, label, position, required flag, value and
 * default value. A default given as a "function:name(params)" string is detected by
 * setDefaultValue and split by callProcessValueFunction. It is then replaced with the result of
 * the onProcessValue hook that subclasses override. onProcessAttributes runs this again over the
 * stored default.
 */
package br.com.fentanix.ionvendas.entity.report;

import java.io.Serializable;
import java.util.Objects;

public abstract class BaseReportParam implements Serializable {

    private String label;
    private String name;
    private int position;
    private Object value;
    private Object defaultValue;
    private boolean required;

    /**
     * Splits the expression into a name and a parameter string; for example,
     * "function:getDate(-7)" gives fnName "getDate" and fnParams "-7". The string must contain "("
     * and ")", otherwise substring throws StringIndexOutOfBoundsException.
     */
    protected final Object callProcessValueFunction(Object expression){
        String function = String.class.cast(expression).replace("function:","");
        String fnName = function.substring(0,function.indexOf("("));
        String fnParams = function.substring(function.indexOf("("),function.indexOf(")")).replace("(","").replace(")","");
        return onProcessValue(fnName,fnParams);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof BaseReportParam)) return false;
        // Two parameters are equal when their names match, and hashCode uses the name too, so a
        // set or map keeps one parameter per name. The name must be set, or this throws
        // NullPointerException.
        return object instanceof BaseReportParam && getName().equals(BaseReportParam.class.cast(object).getName());
    }

    /**
     * This is an unchecked cast to the caller's type, so a mismatch only fails as
     * ClassCastException where the result is assigned.
     */
    public <T> T getDefaultValue() {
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

    public <T> T getValue() {
        return (T) value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName());
    }

    protected final boolean isFunction(Object object){
        return object instanceof String && String.class.cast(object).startsWith("function:");
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Passes the stored default back through setDefaultValue, so a "function:" string still held
     * in the field gets evaluated.
     */
    public void onProcessAttributes(){
        setDefaultValue(getDefaultValue());
    }

    /**
     * Hook for subclasses. The base returns the current value, so an unrecognised function name
     * makes the default equal to value.
     */
    protected Object onProcessValue(String fnName, String fnParams){
        return value;
    }

    public void setDefaultValue(Object o) {
        this.defaultValue = isFunction(o) ? callProcessValueFunction(o) : o;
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

    public void setValue(Object value) {
        this.value = value;
    }

    public abstract BaseReportParam.Tipo getTipo();

    public enum Tipo {
        BOOLEAN, DATE, LIST, NUMBER, TEXT, BUILTIN;

        public static final String BUILTIN_CUSTOMER_ID  = "ION#CUSTOMERID";
        public static final String BUILTIN_COMPANY_ID   = "ION#COMPANYID";
        public static final String BUILTIN_USER_ID      = "ION#USERID";
        public static final String BUILTIN_DEVICE_ID    = "ION#DEVICEID";
        public static final String BUILTIN_COD_SUPERVISOR = "ION#CODSUPERVISOR";
        public static final String BUILTIN_COD_VENDEDOR = "ION#CODVENDEDOR";
        public static final String BUILTIN_PRODUCT_ID   = "ION#PRODUCTID";


    }
}
