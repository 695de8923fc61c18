package com.garvetor.qbank.third.validation;

public class FlagValidator extends TextRule<ObservableFlag> {

    public FlagValidator(ObservableFlag target) {
        super(target);
        // Registers itself so that every flag change reaches the group.
        target.setObserver(this);
    }

    @Override
    public boolean isValid(ObservableFlag target) {
        return target.getValue();
    }

    @Override
    protected void detach() {
        super.detach();
        // The group is null after detach, so a later flag change must not reach notifyGroup.
        target.setObserver(null);
    }
}
