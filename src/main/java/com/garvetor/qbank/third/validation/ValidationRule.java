/*
 * Base for the control that a form's validity switches: setValid passes the state to applyValid,
 * and the constructor starts every target as invalid.
 */
package com.garvetor.qbank.third.validation;

public abstract class ValidationRule<T> {

	T target;

	public ValidationRule(T target) {
		this.target = target;
		setValid(false);
	}

	protected void setValid(boolean isCorrect) {
		applyValid(target, isCorrect);
	}

	public abstract void applyValid(T target, boolean isCorrect);
}
