/*
 * Keeps the activity's picked date in step with a wheel by calling readPickedDate from both
 * callbacks. The wheel argument is ignored, so one instance can be attached to any wheel.
 */
package com.gartania.merchant.android.managesys;

import antistatic.spinnerwheel.AbstractWheel;

/**
 * Both wheel callbacks do the same thing and call readPickedDate.
 */
class ScrollDatePickerWheelListener implements antistatic.spinnerwheel.h {
	final ScrollDatePickerActivity activity;

	ScrollDatePickerWheelListener(ScrollDatePickerActivity paramScrollDatePickerActivity) {
		this.activity = paramScrollDatePickerActivity;
	}

	@Override
	public void a(AbstractWheel paramAbstractWheel) {
		this.activity.readPickedDate();
	}

	@Override
	public void b(AbstractWheel paramAbstractWheel) {
		this.activity.readPickedDate();
	}
}
