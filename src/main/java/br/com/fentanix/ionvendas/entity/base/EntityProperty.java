/*
 * Holds one named value of type T together with display options: an optional TextFormatter format
 * type and flags for a visibility check, hiding the label when the value is null, and green,
 * orange or red marking. All flags start false, and the format stays null unless it is passed to
 * the three-argument constructor or set later. Every field can be changed afterwards through its
 * setter, so an instance can be reused or adjusted after being built.
 */
package br.com.fentanix.ionvendas.entity.base;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class EntityProperty<T> {

    private TextFormatter.FormatType customFormat;
    private boolean checkVisible;
    private boolean hideLabelWhenNull;
    /**
     * The three colour flags are independent booleans, so more than one can be true at the same
     * time.
     */
    private boolean markGreen;
    private boolean markOrange;
    private boolean markRed;
    private String name;
    private T value;

    public EntityProperty(String name, T value) {

        this.name = name;
        this.value = value;
    }

    /**
     * Runs the two-argument constructor first, so name and value are set exactly as there, and
     * then adds the format.
     */
    public EntityProperty(String name, T value, TextFormatter.FormatType customFormat) {

        this(name, value);
        this.customFormat = customFormat;
    }

    public TextFormatter.FormatType getCustomFormat() {
        return customFormat;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public boolean isCheckVisible() {
        return checkVisible;
    }

    public boolean isHideLabelWhenNull() {
        return hideLabelWhenNull;
    }

    public boolean isMarkGreen() {
        return markGreen;
    }

    public boolean isMarkOrange() {
        return markOrange;
    }

    public boolean isMarkRed() {
        return markRed;
    }

    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

    public void setCustomFormat(TextFormatter.FormatType customFormat) {
        this.customFormat = customFormat;
    }

    public void setHideLabelWhenNull(boolean hideLabelWhenNull) {
        this.hideLabelWhenNull = hideLabelWhenNull;
    }

    public void setMarkGreen(boolean markGreen) {
        this.markGreen = markGreen;
    }

    public void setMarkOrange(boolean markOrange) {
        this.markOrange = markOrange;
    }

    public void setMarkRed(boolean markRed) {
        this.markRed = markRed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
