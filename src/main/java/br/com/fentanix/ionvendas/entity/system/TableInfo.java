/*
 * Describes a database table by its name and row count. Identity, description and protocol code
 * all come from the name alone, and equals and hashCode both ignore totalRegisters.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public class TableInfo extends EntityBase implements EntityProtocol<String>, EntityDescription {

    private String tableName;
    private int totalRegisters;

    public TableInfo(String tableName, int totalRegisters) {
        this.tableName = tableName;
        this.totalRegisters = totalRegisters;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TableInfo)) return false;
        TableInfo tableInfo = (TableInfo) obj;
        // Two entries are equal whenever their names match. For example, ("items", 10) equals
        // ("items", 25), so a HashSet keeps only one of them.
        if (getTableName().equals(tableInfo.getTableName())) return true;
        return false;
    }

    @Override
    public String getDescription() {
        return getTableName();
    }

    public String getTableName() {
        return tableName;
    }

    public int getTotalRegisters() {
        return totalRegisters;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTableName());
    }

    @Override
    public String getProtocolCode() {
        return tableName;
    }

    @Override
    public EntityProperty getProperty(String code) {
        return null;
    }
}
