/*
 * Enables the countdown text view when the form is valid; it starts disabled because the base
 * constructor calls setValid(false).
 */
package com.garvetor.qbank.third.validation;

import com.garvetor.qbank.view.CountDownTextView;

public class CountDownEnabler extends ValidationRule<CountDownTextView> {

	public CountDownEnabler(CountDownTextView target) {
		super(target);
	}

	@Override
	public void applyValid(CountDownTextView target, boolean isCorrect) {
		target.setEnabled(isCorrect);
	}
}
