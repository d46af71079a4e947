/*
 * Numeric field with optional min, max and decimal places. Boxed fields keep "unset" apart from
 * zero, and the getters substitute defaults.
 */
package br.com.fentanix.ionvendas.entity.customField.field_type;

public class NumberFieldType extends FieldType {

    public NumberFieldType() {
        super();
    }

    public double getMax() {
        // With no max set, the getter returns Double.MAX_VALUE, the largest finite double.
        return this.max == null ? Double.MAX_VALUE : this.max;
    }

    public double getMin() {
        // When unset, the bound is -Double.MAX_VALUE, the most negative finite double.
        return this.min == null ? -Double.MAX_VALUE : this.min;
    }

    public int getNumDecimalPlaces() {
        // Unset means zero decimal places.
        return this.numDecimalPlaces == null ? 0 : this.numDecimalPlaces;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.NUMBER;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setNumDecimalPlaces(int numDecimalPlaces) {
        this.numDecimalPlaces = numDecimalPlaces;
    }

    private Double max;
    private Double min;
    private Integer numDecimalPlaces;
}
