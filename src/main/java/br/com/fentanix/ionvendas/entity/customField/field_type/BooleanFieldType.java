/*
 * Field type with no extra settings; getTipo reports it as Tipo.BOOLEAN.
 */
package br.com.fentanix.ionvendas.entity.customField.field_type;

public class BooleanFieldType extends FieldType {

    public BooleanFieldType() {
        super();
    }

    @Override
    public Tipo getTipo() {
        return Tipo.BOOLEAN;
    }
}
