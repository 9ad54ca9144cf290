package com.gartania.merchant.android.managesys.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * D3: editing a waiting order from its detail: add a dish from the menu, move it to a seat that is
 * free at its time, save; the server recomputes the order. An emptied dish list is not saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateOrderTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Detail of order 880001 → "edit order". */
	private static UpdateOrderActivity openEdit() {
		OrderDetailsActivity detail = OrderSteps.openDetail(880001);
		TestSupport.click(detail.findViewById(R.id.layout_update_order));
		return TestSupport.follow(detail, UpdateOrderActivity.class);
	}

	/** The popup shown last (menu or seats). */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits for the popup with that many rows, and gives its list. */
	private static ListView popupList(int rows) {
		TestSupport.waitUntil(() -> popup() != null && popup().isShowing()
				&& ((ListView) popup().getContentView().findViewById(R.id.ll_popup_list)).getAdapter().getCount() == rows);
		return (ListView) popup().getContentView().findViewById(R.id.ll_popup_list);
	}

	@Test
	public void addsADishMovesTheSeatAndSaves() {
		UpdateOrderActivity edit = openEdit();
		assertTrue(TestSupport.text(edit).contains("合计：110.0元"));

		// menu: one more 虾饺 (the third dish)
		TestSupport.click(edit.findViewById(R.id.img_add));
		ListView menu = popupList(9);
		TestSupport.click(menu.getAdapter().getView(2, null, menu).findViewById(R.id.dishes_increase));
		TestSupport.click(popup().getContentView().findViewById(R.id.tv_confirm));
		assertTrue(TestSupport.text(edit), TestSupport.text(edit).contains("合计：136.0元"));

		// seats free at the order's time: its own table is offered too, 牡丹厅 is free
		TestSupport.click(edit.findViewById(R.id.txt_pick_seat));
		ListView seats = popupList(5);
		assertTrue(TestSupport.text(edit), TestSupport.text(edit).contains("大厅1号台"));
		TestSupport.png(edit, "dinein_update_order");
		seats.performItemClick(null, 3, 3);
		TestSupport.click(popup().getContentView().findViewById(R.id.tv_confirm));
		assertTrue(TestSupport.text(edit).contains("牡丹厅"));
		// the seats looked at again and closed: the confirmed seat stays
		TestSupport.click(edit.findViewById(R.id.txt_pick_seat));
		popupList(5);
		TestSupport.click(popup().getContentView().findViewById(R.id.tv_close));

		TestSupport.click(edit.findViewById(R.id.btn_ok));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("订单修改成功");
		JsonObject order = OrderSteps.order(880001);
		assertEquals(21, order.get("seatId").getAsInt());
		JsonArray dishes = order.getAsJsonArray("dishes");
		assertEquals(2, dishes.size());
		assertEquals(3, dishes.get(1).getAsJsonObject().get("num").getAsInt());
	}

	@Test
	public void anEmptiedDishListIsNotSaved() {
		UpdateOrderActivity edit = openEdit();
		TestSupport.click(edit.findViewById(R.id.img_clear));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.GONE, edit.findViewById(R.id.img_clear).getVisibility());
		TestSupport.click(edit.findViewById(R.id.btn_ok));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("请至少点一道菜", TestSupport.toast());
		assertEquals(2, OrderSteps.order(880001).getAsJsonArray("dishes").size());
	}
}
