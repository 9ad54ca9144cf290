/*
 * Writes a picked time into the shared calendar of QueueClearActivity and shows it, formatted with
 * timeFormat, in the row chosen by clickedIndex.
 */
package com.gartania.merchant.android.managesys;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间选择，回调
 * 
 * 
 */
class QueueClearTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final QueueClearActivity activity;

	QueueClearTimeSetListener(QueueClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.calendar.set(Calendar.MINUTE, minute);
		// Seconds are set to zero; the date fields of calendar keep whatever they already held.
		activity.calendar.set(Calendar.SECOND, 0);

		// 设置所点击控件对应的时间
		View timeLayout = activity.timeContainer
				.getChildAt(activity.clickedIndex - 1);
		// clickedIndex is one-based: a value of 1 selects child 0 of timeContainer.
		TextView timeView = (TextView) timeLayout
				.findViewById(R.id.timeView);
		timeView.setText(activity.timeFormat.format(activity.calendar.getTime()));
	}
}
