/*
 * Base for row views that also accept field validation rules. applyValidation passes the view, the
 * rules keyed by string, and the margin flag to ValidationUtils.collectValidations.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;

import java.util.HashMap;

public abstract class BaseValidationRowView<T> extends RowView<T>
{
    public BaseValidationRowView(Context context)
    {
        super(context);
    }

    public BaseValidationRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseValidationRowView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void applyValidation(final HashMap<String, FieldValidation> validations, boolean enableMargin)
    {
        // A null map means there are no rules, so nothing is passed on.
        if (validations == null)
        {
            return;
        }

        ValidationUtils.collectValidations(this, validations, enableMargin);
    }
}
