/*
 * Shows download progress in a dialog the user can't cancel. Callers push the current and total
 * sizes into updateProgress, which updates the bar, the percentage and the size text.
 * setInstallListener tints the install button blue and attaches its click handler.
 */
package com.garvetor.qbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvetor.qbank.R;

public class UpgradeProgressDialog extends Dialog {

	private Context     context;
	private ProgressBar progressBar;
	private TextView    progressText;
	private TextView    sizeText;
	private Button      installButton;

	public UpgradeProgressDialog(Context context) {
		super(context, R.style.BaseDialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.dialog_upgrade_progress, null, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		sizeText = (TextView) rootView.findViewById(R.id.tv_size);
		progressText = (TextView) rootView.findViewById(R.id.tv_progress);
		installButton = (Button) rootView.findViewById(R.id.btn_install);
		// A max of 100 matches the whole-number percentage that updateProgress computes.
		progressBar.setMax(100);
		rootView.setMinimumWidth(10000);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(rootView);
	}

	public void updateProgress(long currentSize, long totalSize) {
		// A total of zero is ignored, which avoids dividing by zero and leaves the last values on
		// screen.
		if (totalSize != 0) {
			// Multiplying before dividing, in long arithmetic, keeps precision. For example, 512
			// of 2048 gives 51200 / 2048 = 25.
			int progress = (int) (100 * currentSize / totalSize);
			progressBar.setProgress(progress);
			progressText.setText(progress + "%");
			// Sizes are printed as passed, with a k suffix and no unit conversion, for example
			// "512k/2048k".
			sizeText.setText(currentSize + "k" + "/" + totalSize + "k");
		}
	}

	public void setInstallListener(View.OnClickListener installListener) {
		installButton.setTextColor(context.getResources().getColor(R.color.common_blue));
		installButton.setOnClickListener(installListener);
	}
}
