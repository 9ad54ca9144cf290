/*
 * Exercises the queue-type settings screen against the test server: adding a type through a
 * separate add screen, deleting one type from its row, and deleting every type at once. Each test
 * opens the screen from the queue sub-menu and waits for the four starting types. Every change is
 * confirmed in a dialog and then checked three ways: the toast, the server's queue data and the
 * visible list. The add screen is started for a result, so the test hands that result back to the
 * settings screen by hand before the list reloads.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * C5: queue types (queue sub-menu "settings"): add one (empty and taken names refused), delete one
 * or all, confirmed first; a queue with waiting guests is kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueSettingsTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static QueueSettingsActivity openSettings() {
		QueueSettingsActivity settings = TestSupport.fromSubMenu("1", R.id.item_config, QueueSettingsActivity.class);
		// Four is the count of queue types in the server's starting data; the list is filled
		// asynchronously.
		TestSupport.waitUntil(() -> settings.queueList.size() == 4);
		return settings;
	}

	private static void typeAndConfirm(QueueSettingAddTypeActivity add, String name) {
		TestSupport.type(add, R.id.edit_add_type, name);
		TestSupport.click(add.findViewById(R.id.confirm_add));
	}

	@Test
	public void addsQueueType() {
		QueueSettingsActivity settings = openSettings();
		String shown = TestSupport.text(settings);
		assertTrue(shown, shown.contains("小桌(1-2人)\n中桌(3-4人)\n大桌(5人以上)\n包间"));
		TestSupport.png(settings, "queue_settings");

		TestSupport.click(settings.findViewById(R.id.ll_layout_title_right));
		// The request is only peeked, so follow() can still find and open the add screen; the
		// intent is kept to return the result later.
		Intent asked = shadowOf(settings).peekNextStartedActivityForResult().intent;
		QueueSettingAddTypeActivity add = TestSupport.follow(settings, QueueSettingAddTypeActivity.class);
		// A name of spaces only counts as empty and gets the same message as no name.
		typeAndConfirm(add, "  ");
		assertEquals("请输入队列类型", TestSupport.toast());
		typeAndConfirm(add, "包间");
		assertEquals("队列类型已存在", TestSupport.toast());
		TestSupport.png(add, "queue_add_type");

		typeAndConfirm(add, "吧台");
		TestSupport.waitUntil(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The new type is stored on the server under id 5, after the four existing ones.
		assertEquals("吧台", QueueTestSupport.queue(5).get("queueName").getAsString());
		// Robolectric does not deliver activity results by itself, so the add screen's RESULT_OK
		// is passed back here; only then does the settings screen reload to five rows.
		shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> settings.queueList.size() == 5);
		assertTrue(TestSupport.text(settings).contains("包间\n吧台"));
	}

	@Test
	public void deletesEmptyQueueKeepsBusyOne() {
		QueueSettingsActivity settings = openSettings();
		ListView list = (ListView) settings.findViewById(R.id.layout_activity_queue_settings_listview);
		// 包间: nobody waits
		TestSupport.click(QueueTestSupport.row(list, 3).findViewById(R.id.queue_image));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("删除成功");
		assertNull(QueueTestSupport.queue(4));
		assertFalse(TestSupport.text(settings).contains("包间"));

		// 小桌: three guests wait
		TestSupport.click(QueueTestSupport.row(list, 0).findViewById(R.id.queue_image));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("队列中还有排队的顾客，不能删除");
		assertEquals("小桌(1-2人)", QueueTestSupport.queue(1).get("queueName").getAsString());
		// The successful deletion above left three rows, and the refused one leaves that count
		// unchanged.
		assertEquals(3, settings.queueList.size());
	}

	@Test
	public void deletesAllQueuesOnceEmpty() {
		// Removes every waiting guest (status "N") first, because a queue that still has waiting
		// guests is kept, as the previous test shows.
		QueueTestSupport.queueData().getAsJsonArray("guests").asList().removeIf(g -> "N".equals(g.getAsJsonObject().get("status").getAsString()));
		QueueSettingsActivity settings = openSettings();
		// Once confirmed, this control deletes all queues and leaves the empty-list message in
		// their place.
		TestSupport.click(settings.findViewById(R.id.iv_activity_queue_settings_add));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("删除成功");
		assertEquals(0, QueueTestSupport.queueData().getAsJsonArray("queues").size());
		assertTrue(TestSupport.text(settings).contains("暂无队列，请添加"));
	}
}
