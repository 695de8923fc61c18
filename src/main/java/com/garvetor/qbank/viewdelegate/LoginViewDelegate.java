/*
 * Binds the login screen's phone and verification-code inputs. Two validators enable the code
 * button and the submit button according to which inputs have text, and callers read the trimmed
 * inputs and drive the code button's countdown through the public methods.
 */
package com.garvetor.qbank.viewdelegate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvetor.qbank.R;
import com.garvetor.qbank.third.mvp.view.AppDelegate;
import com.garvetor.qbank.third.validation.ButtonEnableRule;
import com.garvetor.qbank.third.validation.CountDownEnabler;
import com.garvetor.qbank.third.validation.FormValidator;
import com.garvetor.qbank.third.validation.InputWatcher;
import com.garvetor.qbank.view.CountDownTextView;

public class LoginViewDelegate extends AppDelegate {

    /**
     * A non-input view that takes focus on start and whenever requestFocusOnView is called, which
     * keeps focus off both edit fields.
     */
    View focusView;
    EditText phoneEdit;
    EditText vcodeEdit;
    CountDownTextView vcodeButton;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        getActivity().setupWindow();
        focusView = findView(R.id.v_focus);
        phoneEdit = (EditText) findView(R.id.et_phone);
        vcodeEdit = (EditText) findView(R.id.et_vcode);
        vcodeButton = (CountDownTextView) findView(R.id.btn_vcode);

        focusView.requestFocus();
        initViews();

        bindValidators();
    }

    public String getPhone() {
        // Trimmed, so input made only of spaces reads as an empty string.
        return phoneEdit.getText().toString().trim();
    }

    public String getVcode() {
        return vcodeEdit.getText().toString().trim();
    }

    public void requestFocusOnView() {
        focusView.requestFocus();
    }

    public void startCountDown() {
        // Clears any earlier code and moves focus to its field before the button starts counting
        // down from 60.
        vcodeEdit.setText("");
        vcodeEdit.requestFocus();
        vcodeButton.start(60L);
    }

    public void stopCountDown() {
        vcodeButton.stop();
    }

    public void setVcode(String vcode) {
        vcodeEdit.setText(vcode);
    }

    // The code button is enabled only while a phone number is filled in
    private void initViews() {
        // The count passed to FormValidator matches the one watcher added; refresh sets the
        // button's first state from the current text.
        FormValidator vcodeValidator = new FormValidator(1);
        vcodeValidator.setEnabler(new CountDownEnabler(vcodeButton));
        vcodeValidator.addValidator(new InputWatcher(phoneEdit));
        vcodeValidator.refresh();
    }

    // The submit button is enabled only while both inputs are filled in
    private void bindValidators() {
        // Same pattern with two watchers, so the constructor gets 2; refresh applies the state
        // before the user types.
        FormValidator formValidator = new FormValidator(2);
        formValidator.setEnabler(new ButtonEnableRule((Button) findView(R.id.btn_submit)));
        formValidator.addValidator(new InputWatcher(phoneEdit));
        formValidator.addValidator(new InputWatcher(vcodeEdit));
        formValidator.refresh();
    }
}
