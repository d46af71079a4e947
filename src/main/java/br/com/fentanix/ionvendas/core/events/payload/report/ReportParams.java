/*
 * Immutable pair of key and value strings, exposed as public final fields.
 */
package br.com.fentanix.ionvendas.core.events.payload.report;

public class ReportParams {
    public final String key;
    public final String value;

    public ReportParams(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
