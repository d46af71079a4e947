/*
 * Immutable wrapper around a single label string, exposed through its getter.
 */
package br.com.fentanix.ionvendas.label;

public class Label {
    private final String label;

    public Label(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
