/*
 * Extends EditText with a held value and a display format, and applies TextFormatter's text view
 * style from the layout attributes. When the format is anything but NormalText and a value is
 * present, setting either one rebuilds the text from the value through TextFormatter.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class EditTextIon extends EditText {

    /**
     * Referencia do valor a ser manipulado pelo componente.
     */
    private Object value;
    /**
     * Indica o formato de exibição do valor
     */
    private TextFormatter.FormatType format = TextFormatter.FormatType.NormalText;

    public EditTextIon(Context context){
        // Delegates with null attributes, so styling runs through the two-argument constructor.
        this(context, null);
    }

    public EditTextIon(Context context, AttributeSet att){
        super(context, att);
        // In the layout editor the styling steps are skipped, and a plain EditText is shown.
        if(isInEditMode())
            return;
        TextFormatter.applyTextViewStyle(this, context, att);
        applyStyle(context, att);
    }

    public EditTextIon(Context context, AttributeSet att, int defStyleAttr){
        super(context, att, defStyleAttr);
        if(isInEditMode())
            return;
        TextFormatter.applyTextViewStyle(this, context, att);
        applyStyle(context, att);
    }

    private void applyStyle(Context context, AttributeSet att) {
        // Without attributes there is nothing to read, so no styled array is obtained.
        if(att == null)
            return;

        try {
            TypedArray array = context.obtainStyledAttributes(att, R.styleable.EditTextIon);
            array.recycle();
        }catch (Exception ex){}
    }

    //<editor-fold Descrição="Getters & Setters">
    public TextFormatter.FormatType getFormat() {
        return format;
    }

    public Object getValue() {
        return value;
    }

    public void setFormat(TextFormatter.FormatType format) {
        this.format = format;
        // Text is reformatted only for a non-NormalText format with a value already set; switching
        // back to NormalText leaves the current text as it was.
        if(format != TextFormatter.FormatType.NormalText && getValue() != null)
            setText(TextFormatter.format(getContext(), getFormat(), getValue()));
    }

    public void setValue(Object value) {
        this.value = value;
        // A null value, or any value while the format is NormalText, is stored without touching
        // the text.
        if(format != TextFormatter.FormatType.NormalText && getValue() != null)
            setText(TextFormatter.format(getContext(), getFormat(), value));
    }
    //</editor-fold>
}
