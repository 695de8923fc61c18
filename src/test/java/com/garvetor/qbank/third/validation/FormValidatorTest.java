/*
 * Checks how FormValidator treats its enabler and rules across clear(): a cleared form must stop
 * listening to old flags and judge only the rules added after it.
 */
package com.garvetor.qbank.third.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormValidatorTest {

    /** The enabled state the form gives its enabler, e.g. a submit button. */
    private final boolean[] enabled = new boolean[1];

    /**
     * Each call builds a fresh rule that writes the form's verdict into enabled[0]. The assertions
     * read the result from that array.
     */
    private ValidationRule<boolean[]> enabler() {
        return new ValidationRule<boolean[]>(enabled) {
            @Override
            public void applyValid(boolean[] target, boolean isCorrect) {
                target[0] = isCorrect;
            }
        };
    }

    @Test
    public void aClearedFormCountsOnlyItsNewRules() {
        ObservableFlag agreed = new ObservableFlag();
        FormValidator form = new FormValidator();
        form.setEnabler(enabler());
        form.addValidator(new FlagValidator(agreed));
        // No refresh() is called here, so the flag change alone must make the form re-evaluate and
        // enable.
        agreed.setValue(true);
        assertTrue(enabled[0]);

        form.clear();
        form.setEnabler(enabler());
        form.addValidator(new FlagValidator(new ObservableFlag()));
        // Nothing has changed since the new rule was added, so refresh() forces the evaluation.
        // The new flag is unset, so the verdict is false even though the old flag is still true.
        form.refresh();
        assertFalse(enabled[0]);
    }

    @Test
    public void aFlagChangingAfterClearLeavesTheOldFormAlone() {
        ObservableFlag agreed = new ObservableFlag();
        FormValidator form = new FormValidator();
        form.setEnabler(enabler());
        form.addValidator(new FlagValidator(agreed));
        form.clear();
        // After clear() the old flag is no longer watched, so this change never reaches the
        // enabler and enabled[0] stays false.
        agreed.setValue(true);
        assertFalse(enabled[0]);
    }
}
