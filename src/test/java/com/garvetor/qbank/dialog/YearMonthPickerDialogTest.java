/*
 * Checks that YearMonthPickerDialog, given a range that starts and ends in the same year, puts
 * only that range's months on its month wheel.
 */
package com.garvetor.qbank.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.qbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YearMonthPickerDialogTest {

    @Test
    public void aRangeWithinOneYearOffersOnlyItsMonths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // From 2026/3 to 2026/8 with no listener: months 3 through 8, both ends included, give six
        // entries, held as strings.
        YearMonthPickerDialog dialog = new YearMonthPickerDialog(activity, 2026, 3, 2026, 8, null);
        dialog.show();
        WheelPicker months = (WheelPicker) dialog.findViewById(R.id.wheel_month);
        assertEquals(Arrays.asList("3", "4", "5", "6", "7", "8"), months.getData());
    }
}
