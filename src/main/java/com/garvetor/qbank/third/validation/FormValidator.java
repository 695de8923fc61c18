/*
 * Counts how many attached rules are currently valid and drives one enabler from that count.
 * setEnabler must come before addValidator, and each added rule attaches itself and raises the
 * count if it is already valid. Rules report later changes through onValidatorChanged, and refresh
 * applies the state the count gives. clear detaches every rule and resets the count and the
 * enabler.
 */
package com.garvetor.qbank.third.validation;

import java.util.ArrayList;
import java.util.List;

public class FormValidator {

    private ValidationRule enabler;
    private int validCount = 0;
    private List<TextRule> validators;

    public FormValidator() {
        this.validators = new ArrayList<>();
    }

    public FormValidator(int size) {
        this.validators = new ArrayList<>(size);
    }

    public void setEnabler(ValidationRule enabler) {
        this.enabler = enabler;
    }

    public void addValidator(TextRule validator) {
        if (enabler == null)
            throw new NullPointerException("Subject should be set first");

        validators.add(validator);
        validator.attach(this);
    }

    /**
     * 按当前有效的校验数重新设置状态
     */
    public void refresh(){
        // Call this after adding all rules, because addValidator only counts and never updates the
        // enabler.
        if (validCount == validators.size()) {
            enabler.setValid(true);
        }else {
            enabler.setValid(false);
        }
    }

    protected void adjustCount(boolean isInit) {
        if (isInit) {
            validCount++;
        } else {
            validCount--;
        }
    }

    protected void onValidatorChanged(TextRule validator, boolean isValid) {
        if (isValid) {
            validCount++;
        } else {
            validCount--;
        }
        // Only boundary crossings touch the enabler. With 3 rules, going from 2 to 3 enables it
        // and from 3 to 2 disables it, while going from 2 to 1 makes no call.
        if (validCount == validators.size()) {
            enabler.setValid(true);
        } else if (validCount == validators.size() - 1) {
            enabler.setValid(false);
        }
    }

    public void clear() {
        for (TextRule validator : validators) {
            validator.detach();
        }
        this.validators.clear();
        this.validCount = 0;
        this.enabler = null;
    }
}
