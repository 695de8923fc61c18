/*
 * A bottom sheet with two wheels for picking a year and a month between a start year-month and an
 * end year-month. The year wheel lists every year in that range. The month wheel starts with the
 * months valid in the start year, and it is rebuilt whenever a year is selected, limited to
 * startMonth onward in the first year and to endMonth in the last. Confirm parses both selected
 * labels back into ints, passes them to the DateSelectListener if one is set, and dismisses.
 * Tapping the empty area only dismisses.
 */
package com.garvetor.qbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;

import java.util.ArrayList;
import java.util.List;

public class YearMonthPickerDialog extends Dialog {

	private WheelPicker yearPicker;
	private WheelPicker monthPicker;
	private DateSelectListener callback;

	public YearMonthPickerDialog(Context context, final int startYear, final int startMonth, final int endYear,
	                             final int endMonth, DateSelectListener callback) {
		super(context, R.style.BottomListDialog);
		this.callback = callback;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_year_month_choose, null, false);
		layout.setMinimumWidth(10000);
		// The params object is changed in place. Bottom gravity, a negative y offset and the large
		// minimum width keep the sheet full-width against the bottom edge.
		WindowManager.LayoutParams mLp = getWindow().getAttributes();
		mLp.x = 0;
		mLp.y = -1000;
		mLp.gravity = Gravity.BOTTOM;
		onWindowAttributesChanged(mLp);
		setContentView(layout);
		yearPicker = (WheelPicker) layout.findViewById(R.id.wheel_year);
		monthPicker = (WheelPicker) layout.findViewById(R.id.wheel_month);
		// Year
		List<String> yearList = new ArrayList<>(10);
		// For example, a start of 2019 and an end of 2021 gives "2019", "2020", "2021". A start
		// year after the end year gives an empty list.
		for (int index = startYear; index <= endYear; index++) {
			yearList.add(String.valueOf(index));
		}
		yearPicker.setData(yearList);
		// Month
		List<String> monthList = new ArrayList<>(12);
		// If both ends share a year, the list runs from startMonth to endMonth; otherwise it runs
		// from startMonth to 12. For example, 2020/10 to 2022/3 starts with 10, 11, 12.
		for (int index = startMonth; index <= (startYear == endYear ? endMonth : 12); index++) {
			monthList.add(String.valueOf(index));
		}
		monthPicker.setData(monthList);
		yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
			@Override
			public void onItemSelected(WheelPicker picker, Object data, int position) {
				// The month now shown is read before the list is replaced, so it can be kept if
				// the new year still allows it.
				int dynamicStartMonth = Integer.parseInt(monthPicker.getData()
				                                                    .get(monthPicker.getCurrentItemPosition())
				                                                    .toString());
				int dynamicMinMonth;
				int dynamicMaxMonth;
				// The first year runs from startMonth, the last year runs to endMonth, and any
				// year between gets all 12. A range within one year takes the first branch, so
				// both limits apply.
				if (position == 0) {
					dynamicMinMonth = startMonth;
					dynamicMaxMonth = startYear == endYear ? endMonth : 12;
				} else if (position == picker.getData().size() - 1) {
					dynamicMinMonth = 1;
					dynamicMaxMonth = endMonth;
				} else {
					dynamicMinMonth = 1;
					dynamicMaxMonth = 12;
				}
				// align
				if (dynamicStartMonth < dynamicMinMonth) {
					dynamicStartMonth = dynamicMinMonth;
				} else if (dynamicStartMonth > dynamicMaxMonth) {
					dynamicStartMonth = dynamicMaxMonth;
				}
				List<String> tmp = new ArrayList<>(12);
				for (int index = dynamicMinMonth; index <= dynamicMaxMonth; index++) {
					tmp.add(String.valueOf(index));
				}
				monthPicker.setData(tmp);
				// The position counts from the list's first month. For example, month 5 in a list
				// starting at 1 is position 4.
				monthPicker.setSelectedItemPosition(dynamicStartMonth - dynamicMinMonth);
			}
		});
		View confirm = layout.findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (YearMonthPickerDialog.this.callback != null) {
					// The wheels hold strings, so the selected labels are parsed back into ints.
					int selectedYear = Integer.parseInt(yearPicker.getData()
					                                              .get(yearPicker.getCurrentItemPosition())
					                                              .toString());
					int selectedMonth = Integer.parseInt(monthPicker.getData()
					                                                .get(monthPicker.getCurrentItemPosition())
					                                                .toString());
					YearMonthPickerDialog.this.callback.onDateSelected(selectedYear, selectedMonth);
				}
				// The dialog closes whether or not a listener was set.
				YearMonthPickerDialog.this.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// A tap on the empty area above the sheet closes it without reporting any selection.
		View empty = layout.findViewById(R.id.v_empty);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				YearMonthPickerDialog.this.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public interface DateSelectListener {
		void onDateSelected(int year, int month);
	}
}
