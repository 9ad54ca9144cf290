/*
 * Drives the room order screens under Robolectric against the server that setUp starts and logs
 * into. The list tests go through openList. The detail tests go through openDetail, which opens
 * the list, taps the order's row and follows to RoomOrderDetailActivity. Each test clicks views,
 * then checks two things: the text shown on screen, and the order's state read back through
 * OrderSteps.order. Orders 880024 to 880027 each carry their own case: unpaid awaiting
 * confirmation, paid awaiting confirmation, an order to unsubscribe, and a customer's cancel
 * request.
 */
package com.gartania.merchant.android.managesys.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.ui.order.OrderSteps;
import com.gartania.merchant.android.managesys.ui.order.UpdateOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** E3: room orders from the order sub-menu, checked and confirmed; E4: a room order's detail and its actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomOrderTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		// The server is started before login, so the login step has something to answer it.
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Order sub-menu → room orders, loaded. */
	private static RoomOrderActivity openList() {
		// Waiting for orderGroups to fill is what marks the list as loaded; returning earlier
		// would let the caller assert against an empty list.
		RoomOrderActivity list = TestSupport.fromSubMenu("2", R.id.wx_room, RoomOrderActivity.class);
		TestSupport.waitUntil(() -> !list.orderGroups.isEmpty());
		return list;
	}

	/** List → tap the order → its detail, loaded. */
	private static RoomOrderDetailActivity openDetail(long orderId) {
		RoomOrderActivity list = openList();
		// OrderSteps.row picks the view with the given id inside the row for that order id; here
		// it is the row container, whose tap opens the detail.
		TestSupport.click(OrderSteps.row(list.orderAdapter, list.listView, orderId, R.id.rlOrderContainer));
		RoomOrderDetailActivity detail = TestSupport.follow(list, RoomOrderDetailActivity.class);
		// The content layout only becomes shown once the detail has loaded, so checks made before
		// this would read a blank screen.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.rl_content_layout).isShown());
		return detail;
	}

	@Test
	public void listsRoomOrdersAndConfirmsTheCheckedOnes() {
		RoomOrderActivity list = openList();
		String shown = TestSupport.text(list);
		assertTrue(shown, shown.contains("客房订单"));
		assertTrue(shown, shown.contains("订单：880024[待确认(未付款)]"));
		assertTrue(shown, shown.contains("￥776.0"));
		// Four order groups are expected from the server's room order data.
		assertEquals(4, list.orderGroups.size());

		// Checking both rows' boxes makes the summary read two selected and two awaiting
		// confirmation, which the next assertion reads from the screen.
		TestSupport.click(OrderSteps.row(list.orderAdapter, list.listView, 880024, R.id.cb_order_list));
		TestSupport.click(OrderSteps.row(list.orderAdapter, list.listView, 880025, R.id.cb_order_list));
		assertTrue(TestSupport.text(list).contains("已选：2待确认：2"));
		TestSupport.png(list, "room_list");
		TestSupport.click(list.findViewById(R.id.btn_confirm));
		TestSupport.waitForToast("所选订单确认成功");
		// One confirm moves each checked order on; 880024 (unpaid) ends in "MD" and 880025 (paid)
		// in "MDP", so the two payment cases are told apart.
		assertEquals("MD", OrderSteps.order(880024).get("state").getAsString());
		assertEquals("MDP", OrderSteps.order(880025).get("state").getAsString());
		assertTrue(TestSupport.text(list).contains("订单：880025[已确认(已付款)]"));
	}

	@Test
	public void detailShowsRoomsAndNightsAndConfirms() {
		RoomOrderDetailActivity detail = openDetail(880025);
		// The check-in date is expected to be tomorrow, formatted yyyy-MM-dd in the default
		// locale, so the check does not depend on a fixed date.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar in = Calendar.getInstance();
		in.add(Calendar.DATE, 1);
		String shown = TestSupport.text(detail);
		assertTrue(shown, shown.contains("客房订单详情"));
		assertTrue(shown, shown.contains("订单号：880025[待确认(已付款)]"));
		assertTrue(shown, shown.contains("入住日期：\n" + day.format(in.getTime())));
		// Worked price: 324 a day × 2 days × 2 rooms = 1296, the same as the order total on the
		// next line.
		assertTrue(shown, shown.contains("家庭套房\n(324/天× 2天×2间)\n￥1296"));
		assertTrue(shown, shown.contains("订单总价：1296.0元"));
		assertTrue(shown, shown.contains("周先生"));
		TestSupport.png(detail, "room_detail");

		// On this order the button with the refund id confirms the order; the pop-up's confirm
		// button sends it, and the screen then finishes.
		TestSupport.click(detail.findViewById(R.id.order_detail_refund_button));
		TestSupport.click(TestSupport.popup().findViewById(R.id.bt_confirm_popup));
		// The toast is read only after the activity is finishing, since it appears once the server
		// has answered.
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("确认订单成功", TestSupport.toast());
		assertEquals("MDP", OrderSteps.order(880025).get("state").getAsString());
	}

	@Test
	public void unsubscribingNeedsAReasonAndEditOpensTheTakeawayEdit() {
		RoomOrderDetailActivity detail = openDetail(880026);
		// The view with the back_layout id opens the edit screen; the started intent is checked
		// for UpdateOrderActivity with flag "take".
		TestSupport.click(detail.findViewById(R.id.back_layout));
		Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(UpdateOrderActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("take", edit.getStringExtra("flag"));

		TestSupport.click(detail.findViewById(R.id.order_detail_cancel_button));
		View box = TestSupport.popup();
		assertEquals("确定申请退款吗？", ((TextView) box.findViewById(R.id.tv_popup_message)).getText().toString());
		// Confirming with no reason only shows a toast and leaves the pop-up open, so the same box
		// is filled in and confirmed again.
		TestSupport.click(box.findViewById(R.id.bt_confirm_popup));
		assertEquals("请输入申请撤单的原因!", TestSupport.toast());
		((EditText) box.findViewById(R.id.et_cancel_reason)).setText("房间维修");
		TestSupport.click(box.findViewById(R.id.bt_confirm_popup));
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("申请成功", TestSupport.toast());
		assertEquals("MC", OrderSteps.order(880026).get("state").getAsString());
		assertEquals("房间维修", OrderSteps.order(880026).get("applyReason").getAsString());
	}

	@Test
	public void aCustomersCancelRequestIsRefusedWithAReason() {
		RoomOrderDetailActivity detail = openDetail(880027);
		// For a customer's cancel request the two buttons read as agree refund and refuse refund,
		// rather than their labels on the other orders.
		assertEquals("同意退款", ((Button) detail.findViewById(R.id.order_detail_refund_button)).getText().toString());
		Button refuse = (Button) detail.findViewById(R.id.order_detail_cancel_button);
		assertEquals("拒绝退款", refuse.getText().toString());

		TestSupport.click(refuse);
		View box = TestSupport.popup();
		assertEquals("确定拒绝退款吗？", ((TextView) box.findViewById(R.id.tv_popup_message)).getText().toString());
		((EditText) box.findViewById(R.id.et_cancel_reason)).setText("已过免费取消时间");
		TestSupport.click(box.findViewById(R.id.bt_confirm_popup));
		TestSupport.waitUntil(detail::isFinishing);
		// Refusing stores the typed reason as refuseReason and leaves the order in state "DC".
		assertEquals("DC", OrderSteps.order(880027).get("state").getAsString());
		assertEquals("已过免费取消时间", OrderSteps.order(880027).get("refuseReason").getAsString());
	}
}
