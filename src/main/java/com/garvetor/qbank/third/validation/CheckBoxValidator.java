/*
 * Form rule that is valid while the check box is checked. The constructor registers the rule as
 * the check-change listener, replacing any listener set before. Each change reports the new state
 * to the group and then logs a click through the analytics helper. detach removes the listener.
 */
package com.garvetor.qbank.third.validation;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CheckBoxValidator extends TextRule<CheckBox> implements
		CompoundButton.OnCheckedChangeListener {

	public CheckBoxValidator(CheckBox checkBox) {
		super(checkBox);
		target.setOnCheckedChangeListener(this);
	}

	@Override
	public boolean isValid(CheckBox target) {
		return target.isChecked();
	}

	@Override
	protected void detach() {
		super.detach();
		target.setOnCheckedChangeListener(null);

	}

	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		notifyGroup();
		SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
	}
}
