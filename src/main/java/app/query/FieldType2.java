package app.query;

/**
 * Types of fields
 * 
 */

public enum FieldType2 {
    /**
     * STRING values are quoted, NUMBER formatted, DATETIME quoted dates.
     */
    STRING,
    NUMBER,
    DATETIME;
}
