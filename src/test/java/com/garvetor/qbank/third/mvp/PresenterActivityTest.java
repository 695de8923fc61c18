/*
 * Drives the login screen under Robolectric through one pass: it checks the title text, then the
 * submit button's enabled state as the two fields fill, then the toast from the verification-code
 * button, and finally the back arrow, which must finish the activity.
 */
package com.garvetor.qbank.third.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The presenter framework through the login screen: its delegate's set-up and its title bar. */
@RunWith(RobolectricTestRunner.class)
public class PresenterActivityTest {

    @Test
    public void delegateSetsUpItsViewsAndClicksReachTheActivity() {
        // setup() runs the activity through create, start and resume, so its views exist and their
        // listeners are attached before the first lookup.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(activity.getString(R.string.login_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View submit = activity.findViewById(R.id.btn_submit);
        // Submit stays disabled while both fields are empty.
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("123");
        ((EditText) activity.findViewById(R.id.et_vcode)).setText("4567");
        // Any text in both fields enables submit. "123" is enough, although the next click shows
        // that it is not a valid phone number.
        assertTrue(submit.isEnabled());

        activity.findViewById(R.id.btn_vcode).performClick();
        // With "123" in the phone field, the verification-code button rejects the number with the
        // invalid-phone toast instead of sending anything.
        assertEquals(activity.getString(R.string.tip_invalid_phone), ShadowToast.getTextOfLatestToast());

        View back = activity.findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // isFinishing() is true only if the back arrow's click called finish().
        assertTrue(activity.isFinishing());
    }
}
