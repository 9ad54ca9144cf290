/*
 * Tests the dish list screen opened from the main menu: switching a dish's supply state, deleting
 * after a confirm dialog, dragging rows to reorder, saving or dropping that order when leaving,
 * and opening a dish's details. Drags are played as raw touch events on the DragSortListView, with
 * the main looper advanced past the long-press timeout. The server's dish records are read and
 * changed through MenuSeatSteps, so tests can add data before the screen opens or change it while
 * it is open. openMenu is also used by MenuManageModifyTest.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.draglistview.DragSortListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.StandInServer;

/**
 * I1 dish list (main menu "menu"): supply on/off, delete after confirming, drag to reorder and
 * save the order on leaving; I2 a dish's details from its row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuManageTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/**
	 * Package-private so MenuManageModifyTest can reuse it; it returns once at least one dish has
	 * loaded.
	 */
	static MenuManageActivity openMenu() {
		MenuManageActivity menu = TestSupport.fromMainMenu(R.string.main_menu_manage, MenuManageActivity.class);
		TestSupport.waitUntil(() -> !menu.dishList.isEmpty());
		return menu;
	}

	/** Long-presses a row and drags it onto another row. */
	private static void drag(ListView list, int from, int to) {
		View start = MenuSeatSteps.row(list, from);
		View end = MenuSeatSteps.row(list, to);
		// x stays the same for the whole gesture, so only the vertical move from one row centre to
		// the other counts.
		float x = start.getWidth() / 4f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, start.getTop() + start.getHeight() / 2f, 0));
		// Advancing the looper by the long-press timeout plus 100 ms turns the press into a long
		// press, which starts the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		float y = end.getTop() + end.getHeight() / 2f;
		// The move and the up events, 700 and 800 ms after the down time, both land on the centre
		// of the target row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the work queued by the drop before the caller asserts on the new order.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void togglesSupplyDeletesAndSavesOrder() {
		// twelve dishes: the list, which has no paging, shows them all
		for (String id : new String[] { "111", "112" }) {
			// Copies of dish 105 with ids 111 and 112 and seqIds 11 and 12 bring the list to
			// twelve dishes.
			JsonObject dish = MenuSeatSteps.dish("105").deepCopy();
			dish.addProperty("dishesId", id);
			dish.addProperty("seqId", Integer.parseInt(id) - 100);
			StandInServer.data().list("menu", "dishes").add(dish);
		}
		MenuManageActivity menu = openMenu();
		assertEquals(12, menu.dishList.size());
		DragSortListView list = (DragSortListView) menu.findViewById(R.id.customercare);
		String shown = TestSupport.text(menu);
		assertTrue(shown, shown.contains("菜品管理\n白切鸡\n￥68.0\n未审核\n编辑\n删除\n烧鹅\n￥88.0"));
		TestSupport.png(menu, "menu_manage");

		// 白切鸡 off supply
		TestSupport.click(MenuSeatSteps.row(list, 0).findViewById(R.id.stateIcon));
		// stateRequesting stays true while the supply request is running.
		TestSupport.waitUntil(() -> !menu.stateRequesting);
		// The dish goes from N to P both on the server and in the row.
		assertEquals("P", MenuSeatSteps.dish("101").get("state").getAsString());
		assertEquals("P", menu.dishList.get(0).getState());

		// 烧鹅 deleted once confirmed
		TestSupport.click(MenuSeatSteps.row(list, 1).findViewById(R.id.deleteIcon));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("删除成功");
		assertNull(MenuSeatSteps.dish("102"));
		assertFalse(TestSupport.text(menu).contains("烧鹅"));

		// 白切鸡 dragged below 虾饺; leaving asks to save, 确定 saves the order
		drag(list, 0, 1);
		// After 102 is deleted the rows start 101, 103; dragging 101 down one row puts 103 first.
		// The server still holds seqId 3 for it until the order is saved.
		assertEquals("虾饺", menu.dishList.get(0).getDishesName());
		assertEquals(3, MenuSeatSteps.dish("103").get("seqId").getAsInt());
		menu.onBackPressed();
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitUntil(menu::isFinishing);
		assertEquals("保存成功", TestSupport.toast());
		// Saving renumbers from 1 in list order. 103 becomes 1 and 101 becomes 2, and with 102
		// gone, 110 becomes 9 and 112 becomes 11.
		assertEquals(1, MenuSeatSteps.dish("103").get("seqId").getAsInt());
		assertEquals(2, MenuSeatSteps.dish("101").get("seqId").getAsInt());
		assertEquals(9, MenuSeatSteps.dish("110").get("seqId").getAsInt());
		assertEquals(11, MenuSeatSteps.dish("112").get("seqId").getAsInt());
	}

	@Test
	public void leavingWithoutSavingKeepsOrder() {
		MenuManageActivity menu = openMenu();
		// Row 2 (103) dragged onto row 0 moves 103 to the top on screen only.
		drag((ListView) menu.findViewById(R.id.customercare), 2, 0);
		assertEquals("虾饺", menu.dishList.get(0).getDishesName());
		menu.onBackPressed();
		TestSupport.answerDialog(DialogInterface.BUTTON_NEGATIVE);
		// The negative answer finishes the screen at once without any request, so the seqIds stay
		// 1 and 3.
		assertTrue(menu.isFinishing());
		assertEquals(1, MenuSeatSteps.dish("101").get("seqId").getAsInt());
		assertEquals(3, MenuSeatSteps.dish("103").get("seqId").getAsInt());
	}

	@Test
	public void showsDishDetails() {
		MenuManageActivity menu = openMenu();
		ListView list = (ListView) menu.findViewById(R.id.customercare);
		// A click on the row itself, not its edit icon, opens the read-only details screen.
		list.performItemClick(MenuSeatSteps.row(list, 2), 2, 2);
		MenuManageDetailsActivity details = TestSupport.follow(menu, MenuManageDetailsActivity.class);
		String shown = TestSupport.text(details);
		assertTrue(shown, shown.contains("菜品详情\n菜品名称\n虾饺\n价格（元）\n26.0\n折扣价（元）\n菜品分类\n点心\n菜品特色\n招牌 新品 \n"
				+ "单位\n笼\n菜品描述\n四只一笼\n限制说明\n是否支持外卖：是\n是否参加优惠：否"));
		assertFalse(details.findViewById(R.id.edit_dish_name).isEnabled());
		TestSupport.png(details, "menu_dish_details");
	}

	@Test
	public void failedSupplyChangeRestoresState() {
		MenuManageActivity menu = openMenu();
		ListView list = (ListView) menu.findViewById(R.id.customercare);
		// the dish changed on the server meanwhile: the change is refused and the row keeps its state
		MenuSeatSteps.dish("101").addProperty("state", "P");
		TestSupport.click(MenuSeatSteps.row(list, 0).findViewById(R.id.stateIcon));
		TestSupport.waitUntil(() -> !menu.stateRequesting);
		assertEquals("N", menu.dishList.get(0).getState());
		assertEquals("P", MenuSeatSteps.dish("101").get("state").getAsString());
		// The icon is reset to dish_icon_n, the drawable the row shows for state N.
		assertEquals(R.drawable.dish_icon_n, shadowOf(menu.stateIcon.getBackground()).getCreatedFromResId());
	}
}
