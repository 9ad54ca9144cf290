/*
 * Robolectric tests of QueueDetailInfoActivity for 中桌, opened from the queue list in sub-menu "1".
 * The screen shows waiting or called guests ten to a page, with a footer that loads the rest.
 * Clearing the waiting guests and pausing the queue each need a confirmed dialog, though starting
 * a paused queue asks nothing. Results are read from the screen and from the StandInServer's queue
 * 2. On finish the screen returns the new status and waiting count to the list.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.custview.XListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * C4: a queue's guests, opened from the queue list: waiting or called, ten a page; clearing the
 * waiting guests and pausing the queue, both confirmed first; the list learns the new state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueDetailTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Queue list → 中桌 (13 waiting, 4 called). */
	private static QueueDetailInfoActivity openGuests() {
		QueueListActivity queues = TestSupport.fromSubMenu("1", R.id.item_queue, QueueListActivity.class);
		// The queue list loads asynchronously, so the test waits for all four queues before
		// clicking.
		TestSupport.waitUntil(() -> queues.queueItems.size() == 4);
		// This row opens 中桌, which the server data holds as queue 2.
		QueueTestSupport.clickRow((ListView) queues.findViewById(R.id.list_queue), 1);
		QueueDetailInfoActivity guests = TestSupport.follow(queues, QueueDetailInfoActivity.class);
		// Only the first page of ten waiting guests is loaded at first.
		TestSupport.waitUntil(() -> guests.queueItems.size() == 10);
		return guests;
	}

	@Test
	public void pagesAndFiltersGuests() {
		QueueDetailInfoActivity guests = openGuests();
		String shown = TestSupport.text(guests);
		assertTrue(shown, shown.contains("排队详情\n暂停"));
		assertTrue(shown, shown.contains("刘洋（顾客）\n手机：13911110007\n号码：5"));
		// A guest with a name shows it with a phone line; a guest without one shows "未知顾客" and
		// only the number.
		assertTrue(shown, shown.contains("未知顾客\n号码：7"));
		assertTrue(guests.findViewById(R.id.queue_more).isShown());
		TestSupport.png(guests, "queue_detail");

		// the footer loads the next page
		XListView list = guests.queueList;
		// The last adapter item is the load-more footer; clicking it fetches the rest: waiting
		// numbers 5 to 17 are 13, so 10 plus 3.
		TestSupport.click(QueueTestSupport.row(list, list.getAdapter().getCount() - 1));
		TestSupport.waitUntil(() -> guests.queueItems.size() == 13);
		assertEquals("17", guests.queueItems.get(12).getQueueSeq());

		// filter: called
		TestSupport.click(guests.findViewById(R.id.txt_queue_type));
		// Popup item 0 switches to called guests: numbers 1 to 4, four in all, with the clear
		// button hidden.
		QueueTestSupport.pickFromPopup(R.id.list_popup, 0);
		TestSupport.waitUntil(() -> guests.queueItems.size() == 4);
		assertEquals("1", guests.queueItems.get(0).getQueueSeq());
		assertFalse(guests.findViewById(R.id.queue_more).isShown());
	}

	@Test
	public void clearsAndPausesQueue() {
		QueueDetailInfoActivity guests = openGuests();
		TestSupport.click(guests.findViewById(R.id.queue_more));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("清空成功");
		assertTrue(TestSupport.text(guests).contains("该队列中暂无状态为 未叫的数据"));
		assertTrue(QueueTestSupport.guests(2, "N").isEmpty());
		// Clearing changes only waiting guests: none with status "N" remain, and the called
		// numbers 1 to 4 are untouched.
		assertEquals(Arrays.asList("1", "2", "3", "4"), QueueTestSupport.guests(2, "S"));

		TestSupport.click(guests.findViewById(R.id.top_right_btn_bar));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("状态修改成功");
		// The top-right button text goes from 暂停 to 开始 once the server stores "P".
		assertTrue(TestSupport.text(guests).contains("排队详情\n开始"));
		assertEquals("P", QueueTestSupport.queue(2).get("status").getAsString());

		// back: the list gets the new status and count
		guests.finish(null);
		// finish(null) sets the result the list uses; the defaults 'E' and -1 make a missing extra
		// fail the checks.
		Intent result = shadowOf(guests).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(guests).getResultCode());
		assertEquals('P', result.getCharExtra("queueStatus", 'E'));
		assertEquals(0, result.getIntExtra("queueNum", -1));
	}

	@Test
	public void pausedQueueStartsWithoutAsking() {
		// With the queue already paused before opening, the same button starts it straight away
		// with no dialog and stores "N".
		QueueTestSupport.queue(2).addProperty("status", "P");
		QueueDetailInfoActivity guests = openGuests();
		TestSupport.click(guests.findViewById(R.id.top_right_btn_bar));
		TestSupport.waitForToast("状态修改成功");
		assertEquals("N", QueueTestSupport.queue(2).get("status").getAsString());
		assertTrue(TestSupport.text(guests).contains("排队详情\n暂停"));
	}
}
