/*
 * Holds one labelled row of up to two typed values, each with a TextFormatter format type and a
 * red-highlight flag, plus a flag for emphasising the label. Every constructor ends in the
 * five-argument one, so the format field initialisers are always overwritten by what that call
 * passes, including null for an absent second value. The label is either a resource id or, in the
 * String constructors, a description text with descriptionResId left at -1. The class applies no
 * rule about which of the two a reader should prefer.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import androidx.core.util.Pair;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class MergeItem<F, S> implements Serializable {
    private String description;
    /**
     * -1 means no resource id, and the String-description constructors pass it explicitly.
     */
    private int descriptionResId = -1;

    private F firstValue;
    private S secondValue;
    private TextFormatter.FormatType formatFirstValue = TextFormatter.FormatType.Currency;
    private TextFormatter.FormatType formatSecondValue = TextFormatter.FormatType.Percent;
    private boolean makeFirstValueRed = false;
    private boolean makeSecondValueRed = false;
    private boolean emphasizeDescription = false;

    /**
     * Every other constructor delegates here. Formats are stored exactly as given, so a null
     * format stays null.
     */
    public MergeItem(int descriptionResId, F firstValue, TextFormatter.FormatType formatFirstValue, S secondValue, TextFormatter.FormatType formatSecondValue) {
        this.descriptionResId = descriptionResId;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.formatFirstValue = formatFirstValue;
        this.formatSecondValue = formatSecondValue;
    }

    /**
     * With a String first value both formats become NormalText. Otherwise the first value gets
     * Percent and the second gets Currency, the reverse of the field defaults. For example, (id,
     * 12.5, 300.0) formats 12.5 as a percent and 300.0 as currency.
     */
    public MergeItem(int descriptionResId, F firstValue, S secondValue) {
        this(descriptionResId, firstValue, firstValue instanceof String ? TextFormatter.FormatType.NormalText : TextFormatter.FormatType.Percent, secondValue, firstValue instanceof String ? TextFormatter.FormatType.NormalText : TextFormatter.FormatType.Currency);
    }

    /**
     * In the single-value form the format is Currency unless the value is a String, and the second
     * value and its format stay null.
     */
    public MergeItem(int descriptionResId, F firstValue) {
        this(descriptionResId, firstValue, firstValue instanceof String ? TextFormatter.FormatType.NormalText : TextFormatter.FormatType.Currency, null, null);
    }

    public MergeItem(int descriptionResId, F firstValue, TextFormatter.FormatType formatFirstValue) {
        this(descriptionResId, firstValue, formatFirstValue, null, null);
    }

    /**
     * pair must be non-null because its fields are read directly. A null pair2 leaves both the
     * second value and its format null.
     */
    public MergeItem(int descriptionResId, Pair<F, TextFormatter.FormatType> pair, Pair<S, TextFormatter.FormatType> pair2) {
        this(descriptionResId, pair.first, pair.second, pair2 != null ? pair2.first : null, pair2 != null ? pair2.second : null);
    }

    /**
     * The description is assigned after delegation because the delegated constructor only accepts
     * a resource id.
     */
    public MergeItem(String description, Pair<F, TextFormatter.FormatType> pair, Pair<S, TextFormatter.FormatType> pair2) {
        this(-1, pair.first, pair.second, pair2 != null ? pair2.first : null, pair2 != null ? pair2.second : null);
        this.description = description;
    }

    public MergeItem(int descriptionResId, Pair<F, TextFormatter.FormatType> pair) {
        this(descriptionResId, pair.first, pair.second, null, null);
    }

    public MergeItem(String description, Pair<F, TextFormatter.FormatType> pair) {
        this(-1, pair.first, pair.second, null, null);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public F getFirstValue() {
        return this.firstValue;
    }

    public TextFormatter.FormatType getFormatFirstValue() {
        return this.formatFirstValue;
    }

    public TextFormatter.FormatType getFormatSecondValue() {
        return this.formatSecondValue;
    }

    public S getSecondValue() {
        return this.secondValue;
    }

    public boolean isEmphasizeDescription() {
        return emphasizeDescription;
    }

    public boolean isMakeFirstValueRed() {
        return this.makeFirstValueRed;
    }

    public boolean isMakeSecondValueRed() {
        return this.makeSecondValueRed;
    }

    /**
     * True only when both values are flagged, so one flag alone returns false.
     */
    public boolean isMarkedRed() {
        return isMakeFirstValueRed() && isMakeSecondValueRed();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionResId(int descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    public void setEmphasizeDescription(boolean emphasizeDescription) {
        this.emphasizeDescription = emphasizeDescription;
    }

    public void setFirstValue(F firstValue) {
        this.firstValue = firstValue;
    }

    public void setFormatFirstValue(TextFormatter.FormatType formatFirstValue) {
        this.formatFirstValue = formatFirstValue;
    }

    public void setFormatSecondValue(TextFormatter.FormatType formatSecondValue) {
        this.formatSecondValue = formatSecondValue;
    }

    public void setMakeFirstValueRed(boolean makeFirstValueRed) {
        this.makeFirstValueRed = makeFirstValueRed;
    }

    public void setMakeSecondValueRed(boolean makeSecondValueRed) {
        this.makeSecondValueRed = makeSecondValueRed;
    }

    /**
     * Sets both flags together, so afterwards isMarkedRed returns exactly markedRed.
     */
    public void setMarkedRed(boolean markedRed) {
        setMakeFirstValueRed(markedRed);
        setMakeSecondValueRed(markedRed);
    }

    public void setSecondValue(S secondValue) {
        this.secondValue = secondValue;
    }
}
