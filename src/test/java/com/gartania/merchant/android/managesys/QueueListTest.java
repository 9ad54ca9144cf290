/*
 * Drives the queue list screen through the real login and the queue sub-menu against a local test
 * server, then checks both the screen and the server's stored queue data. Each test logs in fresh
 * in setUp, opens the list and waits for its four rows to load, taps a row's action button and
 * confirms the dialog. It then compares the resulting toast, the server's queue record and the
 * button label. The settle rule lets background requests finish after each test so that their
 * answers cannot reach the next one.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * C3: the queue list (queue sub-menu) shows every queue with its waiting count; its button starts or
 * pauses the queue after a confirmation; a tap opens the queue's guests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueListTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static QueueListActivity openQueueList() {
		QueueListActivity queues = TestSupport.fromSubMenu("1", R.id.item_queue, QueueListActivity.class);
		// The list loads asynchronously, and four is the number of queues in the server's starting
		// data, so an assertion made before this would see an empty adapter.
		TestSupport.waitUntil(() -> queues.queueItems.size() == 4);
		return queues;
	}

	@Test
	public void pausesQueueAndOpensGuests() {
		QueueListActivity queues = openQueueList();
		String shown = TestSupport.text(queues);
		assertTrue(shown, shown.contains("小桌(1-2人)[3]\n开始") && shown.contains("大桌(5人以上)[2]\n暂停"));
		TestSupport.png(queues, "queue_list");

		ListView list = (ListView) queues.findViewById(R.id.list_queue);
		TestSupport.click(QueueTestSupport.row(list, 0).findViewById(R.id.btn_queue_action));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("状态修改成功");
		// The check reads the server's queue record directly, so it proves the change was stored
		// and not only shown.
		assertEquals("P", QueueTestSupport.queue(1).get("status").getAsString());
		// Each call builds the row view again from the adapter, so this label shows the data as
		// refreshed after the toast.
		assertEquals("暂停", ((Button) QueueTestSupport.row(list, 0).findViewById(R.id.btn_queue_action)).getText());

		QueueTestSupport.clickRow(list, 1);
		Intent detail = shadowOf(queues).getNextStartedActivity();
		assertEquals(QueueDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("queueId"));
		// 'E' is only the fallback for a missing extra, so this fails if no status was passed at
		// all.
		assertEquals('N', detail.getCharExtra("queueStatus", 'E'));
	}

	@Test
	public void staleStatusIsRefused() {
		QueueListActivity queues = openQueueList();
		// 小桌 was paused from another device meanwhile
		QueueTestSupport.queue(1).addProperty("status", "P");
		ListView list = (ListView) queues.findViewById(R.id.list_queue);
		TestSupport.click(QueueTestSupport.row(list, 0).findViewById(R.id.btn_queue_action));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("状态修改失败");
		assertEquals("P", QueueTestSupport.queue(1).get("status").getAsString());
		assertEquals("开始", ((Button) QueueTestSupport.row(list, 0).findViewById(R.id.btn_queue_action)).getText());
	}
}
