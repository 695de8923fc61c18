package com.garvetor.qbank.third.validation;

public class ObservableFlag {

    private boolean value;
    private FlagValidator observer;

    public void setObserver(FlagValidator observer) {
        this.observer = observer;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        // Notifies only on a real change, so setting the same value twice is silent. An observer
        // must be set before the value changes.
        boolean needNotify = this.value != value;
        this.value = value;
        if(needNotify) {
            observer.notifyGroup();
        }
    }
}
