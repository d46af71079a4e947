/*
 * A RadioGroup whose visibility and enabled state, and those of each direct child, follow a
 * FieldValidation. It always reports itself valid and keeps the validation's needToUpdate flag for
 * callers to read.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;

public class RadioGroupIon extends RadioGroup implements FieldValidation.OnFieldValidationSetup {

	private boolean needToUpdate = false;

	public RadioGroupIon(Context context) {
		super(context);
	}

	public RadioGroupIon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFieldValid() {
		return true;
	}

	public boolean isNeedToUpdate() {
		return needToUpdate;
	}

	@Override
	public void onSetupFieldValidation(FieldValidation fieldValidation, boolean work) {
		this.setVisibility(fieldValidation.isVisible() ? VISIBLE : GONE);
		this.setEnabled(fieldValidation.isEnabled());
		this.setIsNeedToUpdate(fieldValidation.isNeedToUpdate());

		// Children are set one by one because disabling or hiding a ViewGroup does not change its
		// child views' own enabled state.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(fieldValidation.isVisible() ? VISIBLE : GONE);
			getChildAt(i).setEnabled(fieldValidation.isEnabled());
		}
	}

	public void setIsNeedToUpdate(boolean update) {
		this.needToUpdate = update;
	}
}
