package br.com.fentanix.ionvendas.view.creditcard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for a card number: numeric keyboard, at most the 19 characters of "0000 0000 0000 0000".
 */
public class CreditoCardEditText extends AppCompatEditText {

    public CreditoCardEditText(Context context) {
        this(context, null);
    }

    public CreditoCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(19)});
    }
}
