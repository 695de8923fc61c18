package com.garvetor.qbank.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garvetor.qbank.R;

/**
 * The "get verification code" button: start(seconds) counts down on it and keeps it disabled
 * until the time is up or stop() is called; then its own text and enabled state come back.
 */
public class CountDownTextView extends AppCompatTextView {

    private CountDownTimer timer;
    private CharSequence idleText;
    private boolean enabledWanted;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabledWanted = isEnabled();
    }

    public void start(long seconds) {
        stop();
        idleText = getText();
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.countdown_base, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        super.setEnabled(false);
        timer.start();
    }

    public void stop() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
        setText(idleText);
        super.setEnabled(enabledWanted);
    }

    /** While counting down the button stays disabled; the wanted state applies afterwards. */
    @Override
    public void setEnabled(boolean enabled) {
        enabledWanted = enabled;
        super.setEnabled(enabled && timer == null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
