/*
 * Wraps one ListFieldType in a public final field that only the constructor assigns.
 */
package br.com.fentanix.ionvendas.fieldtype;

import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType;

public class FieldTypeHolder {
    public final ListFieldType fieldType;

    public FieldTypeHolder(final ListFieldType fieldType) {
        this.fieldType = fieldType;
    }
}
