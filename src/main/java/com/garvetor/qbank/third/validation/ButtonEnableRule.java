/*
 * Enables the button when the form is valid and disables it otherwise; the base constructor
 * disables it on creation.
 */
package com.garvetor.qbank.third.validation;

import android.widget.Button;

public class ButtonEnableRule extends ValidationRule<Button> {

	public ButtonEnableRule(Button btn) {
		super(btn);
	}

	@Override
	public void applyValid(Button target, boolean isCorrect) {
		target.setEnabled(isCorrect);
	}
}
