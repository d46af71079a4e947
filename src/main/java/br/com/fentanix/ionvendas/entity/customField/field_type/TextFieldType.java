/*
 * Text field with a mask, a validation string, and integer min and max limits. Unset limits fall
 * back to defaults in the getters.
 */
package br.com.fentanix.ionvendas.entity.customField.field_type;

public class TextFieldType extends FieldType {

    public TextFieldType() {
        super();
    }

    public String getMask() {
        return mask;
    }

    public int getMax() {
        // An unset max reads as 1,000 and an unset min as 0; setting either one replaces the
        // default.
        return this.max == null ? 1_000 : this.max;
    }

    public int getMin() {
        return this.min == null ? 0 : this.min;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.TEXT;
    }

    public String getValidation() {
        return validation;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    private String mask;
    private Integer max;
    private Integer min;
    private String validation;
}
