/*
 * Base for a form input rule. attach joins a FormValidator and counts the rule there if it is
 * already valid, notifyGroup reports the current validity after a change, and detach leaves the
 * group.
 */
package com.garvetor.qbank.third.validation;

public abstract class TextRule<T> {

    protected T target;
    private FormValidator group;

    public TextRule(T target) {
        this.target = target;
    }

    protected void attach(FormValidator group) {
        this.group = group;
        if (isValid(target)) {
            this.group.adjustCount(true);
        }
    }

    protected void detach() {
        group = null;
    }

    public abstract boolean isValid(T target);

    public void notifyGroup() {
        group.onValidatorChanged(this, isValid(target));
    }

}
