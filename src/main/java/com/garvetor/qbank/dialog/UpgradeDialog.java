/*
 * Shows upgrade text in a dialog the user can't cancel, with update and cancel buttons. When force
 * is true, the cancel button and its divider are hidden, so only update remains. The buttons do
 * nothing until setClickListeners attaches handlers.
 */
package com.garvetor.qbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.qbank.R;

public class UpgradeDialog extends Dialog {

	private Button cancelButton;
	private Button updateButton;

	public UpgradeDialog(Context context, String content, boolean force) {
		super(context, R.style.BaseDialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.dialog_upgrade, null, false);
		TextView contentView = (TextView) rootView.findViewById(R.id.tv_content);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		View split = rootView.findViewById(R.id.v_split);
		updateButton = (Button) rootView.findViewById(R.id.btn_update);
		contentView.setText(content);
		if (force) {
			cancelButton.setVisibility(View.GONE);
			split.setVisibility(View.GONE);
		}
		// A minimum width far above any screen width makes the layout take the widest size the
		// window allows.
		rootView.setMinimumWidth(10000);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(rootView);
	}

	public void setClickListeners(View.OnClickListener updateClickListener,
	                              View.OnClickListener  cancelClickListener) {
		updateButton.setOnClickListener(updateClickListener);
		// In forced mode the hidden cancel button still gets its listener, but it can't be tapped.
		cancelButton.setOnClickListener(cancelClickListener);
	}
}
