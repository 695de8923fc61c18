/*
 * Form rule that is valid while the text view holds any text. It listens for text changes and
 * notifies the group only when the text goes from empty to non-empty or back, so the group's count
 * moves once per crossing. detach stops listening.
 */
package com.garvetor.qbank.third.validation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class InputWatcher extends TextRule<TextView> implements TextWatcher {

    private boolean wasEmpty;

    public InputWatcher(TextView editText) {
        super(editText);
        target.addTextChangedListener(this);
    }

    @Override
    public boolean isValid(TextView target) {
        return this.target.getText().length() != 0;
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
        // Records emptiness before the edit so onTextChanged can tell whether the edit crossed
        // between empty and non-empty.
        wasEmpty = s.length() == 0;
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((s.length() != 0 && wasEmpty)
                || (s.length() == 0 && !wasEmpty)) {
            notifyGroup();
        }
	}
}
