/*
 * Tests the three sub-menus reached from the main menu and the new-order marks on the order
 * sub-menu. The first test opens each sub-menu through its "flag" extra, checks the title where
 * one is given, clicks each item and reads which screen was started. The second test sends
 * new-order broadcasts and checks the right-hand drawable of each order item. A mark appears for
 * an order type that has not been seen yet and goes away once that type's list has been opened.
 * tearDown clears the static new-order flags so that marks left by one test do not show up in the
 * next.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.erweima.view.CaptureActivity;
import com.gartania.merchant.android.managesys.ui.account.MyAccountActivity;
import com.gartania.merchant.android.managesys.ui.directbuy.DirectBuyOrderActivity;
import com.gartania.merchant.android.managesys.ui.estimate.MerchantEstimateActivity;
import com.gartania.merchant.android.managesys.ui.groupshop.GroupponManageActivity;
import com.gartania.merchant.android.managesys.ui.groupshop.GroupponSoldInfoActivity;
import com.gartania.merchant.android.managesys.ui.order.OrderListActivity;
import com.gartania.merchant.android.managesys.ui.order.TakeAwayOrderActivity;
import com.gartania.merchant.android.managesys.ui.revenue.MyRevenueActivity;
import com.gartania.merchant.android.managesys.ui.room.RoomOrderActivity;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** B2: the three sub-menus open their screens; B3: new-order marks on the order menu. */
@RunWith(RobolectricTestRunner.class)
public class SecondLevelActivityTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	@After
	public void tearDown() {
		// These static flags outlive the activities, so they would carry over to the next test
		// unless they are reset here.
		MerchantUtils.newRepastOrder = false;
		MerchantUtils.newTakeawayOrder = false;
		MerchantUtils.newRoomOrder = false;
		MerchantUtils.newPayBillOrder = false;
	}

	@Test
	public void eachSubMenuItemOpensItsScreen() {
		check("1", R.id.item_queue, QueueListActivity.class, "排队管理");
		// A null title skips the title check; each sub-menu's title is checked once, on its first
		// item.
		check("1", R.id.item_alerter, RemindSettingActivity.class, null);
		check("1", R.id.item_config, QueueSettingsActivity.class, null);
		check("2", R.id.wx_repast, OrderListActivity.class, "订单管理");
		check("2", R.id.wx_takeaway, TakeAwayOrderActivity.class, null);
		check("2", R.id.wx_room, RoomOrderActivity.class, null);
		check("2", R.id.wx_paybill, DirectBuyOrderActivity.class, null);
		check("2", R.id.wx_groupbuy, GroupponManageActivity.class, null);
		check("2", R.id.wx_scan, GroupponSoldInfoActivity.class, null);
		check("2", R.id.wx_purchase, CaptureActivity.class, null);
		check("3", R.id.item_my_info, MerchantInfoActivity.class, "我的信息");
		check("3", R.id.item_my_estimate, MerchantEstimateActivity.class, null);
		check("3", R.id.item_my_revenue, MyRevenueActivity.class, null);
		check("3", R.id.item_my_account, MyAccountActivity.class, null);
	}

	@Test
	public void newOrderMarksStayUntilTheirListIsOpened() {
		// The main menu is created first and destroyed only at the end, so it is alive while the
		// broadcasts below are sent.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// an order of each type arrives while the main menu is shown
		for (String type : new String[] { "REPAST", "TAKEAWAY", "ROOM", "PAY_BILL" }) {
			newOrder(type);
		}
		ActivityController<SecondLevelActivity> orders = Robolectric
				.buildActivity(SecondLevelActivity.class, new Intent().putExtra("flag", "2")).setup();
		SecondLevelActivity screen = orders.get();
		int[] items = { R.id.repast_text, R.id.takeaway_text, R.id.room_text, R.id.paybill_text };
		for (int item : items) {
			assertNotNull(mark(screen, item));
		}

		// the room list is opened and left: its mark goes, the others stay
		TestSupport.click(screen.findViewById(R.id.wx_room));
		// The sub-menu is paused while the room list runs through setup and pause, and it is then
		// resumed, as when a user goes to the list and comes back; only after this has the room
		// mark gone.
		orders.pause();
		Robolectric.buildActivity(RoomOrderActivity.class, shadowOf(screen).getNextStartedActivity()).setup().pause();
		orders.resume();
		assertNull(mark(screen, R.id.room_text));
		assertNotNull(mark(screen, R.id.repast_text));
		assertNotNull(mark(screen, R.id.takeaway_text));
		assertNotNull(mark(screen, R.id.paybill_text));

		// a new one while the sub-menu is shown is marked at once
		newOrder("ROOM");
		// The sub-menu is already resumed, so this broadcast marks the room item without another
		// resume.
		assertNotNull(mark(screen, R.id.room_text));
		main.destroy();
	}

	private static void newOrder(String type) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.gartania.merchant.neworder.broadcast")
				.putExtra("orderType", type));
		// Idling the main looper delivers the broadcast to its receivers before the caller checks
		// the marks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void check(String flag, int item, Class<?> screen, String title) {
		SecondLevelActivity menu = TestSupport.open(SecondLevelActivity.class, new Intent().putExtra("flag", flag));
		if (title != null) {
			assertEquals(title, TestSupport.text(menu, R.id.titleview));
		}
		TestSupport.click(menu.findViewById(item));
		// Each call removes the started intent from the queue, so every check sees only the screen
		// its own click started.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	/** The drawable on the right of the item: the red new-order mark. */
	private static Object mark(SecondLevelActivity screen, int text) {
		// Index 2 of the compound drawables is the right-hand one, and null means the item has no
		// mark.
		return ((TextView) screen.findViewById(text)).getCompoundDrawables()[2];
	}
}
