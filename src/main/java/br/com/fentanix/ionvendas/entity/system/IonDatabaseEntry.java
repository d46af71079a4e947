/*
 * Describes the database behind a company entry: its name, its creation date as text, a validity
 * flag and the last record and schema ids. It is Serializable, so it travels inside
 * IonCompanyEntry.
 */
package br.com.fentanix.ionvendas.entity.system;

import java.io.Serializable;

public class IonDatabaseEntry implements Serializable {

    private String creationDate;
    private String databaseName;
    /**
     * A boxed Boolean, so besides true and false it is null when never set, and unboxing it then
     * throws a NullPointerException.
     */
    private Boolean isValid;
    private Long lastRecordID;
    private Long lastSchemaID;

    public String getCreationDate() {
        return creationDate;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public Long getLastRecordID() {
        return lastRecordID;
    }

    public Long getLastSchemaID() {
        return lastSchemaID;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setLastRecordID(Long lastRecordID) {
        this.lastRecordID = lastRecordID;
    }

    public void setLastSchemaID(Long lastSchemaID) {
        this.lastSchemaID = lastSchemaID;
    }
}
