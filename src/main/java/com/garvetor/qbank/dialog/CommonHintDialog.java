/*
 * A hint dialog with an optional title, content text, and cancel and confirm buttons. Its
 * chainable setters work before or after the dialog is shown: each setter stores its value, and it
 * also applies the value once onCreate has found the views, because onCreate replays the stored
 * values. dismiss and cancel don't close the window at once. They start an exit animation, and
 * when it ends the content is hidden and the real Dialog dismiss is posted, while a second
 * animation fades the window's alpha. A button click goes to its DialogButtonListener if one is
 * set; otherwise it starts the same animated close.
 */
package com.garvetor.qbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.util.AnimationLoader;

public class CommonHintDialog extends Dialog implements View.OnClickListener {

	private TextView   titleView;
	private TextView   contentView;
	private TextView   cancelView;
	private TextView   confirmView;
	private AnimationSet exitAnimation;
	private AnimationSet enterAnimation;
	private Animation    fadeAnimation;
	private View       rootView;
	private Context    context;
	private String     contentText;
	private String     cancelText;
	private String     confirmText;
	private String     titleText;
	private boolean contentVisible;
	private boolean titleVisible;
	private DialogButtonListener cancelAction;
	private DialogButtonListener confirmAction;
	/**
	 * Zero means unset, and the setters then use default colors. Any other value is a color
	 * resource id passed to getColor, not a raw color.
	 */
	private int                  confirmTextColor = 0;
	private int                  cancelTextColor = 0;

	public CommonHintDialog(Context context) {
		super(context, R.style.CommonHintDialog);
		this.context = context;
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// Both casts need the anim resources to be animation sets, or a ClassCastException is
		// thrown here.
		enterAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
		exitAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the content keeps it out of view once the animation has stopped. Posting
				// the dismiss makes it run after this listener returns instead of inside it.
				rootView.setVisibility(View.GONE);
				rootView.post(new Runnable() {
					@Override
					public void run() {
						// Calling super.dismiss skips the overridden dismiss, which would
						// otherwise start the exit animation again.
						CommonHintDialog.super.dismiss();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		// fades the dialog window out
		fadeAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				// interpolatedTime goes from 0 to 1, so the window alpha goes from 1 at the start
				// to 0 at the end.
				layoutParams.alpha = 1 - interpolatedTime;
				getWindow().setAttributes(layoutParams);
			}
		};
		fadeAnimation.setDuration(120);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home_alert);
		// The exit and enter animations run on the content frame, not on the whole decor view.
		rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		titleView = (TextView) findViewById(R.id.title_text);
		contentView = (TextView) findViewById(R.id.content_text);
		cancelView = (TextView) findViewById(R.id.btn_cancel);
		confirmView = (TextView) findViewById(R.id.btn_confirm);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		// Values set before the views existed were only stored, because the setters skip null
		// views. Replaying them here applies them.
		setTitleText(titleText);
		setContentText(contentText);
		setConfirmTextColor(confirmTextColor);
		setCancelTextColor(cancelTextColor);
		setConfirmText(confirmText);
		setCancelText(cancelText);
	}

	public CommonHintDialog setCancelAction(DialogButtonListener cancelAction) {
		this.cancelAction = cancelAction;
		return this;
	}

	public CommonHintDialog setConfirmAction(DialogButtonListener confirmAction) {
		this.confirmAction = confirmAction;
		return this;
	}

	public CommonHintDialog setConfirmTextColor(int confirmTextColor) {
		this.confirmTextColor = confirmTextColor;
		if (confirmView != null) {
			// For example, setConfirmTextColor(0) resets the confirm text to common_blue.
			if (this.confirmTextColor != 0) {
				confirmView.setTextColor(context.getResources().getColor(this.confirmTextColor));
			} else {
				confirmView.setTextColor(context.getResources().getColor(R.color.common_blue));
			}
		}
		return this;
	}

	public CommonHintDialog setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		if (confirmView != null) {
			// Null text keeps whatever text the layout defines for the button.
			if (this.confirmText != null) {
				confirmView.setText(this.confirmText);
			}
		}
		return this;
	}

	public CommonHintDialog setCancelTextColor(int cancelTextColor) {
		this.cancelTextColor = cancelTextColor;
		if (cancelView != null) {
			if (this.cancelTextColor != 0) {
				cancelView.setTextColor(context.getResources().getColor(this.cancelTextColor));
			} else {
				cancelView.setTextColor(context.getResources().getColor(R.color.text_grey_666));
			}
		}
		return this;
	}

	public CommonHintDialog setCancelText(String cancelText) {
		this.cancelText = cancelText;
		if (cancelView != null) {
			if (this.cancelText != null) {
				cancelView.setText(this.cancelText);
			}
		}
		return this;
	}

	public CommonHintDialog setTitleText(String titleText) {
		this.titleText = titleText;
		if (titleView != null) {
			if (this.titleText != null) {
				// Non-null text forces the title visible; null text hides it.
				setTitleVisible(true);
				titleView.setText(this.titleText);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
		return this;
	}

	public CommonHintDialog setContentText(String contentText) {
		this.contentText = contentText;
		if (contentView != null) {
			if (this.contentText != null) {
				// Unlike the title, null content text leaves the content's visibility as it is.
				setContentVisible(true);
				contentView.setText(this.contentText);
			}
		}
		return this;
	}

	public CommonHintDialog setContentVisible(boolean contentVisible) {
		this.contentVisible = contentVisible;
		if (contentView != null) {
			contentView.setVisibility(this.contentVisible ? View.VISIBLE : View.GONE);
		}
		return this;

	}

	public CommonHintDialog setTitleVisible(boolean titleVisible) {
		this.titleVisible = titleVisible;
		if (titleView != null) {
			titleView.setVisibility(this.titleVisible ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	private void startExitAnimation() {
		// The fade is only run through the confirm button. Its applyTransformation ignores the
		// Transformation and changes the window alpha, so the button itself isn't transformed.
		confirmView.startAnimation(fadeAnimation);
		rootView.startAnimation(exitAnimation);
	}

	@Override
	protected void onStart() {
		// a dialog shown again after its exit animation comes back visible and opaque
		rootView.setVisibility(View.VISIBLE);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = 1;
		getWindow().setAttributes(layoutParams);
		// The enter animation plays each time the dialog starts, including when it is shown again
		// after an animated close.
		rootView.startAnimation(enterAnimation);
	}

	@Override
	public void dismiss() {
		// Only the animation starts here; the window closes later, from the exit animation's end
		// callback.
		startExitAnimation();
	}

	@Override
	public void cancel() {
		startExitAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the dialog straight away, without the exit animation.
			super.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				if (cancelAction != null) {
					// A set listener replaces the default close, so the dialog stays open unless
					// the listener dismisses the dialog it is given.
					cancelAction.onAction(this);
				} else {
					startExitAnimation();
				}
				break;
			case R.id.btn_confirm:
				if (confirmAction != null) {
					confirmAction.onAction(this);
				} else {
					startExitAnimation();
				}
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Gets the dialog whose button was clicked, so it can dismiss the dialog or otherwise act on
	 * it.
	 */
	public interface DialogButtonListener {
		public void onAction(CommonHintDialog dialog);
	}
}
