/*
 * Checks the date picker's result string. Each test opens the picker with year, month, day and
 * format extras, turns its wheels, presses confirm and reads the "date" extra of the result
 * intent. The second test moves the month to one that lacks the chosen day and expects the day to
 * drop to that month's last day.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The date picker's three result formats (typeFlag 1 yyyyMMdd, 2 yyyy-MM-dd, 3 yyyy-MM), after a wheel has turned. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollDatePickerTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	private static String pick(String typeFlag) {
		ScrollDatePickerActivity picker = TestSupport.open(ScrollDatePickerActivity.class, new Intent()
				.putExtra("year", "2024").putExtra("month", "02").putExtra("day", "29").putExtra("typeFlag", typeFlag));
		if ("3".equals(typeFlag)) {
			assertEquals(View.GONE, picker.findViewById(R.id.scroll_day).getVisibility());
			TestSupport.png(picker, "date_picker_month");
		}
		// to February 2028 (a leap year, so the 29th stays), then to March
		picker.yearWheel.setCurrentItem(28);
		// Month wheel index 2 is the third month, so every format ends up with month 03 and keeps
		// day 29.
		picker.monthWheel.setCurrentItem(2);
		TestSupport.click(picker.findViewById(R.id.confirmButton));
		return shadowOf(picker).getResultIntent().getStringExtra("date");
	}

	@Test
	public void givesEachFormat() {
		assertEquals("20280329", pick("1"));
		assertEquals("2028-03-29", pick("2"));
		assertEquals("2028-03", pick("3"));
	}

	@Test
	public void aDayPastTheMonthsEndIsClamped() {
		ScrollDatePickerActivity picker = TestSupport.open(ScrollDatePickerActivity.class, new Intent()
				.putExtra("year", "2024").putExtra("month", "03").putExtra("day", "31").putExtra("typeFlag", "2"));
		// Index 1 is the second month, which has no 31st, so the result holds that month's last
		// day, the 29th in this leap year.
		picker.monthWheel.setCurrentItem(1);
		TestSupport.click(picker.findViewById(R.id.confirmButton));
		assertEquals("2024-02-29", shadowOf(picker).getResultIntent().getStringExtra("date"));
	}
}
