/*
 * Robolectric tests of QueueClearActivity, opened from the main menu. The server's clearRules
 * object holds fixedList with two times and behindList with 3 hours. openRules waits until one row
 * per saved fixed time exists. The tests edit a time, add a row and raise the hours, then read
 * back what the server stored. They also check that an unchanged save keeps all times, and that
 * three local checks refuse bad input without sending anything.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * C6: the automatic queue-clearing rules (main menu): up to five fixed times of day and/or "N hours
 * after taking a number"; the screen's checks come before saving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueClearTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static QueueClearActivity openRules(int savedTimes) {
		QueueClearActivity rules = TestSupport.fromMainMenu(R.string.main_queue_clear, QueueClearActivity.class);
		// The rows are built after the rules load, so the count of rows equals the number of fixed
		// times the server holds.
		TestSupport.waitUntil(() -> rules.timeContainer.getChildCount() == savedTimes);
		return rules;
	}

	private static CheckBox timeCheck(QueueClearActivity rules, int row) {
		return (CheckBox) rules.timeContainer.getChildAt(row).findViewById(R.id.timeCheck);
	}

	/**
	 * Returns the live object in the server data, so reads after a save show what was stored.
	 */
	private static JsonObject savedRules() {
		return QueueTestSupport.queueData().getAsJsonObject("clearRules");
	}

	@Test
	public void changesTimesAndHours() {
		QueueClearActivity rules = openRules(2);
		String shown = TestSupport.text(rules);
		// Both saved times, 14:30:00 and 22:00:00, are listed, and the hours field shows 3.
		assertTrue(shown, shown.contains("14:30:00\n22:00:00") && shown.contains("取号后\n-\n3\n+\n小时清空"));
		assertTrue(((CheckBox) rules.findViewById(R.id.behindCheck)).isChecked());
		assertTrue(timeCheck(rules, 0).isChecked() && timeCheck(rules, 1).isChecked());
		TestSupport.png(rules, "queue_clear");

		// 14:30 becomes 09:15 through the time picker
		TestSupport.click(rules.timeContainer.getChildAt(0).findViewById(R.id.timeView));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker is set to 9:15 and confirmed; the row then shows "09:15:00" with zero padding
		// and seconds.
		picker.updateTime(9, 15);
		TestSupport.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("09:15:00", ((TextView) rules.timeContainer.getChildAt(0).findViewById(R.id.timeView)).getText());

		TestSupport.click(rules.findViewById(R.id.addTime));
		timeCheck(rules, 2).setChecked(true);
		// The added third row is checked, and plus raises the hours from 3 to 4.
		TestSupport.click(rules.findViewById(R.id.plusButton));
		TestSupport.click(rules.findViewById(R.id.submitButton));
		TestSupport.waitForToast("队列清空条件修改成功");
		// A successful save finishes the screen.
		assertTrue(rules.isFinishing());

		JsonArray fixed = savedRules().getAsJsonArray("fixedList");
		// Three times are stored in row order: the edited 09:15:00, the untouched 22:00:00 and the
		// new row, whose value is not checked.
		assertEquals(3, fixed.size());
		assertEquals("09:15:00", fixed.get(0).getAsJsonObject().get("ruleValue").getAsString());
		assertEquals("22:00:00", fixed.get(1).getAsJsonObject().get("ruleValue").getAsString());
		assertEquals("4", savedRules().getAsJsonObject("behindList").get("ruleValue").getAsString());
	}

	@Test
	public void unchangedSaveKeepsEverySavedTime() {
		JsonObject third = new JsonObject();
		third.addProperty("removeRuleType", "FIXED");
		third.addProperty("ruleValue", "08:15:00");
		// A third fixed time goes into the server data before opening, so the screen must build
		// three rows.
		savedRules().getAsJsonArray("fixedList").add(third);
		QueueClearActivity rules = openRules(3);
		for (int row = 0; row < 3; row++) {
			// Every loaded row starts checked, so saving without changes submits all of them.
			assertTrue("row " + row, timeCheck(rules, row).isChecked());
		}
		TestSupport.click(rules.findViewById(R.id.submitButton));
		TestSupport.waitForToast("队列清空条件修改成功");
		assertEquals(3, savedRules().getAsJsonArray("fixedList").size());
		assertEquals("08:15:00", savedRules().getAsJsonArray("fixedList").get(2).getAsJsonObject().get("ruleValue").getAsString());
	}

	@Test
	public void checksBeforeSaving() {
		QueueClearActivity rules = openRules(2);
		CheckBox fixed = (CheckBox) rules.findViewById(R.id.fixedCheck);
		CheckBox behind = (CheckBox) rules.findViewById(R.id.behindCheck);

		fixed.setChecked(false);
		behind.setChecked(false);
		TestSupport.click(rules.findViewById(R.id.submitButton));
		// Unchecking both conditions is refused locally with the "at least one condition" message.
		assertEquals("至少需勾选一个条件后才能提交", TestSupport.toast());

		behind.setChecked(true);
		for (int i = 0; i < 3; i++) {
			// Three presses of minus take the hours from 3 to 0, which the screen refuses to
			// submit.
			TestSupport.click(rules.findViewById(R.id.minusButton));
		}
		TestSupport.click(rules.findViewById(R.id.submitButton));
		assertEquals("时间不能为0小时", TestSupport.toast());

		for (int i = 0; i < 4; i++) {
			TestSupport.click(rules.findViewById(R.id.addTime));
		}
		// Starting from two rows, the first three presses reach five rows and the fourth is
		// refused with the five-times limit message.
		assertEquals(5, rules.timeContainer.getChildCount());
		assertEquals("固定时间点不能超过5个", TestSupport.toast());
		// nothing was saved
		assertEquals(2, savedRules().getAsJsonArray("fixedList").size());
	}
}
