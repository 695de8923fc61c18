/*
 * Checks that ActivityNavigator.start turns key/value Pairs into extras on the Intent it starts
 * from the given activity, and that it rejects a value type it cannot put.
 */
package com.garvetor.qbank.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvetor.qbank.model.domain.Bankcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    @Test
    public void startsTheActivityWithStringAndParcelableExtras() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        Bankcard card = new Bankcard();
        card.cardNo = "6222020200112233446";

        // Three kinds of value: a String is read back as a string extra, the Bankcard as a
        // Parcelable, and a null value leaves getStringExtra("code") null.
        ActivityNavigator.INSTANCE.start(current, Activity.class,
                new Pair<String, Object>("type", "3"), new Pair<String, Object>("bankcard", card),
                new Pair<String, Object>("code", null));

        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("type"));
        assertEquals("6222020200112233446", ((Bankcard) started.getParcelableExtra("bankcard")).cardNo);
        assertNull(started.getStringExtra("code"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnExtraItCannotPut() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        // An Integer value is expected to make start throw IllegalArgumentException.
        ActivityNavigator.INSTANCE.start(current, Activity.class, new Pair<String, Object>("count", 3));
    }
}
