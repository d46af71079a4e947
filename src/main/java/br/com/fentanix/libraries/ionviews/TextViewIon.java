/*
 * Text view that shows a stored value through TextFormatter and can colour the text by the value's
 * sign. Construction applies the shared text style, then reads the format and colour attributes;
 * the layout editor skips both. setValue stores the value, renders it in the current format and,
 * when colouring is on, picks the negative, positive or neutral colour. setFormat re-renders a
 * stored value in the new format, but a colour is applied only inside setValue.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

public class TextViewIon extends AppCompatTextView  {

    /**
     * Until readAttributes runs, the three colour fields below hold resource ids. readAttributes
     * replaces them with resolved colour values, which setTextColor expects.
     */
    private boolean colorEnabled = false;
    private int colorNegativeValue = R.color.red_500;
    private int colorPositiveValue = R.color.green_500;
    private int colorNeutralValue = R.color.grey_600;
    private TextFormatter.FormatType format = TextFormatter.FormatType.NormalText;

    /**
     * Last value passed to setValue. While it is null, setFormat leaves the text unchanged.
     */
    private Object value;

    public TextViewIon(Context context) {
        this(context, null);
    }

    public TextViewIon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode()) return;
        TextFormatter.applyTextViewStyle(this, context, attrs);
        readAttributes(context, attrs);
    }

    public TextViewIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(isInEditMode()) return;
        TextFormatter.applyTextViewStyle(this, context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Colours are resolved first so they are set even without attributes. With attributes, the XML
     * values overwrite them and default to the same colours. An exception while reading is
     * swallowed, keeping whatever was set before it.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        this.colorNegativeValue = this.getResources().getColor(R.color.red_500);
        this.colorPositiveValue = this.getResources().getColor(R.color.green_500);
        this.colorNeutralValue = this.getResources().getColor(R.color.grey_600);
        if(attrs != null) {
            try {
                TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewIon);

                // -1 is passed to getFormat when textFormat has no value.
                this.setFormat(FormatType.getFormat(array.getInt(R.styleable.TextViewIon_textFormat, -1)));
                this.setColorEnabled(array.getBoolean(R.styleable.TextViewIon_textColorEnabled, false));
                this.setColorPositiveValue(array.getColor(R.styleable.TextViewIon_textColorPositiveValue,
                        this.getResources().getColor(R.color.green_500)));
                this.setColorNegativeValue(array.getColor(R.styleable.TextViewIon_textColorNegativeValue,
                        this.getResources().getColor(R.color.red_500)));
                this.setColorNeutralValue(array.getColor(R.styleable.TextViewIon_textColorNeutralValue,
                        this.getResources().getColor(R.color.grey_600)));

                array.recycle();
            }
            catch (Exception ignored) {}
        }
    }

	/*
	 * Getters & Setters
	 * */

    public int getColorNegativeValue() {
        return colorNegativeValue;
    }

    public int getColorNeutralValue() {
        return colorNeutralValue;
    }

    public int getColorPositiveValue() {
        return colorPositiveValue;
    }

    public TextFormatter.FormatType getFormat() {
        return format;
    }

    public Object getValue() {
        return value;
    }

    public boolean isColorEnabled() {
        return colorEnabled;
    }

    public void setColorEnabled(boolean colorState) {
        this.colorEnabled = colorState;
    }

    public void setColorNegativeValue(int colorNegativeValue) {
        this.colorNegativeValue = colorNegativeValue;
    }

    public void setColorNeutralValue(int colorNeutralValue) {
        this.colorNeutralValue = colorNeutralValue;
    }

    public void setColorPositiveValue(int colorPositiveValue) {
        this.colorPositiveValue = colorPositiveValue;
    }

    /**
     * The sign picks the colour: -3.5 gives the negative colour, 2.0 the positive one, and 0.0 the
     * neutral one.
     */
    public void setColorToValue(Double value) {
        if(value < 0D)
            setTextColor(getColorNegativeValue());
        else if (value > 0D)
            setTextColor(getColorPositiveValue());
        else
            setTextColor(getColorNeutralValue());
    }

    public void setColorToValue(Float value) {
        if(value < 0F)
            setTextColor(getColorNegativeValue());
        else if (value > 0F)
            setTextColor(getColorPositiveValue());
        else
            setTextColor(getColorNeutralValue());
    }

    public void setColorToValue(Integer value) {
        if(value < 0)
            setTextColor(getColorNegativeValue());
        else if (value > 0)
            setTextColor(getColorPositiveValue());
        else
            setTextColor(getColorNeutralValue());
    }

    /**
     * Formats other than NormalText and Bool switch to the primary typeface. Nothing here resets
     * the typeface when the format changes back. The stored value is rendered again after the
     * change.
     */
    public void setFormat(FormatType format) {
        this.format = format;
        if(format != FormatType.NormalText &&
                format != FormatType.Bool) {
            this.setTypeface(TypefaceHelper.getPrimaryTypeface(getContext()));
        }
        if(getValue() != null)
            setText(TextFormatter.format(getContext(), getFormat(), getValue()));
    }

    /**
     * A null value is stored but leaves the text as it was. Colouring covers only Integer, Float
     * and Double. For example, setValue(-5) with colouring on renders -5 through the format and
     * sets the negative colour, while a Long keeps the current colour.
     */
    public void setValue(Object value) {
        this.value = value;
        if(getValue() != null)
            setText(TextFormatter.format(getContext(), getFormat(), value));

        if(isColorEnabled()) {
            if(value instanceof Integer)
                setColorToValue((Integer)value);
            else if(value instanceof Float)
                setColorToValue((Float)value);
            else if (value instanceof Double)
                setColorToValue((Double)value);
        }
    }
}
