/*
 * Covers the takeaway list and detail screens, reached from the order sub-menu with rows found
 * through OrderSteps.row on the takeaway adapter. Its last argument picks either the row itself
 * (R.id.rlOrderContainer) or the box beside it (R.id.cb_order_list). Detail tests tap a primary or
 * secondary button, press the popup's confirm, wait for the activity to finish and then read the
 * order back from the server data. Unlike the dine-in detail, the reason goes into R.id.input_edit
 * and the same popup view is kept for the retry after an empty reason. The edit test follows the
 * detail into UpdateOrderActivity and hands its result back by hand.
 */
package com.gartania.merchant.android.managesys.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.bean.OrderInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

/**
 * E1: takeaway orders from the order sub-menu, checked and confirmed; E2: a takeaway order's
 * detail with its address and delivery cost, its state actions and the edit it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeAwayOrderTest {
	/**
	 * JUnit applies TestSupport's settle around each test through this public rule field.
	 */
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		// Starting the server comes first because login goes through it.
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Order sub-menu → takeaway orders, loaded. */
	private static TakeAwayOrderActivity openList() {
		// "2" picks the order sub-menu and R.id.wx_takeaway its takeaway entry.
		TakeAwayOrderActivity list = TestSupport.fromSubMenu("2", R.id.wx_takeaway, TakeAwayOrderActivity.class);
		// The orders load asynchronously, so the list is only returned once at least one group is
		// in.
		TestSupport.waitUntil(() -> !list.orderGroups.isEmpty());
		return list;
	}

	/** List → tap the order → its detail, loaded. */
	private static TakeAwayOrderDetailsActivity openDetail(long orderId) {
		TakeAwayOrderActivity list = openList();
		// Passing the row id rather than the checkbox id makes the click open the detail.
		TestSupport.click(OrderSteps.row(list.orderAdapter, list.orderListView, orderId, R.id.rlOrderContainer));
		TakeAwayOrderDetailsActivity detail = TestSupport.follow(list, TakeAwayOrderDetailsActivity.class);
		// content_layout becomes visible only once the detail's data has arrived.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.content_layout).isShown());
		return detail;
	}

	@Test
	public void listsTakeawayOrdersAndConfirmsTheCheckedOne() {
		TakeAwayOrderActivity list = openList();
		String shown = TestSupport.text(list);
		assertTrue(shown, shown.contains("外卖订单"));
		assertTrue(shown, shown.contains("陈小姐"));
		assertTrue(shown, shown.contains("订单：880019[待确认(未付款)]"));
		assertTrue(shown, shown.contains("￥87.0"));
		// The seeded data gives five takeaway customer groups.
		assertEquals(5, list.orderGroups.size());

		// Here the checkbox id is passed, so the click ticks order 880019 instead of opening it;
		// the counter text has no space between its two parts.
		TestSupport.click(OrderSteps.row(list.orderAdapter, list.orderListView, 880019, R.id.cb_order_list));
		assertTrue(TestSupport.text(list), TestSupport.text(list).contains("已选：1待确认：1"));
		TestSupport.png(list, "takeaway_list");
		// The confirm button sends only the checked orders.
		TestSupport.click(list.findViewById(R.id.confirmButton));
		TestSupport.waitForToast("所选订单确认成功");
		assertEquals("MD", OrderSteps.order(880019).get("state").getAsString());
		// The row is redrawn with the confirmed label once the reply arrives.
		assertTrue(TestSupport.text(list).contains("订单：880019[已确认(未付款)]"));
	}

	@Test
	public void stateFilterAndAReversedDateRange() {
		TakeAwayOrderActivity list = openList();
		TestSupport.click(list.findViewById(R.id.statusFilterLayout));
		// The state choices live in the activity's pop window.
		ListView states = (ListView) list.pop.getContentView().findViewById(R.id.my_listpopupwindow);
		// Position 4 selects the "SC" filter, which leaves the one group holding 880022.
		states.performItemClick(null, 4, 0);
		TestSupport.waitUntil(() -> list.orderGroups.size() == 1);
		assertEquals("SC", list.stateFilter);
		assertTrue(TestSupport.text(list).contains("订单：880022[申请取消]"));

		// With the start date set to tomorrow, the reset tap hits the date check and is refused.
		TestSupport.pickDate(list, R.id.startDateButton, LocalDate.now().plusDays(1));
		TestSupport.click(list.findViewById(R.id.resetButton));
		assertEquals("开始日期不能晚于结束日期", TestSupport.toast());
	}

	@Test
	public void detailShowsAddressAndDeliveryCostAndConfirms() {
		TakeAwayOrderDetailsActivity detail = openDetail(880019);
		String shown = TestSupport.text(detail);
		assertTrue(shown, shown.contains("外卖订单详情"));
		assertTrue(shown, shown.contains("订单号：880019[待确认(未付款)]"));
		assertTrue(shown, shown.contains("天河路200号3楼"));
		assertTrue(shown, shown.contains("配送费：5.0元"));
		assertTrue(shown, shown.contains("白切鸡"));
		TestSupport.png(detail, "takeaway_detail");

		// primary_button confirms a waiting order once the popup is confirmed.
		TestSupport.click(detail.findViewById(R.id.primary_button));
		TestSupport.click(TestSupport.popup().findViewById(R.id.confirm_button));
		// The activity finishes only after the server replies, so the toast is read after that
		// wait.
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("确认订单成功", TestSupport.toast());
		assertEquals("MD", OrderSteps.order(880019).get("state").getAsString());
		OrderInfo result = (OrderInfo) shadowOf(detail).getResultIntent().getSerializableExtra("OrderInfo");
		// Unlike the dine-in detail, the takeaway result carries the state code through getState
		// rather than a label.
		assertEquals("MD", result.getState());
	}

	@Test
	public void applyingToCancelNeedsAReason() {
		// Order 880021 is already confirmed, so the secondary button applies to cancel it.
		TakeAwayOrderDetailsActivity detail = openDetail(880021);
		TestSupport.click(detail.findViewById(R.id.secondary_button));
		View box = TestSupport.popup();
		// Confirming with an empty reason is refused, and the unchanged state below shows nothing
		// reached the server.
		TestSupport.click(box.findViewById(R.id.confirm_button));
		assertEquals("请输入申请撤单的原因!", TestSupport.toast());
		assertEquals("MD", OrderSteps.order(880021).get("state").getAsString());

		((EditText) box.findViewById(R.id.input_edit)).setText("菜品售罄");
		// The same popup view is used again after the refusal, now with the reason typed.
		TestSupport.click(box.findViewById(R.id.confirm_button));
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("MC", OrderSteps.order(880021).get("state").getAsString());
		assertEquals("菜品售罄", OrderSteps.order(880021).get("applyReason").getAsString());
	}

	@Test
	public void refusingTheCustomersCancelNeedsAReason() {
		// Order 880022 holds a customer's cancel request with its reason, so the secondary button
		// here refuses that request.
		TakeAwayOrderDetailsActivity detail = openDetail(880022);
		assertTrue(TestSupport.text(detail).contains("等太久了"));
		TestSupport.click(detail.findViewById(R.id.secondary_button));
		View box = TestSupport.popup();
		TestSupport.click(box.findViewById(R.id.confirm_button));
		assertEquals("请输入拒绝撤销的原因!", TestSupport.toast());
		((EditText) box.findViewById(R.id.input_edit)).setText("已经送出");
		TestSupport.click(box.findViewById(R.id.confirm_button));
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("DC", OrderSteps.order(880022).get("state").getAsString());
		assertEquals("已经送出", OrderSteps.order(880022).get("refuseReason").getAsString());
	}

	@Test
	public void editAddsFromTheTakeawayMenuAndTheDetailReloads() {
		TakeAwayOrderDetailsActivity detail = openDetail(880020);
		TestSupport.click(detail.findViewById(R.id.layout_edit_order));
		// peek leaves the started intent queued, so follow can still open the edit screen, and the
		// intent is kept to answer the detail later.
		Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
		// The "take" flag tells the edit screen to load the takeaway menu.
		assertEquals("take", asked.getStringExtra("flag"));
		UpdateOrderActivity edit = TestSupport.follow(detail, UpdateOrderActivity.class);
		assertTrue(TestSupport.text(edit), TestSupport.text(edit).contains("体育西路8号"));

		// the takeaway menu (BUS1068) holds the five dishes sold for takeaway; one 冻柠茶 more
		TestSupport.click(edit.findViewById(R.id.img_add));
		// The menu popup fills asynchronously, so the wait lasts until its list holds all five
		// dishes.
		TestSupport.waitUntil(() -> TestSupport.popup() != null
				&& ((ListView) TestSupport.popup().findViewById(R.id.ll_popup_list)).getAdapter().getCount() == 5);
		ListView menu = (ListView) TestSupport.popup().findViewById(R.id.ll_popup_list);
		// getView(4) builds the fifth dish's row, whose increase button adds one portion.
		TestSupport.click(menu.getAdapter().getView(4, null, menu).findViewById(R.id.dishes_increase));
		TestSupport.click(TestSupport.popup().findViewById(R.id.tv_confirm));
		TestSupport.click(edit.findViewById(R.id.btn_ok));
		// Saving asks for confirmation first, and the dialog's positive button sends the edit.
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("订单修改成功");
		// The added drink becomes a second dish entry on the server's order.
		assertEquals(2, OrderSteps.order(880020).getAsJsonArray("dishes").size());

		// Robolectric does not return results on its own; sending RESULT_OK for the same request
		// makes the detail reload the order.
		shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> TestSupport.text(detail).contains("冻柠茶"));
		// After the reload the detail shows the new dish and the raised total of 81.0.
		assertTrue(TestSupport.text(detail).contains("订单金额：81.0元"));
	}
}
