/*
 * Form rule that is valid while the text view is non-empty and differs from the expected
 * placeholder text. Like InputWatcher, it records validity before each edit and notifies the group
 * only when an edit flips it. detach removes the text listener.
 */
package com.garvetor.qbank.third.validation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class NotSelectedRule extends TextRule<TextView> implements TextWatcher {

    private boolean wasValid;
    private String expected;

    public NotSelectedRule(TextView textView, String expected) {
        super(textView);
        target.addTextChangedListener(this);
        this.expected = expected;
    }

    @Override
    public boolean isValid(TextView target) {
        return this.target.getText().length() != 0 && !expected.equals(this.target.getText().toString());
    }

    @Override
    protected void detach() {
        super.detach();
        target.removeTextChangedListener(this);
    }

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
        wasValid = s.length() != 0 && !expected.equals(s.toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first clause catches valid-to-invalid and the second invalid-to-valid. With expected
        // "Select", changing "Select" to "abc" notifies, while "abc" to "abd" does not.
        if ((s.length() == 0 || expected.equals(s.toString())) && wasValid
                || (s.length() != 0 && !expected.equals(s.toString())) && !wasValid) {
            notifyGroup();
        }
	}
}
