/*
 * Runs on every wheel change. It calls updateDays with all three wheels, rewrites the title from
 * their positions, then has the activity read the picked date. The year index is offset by 2000
 * and month and day indices are zero-based. For example, indices 24, 2 and 9 show 2024年3月10日.
 */
package com.gartania.merchant.android.managesys;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.f;

class ScrollDatePickerDateChangeListener implements f {
	final ScrollDatePickerActivity activity;

	ScrollDatePickerDateChangeListener(
			ScrollDatePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(AbstractWheel paramAbstractWheel, int i, int j) {

		this.activity.updateDays(
				activity.yearWheel, activity.monthWheel, activity.dayWheel);

		// A typeFlag of "3" drops the day part, so the title shows only year and month.
		if (!"3".equals(activity.typeFlag)) {
			activity.titleView
					.setText(new StringBuilder(String.valueOf(activity.yearWheel
							.getCurrentItem() + 2000)).append("年")
							.append(activity.monthWheel.getCurrentItem() + 1)
							.append("月").append(
									activity.dayWheel.getCurrentItem() + 1)
							.append("日").toString());
		} else {
			activity.titleView
					.setText(new StringBuilder(String.valueOf(activity.yearWheel
							.getCurrentItem() + 2000)).append("年")
							.append(activity.monthWheel.getCurrentItem() + 1)
							.append("月").toString());
		}

		// Called last so the activity reads the wheels after updateDays has run.
		activity.readPickedDate();
	}
}
