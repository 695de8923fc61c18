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
        // Notifies only on a real change, so setting the same value twice is silent. Without an
        // observer (none set yet, or its rule detached) a change notifies nobody.
        boolean needNotify = this.value != value;
        this.value = value;
        if(needNotify && observer != null) {
            observer.notifyGroup();
        }
    }
}
