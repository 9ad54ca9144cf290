/*
 * Drives the dine-in order detail screen against a fresh logged-in local server, then checks both
 * what the screen shows and the order record that StandInServer holds afterwards. Each test
 * reaches the detail by tapping the order's row in the loaded list and runs a state action through
 * the act helper. It then waits for the toast the activity raises on the server's reply and reads
 * the changed "state" field back from the server data. Some tests edit that record directly
 * between steps, so the screen and the server disagree on purpose.
 */
package com.gartania.merchant.android.managesys.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

/**
 * D2: an order's detail, opened from its row in the list, and its state actions: confirm a
 * waiting order, cancel a confirmed one (with a reason), accept or refuse a customer's cancel;
 * the server refuses an action the order's state no longer allows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailsTest {
	/**
	 * A public rule field makes JUnit wrap every test with whatever TestSupport.settle sets up.
	 */
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		// The server has to be up before login, since login goes through it; every test starts
		// from its seeded orders.
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Taps the button and then the popup's confirm, with the reason typed when one is given. */
	private static void act(OrderDetailsActivity detail, int button, String reason) {
		// The popup is looked up only after this click opens it; a null reason leaves the reason
		// box untouched, which is how actions without a reason are driven.
		TestSupport.click(detail.findViewById(button));
		View popup = TestSupport.popup();
		if (reason != null) {
			((EditText) popup.findViewById(R.id.edt_reason)).setText(reason);
		}
		TestSupport.click(popup.findViewById(R.id.confirm_btn));
	}

	@Test
	public void confirmsAWaitingOrder() {
		OrderListActivity list = OrderSteps.openList();
		OrderDetailsActivity detail = OrderSteps.openDetail(list, 880001);
		String shown = TestSupport.text(detail);
		// The order number and the state label share one line on the detail, so they are checked
		// together.
		assertTrue(shown, shown.contains("订单号：880001[待确认(未付款)]"));
		assertTrue(shown, shown.contains("大厅1号台"));
		assertTrue(shown, shown.contains("白切鸡\n(1份 × ￥58.0)"));
		// The paid amount of 121.0 already holds the 11.0 service charge, so the whole line is
		// matched as one string.
		assertTrue(shown, shown.contains("支付金额：121.0元(含服务费：11.0元)"));
		TestSupport.png(detail, "dinein_order_detail");

		act(detail, R.id.positive_btn, null);
		TestSupport.waitForToast("确认订单成功");
		// A successful action finishes the detail, which is what makes its result intent available
		// below.
		assertTrue(detail.isFinishing());
		// The server keeps the short code "MD", while the result's OrderInfo carries the label the
		// list row shows.
		assertEquals("MD", OrderSteps.order(880001).get("state").getAsString());
		OrderInfo result = (OrderInfo) shadowOf(detail).getResultIntent().getSerializableExtra("OrderInfo");
		assertEquals("已确认(未付款)", result.getOrderState());
		// back in the list, the row shows the new state
		shadowOf(list).receiveResult(new Intent(list, OrderDetailsActivity.class), Activity.RESULT_OK,
				shadowOf(detail).getResultIntent());
		// The list may redraw after the result arrives, so the test waits for the new label rather
		// than asserting at once.
		TestSupport.waitUntil(() -> TestSupport.text(list).contains("订单：880001[已确认(未付款)]"));
	}

	@Test
	public void cancelsAConfirmedOrderWithItsReason() {
		OrderDetailsActivity detail = OrderSteps.openDetail(880004);
		// A reason of a single space counts as empty: the toast refuses it and the popup stays
		// open for a second try.
		act(detail, R.id.negative_btn, " ");
		assertEquals("请输入申请撤单的原因!", TestSupport.toast());

		// The open popup is reused here, because calling act again would tap the detail's button
		// once more.
		View popup = TestSupport.popup();
		((EditText) popup.findViewById(R.id.edt_reason)).setText("当晚包场");
		TestSupport.click(popup.findViewById(R.id.confirm_btn));
		TestSupport.waitForToast("申请成功");
		assertEquals("MC", OrderSteps.order(880004).get("state").getAsString());
		assertEquals("当晚包场", OrderSteps.order(880004).get("applyReason").getAsString());
	}

	@Test
	public void acceptsOrRefusesTheCustomersCancel() {
		// Order 880007 is seeded with a customer's cancel request, so the detail shows the
		// customer's reason and the accept button.
		OrderDetailsActivity detail = OrderSteps.openDetail(880007);
		String shown = TestSupport.text(detail);
		assertTrue(shown, shown.contains("临时有事去不了"));
		assertTrue(shown, shown.contains("确认取消"));
		// both popups opened and put away first: the refusal still sends what is typed
		TestSupport.click(detail.findViewById(R.id.negative_btn));
		TestSupport.click(TestSupport.popup().findViewById(R.id.cancel_btn));
		TestSupport.click(detail.findViewById(R.id.positive_btn));
		TestSupport.click(TestSupport.popup().findViewById(R.id.cancel_btn));
		act(detail, R.id.negative_btn, "菜已备好");
		TestSupport.waitForToast("拒绝成功");
		assertEquals("DC", OrderSteps.order(880007).get("state").getAsString());
		assertEquals("菜已备好", OrderSteps.order(880007).get("refuseReason").getAsString());

		// Writing "SC" into the server record puts the order back into the requested-cancel state,
		// and the detail is opened again so that it reads that state.
		OrderSteps.order(880007).addProperty("state", "SC");
		OrderDetailsActivity again = OrderSteps.openDetail(880007);
		act(again, R.id.positive_btn, null);
		TestSupport.waitForToast("撤销成功");
		assertEquals("UC", OrderSteps.order(880007).get("state").getAsString());
	}

	@Test
	public void theServerRefusesWhatTheStateNoLongerAllows() {
		OrderDetailsActivity detail = OrderSteps.openDetail(880003);
		// The state changes on the server after the screen has loaded, so the screen still offers
		// confirm for an order that is already confirmed.
		OrderSteps.order(880003).addProperty("state", "MD");
		act(detail, R.id.positive_btn, null);
		// The toast may not exist yet, hence the null check; the server's own message follows the
		// failure prefix.
		TestSupport.waitUntil(() -> TestSupport.toast() != null && TestSupport.toast().startsWith("确认订单失败"));
		assertTrue(TestSupport.toast(), TestSupport.toast().contains("此订单状态为“已确认(未付款)”，不能进行当前操作"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// After a refused action the detail stays open rather than finishing.
		assertFalse(detail.isFinishing());
	}
}
