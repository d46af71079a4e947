/*
 * Holds one custom field's identifier, a FieldType describing its kind, limits and values, and a
 * package name, on top of what EntityBase provides. All three are plain properties, set and read
 * with no checks.
 */
package br.com.fentanix.ionvendas.entity.customField;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.customField.field_type.FieldType;

public class CustomField extends EntityBase {

    private String fieldId;
    private FieldType fieldType;
    private String packageName;

    public String getFieldId() {
        return fieldId;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
